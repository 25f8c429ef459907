/*
 * Prints what each of three pages shows, then opens the third text's comments and prints each row
 * on screen, as a runnable sample of the start screen.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.LemonDev.Fisherwoman.R;

import org.apache.android.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: FragmentActivity with a sample post, printing what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        FragmentActivity activity = Screens.start("1", "2", "3").get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.textsPager);
        for (int page = 0; page < 3; page++) {
            // Passing false skips the page animation, so the page is in place after a single idle.
            pager.setCurrentItem(page, false);
            Screens.idle();
            // Pages carry their Integer position as a tag, so this finds the page at that index.
            View row = pager.findViewWithTag(page);
            // Titles are 1-based, so page 0 prints as tab 1.
            System.out.println("tab " + pager.getAdapter().getPageTitle(page) + ": " + text(row, R.id.post_header)
                    + " / " + text(row, R.id.author) + " / " + text(row, R.id.text));
        }
        pager.findViewWithTag(2).findViewById(R.id.comments_button).performClick();
        Screens.idle();
        View dialog = activity.getFragmentManager().findFragmentByTag("comments").getView();
        Screens.await(() -> dialog.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        System.out.println("comments of text 3:");
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.commentList);
        // getChildCount counts only the rows laid out on screen, not every loaded comment.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + text(list.getChildAt(i), R.id.name) + ": " + text(list.getChildAt(i), R.id.comment_text));
        }
    }
}
