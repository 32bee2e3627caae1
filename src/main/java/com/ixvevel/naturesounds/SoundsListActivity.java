/*
 * Shows the list of sounds and opens the detail screen when one is tapped. On creation it sends a
 * screen-view hit labelled SoundsListActivity through the tracker cached by getTracker, then sets
 * the list layout.
 */
package com.ixvevel.naturesounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger.LogLevel;
import com.google.android.gms.analytics.Tracker;
import com.ixvevel.naturesounds.models.Sound;

import java.util.HashMap;

/**
 * Implementing Callbacks is required: SoundsListFragment.onAttach throws IllegalStateException for
 * any activity that does not, and calls onItemSelected when a row is clicked.
 */
public class SoundsListActivity extends Activity implements SoundsListFragment.Callbacks {

	
	private static final String PROPERTY_ID="UA-XXXXXXXX-X";

  	private Tracker tracker;
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	//------------------------------------------------
	
	public enum TrackerName {
        APP_TRACKER // Tracker used only in this app.
    }
	//------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID); 
	    GoogleAnalytics.getInstance(this).getLogger().setLogLevel(LogLevel.VERBOSE);
	    tracker = getTracker(TrackerName.APP_TRACKER);
	    tracker.setScreenName("SoundsListActivity"); 
	    tracker.send(new HitBuilders.AppViewBuilder().build());
		
		setContentView(R.layout.activity_sounds_list);
	}


	synchronized Tracker getTracker(TrackerName trackerId) {
	    if (!mTrackers.containsKey(trackerId)) {
	        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	        if (trackerId == TrackerName.APP_TRACKER) {
	            Tracker t = analytics.newTracker(PROPERTY_ID);
	            mTrackers.put(trackerId, t);
	        }
	    }
	    return mTrackers.get(trackerId);
	}
	
	
	/** Opens the detail screen for the selected sound. */
	@Override
	public void onItemSelected(Sound s) {
		Intent detailIntent = new Intent(this, SoundsDetailActivity.class);
		// Only the sound's ID travels in the intent, under the key "sound"; SoundsDetailActivity
		// forwards it to its fragment, which looks the sound up again in SoundsLab.
		detailIntent.putExtra("sound", s.getSoundID());
		startActivity(detailIntent);
		// Slides the detail screen in from the right; when the detail screen finishes, it slides
		// back out to the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
