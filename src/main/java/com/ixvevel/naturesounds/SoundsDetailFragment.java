/*
 * Plays one sound full screen and lets the user move between sounds, set a shutdown timer, or use
 * the sound as a ringtone. onCreate looks up the sound in SoundsLab from the UUID passed as the
 * "sound" argument. onCreateView then binds the views, shows that sound and starts playing it at
 * once. The play/stop button, the next/previous buttons and left/right swipes change mCurrentSound
 * or mPlaying and go through playSound or stopSound, which keep the button icon in step with
 * playback. The options menu shows either the start-timer or the stop-timer item, depending on
 * whether TimerUtil is ticking.
 */
package com.ixvevel.naturesounds;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevel.naturesounds.factories.SoundsLab;
import com.ixvevel.naturesounds.models.Sound;
import com.ixvevel.naturesounds.utils.AudioPlayer;
import com.ixvevel.naturesounds.utils.OnSwipeTouchListener;
import com.ixvevel.naturesounds.utils.RingtoneUtil;
import com.ixvevel.naturesounds.utils.TimerUtil;

import java.util.UUID;

public class SoundsDetailFragment extends Fragment {
	
	private Animation animFadeIn, animFadeOut ;
	private SoundsLab mSoundsLab;
	private Sound mCurrentSound;
	private UUID mSoundID;
	private TextView mTextView;
	private RadioGroup rbSoundGroup;
	private RelativeLayout mMainContainer;
	private ImageView mPlayStopButton;
	private ImageView mNextButton;
	private ImageView mPrevButton;
	/**
	 * Records whether this screen last started or stopped playback; the play/stop button reads it
	 * to decide which to do.
	 */
	private boolean mPlaying = false;
	private AudioPlayer mAudioPlayer;
	private MenuItem menuStartTimer;
	private MenuItem menuStopTimer;
	/**
	 * Index of the row checked in the timer dialog, updated as rows are tapped and read when OK is
	 * pressed.
	 */
	private int selectedTimerIndex = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sounds_detail, container, false);
		
		mSoundsLab = SoundsLab.getInstance(getActivity());
		mAudioPlayer = AudioPlayer.getInstance(getActivity());
		
		mTextView = rootView.findViewById(R.id.detailSoundTextView);
		mMainContainer = rootView.findViewById(R.id.detailMainContainer);
		
		// mTextView and mMainContainer must be bound above this call; passing true shows the first
		// sound without the fade-in used when switching sounds.
		updateSoundDetails(true);
		
		//fade effects
		animFadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
		animFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		
		mPlayStopButton = rootView.findViewById(R.id.playButton);
		mPlayStopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPlaying) {
					stopSound();
				} else {
					playSound();
				}
			}
		});

        mNextButton = rootView.findViewById(R.id.nextButton);
        mNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextSound();
            }
        });

        mPrevButton = rootView.findViewById(R.id.previousButton);
        mPrevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playPreviousSound();
            }
        });

        // Swiping right goes to the previous sound and swiping left to the next, matching the two
        // buttons.
        mMainContainer.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            public void onSwipeRight() throws InterruptedException {
                playPreviousSound();
            }
            public void onSwipeLeft() throws InterruptedException {
                playNextSound();
            }
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }

        });
		
		// Playback starts as soon as the view is built; mAudioPlayer and mPlayStopButton are
		// already set at this point, and playSound uses both.
		playSound();
		
		return rootView;
	}	

	/**
	 * Asks SoundsLab for the sound after the current one, refreshes the title and background with
	 * a fade, and plays it; playSound stops the player first, so the old sound is ended before the
	 * new one starts.
	 */
	private void playNextSound(){
		mCurrentSound = mSoundsLab.getNextSound(mCurrentSound);
		updateSoundDetails(false);
		playSound();
	}

	private void playPreviousSound(){
		mCurrentSound = mSoundsLab.getPreviousSound(mCurrentSound);
		updateSoundDetails(false);
		playSound();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The sound must be passed in: without the "sound" key mCurrentSound stays null, and
		// updateSoundDetails, called from onCreateView, dereferences it.
		if(getArguments().containsKey("sound")) {
			
			this.mSoundID = (UUID) getArguments().getSerializable("sound");
			this.mCurrentSound = SoundsLab.getInstance(getActivity()).getSound(mSoundID);
		}
		
		// Lets this fragment add its timer and ringtone items to the activity's options menu.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		inflater.inflate(R.menu.sounds_detail, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menuStartTimer = menu.findItem(R.id.menu_item_start_timer);
		menuStopTimer = menu.findItem(R.id.menu_item_stop_timer);
		
		// Runs when the menu is about to be shown, so the visible timer item follows TimerUtil's
		// isTicking flag at that moment.
		if(TimerUtil.getInstance(getActivity()).isTicking) {
			menuStartTimer.setVisible(false);
			menuStopTimer.setVisible(true);
		} else {
			menuStartTimer.setVisible(true);
			menuStopTimer.setVisible(false);
		}
		
		super.onPrepareOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder;
		switch (item.getItemId()) {
		case R.id.menu_item_start_timer:
			// The order of these labels must stay aligned with the cases in the OK handler below,
			// which map each index to seconds.
			CharSequence timers[] = new CharSequence[] {"10 minutes", "15 minutes", "30 minutes", "45 minutes", "1 hour", "2 hours", "5 hours"};
			
			AlertDialog.Builder timerBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			timerBuilder.setTitle("Stop playing after:");
			// The dialog opens with the first row checked, so the stored index starts there too.
			selectedTimerIndex = 0;
			timerBuilder.setSingleChoiceItems(timers, 0, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	selectedTimerIndex = which;
			    }
			});
			timerBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					long countdown = 0;
					// Converts the chosen row to seconds. For example, index 4 ("1 hour") gives
					// 3600, which becomes 3,600,000 milliseconds after the multiplication by 1000.
					// An index outside 0 to 6 would leave countdown at 0.
					switch(selectedTimerIndex){
					case 0: countdown = 600;
							break;
					case 1: countdown = 900;
							break;
					case 2: countdown = 1800;
							break;
					case 3: countdown = 2700;
							break;
					case 4: countdown = 3600;
							break;
					case 5: countdown = 7200;
							break;
					case 6: countdown = 18000;
							break;
					}
					
					TimerUtil.start(countdown*1000, 1000L);
					// The items are swapped here directly, so the stop item is offered right after
					// the timer starts without waiting for onPrepareOptionsMenu.
					menuStartTimer.setVisible(false);
					menuStopTimer.setVisible(true);
				}
			});
			timerBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			AlertDialog timerDialog = timerBuilder.create();
			timerDialog.show();
			break;
		case R.id.menu_item_stop_timer:
	
			AlertDialog.Builder stopBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			stopBuilder.setTitle("Stop timer?");
			// millisecondsToGo is divided by 1000 to show the remaining time in seconds.
			stopBuilder.setMessage("Application will close in about " + TimerUtil.getInstance(getActivity()).millisecondsToGo/1000 + " seconds. Do you really want to stop shutdown timer?");
			
			stopBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TimerUtil.getInstance(getActivity());
					// After stopping the timer, the menu items are swapped back and a separate
					// dialog confirms that the timer has been stopped.
					TimerUtil.stop();
					
					menuStopTimer.setVisible(false);
					menuStartTimer.setVisible(true);
					
					AlertDialog.Builder stopConfirmation = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					stopConfirmation.setMessage("Shutdown timer has been stopped.");
					stopConfirmation.setPositiveButton("OK",new DialogInterface.OnClickListener() {
															
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					stopConfirmation.create().show();
				}
			});
			
			stopBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			stopBuilder.create().show();
			break;

		case R.id.menu_item_set_as:
			builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            builder.setTitle("Use as ringtone?");
            builder.setMessage("Do you really want to use " + mCurrentSound.getSoundTitle() + " sound as a ringtone?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog.Builder confirmation = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					// The boolean result of setAsRingtone chooses between the success and failure
					// messages shown in the follow-up dialog.
					if(RingtoneUtil.setAsRingtone(mCurrentSound.getSoundID(), getActivity())) {
						confirmation.setMessage("Sound " + mCurrentSound.getSoundTitle() + " is now your default ringtone.");
					} else {
						confirmation.setMessage("There's been a problem while setting a ringtone.");
					}
					confirmation.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirmation.create().show();
				}
			});
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
            builder.create().show();
			break;
		}
		
		// Each handled item breaks out of the switch, so every selection ends in the superclass
		// call, and its result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Calls stop before play so the previous playback ends first. The list screen's now-playing
	 * indicator reads getCurrentlyPlayingSound from the player it gets through
	 * AudioPlayer.getInstance.
	 */
	private void playSound() {
		mAudioPlayer.stop();
		mAudioPlayer.play(mCurrentSound.getSoundLocation());
		mPlaying = true;
		mPlayStopButton.setImageResource(R.drawable.ic_av_stop);
	}
	
	/**
	 * Sets mPlaying to false and switches the icon to play, so the next tap on the button starts
	 * playback again.
	 */
	private void stopSound() {
		mAudioPlayer.stop();		
		mPlaying = false;
		mPlayStopButton.setImageResource(R.drawable.ic_av_play);
	}
	
	/**
	 * Shows the current sound's title and background image; firstTime skips the fade-in, which
	 * runs only when moving to another sound.
	 */
	private void updateSoundDetails(boolean firstTime) {
		mTextView.setText(mCurrentSound.getSoundTitle());
		mMainContainer.setBackgroundResource(mCurrentSound.getBackgroundImageLocation());
		
		if(!firstTime){
		// Load the animation like this
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		// Set the animation on the custom view
			mMainContainer.startAnimation(anim);
		}
	}
}
