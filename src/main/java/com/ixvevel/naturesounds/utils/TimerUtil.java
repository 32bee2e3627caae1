/*
 * Sleep timer held entirely in static fields: start runs a CountDownTimer that tracks remaining
 * time in millisecondsToGo and, when it runs out, stops AudioPlayer and ends the process.
 * getInstance has to run first so that c holds the application context that onFinish passes to
 * AudioPlayer.
 */
package com.ixvevel.naturesounds.utils;

import android.content.Context;
import android.os.CountDownTimer;

public class TimerUtil {
    private static TimerUtil timerUtil;
    public static Context c;

    public static CountDownTimer timer;
    /**
     * start(60000, 1000) sets 60000, and each tick subtracts 1000.
     */
    public static long millisecondsToGo;
    public static boolean isTicking = false;

    public TimerUtil(Context c) {
        TimerUtil.c = c;
    }

    public static TimerUtil getInstance(Context c) {
        if(timerUtil == null) {
            timerUtil = new TimerUtil(c.getApplicationContext());
        }
        return timerUtil;
    }

    public static void start(final long howMuchMilliseconds, final long tickInterval) {
        millisecondsToGo = howMuchMilliseconds;

        timer = new CountDownTimer(howMuchMilliseconds, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counts down by the interval given to start rather than using
                // millisUntilFinished.
                millisecondsToGo = millisecondsToGo - tickInterval;
            }

            @Override
            public void onFinish() {
                // Stop playback and terminate the app when the timer runs out
                AudioPlayer.getInstance(c).stop();
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                System.exit(0);
            }
        };

        timer.start();
        isTicking = true;
    }

    /**
     * start has to be called before this, because timer is only assigned there.
     */
    public static void stop() {
        millisecondsToGo = 0;
        isTicking = false;
        timer.cancel();
    }
}
