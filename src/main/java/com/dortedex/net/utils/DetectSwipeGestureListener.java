/*
 * Turns fling gestures into callbacks. It compares the start and end points of a fling and reports
 * only upward swipes whose vertical travel falls within a fixed range. Taps and double taps are
 * consumed without action.
 */
package com.dortedex.net.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DetectSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    gestureInterface swipeListener;

    /**
     * Distances are in the pixel coordinates of the MotionEvents. Horizontal upper bounds are
     * exclusive; vertical bounds are inclusive.
     */
    private static int MIN_SWIPE_DISTANCE_X = 100;
    private static int MAX_SWIPE_DISTANCE_X = 1000;
    private static int MIN_SWIPE_DISTANCE_Y = 100;
    private static int MAX_SWIPE_DISTANCE_Y = 1000;

    public DetectSwipeGestureListener(gestureInterface swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motion1, MotionEvent motion2, float velocityX, float velocityY) {

        float xDown = motion1.getX();
        float xUp = motion2.getX();

        float yDown = motion1.getY();
        float yUp = motion2.getY();

        float swipeDistanceX = Math.abs(xDown - xUp);
        float swipeDistanceY = Math.abs(yDown - yUp);

        if (swipeDistanceX >= MIN_SWIPE_DISTANCE_X && swipeDistanceX < MAX_SWIPE_DISTANCE_X) {
            // horizontal swipes are not handled
        }

        // Screen y grows downward, so yDown > yUp means the finger moved up. Example: down at
        // y=800, up at y=500 gives distance 300, within 100–1000, so onSwipeUp fires.
        if (swipeDistanceY >= MIN_SWIPE_DISTANCE_Y && swipeDistanceY <= MAX_SWIPE_DISTANCE_Y) {
            if (yDown > yUp) {
                swipeListener.onSwipeUp();
            }
        }
        // Returning true marks every fling as consumed, whether or not it matched.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    interface gestureInterface {
        void onSwipeUp();
    }
}
