package com.ixvevel.naturesounds;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevel.naturesounds.factories.SoundsLab;
import com.ixvevel.naturesounds.models.Sound;
import com.ixvevel.naturesounds.utils.AudioPlayer;
import com.ixvevel.naturesounds.utils.MemoryUtil;

import java.util.ArrayList;

/**
 * A list fragment representing a list of sounds.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class SoundsListFragment extends ListFragment {

	private Callbacks mCallbacks;
	private SoundsAdapter mAdapter;
	private ArrayList<Sound> sounds;
	private AudioPlayer audioPlayer;
	private Sound mCurrentSound;
	private boolean isLowEndDevice = false;
	/**
	 * When set, this suppresses the row scale animation after returning from the detail screen. It
	 * is cleared once the last row is drawn.
	 */
	private boolean comingBack = false;
    /**
     * Stays true until an item is tapped, so onResume refreshes the list only after coming back
     * from detail.
     */
    private boolean firstTime = true;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(Sound s);
	}

	/**
	 * Mandatory empty constructor needed for proper recreation of a fragment.
	 */
	public SoundsListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		this.sounds = SoundsLab.getInstance(getActivity()).getSoundsList();

		mAdapter = new SoundsAdapter(sounds);
		setListAdapter(mAdapter);
		
		audioPlayer = AudioPlayer.getInstance(getActivity());
		getActivity().getActionBar().setTitle("Tap on sound to play");
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
        firstTime = false;
		mCurrentSound = sounds.get(position);
		// mCallbacks is set in onAttach, which throws unless the activity implements Callbacks.
		mCallbacks.onItemSelected(this.mCurrentSound);
	}

	@Override
	public void onDestroy() {
		if(audioPlayer != null) {
			// The audio player is shared with the detail screen, so destroying the list stops
			// playback.
			audioPlayer.stop();
		}
		mCurrentSound = null;
		
		// Destroying this fragment also finishes its hosting activity.
		getActivity().finish();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
	    if(!firstTime){
		    // The refresh moves the now-playing indicator to the sound left playing on the detail
		    // screen.
		    mAdapter.notifyDataSetChanged();
		    comingBack = true;
        }
		super.onResume();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}
	
	/*
	 *  We use this private adapter to add sound image and title.
	 */
	private class SoundsAdapter extends ArrayAdapter<Sound> {
		public SoundsAdapter(ArrayList<Sound> sounds) {
			// The resource id is 0 because getView inflates list_item_sound itself.
			super(getActivity(), 0, sounds);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// If we weren't given a view, inflate one
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_sound, null);
			}

			// The list is styled from each row: no scrollbars and a 2px semi-transparent white
			// divider, with alpha 0xAA (170 of 255).
			getListView().setVerticalScrollBarEnabled(false);
			getListView().setHorizontalScrollBarEnabled(false);
			getListView().setDivider(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xAAFFFFFF ,0xAAFFFFFF, 0xAAFFFFFF }));
			getListView().setDividerHeight(2);
			
			mCurrentSound = getItem(position);

			
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
			
			// Configure the view for this Sound
			ImageView soundImage = convertView
					.findViewById(R.id.list_item_sound_Image);
			soundImage.setImageResource(mCurrentSound.getImageLocation());
			
			RelativeLayout rLayout = convertView.findViewById(R.id.listItemContainer);

			// The scale animation runs only on first display and only with more than 512 MB of
			// memory. After coming back it stays off until the last row (getCount()-1, e.g. row 7
			// of 8) is drawn.
			if(!comingBack){
				if(!MemoryUtil.hasLessEqual512MB()) {
					rLayout.startAnimation(anim);
				}
			} else {
				if(position == getCount()-1){
					comingBack = false;
				}
			}
			
			TextView soundTitle = convertView.findViewById(R.id.list_item_sound_Title);
			soundTitle.setText(mCurrentSound.getSoundTitle());
			
			ImageView nowPlayingIndicator = convertView.findViewById(R.id.nowPlayingIndicator);

			// Configure small indicator for currently playing sounds
			Sound currentlyPlaying = audioPlayer.getCurrentlyPlayingSound();
			
			// The indicator shows only on the row whose sound ID matches the playing sound, and on
			// no row with nothing playing.
			if( currentlyPlaying  != null && mCurrentSound.getSoundID().equals(currentlyPlaying.getSoundID()) ){
				nowPlayingIndicator.setVisibility(View.VISIBLE);
			} else {
				nowPlayingIndicator.setVisibility(View.INVISIBLE);	
			}
			
			return convertView;
		}
	}

}
