package app.article3;

import androidx.fragment.app.m0_2;

import com.evsanor.dravino.android.NewspaperView;

import app.storage2.TransitionUtilKt;
import callbacks.ValueFunction;

/**
 * Applies a transition to the given fragment target and always returns null.
 */
public final class FragmentCleanup implements ValueFunction {
    @Override
    public final Object invoke(Object obj) {
        m0_2 target = (m0_2) obj;
        String str = NewspaperView.pendingArticleId;
        TransitionUtilKt.applyTransition(target);
        return null;
    }
}
