/*
 * Turns a network's capabilities into a list of transport names; one network can carry several
 * transports at once, so the list may hold more than one name.
 */
package app.dispatch;

import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the kinds of connection a network offers.
 */
public final class NetworkCapabilitiesMapper {
    private NetworkCapabilitiesMapper() {
    }

    /** "wifi", "ethernet", "vpn", "mobile", "bluetooth" for each transport of the network, "none" without any. */
    public static List<String> fromCapabilities(NetworkCapabilities capabilities) {
        // Names are added in the order of the checks below, so Wi-Fi under a VPN gives ["wifi",
        // "vpn"].
        List<String> types = new ArrayList<>();
        // Transports count only for a network that reports internet capability; null capabilities
        // skip every check.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                types.add("wifi");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                types.add("ethernet");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                types.add("vpn");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                types.add("mobile");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                types.add("bluetooth");
            }
        }
        // The list is never empty: a network with internet but none of the five transports also
        // gives ["none"].
        if (types.isEmpty()) {
            types.add("none");
        }
        return types;
    }
}
