/*
 * Holds a single TextToSpeech engine for the process; speak and stop do nothing until init has
 * run.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Reads texts aloud through the platform's TextToSpeech, which the start activity creates.
 */
public class TextSpeaker {
    private static TextToSpeech tts;

    public static void init(Context context) {
        if (tts != null) {
            tts.shutdown();
        }
        // Using the application context keeps the engine from holding on to the activity that
        // created it.
        tts = new TextToSpeech(context.getApplicationContext(), null);
    }

    public static void speak(String text) {
        if (tts != null) {
            // QUEUE_FLUSH drops whatever is still being spoken, so a new text interrupts the one
            // before it.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    public static void stop() {
        if (tts != null) {
            tts.stop();
        }
    }
}
