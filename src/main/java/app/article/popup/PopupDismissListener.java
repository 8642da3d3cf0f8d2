package app.article.popup;

import android.widget.PopupWindow;

/** The {@link PopupDismissListener} class defines a callback which is called when the popup is dismissed. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final SmartPopupWindow owner;

    public PopupDismissListener(final SmartPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // The value is only present in solo flow; when it is null there is nothing to call.
        final app.lambdas.SettingsLauncher featureFlags = this.owner.featureFlags;
        final boolean soloFlow = featureFlags != null;

        if (soloFlow) {
            featureFlags.onMenuClosed();
        }

        // Disposes of the subscriptions still running when the popup closes, so they cannot update
        // a view that is gone.
        if (this.owner.disposables != null) {
            this.owner.disposables.clear();
        }
    }
}
