package display;

import media.PlugState;

/**
 * Whether an HDMI audio output is plugged in; the HDMI plug receiver keeps it current.
 */
public final class HdmiMonitor {
    public static final PlugState state = new PlugState();

    private HdmiMonitor() {
    }
}
