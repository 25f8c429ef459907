/*
 * The two speech modes, which TtsPreferences stores as a boolean.
 */
package unnamed;

public class TtsOptions {
    public enum Mode { TTS_ON, TTS_OFF }
}
