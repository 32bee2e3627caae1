/*
 * Drives the detail screen's options menu for the last row, Lake. choose() selects an item through
 * the options panel and returns the newest dialog. press() clicks a button, runs the main looper
 * and returns whatever dialog is newest afterwards, which is how a follow-up confirmation is read.
 * The tests cover the shutdown timer and the ringtone item, checking the copied file, the
 * MediaStore insert and the system setting. Timer state is read from TimerUtil's static fields,
 * which the base class resets before each test.
 */
package com.ixvevel.naturesounds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.Window;

import com.ixvevel.naturesounds.utils.TimerUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

public class DetailMenuTest extends AppTestBase {
    private Activity detail;

    @Before
    public void openDetail() {
        // Row 10 is the last row; the ringtone tests depend on it being Lake, whose file name and
        // raw resource they check.
        detail = tapRow(10).get();
    }

    /** Where the copy goes: each test has a fresh external storage folder. */
    private static File ringtone() {
        return new File(Environment.getExternalStorageDirectory(), "media/ringtone/Lake.ogg");
    }

    private Menu menu() {
        return shadowOf(detail).getOptionsMenu();
    }

    private AlertDialog choose(int itemId) {
        detail.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu().findItem(itemId));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static AlertDialog press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        // If the click opened no new dialog, this returns the same one, so callers check its title
        // or message to tell.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void startOneHourTimer() {
        AlertDialog timers = choose(R.id.menu_item_start_timer);
        // Seven choices, where index 4 is one hour; the item click checks that row before OK
        // starts it.
        assertEquals(7, timers.getListView().getAdapter().getCount());
        assertEquals("1 hour", timers.getListView().getAdapter().getItem(4));
        timers.getListView().performItemClick(null, 4, 4);
        press(timers, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void timerStartsWithChosenDurationThenStopsPlaybackAndEndsProcess() {
        AlertDialog timers = choose(R.id.menu_item_start_timer);
        // Picks the last row and then cancels, so choosing alone must not start a timer.
        timers.getListView().performItemClick(null, 6, 6);
        press(timers, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(TimerUtil.isTicking);
        // OK on a reopened dialog takes the row it shows checked, the first.
        press(choose(R.id.menu_item_start_timer), DialogInterface.BUTTON_POSITIVE);
        // The first row is 10 minutes, 600,000 ms; the lower bound leaves room for time already
        // counted down.
        assertTrue(String.valueOf(TimerUtil.millisecondsToGo), TimerUtil.millisecondsToGo > 590_000 && TimerUtil.millisecondsToGo <= 600_000);
        // Stops this timer so the next start begins with none running.
        TimerUtil.stop();

        startOneHourTimer();
        assertTrue(TimerUtil.isTicking);
        // While a timer runs, the menu shows stop instead of start.
        assertFalse(menu().findItem(R.id.menu_item_start_timer).isVisible());
        assertTrue(menu().findItem(R.id.menu_item_stop_timer).isVisible());

        // System.exit at the timer's end throws here instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so installing and later removing this manager
            // is not itself refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // One hour is 3,600,000 ms; stopping one second short shows playback still running
            // just before the end.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3_599_000));
            assertTrue(player().isPlaying());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            fail("the timer's end did not end the process");
        } catch (SecurityException e) {
            // Exit status 0 shows the timer's end asks for a normal exit.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so that later code in the same JVM can exit normally again.
            System.setSecurityManager(null);
        }
        // Anything after the exit call never ran, so the player must already have been cleared
        // before it.
        assertNull(player());
    }

    @Test
    public void stopTimerAsksWithSecondsLeftAndYesCancelsIt() {
        startOneHourTimer();
        // After 600 s of a 3,600 s timer, about 3,000 s remain; the check allows up to 10 s of
        // slack.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(600));

        AlertDialog ask = choose(R.id.menu_item_stop_timer);
        String message = shadowOf(ask).getMessage().toString();
        // Strips every non-digit so the seconds parse as one number; this works only while the
        // message holds a single number.
        int secondsLeft = Integer.parseInt(message.replaceAll("\\D+", ""));
        assertTrue(message, secondsLeft > 2990 && secondsLeft <= 3000);
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TimerUtil.isTicking);

        // Yes stops the timer and opens a confirmation, which press returns as the newest dialog.
        AlertDialog confirmation = press(choose(R.id.menu_item_stop_timer), DialogInterface.BUTTON_POSITIVE);
        assertFalse(TimerUtil.isTicking);
        assertTrue(menu().findItem(R.id.menu_item_start_timer).isVisible());
        assertFalse(menu().findItem(R.id.menu_item_stop_timer).isVisible());
        assertEquals("Shutdown timer has been stopped.", shadowOf(confirmation).getMessage().toString());
        // Running a full hour past the cancel shows the stopped timer no longer ends playback.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(player().isPlaying());
    }

    @Test
    public void setAsRingtoneCopiesRegistersAndMakesItTheDefault() throws Exception {
        ContentResolver resolver = detail.getContentResolver();
        File copy = ringtone();

        AlertDialog ask = choose(R.id.menu_item_set_as);
        assertEquals("Use as ringtone?", shadowOf(ask).getTitle().toString());
        // Answering No must copy nothing and leave the system ringtone unset.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(copy.exists());
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));

        AlertDialog answer = press(choose(R.id.menu_item_set_as), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sound Lake is now your default ringtone.", shadowOf(answer).getMessage().toString());
        try (InputStream raw = detail.getResources().openRawResource(R.raw.sound_lake)) {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(resolver).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(copy.getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("audio/ogg", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        String ringtone = Settings.System.getString(resolver, Settings.System.RINGTONE);
        // The ringtone setting must be a child of the inserted row's URI, hence the trailing slash
        // in the prefix.
        assertTrue(ringtone, ringtone.startsWith(inserts.get(0).getUri().toString() + "/"));
    }

    @Test
    public void setAsRingtoneReportsAProblemWhenTheCopyFails() {
        File blocker = ringtone();
        // A directory at the copy's path makes writing the file fail.
        assertTrue(blocker.mkdirs());

        AlertDialog answer = press(choose(R.id.menu_item_set_as), DialogInterface.BUTTON_POSITIVE);
        assertEquals("There's been a problem while setting a ringtone.", shadowOf(answer).getMessage().toString());
        assertNull(Settings.System.getString(detail.getContentResolver(), Settings.System.RINGTONE));
    }
}
