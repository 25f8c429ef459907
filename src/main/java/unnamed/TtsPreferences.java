/*
 * Reads and writes the speech mode as a single boolean preference.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Speech mode, kept in the default shared preferences; off until switched on.
 */
public class TtsPreferences {
    private static final String KEY = "tts_mode";

    public static TtsOptions.Mode getMode(Context context) {
        // A missing key reads as false, so a fresh install reports TTS_OFF.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false)
                ? TtsOptions.Mode.TTS_ON : TtsOptions.Mode.TTS_OFF;
    }

    public static void setMode(Context context, TtsOptions.Mode mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY, mode == TtsOptions.Mode.TTS_ON).apply();
    }
}
