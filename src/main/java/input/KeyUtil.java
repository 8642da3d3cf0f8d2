package input;

import android.view.KeyEvent;

import keys.KeyMap;

/**
 * Turns a key event into the Android key code the reader acts on.
 */
public final class KeyUtil {
    private KeyUtil() {
    }

    /**
     * The Android key code mapped in KeyMap for the event's code, or the event's own code when the
     * key code file maps nothing for it.
     */
    public static int getKeyCode(KeyEvent event) {
        int code = event.getKeyCode();
        synchronized (KeyMap.codes) {
            Integer mapped = KeyMap.codes.get(code);
            return mapped != null ? mapped : code;
        }
    }
}
