/*
 * Starts the app's activity with a sample post and lets tests run Robolectric's main looper,
 * either once or by polling until a condition holds.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.apache.android.FragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

class Screens {
    static final String[] TEXTS = {"First text", "Second text", "Third text"};

    static ActivityController<FragmentActivity> start(String... textIds) {
        // Ids pair with TEXTS by index and are not escaped: start("21") gives
        // {"texts":[{"id":"21","text":"First text"}]}. More than three ids run past the end of
        // TEXTS.
        StringBuilder json = new StringBuilder("{\"texts\":[");
        for (int i = 0; i < textIds.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"").append(textIds[i])
                    .append("\",\"text\":\"").append(TEXTS[i]).append("\"}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("piTexts", json.append("]}").toString())
                .putExtra("user_id", 1)
                .putExtra("user_name", "Anna")
                .putExtra("postHeader", "Morning catch");
        // setup takes the activity through create, start and resume, so its views exist on return.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling between polls so
        // main-thread callbacks posted by background work can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
