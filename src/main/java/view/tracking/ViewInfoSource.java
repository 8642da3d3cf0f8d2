package view.tracking;

import android.view.View;

import org.json.JSONObject;

/**
 * View tree traversal and view info extractor
 */
public interface ViewInfoSource {

    /**
     * Extract view info, e.g. coordinates
     */
    JSONObject describeView(View view);

    /**
     * Traverse view tree, starting from the specified root view
     */
    void visit(View rootView, JSONObject parentInfo, Visitor visitor, boolean isVi, boolean isRenderedLayer);

    /**
     * View traversal callback.
     */
    interface Visitor {

    }
}
