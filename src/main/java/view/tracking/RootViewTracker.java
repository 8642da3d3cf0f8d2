package view.tracking;

import android.view.View;

import adsession.DeviceType;
import adsession.OutputState;
import adsession.TrackedView;

import app.overlay.OverlayVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;

import omid.util.OmidUtils;

import omsupport.OutputStateHolder;
import omsupport.RectJson;

import org.json.JSONException;
import org.json.JSONObject;

import registry.OverlayRegistry;

import uimode.ModeManager;

/**
 * Walks the root views of the tracked views in ascending Z order and hands each one to the
 * visitor together with the delegate ViewInfoSource.
 */
public final class RootViewTracker implements ViewInfoSource {

    /**
     * Retrieve a {@link JSONObject} with information on the specified view.
     *
     * @param view - view of interest.
     * @return a {@link JSONObject} with information on the specified view.
     */
    @Override
    public JSONObject describeView(View view) {

        // Retrieve necessary information
        JSONObject viewInfo = RectJson.create(0, 0, 0, 0);
        // Stays false unless the output state below is NOT_DETECTED; only the noOutputDevice key
        // is added to an all-zero rect.
        boolean isNoOutputDevice = false;

        // Mode type 1 maps to MOBILE, 4 to CTV and anything else to OTHER; only CTV consults the
        // held output state.
        int currentModeType = ModeManager.instance.getCurrentModeType();
        DeviceType deviceType = currentModeType != 1
                ? (currentModeType != 4 ? DeviceType.OTHER : DeviceType.CTV)
                : DeviceType.MOBILE;
        OutputState os = deviceType != DeviceType.CTV ? OutputState.UNKNOWN : OutputStateHolder.state;
        switch (os) {
            case NOT_DETECTED:
                isNoOutputDevice = true;
                break;
            default:
                break;
        }
        try {
            // A put failure is logged and the zero rect is still returned without the flag.
            viewInfo.put("noOutputDevice", isNoOutputDevice);
        } catch (JSONException e) {
            OmidUtils.logError("Error with setting output device status", e);
        }

        // Return the view information
        return viewInfo;
    }

    /**
     * Traverse the view tree, starting with the specified root view.
     *
     * @param rootView        the root view
     * @param parentInfo      parent view info
     * @param visitor         callback for processing each frame.
     * @param isVi            not used here.
     * @param isRenderedLayer flag passed on to the visitor.
     */
    @Override
    public void visit(View rootView, JSONObject parentInfo, Visitor visitor, boolean isVi, boolean isRenderedLayer) {
        // The root view argument is ignored; the roots come from the overlay registry's tracked
        // views.
        ArrayList<View> roots = collect();
        for (View root : roots) {
            ((OverlayVisitor) visitor).visit(root, delegate, parentInfo, isRenderedLayer);
        }
    }

    /**
     * Returns each distinct root view of a rendered, non-transparent tracked view once, in
     * ascending Z order; empty when the registry instance is null.
     */
    private ArrayList<View> collect() {
        ArrayList<View> roots = new ArrayList<>();
        final OverlayRegistry registry = OverlayRegistry.instance;
        if (registry != null) {
            // Iterates a read-only view of the registry collection so nothing here can modify it.
            final Collection<TrackedView> tracked = Collections.unmodifiableCollection(registry.trackedViews);
            // Identity map used as a set, so root views are deduplicated by reference rather than
            // by equals().
            final IdentityHashMap<View, View> map = new IdentityHashMap<>(2 * tracked.size() + 3);

            outer:
            for (TrackedView tv : tracked) {

                // Skip Elements which are not rendered
                View view = tv.viewRef.get();
                // Tracked views are held by reference objects whose referent may already be
                // cleared.
                if (view == null) {
                    continue;
                }
                if (!view.isAttachedToWindow() || !view.isShown()) {
                    continue;
                }

                // If any parent element of the tracked view is transparent, skip it
                View p = view;
                // Walks up to the first parent that is not a View, so an alpha of exactly zero
                // anywhere on the path drops the view.
                while (p != null) {
                    if (p.getAlpha() == 0F) {
                        continue outer;
                    }
                    p = p.getParent() instanceof View ? (View) p.getParent() : null;
                }

                // Find the "owning" os window
                view = view.getRootView();
                // Several tracked views may share a window; only the first one adds the root.
                if (view == null || map.containsKey(view)) {
                    continue;
                }
                map.put(view, view);

                // Insert keeping the list sorted by ascending Z.
                float z = view.getZ();
                // Scans back from the end past roots with strictly greater Z, so equal Z keeps
                // insertion order (stable insertion sort).
                int i = roots.size();
                while (i > 0 && roots.get(i - 1).getZ() > z) {
                    i--;
                }
                roots.add(i, view);
            }
        }
        return roots;
    }

    /**
     * Info source passed to the visitor for each root view.
     */
    public final ViewInfoSource delegate;

    /**
     * Construct an instance of this class.
     *
     * @param visitor the info source passed to the visitor for each root view.
     */
    public RootViewTracker(ViewTreeInfo visitor) {
        // The visitor receives this delegate, not the tracker, so traversal below each root is
        // done by the tree source.
        this.delegate = visitor;
    }
}
