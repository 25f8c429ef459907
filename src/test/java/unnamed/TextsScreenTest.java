/*
 * Robolectric tests that start the texts screen through Screens.start with a list of text ids and
 * check what it shows, speaks and keeps after it ends. Pages, texts and expand buttons are found
 * by view tags inside the pager: a page by its index, its text by "t" plus the index, and its
 * button by "b" plus the index. Speech is read from the shadow of the most recently created
 * TextToSpeech, so each check reads the engine of the latest screen. The speech mode is read back
 * through TtsPreferences, so a mode chosen on one screen is expected to apply to a screen started
 * later in the same test.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.LemonDev.Fisherwoman.R;

import org.apache.android.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextsScreenTest {
    /**
     * Reads the engine of the newest screen, so it must be called after that screen has been
     * started.
     */
    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /**
     * If no view carries the tag, getText is called on null and the test fails with a
     * NullPointerException.
     */
    private static String text(View view, Object tag) {
        return ((TextView) view.findViewWithTag(tag)).getText().toString();
    }

    @Test
    public void startShowsATabAndPageForEachText() {
        FragmentActivity activity = Screens.start("11", "12", "13").get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The tab at index 1 is labelled "2", so tabs are numbered from one.
        assertEquals("2", tabs.getTabAt(1).getText().toString());
        View page = activity.findViewById(R.id.textsPager).findViewWithTag(0);
        assertEquals("Morning catch", ((TextView) page.findViewById(R.id.post_header)).getText().toString());
        assertEquals("Anna", ((TextView) page.findViewById(R.id.author)).getText().toString());
        assertEquals("First text", text(page, "t0"));
    }

    @Test
    public void menuSwitchesSpeechModeWhichSpeaksGreetingOnceAndSelectedPagesAndStops() {
        FragmentActivity activity = Screens.start("11").get();
        // A new RoboMenuItem is unchecked, and selecting it is expected to turn speech on. The
        // checked item below turns it off, so the handler treats the item's checked state as the
        // current mode.
        activity.onOptionsItemSelected(new RoboMenuItem());
        assertEquals(TtsOptions.Mode.TTS_ON, TtsPreferences.getMode(activity));
        // This screen starts after the mode was switched on, so its first page is spoken as soon
        // as it starts.
        ActivityController<FragmentActivity> controller = Screens.start("11", "12", "13");
        assertEquals(Arrays.asList("First text"), spoken());
        ((ViewPager) controller.get().findViewById(R.id.textsPager)).setCurrentItem(2, false);
        assertEquals(Arrays.asList("First text", "Third text"), spoken());
        // A pause and resume must not speak the opening page again, so the list keeps two entries.
        controller.pause().resume();
        assertEquals("the greeting is spoken only once", 2, spoken().size());
        controller.pause().stop();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
        RoboMenuItem on = new RoboMenuItem();
        on.setChecked(true);
        activity.onOptionsItemSelected(on);
        assertEquals(TtsOptions.Mode.TTS_OFF, TtsPreferences.getMode(activity));
    }

    @Test
    public void speechModeOffSpeaksNothing() {
        // Speech mode is never switched on in this test, so paging must not add anything to the
        // list.
        ActivityController<FragmentActivity> controller = Screens.start("11", "12");
        ((ViewPager) controller.get().findViewById(R.id.textsPager)).setCurrentItem(1, false);
        assertTrue(spoken().isEmpty());
    }

    @Test
    public void expandButtonHidesAndShowsTextsOnPageAndNeighbours() {
        View pager = Screens.start("11", "12", "13").get().findViewById(R.id.textsPager);
        ((ViewPager) pager).setCurrentItem(1, false);
        Screens.idle();
        // Two passes check two states. Pass 0 expects every text hidden and the expand icon shown;
        // pass 1 expects every text visible and the collapse icon shown. This means the screen
        // starts with its texts shown.
        for (int expanded = 0; expanded < 2; expanded++) {
            // Only page 1's button is clicked, yet pages 0 and 2 are checked too. The state must
            // therefore reach the current page and both of its neighbours.
            pager.findViewWithTag("b1").performClick();
            for (int page = 0; page < 3; page++) {
                assertEquals(expanded == 1, pager.findViewWithTag("t" + page).getVisibility() == View.VISIBLE);
                ImageButton button = (ImageButton) pager.findViewWithTag("b" + page);
                assertEquals(expanded == 1 ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand,
                        shadowOf(button.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void rotationRebindsCurrentPageAndNeighbours() {
        ActivityController<FragmentActivity> controller = Screens.start("11", "12", "13");
        View pager = controller.get().findViewById(R.id.textsPager);
        ((TextView) pager.findViewWithTag("t0")).setText("stale");
        ((TextView) pager.findViewWithTag("t1")).setText("stale");
        // Adding the landscape qualifier and applying it through configurationChange simulates a
        // rotation.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Screens.idle();
        assertEquals("First text", text(pager, "t0"));
        assertEquals("Second text", text(pager, "t1"));
    }

    @Test
    public void leftScreenIsCollected() {
        java.lang.ref.WeakReference<?> left = new java.lang.ref.WeakReference<>(Screens.start("11").pause().stop().destroy().get());
        // System.gc is only a request, so it is retried up to 20 times and stops early once the
        // reference clears.
        for (int i = 0; i < 20 && left.get() != null; i++) System.gc();
        // A null referent means nothing still holds the destroyed activity.
        assertNull(left.get());
    }
}
