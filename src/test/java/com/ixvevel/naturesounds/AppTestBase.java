package com.ixvevel.naturesounds;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ListView;

import com.ixvevel.naturesounds.factories.SoundsLab;
import com.ixvevel.naturesounds.models.Sound;
import com.ixvevel.naturesounds.utils.AudioPlayer;
import com.ixvevel.naturesounds.utils.TimerUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Starts each test with fresh singletons and the host's media info, and opens screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<SoundsListActivity> list;

    @Before
    public void resetApp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        ReflectionHelpers.setStaticField(SoundsLab.class, "sSoundsLab", null);
        ReflectionHelpers.setStaticField(AudioPlayer.class, "audioPlayer", null);
        ReflectionHelpers.setStaticField(TimerUtil.class, "timerUtil", null);
        TimerUtil.timer = null;
        TimerUtil.isTicking = false;
        list = Robolectric.buildActivity(SoundsListActivity.class).setup();
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected ListView listView() {
        return list.get().findViewById(android.R.id.list);
    }

    protected Sound sound(int position) {
        return SoundsLab.getInstance(list.get()).getSoundsList().get(position);
    }

    /** Taps a row and opens the detail screen that the tap asked for, the list going to the back. */
    protected ActivityController<SoundsDetailActivity> tapRow(int position) {
        ListView rows = listView();
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        list.pause().stop();
        ActivityController<SoundsDetailActivity> detail = Robolectric.buildActivity(
                SoundsDetailActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        idle();
        return detail;
    }

    /** The shared player's MediaPlayer, or null once playback has stopped. */
    protected static MediaPlayer player() {
        return ReflectionHelpers.getField(AudioPlayer.getInstance(null), "mPlayer");
    }
}
