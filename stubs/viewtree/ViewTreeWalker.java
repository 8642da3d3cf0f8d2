// Stand-in for the Open Measurement SDK's view-tree walker (com.iab.omid.library, not served): only its per-view callback type, which the tree implements without members.
package viewtree;

public final class ViewTreeWalker {
    private ViewTreeWalker() {
    }

    public interface ViewCallback {
    }
}
