package app.bindings;

import android.view.View;

import io.reactivex.functions.Consumer;

/**
 * Binds an observed flag to a view of the order screen. Kind 1 enables the view while the flag is
 * true (the download control), kind 3 while it is false (the OK button, off while the title loads);
 * any other kind shows the view while the flag is true and otherwise gives it that kind as its
 * visibility (View.INVISIBLE keeps its space, View.GONE gives it up).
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
        if (hiddenVisibility == 1) {
            view.setEnabled(Boolean.TRUE.equals(visible));
        } else if (hiddenVisibility == 3) {
            view.setEnabled(!Boolean.TRUE.equals(visible));
        } else {
            view.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : hiddenVisibility);
        }
    }
}
