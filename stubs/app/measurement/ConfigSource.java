// Stand-in for the measurement SDK's settings reader (play-services-measurement internal, merged in the vendored app/measurement code): no remote overrides reach this build, so each setting reads its default.
package app.measurement;

public final class ConfigSource {

    public long getLong(String appId, ConfigFlag<Long> flag) {
        return flag.get(null);
    }

    public int getInt(String appId, ConfigFlag<Integer> flag) {
        return flag.get(null);
    }

    public boolean getBoolean(String appId, ConfigFlag<Boolean> flag) {
        return flag.get(null);
    }
}
