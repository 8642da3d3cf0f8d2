package view.tracking;

import android.view.View;
import android.view.ViewGroup;

import app.overlay.OverlayVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import omsupport.RectJson;

import org.json.JSONObject;

/**
 * Default ViewInfo extractor which performs a real traversal of the view tree.
 */
public final class ViewTreeInfo implements ViewInfoSource {

    /**
     * Retrieve a {@link JSONObject} with information on the specified view.
     *
     * @param view - view of interest.
     * @return a {@link JSONObject} with information on the specified view.
     */
    @Override
    public JSONObject describeView(View view) {
        // A null view yields an all-zero rect instead of throwing.
        if (view == null) {
            return RectJson.create(0, 0, 0, 0);
        }
        final int width = view.getWidth();
        final int height = view.getHeight();

        // Get the elements position in screen
        view.getLocationOnScreen(this.locationBuffer);
        // The shared buffer makes this method not reentrant across threads.
        return RectJson.create(this.locationBuffer[0], this.locationBuffer[1], width, height);
    }

    /**
     * Traverse the view tree, starting with the specified root view.
     *
     * @param rootView        the root view
     * @param parentInfo      parent view info
     * @param visitor         callback for processing each frame.
     * @param isVi            whether children are visited in ascending Z order.
     * @param isRenderedLayer flag passed on to the visitor.
     */
    @Override
    public void visit(View rootView, JSONObject parentInfo, Visitor visitor, boolean isVi, boolean isRenderedLayer) {
        // Leaf views have no children, so nothing is visited.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }

        HashMap<Float, ArrayList<View>> vViews = null;
        if (isVi) {
            vViews = new HashMap<>();

        }

        final ViewGroup v = (ViewGroup) rootView;
        if (isVi) {
            // Group the children by Z
            for (int i = 0; i < v.getChildCount(); i++) {
                View c = v.getChildAt(i);
                ArrayList<View> l;
                // Children are grouped by their exact float Z as a boxed key; within one group
                // child order is preserved.
                l = vViews.get(c.getZ());
                if (l == null) {
                    l = new ArrayList<>();
                    vViews.put(c.getZ(), l);
                }
                l.add(c);
            }

            // Now sort and call visitor
            ArrayList<Float> keys = new ArrayList<>(vViews.keySet());
            // Ascending Z, so children with higher Z are visited later, e.g. Z 0, 0, 4 visits both
            // Z 0 children first.
            Collections.sort(keys);
            for (Float key : keys) {
                for (View root : vViews.get(key)) {
                    ((OverlayVisitor) visitor).visit(root, this, parentInfo, isRenderedLayer);
                }
            }
        } else {
            // Without ordering, children are visited in index order.
            for (int i = 0; i < v.getChildCount(); i++) {
                View c = v.getChildAt(i);
                ((OverlayVisitor) visitor).visit(c, this, parentInfo, isRenderedLayer);
            }

        }
    }

    /**
     * A buffer to store the location of the view.
     */
    public final int[] locationBuffer = new int[2];
}
