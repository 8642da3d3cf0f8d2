// Stands in for the shrunk build's precondition and view-model-scope helpers filed under androidx.lifecycle.x0 (no served version has the name); each hands on to Guava's Preconditions or lifecycle's ViewModelKt.
package androidx.lifecycle;

import com.google.common.base.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class x0_2 {
    private x0_2() {
    }

    /** The reference, or a NullPointerException with the message when it is null. */
    public static <T> T k(T reference, String message) {
        return Preconditions.checkNotNull(reference, message);
    }

    /** An IllegalStateException with the message unless the state holds. */
    public static void p(String message, boolean state) {
        Preconditions.checkState(state, message);
    }

    /** An IllegalArgumentException with the message unless the argument holds. */
    public static void g(String message, boolean argument) {
        Preconditions.checkArgument(argument, message);
    }

    /** The view model's coroutine scope, cancelled when the view model is cleared. */
    public static CoroutineScope u(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
