// Stand-in for Google Data Transport's event (com.google.android.datatransport:transport-runtime, not served): one event waiting to be sent.
package transport;

public final class TransportEvent {
}
