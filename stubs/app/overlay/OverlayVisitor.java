// Stand-in for the Open Measurement SDK's view-tree visitor (com.iab.omid.library, not served) under the name the vendored view tracker (view/tracking) gives it: called for each view with its info source.
package app.overlay;

import android.view.View;

import org.json.JSONObject;

import view.tracking.ViewInfoSource;

public interface OverlayVisitor extends ViewInfoSource.Visitor {
    void visit(View view, ViewInfoSource source, JSONObject parentInfo, boolean isRenderedLayer);
}
