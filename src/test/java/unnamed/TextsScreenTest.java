package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static void speechOn() {
        TtsPreferences.setMode(RuntimeEnvironment.getApplication(), TtsOptions.Mode.TTS_ON);
    }

    @Test
    public void startShowsATabAndPageForEachText() {
        FragmentActivity activity = Screens.start("11", "12", "13").get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("2", tabs.getTabAt(1).getText().toString());
        RecyclerView page = (RecyclerView) activity.findViewById(R.id.textsPager).findViewWithTag(0);
        View row = page.getChildAt(0);
        assertEquals("Morning catch", ((TextView) row.findViewById(R.id.post_header)).getText().toString());
        assertEquals("Anna", ((TextView) row.findViewById(R.id.author)).getText().toString());
        assertEquals("First text", ((TextView) row.findViewWithTag("t0")).getText().toString());
    }

    @Test
    public void speechModeSpeaksGreetingOnceAndEachSelectedPageAndStops() {
        speechOn();
        ActivityController<FragmentActivity> controller = Screens.start("11", "12", "13");
        assertEquals(Arrays.asList("First text"), spoken());
        ((ViewPager) controller.get().findViewById(R.id.textsPager)).setCurrentItem(2, false);
        assertEquals(Arrays.asList("First text", "Third text"), spoken());
        controller.pause().resume();
        assertEquals("the greeting is spoken only once", 2, spoken().size());
        controller.pause().stop();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
    }

    @Test
    public void speechModeOffSpeaksNothing() {
        ActivityController<FragmentActivity> controller = Screens.start("11", "12");
        ((ViewPager) controller.get().findViewById(R.id.textsPager)).setCurrentItem(1, false);
        assertTrue(spoken().isEmpty());
    }

    @Test
    public void menuSwitchesSpeechMode() {
        FragmentActivity activity = Screens.start("11").get();
        RoboMenuItem item = new RoboMenuItem();
        activity.onOptionsItemSelected(item);
        assertEquals(TtsOptions.Mode.TTS_ON, TtsPreferences.getMode(activity));
        activity.onOptionsItemSelected(item);
        assertEquals(TtsOptions.Mode.TTS_OFF, TtsPreferences.getMode(activity));
    }

    @Test
    public void expandButtonHidesAndShowsTextsOnPageAndNeighbours() {
        FragmentActivity activity = Screens.start("11", "12", "13").get();
        View pager = activity.findViewById(R.id.textsPager);
        ((ViewPager) pager).setCurrentItem(1, false);
        Screens.idle();
        pager.findViewWithTag("b1").performClick();
        for (int page = 0; page < 3; page++) {
            assertEquals(View.GONE, pager.findViewWithTag("t" + page).getVisibility());
            ImageButton button = (ImageButton) pager.findViewWithTag("b" + page);
            assertEquals(R.drawable.ic_action_expand, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
        pager.findViewWithTag("b1").performClick();
        for (int page = 0; page < 3; page++) {
            assertEquals(View.VISIBLE, pager.findViewWithTag("t" + page).getVisibility());
            ImageButton button = (ImageButton) pager.findViewWithTag("b" + page);
            assertEquals(R.drawable.ic_action_collapse, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void rotationRebindsCurrentPageAndNeighbours() {
        ActivityController<FragmentActivity> controller = Screens.start("11", "12", "13");
        View pager = controller.get().findViewById(R.id.textsPager);
        ((TextView) pager.findViewWithTag("t0")).setText("stale");
        ((TextView) pager.findViewWithTag("t1")).setText("stale");
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Screens.idle();
        assertEquals("First text", ((TextView) pager.findViewWithTag("t0")).getText().toString());
        assertEquals("Second text", ((TextView) pager.findViewWithTag("t1")).getText().toString());
    }
}
