package app.bindings;

import android.view.View;

import io.reactivex.functions.Consumer;

/**
 * Shows a view while the observed flag is true; otherwise gives it the visibility it was built
 * with (View.INVISIBLE keeps its space, View.GONE gives it up).
 */
public final class ViewVisibilityBinder implements Consumer<Object> {
    private final View view;
    private final int hiddenVisibility;

    public ViewVisibilityBinder(View view, int hiddenVisibility) {
        this.view = view;
        this.hiddenVisibility = hiddenVisibility;
    }

    @Override
    public void accept(Object visible) {
        view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : hiddenVisibility);
    }
}
