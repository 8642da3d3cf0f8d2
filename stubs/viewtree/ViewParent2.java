// Stand-in for the parent node the Open Measurement SDK's view-tree walker hands to its callbacks (com.iab.omid.library, not served); the tree holds it without reading it.
package viewtree;

public final class ViewParent2 {
}
