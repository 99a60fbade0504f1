/*
 * Walks from HomeScreen's grid to the two detail screens, checks the fields each one shows for the
 * first movie, and checks how a rating string becomes star views. Detail screens are built either
 * from the intent HomeScreen fired or from a hand-made bean in the "data" extra.
 */
package com.pellatra.pondytalks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pellatra.pondytalks.bean.TheatreListBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailScreenTest extends AppTest {

	/** Taps the first card of HomeScreen's tab and starts the screen that the tap asks for. */
	private Activity openFirstCard(int header, Class<? extends Activity> detail) {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Selects the tab, then runs the list load and the poster loads it queues, so the grid has
		// cards.
		home.findViewById(header).performClick();
		runBackgroundTasks();
		((GridView) home.findViewById(R.id.gridView)).getChildAt(0).performClick();
		// Robolectric records the intent instead of launching it, so start builds the detail
		// activity from it.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(detail.getName(), started.getComponent().getClassName());
		return start(detail, started);
	}

	private Activity start(Class<? extends Activity> detail, Intent intent) {
		// setup drives the activity through create, start and resume. The background run then
		// loads its poster.
		Activity activity = Robolectric.buildActivity(detail, intent).setup().get();
		runBackgroundTasks();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each child's text with a trailing '|', so children "A" and "B" give "A|B|".
	 */
	private static String lines(Activity activity, int id) {
		ViewGroup layout = activity.findViewById(id);
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < layout.getChildCount(); i++) {
			lines.append(((TextView) layout.getChildAt(i)).getText()).append('|');
		}
		return lines.toString();
	}

	@Test
	public void nowShowingCardOpensItsDetail() {
		Activity detail = openFirstCard(R.id.nowShowingText, NowShowingActivity.class);
		// The header joins the tab name and the theatre.
		assertEquals("Now Showing - Seaside Talkies", text(detail, R.id.theatreText));
		assertEquals("Monsoon Road", text(detail, R.id.movieName));
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.ratingLayout)).getChildCount());
		assertTrue(detail.findViewById(R.id.movieImage).getBackground() instanceof BitmapDrawable);
		assertEquals("Drama", text(detail, R.id.genreValue));
		assertEquals("Anita Rao, Vikram Das", text(detail, R.id.castValue));
		assertEquals("S. Iyer", text(detail, R.id.mdValue));
		assertEquals("K. Menon", text(detail, R.id.dirValue));
		assertEquals("2h 20m", text(detail, R.id.runTimeValue));
		assertEquals("11:00 AM|2:30 PM|6:30 PM|", lines(detail, R.id.showTimeLayout));
		assertEquals("A slow, warm road movie.", text(detail, R.id.reviewValue));
	}

	@Test
	public void comingSoonCardOpensItsDetail() {
		Activity detail = openFirstCard(R.id.comingSoonText, ComingSoonActivity.class);
		assertEquals("Coming Soon", text(detail, R.id.theatreText));
		assertEquals("Salt and Stone", text(detail, R.id.movieName));
		assertTrue(detail.findViewById(R.id.movieImage).getBackground() instanceof BitmapDrawable);
		assertEquals("Romance", text(detail, R.id.genreValue));
		assertEquals("Kavya Reddy", text(detail, R.id.castValue));
		assertEquals("S. Iyer", text(detail, R.id.mdValue));
		assertEquals("P. Varma", text(detail, R.id.dirValue));
		assertEquals("25 Dec", text(detail, R.id.releaseDateValue));
		// The expected theatres appear one TextView per name, in the backend's order.
		assertEquals("Seaside Talkies|Lakshmi Cinemas|", lines(detail, R.id.expectedTheatreList));
	}

	@Test
	public void ratingDrawsAFullStarPerPointAndAHalfForTheRemainder() {
		// Pairs of rating and expected drawables. "3" gives three full stars, "1.5" gives one full
		// and one half, and "0" draws nothing.
		String[][] cases = {{"3", "singlestar singlestar singlestar "}, {"1.5", "singlestar halfstar "}, {"0", ""}};
		for (String[] rating : cases) {
			// The bean is built directly, with rating as the eleventh argument and imageUrl left
			// null.
			TheatreListBean bean = new TheatreListBean("1", "T", "M", "", "", "", "", "", "", "", rating[0], "");
			Activity detail = start(NowShowingActivity.class, new Intent().putExtra("data", bean));
			ViewGroup stars = detail.findViewById(R.id.ratingLayout);
			StringBuilder drawn = new StringBuilder();
			for (int i = 0; i < stars.getChildCount(); i++) {
				View star = stars.getChildAt(i);
				// Names each star by the drawable resource it was created from, for example
				// "singlestar".
				drawn.append(detail.getResources().getResourceEntryName(shadowOf(star.getBackground()).getCreatedFromResId())).append(' ');
			}
			// The rating is the message, so a failure names its case.
			assertEquals(rating[0], rating[1], drawn.toString());
		}
	}
}
