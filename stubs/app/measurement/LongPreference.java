// Stand-in for the measurement SDK's stored number (play-services-measurement internal, merged in the vendored app/measurement code): one long in the measurement preferences, as BooleanPreference keeps a boolean.
package app.measurement;

public final class LongPreference {
    private final AppSettings2 settings;
    private final String key;
    private final long defaultValue;
    private boolean loaded;
    private long value;

    public LongPreference(AppSettings2 settings, String key, long defaultValue) {
        this.settings = settings;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        if (!loaded) {
            loaded = true;
            value = settings.getPreferences().getLong(key, defaultValue);
        }
        return value;
    }

    public void set(long newValue) {
        settings.getPreferences().edit().putLong(key, newValue).apply();
        value = newValue;
        loaded = true;
    }
}
