package appevents;

/**
 * A changed field of a user profile, posted on the event bus: the profile's key and the new
 * value.
 */
public final class ProfileUpdate {
    public final String key;
    public final Value value;

    public ProfileUpdate(String key, String text) {
        this.key = key;
        this.value = new Value(text);
    }

    public static final class Value {
        public final String text;

        public Value(String text) {
            this.text = text;
        }
    }
}
