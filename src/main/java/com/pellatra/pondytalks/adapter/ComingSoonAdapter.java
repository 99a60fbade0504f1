/*
 * Builds one list row per TheatreListBean in the supplied list, with a fixed-height image on top
 * and the movie title centred in a white strip below. Every getView call builds a fresh view tree
 * in code and starts a LoadImageTask to fill the image from the bean's URL. It also sets a click
 * handler that opens ComingSoonActivity with the row's bean as the "data" extra.
 */
package com.pellatra.pondytalks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pellatra.pondytalks.ComingSoonActivity;
import com.pellatra.pondytalks.R;
import com.pellatra.pondytalks.bean.TheatreListBean;
import com.pellatra.pondytalks.services.LoadImageTask;
import com.pellatra.pondytalks.util.Helper;

import java.util.ArrayList;

public class ComingSoonAdapter extends BaseAdapter{

	Activity activity=null;
	ArrayList<TheatreListBean> theatreList=null;

	/**
	 * Both references are stored as given, so later changes to the list show up in getCount and in
	 * what a tapped row sends.
	 */
	public ComingSoonAdapter(Activity activity,ArrayList<TheatreListBean> theatreList) {
		this.activity=activity;
		this.theatreList=theatreList;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the first layout; an empty list simply yields no rows.
		return theatreList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		Resources r = activity.getResources();
		// The picture height comes from Helper.getInSP(100, r), while the title strip below sizes
		// itself to its text.
		LinearLayout.LayoutParams MainViewGroupParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, Helper.getInSP(100, r));
		LinearLayout.LayoutParams subViewGroupParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams subViewLeftParams1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT,(float) 0.4);
		LinearLayout.LayoutParams subViewRightParams1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT,(float) 0.6);
		
		LinearLayout viewGroup = new LinearLayout(activity);
		ImageView movieImage = new ImageView(activity);
		LinearLayout subViewGroup1 = new LinearLayout(activity);
		TextView movieText = new TextView(activity);
		
		viewGroup.setBackgroundResource(R.drawable.round_edge_layer);
		viewGroup.setOrientation(LinearLayout.VERTICAL);
		viewGroup.setPadding(Helper.getInDP(7,r), Helper.getInDP(7,r), Helper.getInDP(7,r), Helper.getInDP(7,r));
		viewGroup.addView(movieImage);
		viewGroup.addView(subViewGroup1);
		// The listener captures index rather than the bean, so it looks the list up again at tap
		// time; a list that shrank after the row was built would throw here.
		viewGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ComingSoonActivity.class);
				// putExtra accepts the bean only because its type is Serializable or Parcelable.
				intent.putExtra("data", theatreList.get(index));
				activity.startActivity(intent);
			}
		});
		
		movieImage.setLayoutParams(MainViewGroupParams1);
		// A new LoadImageTask starts on every getView call, including each time scrolling brings a
		// row back into view.
		new LoadImageTask(activity, movieImage,theatreList.get(index).getImageUrl(),r).execute();
		
		subViewGroup1.setLayoutParams(subViewGroupParams1);
		subViewGroup1.setBackgroundColor(r.getColor(R.color.white));
		
		subViewGroup1.addView(movieText);
		
		subViewGroup1.setPadding(0,0,0, Helper.getInDP(5,r));
		
		movieText.setText(theatreList.get(index).getMovie());
		movieText.setGravity(Gravity.CENTER);
		// The strip keeps the default horizontal orientation, and movieText is its only weighted
		// child, so the 0.6 weight still gives it all the spare width and Gravity.CENTER centres
		// the title across the row.
		movieText.setLayoutParams(subViewRightParams1);
		movieText.setPadding(0,0,Helper.getInDP(5,r),0);
		movieText.setTextColor(r.getColor(R.color.lightOrange));
		movieText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

		return viewGroup;
	}
}
