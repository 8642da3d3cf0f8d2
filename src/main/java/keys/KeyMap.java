package keys;

import java.util.HashMap;

/**
 * Key codes of an external keyboard or remote, read from the key code file the reader is opened
 * with: each entry maps the code the device sends to the Android key code it stands for. Readers
 * and writers lock the map itself.
 */
public final class KeyMap {
    public static final HashMap<Integer, Integer> codes = new HashMap<>();

    private KeyMap() {
    }
}
