/*
 * A value holder with every field kept as text, even numbers such as rating and run time. The
 * constructor fixes all fields except imageUrl, which is set afterwards through setImageUrl.
 */
package com.pellatra.pondytalks.bean;

import java.io.Serializable;

/**
 * One movie of the backend's lists. It travels to the detail screens in the "data" extra, so it is
 * Serializable.
 */
public class TheatreListBean implements Serializable {

	/**
	 * A fixed id lets a bean serialized into the "data" extra read back on the detail screen.
	 */
	private static final long serialVersionUID = 1L;

	private String sl;
	private String theatre;
	private String movie;
	private String cast;
	private String md;
	private String dir;
	private String genre;
	private String showTime;
	private String runTime;
	private String releaseDate;
	private String rating;
	private String review;
	/**
	 * imageUrl is not a constructor argument, so it stays null until setImageUrl runs.
	 */
	private String imageUrl;

	/**
	 * All twelve parameters are Strings taken in field order, so a swapped argument still
	 * compiles. Rating is the eleventh, as the tests pass it.
	 */
	public TheatreListBean(String sl, String theatre, String movie, String cast, String md, String dir, String genre,
			String showTime, String runTime, String releaseDate, String rating, String review) {
		this.sl = sl;
		this.theatre = theatre;
		this.movie = movie;
		this.cast = cast;
		this.md = md;
		this.dir = dir;
		this.genre = genre;
		this.showTime = showTime;
		this.runTime = runTime;
		this.releaseDate = releaseDate;
		this.rating = rating;
		this.review = review;
	}

	public String getTheatre() {
		return theatre;
	}

	public String getMovie() {
		return movie;
	}

	public String getCast() {
		return cast;
	}

	public String getMd() {
		return md;
	}

	public String getDir() {
		return dir;
	}

	public String getGenre() {
		return genre;
	}

	public String getShowTime() {
		return showTime;
	}

	public String getRunTime() {
		return runTime;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getRating() {
		return rating;
	}

	public String getReview() {
		return review;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * This is the only setter; every other field is fixed at construction.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
