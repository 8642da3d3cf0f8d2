package app.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The registry of measurement settings. Reading {@link #flags} makes sure every setting is
 * registered before one of them is read.
 */
public final class ConfigFlags {

    private static final List<Object> registered = new ArrayList<>();

    /** Every registered setting, in registration order. */
    public static final List<Object> flags = Collections.unmodifiableList(registered);

    /** How long a stored deep link counts before it expires: 30 minutes. */
    public static final ConfigFlag<Long> deepLinkExpiryMillis = register(new ConfigFlag<>("deep_link_expiry_millis", 30 * 60 * 1000L));

    /** An int setting read per app for tests; 0 unless overridden. */
    public static final ConfigFlag<Integer> testIntFlag = register(new ConfigFlag<>("test_int_flag", 0));

    private ConfigFlags() {
    }

    /** Adds a setting to the registry; returns it so it can be kept in a field. */
    public static synchronized <T> T register(T flag) {
        registered.add(flag);
        return flag;
    }
}
