// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): supplies the listener the consent information service is built with.
package consent;

public final class SettingsProvider implements Provider {
    private final LayoutListener listener;

    public SettingsProvider(LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public LayoutListener get() {
        return listener;
    }
}
