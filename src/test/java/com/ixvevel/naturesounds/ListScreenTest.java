/*
 * Checks the list screen: its action bar title and all 11 rows in order with their image resource
 * and title. Rows animate only when memory is above 512 MB. A tap starts the detail activity with
 * the sound's UUID and a slide-in animation. Each screen logs one app-view hit under the tag GAv4,
 * and tearing everything down stops playback.
 */
package com.ixvevel.naturesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevel.naturesounds.utils.MemoryUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.UUID;

public class ListScreenTest extends AppTestBase {
    /**
     * Index i here is the same position passed to sound(i) and to the adapter's getView.
     */
    private static final String[] TITLES = {"Mountains", "Summer Birds", "Desert", "Fireplace",
            "Large Waterfall", "Crickets", "Rain Droplets", "Underwater", "Hurricane", "Jungle", "Lake"};

    @Test
    public void listShowsEveryRowWithImageAndTitle() {
        assertEquals("Tap on sound to play", list.get().getActionBar().getTitle());
        assertEquals(TITLES.length, listView().getAdapter().getCount());
        for (int i = 0; i < TITLES.length; i++) {
            // Passing no recycled view makes the adapter build every row, including rows not on
            // screen.
            View row = listView().getAdapter().getView(i, null, listView());
            assertEquals(TITLES[i], ((TextView) row.findViewById(R.id.list_item_sound_Title)).getText().toString());
            ImageView image = row.findViewById(R.id.list_item_sound_Image);
            assertEquals(sound(i).getImageLocation(), shadowOf(image.getDrawable()).getCreatedFromResId());
            // Rows animate only when MemoryUtil reports more than 512 MB, so the expectation
            // follows whatever the host reports.
            assertEquals(!MemoryUtil.hasLessEqual512MB(), row.findViewById(R.id.listItemContainer).getAnimation() != null);
        }
    }

    @Test
    public void tapOnRowOpensDetailForThatSoundSlidingIn() {
        listView().performItemClick(listView().getChildAt(3), 3, 3);

        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(SoundsDetailActivity.class.getName(), intent.getComponent().getClassName());
        UUID id = (UUID) intent.getSerializableExtra("sound");
        assertEquals(sound(3).getSoundID(), id);
        assertEquals(R.anim.slide_in_right, shadowOf(list.get()).getPendingTransitionEnterAnimationResourceId());

        // The list goes to the back before the detail starts, as it would when a user taps a row.
        list.pause().stop();
        SoundsDetailActivity detail = Robolectric.buildActivity(SoundsDetailActivity.class, intent).setup().get();
        idle();
        // The detail activity hands the id on to its fragment's arguments under the same key.
        assertEquals(id, detail.getFragmentManager().findFragmentById(R.id.sounds_detail_container)
                .getArguments().getSerializable("sound"));
        assertEquals("Fireplace", ((TextView) detail.findViewById(R.id.detailSoundTextView)).getText().toString());
    }

    @Test
    public void eachScreenSendsAnAppViewHitUnderItsName() {
        tapRow(0);
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        // One hit per screen opened: the list at setup, then the detail after the tap.
        assertEquals(2, hits.size());
        assertTrue(hits.get(0).msg.contains("&cd=SoundsListActivity"));
        assertTrue(hits.get(1).msg.contains("&cd=SoundsDetailActivity"));
        for (ShadowLog.LogItem hit : hits) {
            assertTrue(hit.msg.contains("&t=appview"));
        }
    }

    @Test
    public void destroyingListStopsPlaybackAndFinishes() {
        ActivityController<SoundsDetailActivity> detail = tapRow(5);
        assertNotNull(player());
        detail.get().onBackPressed();
        // Both screens are torn down in the order a user leaving would cause; afterwards, playback
        // must have stopped and the list must be finishing.
        detail.pause().stop().destroy();
        list.restart().resume().pause().stop().destroy();

        assertNull(player());
        assertTrue(list.get().isFinishing());
    }
}
