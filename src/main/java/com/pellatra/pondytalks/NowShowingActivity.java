/*
 * Shows one movie currently playing at one theatre, from the TheatreListBean in the launching
 * intent's "data" extra. onCreate fills the text fields of theatre_layout, draws the rating as
 * star images, hands the poster to LoadImageTask and adds one centered row per show time.
 */
package com.pellatra.pondytalks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.pondytalks.bean.TheatreListBean;
import com.pellatra.pondytalks.services.LoadImageTask;
import com.pellatra.pondytalks.util.Helper;

public class NowShowingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Resources resources = getResources();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		final TheatreListBean theatreBean = (TheatreListBean) bundle.get("data");

		setContentView(R.layout.theatre_layout);
		TextView theatreText = (TextView) findViewById(R.id.theatreText);
		// The header joins a fixed label with the bean's theatre value.
		theatreText.setText("Now Showing - " + theatreBean.getTheatre());
		theatreText.setGravity(Gravity.CENTER);

		TextView movieNameText = (TextView) findViewById(R.id.movieName);
		movieNameText.setText(theatreBean.getMovie());

		// Every star gets the same square size, with width and height both taken from
		// Helper.getInSP(14, resources).
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Helper.getInSP(14, resources), Helper.getInSP(14, resources));
		ImageView starImageView = null;

		LinearLayout ratingLayout = (LinearLayout) findViewById(R.id.ratingLayout);

		String ratingStr = theatreBean.getRating();
		// The rating string must parse as a float. A zero or negative rating adds no stars.
		float rating = Float.parseFloat(ratingStr);
		// One full star per whole point, a half star for the remainder
		while (rating > 0) {
			// For 3.5, the loop adds full stars at 3.5, 2.5 and 1.5, then a half star at 0.5, and
			// stops at -0.5. For 2.2 it adds two full stars and a half star, because any positive
			// remainder below one draws a half star.
			if (rating >= 1) {
				starImageView = new ImageView(NowShowingActivity.this);
				starImageView.setLayoutParams(params);
				starImageView.setBackgroundDrawable(resources.getDrawable(R.drawable.singlestar));
				ratingLayout.addView(starImageView);
			} else {
				starImageView = new ImageView(NowShowingActivity.this);
				starImageView.setLayoutParams(params);
				starImageView.setBackgroundDrawable(resources.getDrawable(R.drawable.halfstar));
				ratingLayout.addView(starImageView);
			}
			rating = rating - 1;
		}

		ImageView imageView = (ImageView) findViewById(R.id.movieImage);

		String location = theatreBean.getImageUrl();
		LoadImageTask loadImageTask = new LoadImageTask(this, imageView, location, resources);
		loadImageTask.execute();

		TextView genreText = (TextView) findViewById(R.id.genreValue);
		genreText.setText(theatreBean.getGenre());

		TextView castText = (TextView) findViewById(R.id.castValue);
		castText.setText(theatreBean.getCast());

		TextView mdText = (TextView) findViewById(R.id.mdValue);
		mdText.setText(theatreBean.getMd());

		TextView dirText = (TextView) findViewById(R.id.dirValue);
		dirText.setText(theatreBean.getDir());

		TextView runTimeText = (TextView) findViewById(R.id.runTimeValue);
		runTimeText.setText(theatreBean.getRunTime());

		LinearLayout showTimeLayout = (LinearLayout) findViewById(R.id.showTimeLayout);

		String showTimes = theatreBean.getShowTime();

		// Show times come as one comma-separated string, so "10:30,14:00" gives two rows. Spaces
		// around each time are kept, and trailing empty pieces are dropped.
		String[] eachTime = showTimes.split(",");

		for (String eachtime : eachTime) {
			TextView showTime = new TextView(NowShowingActivity.this);
			showTime.setTextSize(16);
			showTime.setTextColor(resources.getColor(R.color.white));
			showTime.setText(eachtime);
			showTime.setGravity(Gravity.CENTER);
			showTimeLayout.addView(showTime);
		}

		TextView reviewText = (TextView) findViewById(R.id.reviewValue);
		reviewText.setText(theatreBean.getReview());
	}
}
