/*
 * Feeds every touch event on a view to a GestureDetector, whose listener accepts each down so the
 * later fling gets reported. It then checks the fling and calls one of the two swipe hooks. An
 * interrupted hook is only logged, and the fling still counts as handled.
 */
package com.ixvevel.naturesounds.utils;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Turns a horizontal fling on a view into onSwipeLeft or onSwipeRight, which a subclass overrides.
 */
public class OnSwipeTouchListener implements OnTouchListener {
    private static final String TAG = "com.ixvevel.naturesounds.util.OnSwipeTouchListener";
    /**
     * Minimum horizontal travel in pixels; the check uses <=, so a fling exactly 100 pixels long
     * is rejected.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context c) {
        gestureDetector = new GestureDetector(c, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Passes the detector's answer back to the view; since onDown returns true, every down
        // counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() throws InterruptedException {
    }

    public void onSwipeRight() throws InterruptedException {
    }

    private final class GestureListener extends SimpleOnGestureListener {
        // The detector reports a fling only for a gesture whose down it has accepted.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Rejects a fling that is at least as vertical as it is horizontal, too short or too
            // slow. For example, 150 right and 40 down at 500 px/s passes, while 90 right fails on
            // distance.
            if (Math.abs(diffX) <= Math.abs(diffY) || Math.abs(diffX) <= SWIPE_THRESHOLD
                    || Math.abs(velocityX) <= SWIPE_VELOCITY_THRESHOLD) {
                return false;
            }
            try {
                // A positive difference means the finger ended to the right of where it went down.
                if (diffX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Swipe interrupted: " + e.getMessage());
            }
            return true;
        }
    }
}
