/*
 * Hosts the detail screen for one sound: on creation it sends a screen-view hit through Google
 * Analytics, clears the action bar title, and adds a SoundsDetailFragment that receives the
 * selected sound's ID as its "sound" argument. Leaving by the home button or the back key both go
 * through finishWithStyle, so the screen slides out to the right.
 */
package com.ixvevel.naturesounds;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger.LogLevel;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class SoundsDetailActivity extends Activity {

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
	    // getTracker caches one tracker per TrackerName, so the tracker returned here is the one
	    // later calls get back.
	    tracker = getTracker(TrackerName.APP_TRACKER);
	    tracker.setScreenName("SoundsDetailActivity"); 
	    tracker.send(new HitBuilders.AppViewBuilder().build());
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("");
		
		setContentView(R.layout.activity_sounds_detail);
		
		Bundle arguments = new Bundle();
		// Copies the "sound" extra from the launching intent into the fragment's arguments under
		// the same key, where SoundsDetailFragment.onCreate casts it to UUID. setContentView must
		// run before the add so that sounds_detail_container exists.
		arguments.putSerializable("sound", getIntent().getSerializableExtra("sound"));
		SoundsDetailFragment fragment = new SoundsDetailFragment();
		fragment.setArguments(arguments);
		getFragmentManager().beginTransaction().add(R.id.sounds_detail_container, fragment).commit();
	}
	
	
	/**
	 * Creates the APP_TRACKER tracker on its first request and returns the cached one afterwards.
	 * Synchronizing on the activity keeps two callers from each creating and storing a tracker.
	 */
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
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finishWithStyle();
	        	return true;
	        default:
	        	return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finishWithStyle();
	}
	
	private void finishWithStyle(){
		finish();
		// The transition is set right after finish so the closing screen slides away to the right.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
