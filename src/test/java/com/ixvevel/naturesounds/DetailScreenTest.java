/*
 * Opens the detail screen from a list row and checks what a user sees. That means the title, the
 * background resource, the play button icon, and the shared MediaPlayer playing and looping the
 * current sound. The tests cover the play button toggle, next and previous with wrap-around over
 * all 11 sounds, and horizontal flings on the main container. They also cover leaving by back or
 * up, after which the list is brought to the front again to see which row carries the now-playing
 * indicator.
 */
package com.ixvevel.naturesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.naturesounds.models.Sound;
import com.ixvevel.naturesounds.utils.AudioPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class DetailScreenTest extends AppTestBase {

    private static void assertShowsAndPlays(Activity detail, Sound sound) {
        assertEquals(sound.getSoundTitle(), ((TextView) detail.findViewById(R.id.detailSoundTextView)).getText().toString());
        View container = detail.findViewById(R.id.detailMainContainer);
        // Compares resource ids, because the shadow drawable records which resource it was created
        // from.
        assertEquals(sound.getBackgroundImageLocation(), shadowOf(container.getBackground()).getCreatedFromResId());
        assertTrue(player().isPlaying());
        assertTrue(player().isLooping());
        assertEquals(sound, AudioPlayer.getInstance(detail).getCurrentlyPlayingSound());
    }

    private static int icon(Activity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailPlaysAtOnceAndPlayButtonStopsAndRestarts() {
        Activity detail = tapRow(4).get();
        assertShowsAndPlays(detail, sound(4));
        assertEquals(R.drawable.ic_av_stop, icon(detail));

        detail.findViewById(R.id.playButton).performClick();
        // Stopping clears the shared MediaPlayer, which player() then reads as null.
        assertNull(player());
        assertEquals(R.drawable.ic_av_play, icon(detail));

        detail.findViewById(R.id.playButton).performClick();
        assertShowsAndPlays(detail, sound(4));
        assertEquals(R.drawable.ic_av_stop, icon(detail));
    }

    @Test
    public void nextAndPreviousStepInOrderAndWrapAtBothEnds() {
        Activity detail = tapRow(0).get();
        View container = detail.findViewById(R.id.detailMainContainer);

        // From the first sound, previous wraps to the last, index 10, and the container gets an
        // animation for the change.
        detail.findViewById(R.id.previousButton).performClick();
        assertShowsAndPlays(detail, sound(10));
        assertNotNull(container.getAnimation());

        // Next from the last sound wraps back to index 0.
        detail.findViewById(R.id.nextButton).performClick();
        assertShowsAndPlays(detail, sound(0));

        detail.findViewById(R.id.nextButton).performClick();
        assertShowsAndPlays(detail, sound(1));

        detail.findViewById(R.id.previousButton).performClick();
        assertShowsAndPlays(detail, sound(0));
    }

    private static void fling(View view, float fromX, float toX) {
        // All three events share one down time and keep y at 300, so the move is purely
        // horizontal. Covering 280 px in 40 ms gives a velocity far above the swipe listener's 100
        // threshold.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void leftSwipeGoesToNextAndRightSwipeToPrevious() {
        Activity detail = tapRow(5).get();
        View container = detail.findViewById(R.id.detailMainContainer);

        // Moving from 300 to 20 is a left swipe, which steps from sound 5 to sound 6.
        fling(container, 300, 20);
        assertShowsAndPlays(detail, sound(6));

        // Two right swipes step back twice: 6 to 5, then 5 to 4.
        fling(container, 20, 300);
        fling(container, 20, 300);
        assertShowsAndPlays(detail, sound(4));
    }

    @Test
    public void backAndUpCloseDetailAndListMarksTheSoundStillPlaying() {
        ActivityController<SoundsDetailActivity> detail = tapRow(1);
        assertTrue((detail.get().getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Next moves playback from row 1 to row 2, so the marked row after back is 2, not the row
        // tapped.
        detail.get().findViewById(R.id.nextButton).performClick();

        detail.get().onBackPressed();
        assertTrue(detail.get().isFinishing());
        // Leaving by back and leaving by up both use the slide-out-right exit animation.
        assertEquals(android.R.anim.slide_out_right, shadowOf(detail.get()).getPendingTransitionExitAnimationResourceId());
        assertIndicatorOnlyOnRow(2);

        Activity second = tapRow(3).get();
        // The play button stops playback before leaving by up.
        second.findViewById(R.id.playButton).performClick();
        second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(second.isFinishing());
        assertEquals(android.R.anim.slide_out_right, shadowOf(second).getPendingTransitionExitAnimationResourceId());
        // Nothing plays now, so no row is marked.
        assertIndicatorOnlyOnRow(-1);
    }

    private void assertIndicatorOnlyOnRow(int row) {
        // Brings the list back to the front as returning from detail would, then lets the main
        // looper run so the rows reflect what plays now.
        list.restart().resume();
        idle();
        for (int i = 0; i < listView().getChildCount(); i++) {
            // A row of -1 matches no index, so every row must then be invisible.
            int expected = i == row ? View.VISIBLE : View.INVISIBLE;
            assertEquals(expected, listView().getChildAt(i).findViewById(R.id.nowPlayingIndicator).getVisibility());
        }
    }
}
