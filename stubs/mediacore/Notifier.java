// Stands in for a media3 notifier callback type under the name the tree gives it (the merged listeners implement it); no member of it is called here.
package mediacore;

public final class Notifier {

    private Notifier() {
    }

    public interface Listener {
    }
}
