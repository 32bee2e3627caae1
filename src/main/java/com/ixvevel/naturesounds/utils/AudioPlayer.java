/*
 * Plays one raw sound at a time on loop and remembers which catalog Sound it is. play calls stop
 * first, so each AudioPlayer holds at most one MediaPlayer; getInstance shares one player built on
 * the application context.
 */
package com.ixvevel.naturesounds.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.ixvevel.naturesounds.factories.SoundsLab;
import com.ixvevel.naturesounds.models.Sound;

public class AudioPlayer {
    private MediaPlayer mPlayer;
    private Context c;
    private static AudioPlayer audioPlayer;

    private Sound currentlyPlayingSound;

    public AudioPlayer(Context c) {
        this.c = c;
    }

    public void stop() {
        if(mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared even when nothing was playing, so getCurrentlyPlayingSound returns null after
        // any stop.
        currentlyPlayingSound = null;
    }

    public void play(int soundFileResourceIdentifier) {
        stop();
        mPlayer = MediaPlayer.create(c, soundFileResourceIdentifier);
        mPlayer.setLooping(true);
        mPlayer.start();

        // Null if the resource ID is not in SoundsLab, even though the audio still plays.
        currentlyPlayingSound = SoundsLab.getInstance(c).getSoundByResourceIdentifier(soundFileResourceIdentifier);
    }

    public static AudioPlayer getInstance(Context c) {
        if(audioPlayer == null) {
            audioPlayer = new AudioPlayer(c.getApplicationContext());
        }
        return audioPlayer;
    }

    public Sound getCurrentlyPlayingSound() {
        return currentlyPlayingSound;
    }
}
