/*
 * View tree callback holding the ViewParent2 given at construction plus a JSON object that starts
 * unset.
 */
package app.overlay;

import org.json.JSONObject;

import viewtree.ViewParent2;
import viewtree.ViewTreeWalker.ViewCallback;

public final class ViewInfoHolder implements ViewCallback {
    public final ViewParent2 parent;
    public JSONObject json;

    public ViewInfoHolder(ViewParent2 viewParent2) {
        this.parent = viewParent2;
    }
}
