/*
 * Shows the details of one upcoming movie from the TheatreListBean passed in the launching intent.
 * onCreate reads the bean, fills the text fields of coming_soon_layout, hands the poster to
 * LoadImageTask, and builds one centered row per expected theatre.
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

public class ComingSoonActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Resources resources = getResources();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// The launcher must put the bean under the "data" extra, and the cast requires it to be a
		// TheatreListBean.
		final TheatreListBean theatreBean = (TheatreListBean) bundle.get("data");

		setContentView(R.layout.coming_soon_layout);
		TextView theatreText = (TextView) findViewById(R.id.theatreText);
		// The header shows a fixed label here, while the bean's theatre field is used below as the
		// list of expected theatres.
		theatreText.setText("Coming Soon");
		theatreText.setGravity(Gravity.CENTER);

		TextView movieNameText = (TextView) findViewById(R.id.movieName);
		movieNameText.setText(theatreBean.getMovie());

		ImageView imageView = (ImageView) findViewById(R.id.movieImage);

		String location = theatreBean.getImageUrl();
		// The poster view and the bean's image URL go to LoadImageTask, which is started here and
		// left to fill the view.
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

		TextView releaseDateText = (TextView) findViewById(R.id.releaseDateValue);
		releaseDateText.setText(theatreBean.getReleaseDate());

		LinearLayout expectedTheatreLayout = (LinearLayout) findViewById(R.id.expectedTheatreList);

		String expectedTheatres = theatreBean.getTheatre();

		// Theatres come as one comma-separated string, so "A,B" gives two rows. Spaces around
		// names are kept, and split drops trailing empty pieces.
		String[] eachTheatre = expectedTheatres.split(",");

		for (String eachtheatre : eachTheatre) {
			TextView expectedTheatreTxt = new TextView(ComingSoonActivity.this);
			expectedTheatreTxt.setTextSize(16);
			expectedTheatreTxt.setTextColor(resources.getColor(R.color.white));
			expectedTheatreTxt.setText(eachtheatre);
			expectedTheatreTxt.setGravity(Gravity.CENTER);
			expectedTheatreLayout.addView(expectedTheatreTxt);
		}
	}
}
