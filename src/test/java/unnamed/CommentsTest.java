/*
 * Runs the app under Robolectric against a local server process and checks the comments dialog:
 * paged loading, the empty view, sending, row contents and speech, the photo menu and the list
 * divider. The server's output lines serve as a log of requests, which the tests search to confirm
 * what the app sent.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.LemonDev.Fisherwoman.R;

import org.apache.android.FragmentActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The comments dialog, from FragmentActivity against the server stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private static Process server;
    private static String address;
    /**
     * A background thread fills this while tests read it, hence a concurrent list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port argument 0 lets the system pick a free port; the third space-separated word of the
        // server's first output line is the port it got.
        server = new ProcessBuilder("java", "stubs/Server.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        address = "http://localhost:" + out.readLine().split(" ")[2] + "/";
        // Every later output line is kept so that requested can check what the app asked for.
        new Thread(() -> out.lines().forEach(requests::add)).start();
        // text 21 gets 25 comments, the newest by Boris (score 0); text 22 gets 20
        for (int i = 1; i <= 25; i++) {
            // i % 2 + 1 alternates authors: odd i gives user 2 and even i gives user 1. So the
            // newest comment, c25, is by user 2, and c24 is by user 1.
            new URL(address + "AddGdComment?app_user_id=" + (i % 2 + 1) + "&text_id=21&comment=c" + i).openStream().close();
            if (i <= 20) new URL(address + "AddGdComment?app_user_id=1&text_id=22&comment=d" + i).openStream().close();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private FragmentActivity activity;

    private View open(String textId) throws Exception {
        // ServerQuery reads this property on every request, so a changed address takes effect at
        // the next open.
        System.setProperty("server.url", address);
        activity = Screens.start(textId).get();
        activity.findViewById(R.id.comments_button).performClick();
        Screens.idle();
        View view = activity.getFragmentManager().findFragmentByTag("comments").getView();
        // A hidden progress bar marks the end of the first load.
        Screens.await(() -> view.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return view;
    }

    private static RecyclerView list(View dialog) {
        return (RecyclerView) dialog.findViewById(R.id.commentList);
    }

    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Twenty steps of 100 ms of looper time let the smooth scroll finish. The real sleep gives
        // the background request time to answer before idling delivers it.
        for (int i = 0; i < 20; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Thread.sleep(300);
        Screens.idle();
    }

    private static boolean requested(String... parts) {
        // True when one logged line holds every part, in any order.
        return requests.stream().anyMatch(r -> java.util.Arrays.stream(parts).allMatch(r::contains));
    }

    @Test
    public void loadsPagesOfTwentyUntilAShortPageAndOkCloses() throws Exception {
        View dialog = open("21");
        RecyclerView list = list(dialog);
        // The first page holds 20 of the 25 comments.
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd(list);
        Screens.await(() -> list.getAdapter().getItemCount() == 25);
        assertTrue(requested("text_id=21", "StartFrom=20"));
        scrollToEnd(list);
        // The second page brought 5 comments, fewer than 20, so no further page is requested.
        assertFalse("a page of fewer than 20 stops loading", requested("text_id=21", "StartFrom=25"));
        dialog.findViewById(R.id.btn_ok).performClick();
        Screens.idle();
        assertFalse(dialog.isAttachedToWindow());
    }

    @Test
    public void emptyViewOnlyWhenNoCommentOrRequestFails() throws Exception {
        View dialog = open("22");
        scrollToEnd(list(dialog));
        // Text 22 has exactly 20 comments, so the page starting at 20 comes back empty.
        Screens.await(() -> requested("text_id=22", "StartFrom=20"));
        Thread.sleep(300);
        Screens.idle();
        assertEquals("an empty later page keeps the list", View.GONE, dialog.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.VISIBLE, open("none").findViewById(R.id.tv_empty).getVisibility());
        String running = address;
        // Requests to this address are expected to fail, and a failure should also show the empty
        // view. The address is restored afterwards so later tests reach the server.
        address = "http://localhost:1/";
        try {
            assertEquals(View.VISIBLE, open("21").findViewById(R.id.tv_empty).getVisibility());
        } finally {
            address = running;
        }
    }

    @Test
    public void sendAddsTheCommentOnTopByButtonAndKeyboard() throws Exception {
        View dialog = open("23");
        EditText input = (EditText) dialog.findViewById(R.id.edit_comment);
        // This send happens while the input is still empty; the final count of 2 shows it added
        // nothing.
        dialog.findViewById(R.id.send_button).performClick();
        input.setText("Nice pike");
        dialog.findViewById(R.id.send_button).performClick();
        input.setText("Big one");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.idle();
        assertEquals(2, list(dialog).getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_empty).getVisibility());
        View top = list(dialog).getChildAt(0);
        assertEquals("Big one", ((TextView) top.findViewById(R.id.comment_text)).getText().toString());
        // The local comment's score of "0" leaves only the name followed by a space.
        assertEquals("a score of 0 shows none", "Anna ", ((TextView) top.findViewById(R.id.name)).getText().toString());
        Screens.await(() -> requested("AddGdComment", "text_id=23", "comment=Nice pike"));
    }

    @Test
    public void rowShowsScoreAndPlaceholderPhotoAndSpeaksWhenTapped() throws Exception {
        TtsPreferences.setMode(RuntimeEnvironment.getApplication(), TtsOptions.Mode.TTS_ON);
        // Row 1 is the second newest comment, c24 by user 1; speech was switched on first, so
        // tapping the row speaks it.
        View row = list(open("21")).getChildAt(1);
        assertEquals("Anna (12)", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.no_photo, shadowOf(((ImageView) row.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.comment_text).performClick();
        assertEquals("c24", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void photoMenuChatsShowsProfileAndReports() throws Exception {
        View photo = list(open("21")).getChildAt(0).findViewById(R.id.photo);
        // The menu items in order are chat, profile and report abuse; the photo is clicked on each
        // pass to reopen the menu.
        for (int item = 0; item < 3; item++) {
            photo.performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
            Screens.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (item == 1) {
                // The profile dialog sends nothing to check, so waiting for its city line confirms
                // the answer arrived.
                Screens.await(() -> shadowOf(dialog).getMessage().toString().startsWith("Kazan"));
                continue;
            }
            if (item == 0) {
                assertEquals("Boris", shadowOf(dialog).getTitle().toString());
                ((EditText) shadowOf(dialog).getView()).setText("Hello");
            }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Screens.await(() -> requested("SendChatMessage", "to_user_id=2", "message=Hello"));
        Screens.await(() -> requested("ReportAbuse", "user_id=2"));
    }

    @Test
    public void dividerUnderEachRowOrRightOfItWhenHorizontal() throws Exception {
        RecyclerView list = list(open("21"));
        DividerItemDecoration decoration = new DividerItemDecoration(activity);
        // The decoration's private divider drawable is read by reflection to learn its size.
        java.lang.reflect.Field field = DividerItemDecoration.class.getDeclaredField("divider");
        field.setAccessible(true);
        Drawable divider = (Drawable) field.get(decoration);
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        View last = list.getChildAt(list.getChildCount() - 1);
        // The list's own decoration leaves one divider height under each row.
        assertEquals(divider.getIntrinsicHeight(), rows.getBottomDecorationHeight(last));
        decoration.onDraw(new Canvas(), list, null);
        // The divider is drawn just below the last row, at that row's bottom plus the divider
        // height.
        assertEquals(last.getBottom() + divider.getIntrinsicHeight(), divider.getBounds().bottom);
        ((LinearLayoutManager) rows).setOrientation(LinearLayoutManager.HORIZONTAL);
        list.invalidateItemDecorations();
        Screens.idle();
        last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(divider.getIntrinsicWidth(), rows.getRightDecorationWidth(last));
        decoration.onDraw(new Canvas(), list, null);
        // In horizontal orientation the divider starts at the row's right edge.
        assertEquals(last.getRight(), divider.getBounds().left);
    }
}
