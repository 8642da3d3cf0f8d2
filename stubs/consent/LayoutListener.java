// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the listener the consent information service is built with.
package consent;

public interface LayoutListener {
}
