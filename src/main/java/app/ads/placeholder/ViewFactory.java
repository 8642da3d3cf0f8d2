package app.ads.placeholder;

import android.content.Context;
import android.view.View;

import ads.AdUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Builds an ad placeholder view with callbacks for user actions.
 */
public interface ViewFactory {

    View createView(
        Context context,
        AdUnit adData,
        Function2<? super Integer, ? super Integer, Unit> onBiAction,
        Function0<Unit> onAction,
        Function0<Unit> onSecondAction,
        Function0<Unit> onThirdAction);

    // The shorter forms callers use: without the three single callbacks (no-ops), and without the
    // size callback too (the no-op one).
    default View createView(Context context, AdUnit adData) {
        return ViewFactoryDefaults.createView(this, context, adData, null, 4);
    }

    default View createView(Context context, AdUnit adData, Function2<? super Integer, ? super Integer, ?> onBiAction) {
        return ViewFactoryDefaults.createView(this, context, adData, onBiAction, 0);
    }

    /** The reader moved to another article page (its sync id); the ads follow it. */
    void onPageChanged(String syncId);

    final class ViewFactoryDefaults {
        // Bit 4 of the mask means no bi-action was given, so the no-op one is used
        public static View createView(ViewFactory self, Context context, AdUnit adData, Function2 onBiAction, int mask) {
            // The three single-argument callbacks are always replaced by no-ops here, whatever the
            // mask holds.
            return self.createView(context, adData, (mask & 4) != 0 ? NoOpBiAction.INSTANCE : onBiAction, NoOpActionKt.getNoOpAction(), NoOpSecondActionKt.getNoOpSecondAction(), NoOpThirdActionKt.getNoOpThirdAction());
        }
    }
}
