/*
 * Function given a FragmentTransaction. It applies TransitionUtilKtKt.applyScaleOrSlideTransition
 * to it and returns null; any other argument type throws ClassCastException.
 */
package app.article3;

import androidx.fragment.app.FragmentTransaction;


import app.storage2.TransitionUtilKtKt;
import kotlin.jvm.functions.Function1;

public final class FragmentCleanup implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object obj) {
        FragmentTransaction target = (FragmentTransaction) obj;
        TransitionUtilKtKt.applyScaleOrSlideTransition(target);
        return null;
    }
}
