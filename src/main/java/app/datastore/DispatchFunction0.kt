/*
 * Runs a no-argument action chosen by kind on an untyped receiver: opening a storage connection,
 * running a lambda, checking a window-extensions class by reflection, making an iterator, or
 * resetting an onboarding search view. The receiver is cast for each kind, so a receiver that does
 * not match its kind throws ClassCastException.
 */
package app.datastore

import android.graphics.Rect
import android.os.Parcelable
import android.util.SparseArray
import app.actions.ActionHolder
import app.onboarding2.OemOnboardingFragment
import app.reflect.ReflectUtils
import app.window.WindowComponentProvider
import java.lang.reflect.Modifier

class DispatchFunction0(val receiver: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {

        return when (kind)
        {
            0 -> (receiver as LocalDataStore<*>).storage.createConnection()
            1 -> {
                (receiver as () -> Any?).invoke()
                // The lambda's own result is dropped and true is returned instead.
                true
            }
            2 -> {
                // True only if getBounds returns Rect and getType and getState return Int, all
                // public; a missing class or method throws instead of returning false.
                val c = (receiver as WindowComponentProvider).loader.loadClass("androidx.window.extensions.layout.FoldingFeature")
                val getBoundsMethod =c.getMethod("getBounds")
                val getTypeMethod = c.getMethod("getType")
                val getStateMethod = c.getMethod("getState")
                ReflectUtils.returnsType(getBoundsMethod, Rect::class) && Modifier.isPublic(getBoundsMethod.modifiers) && ReflectUtils.returnsType(getTypeMethod, Int::class) && Modifier.isPublic(
                    getTypeMethod.modifiers
                ) && ReflectUtils.returnsType(getStateMethod, Int::class) && Modifier.isPublic(
                    getStateMethod.modifiers
                )

            }

            3 -> (receiver as Iterable<*>).iterator()
            // Compose UI's lambda (AndroidView's ViewFactoryHolder saved-state provider); nothing in the
            // tree constructs DispatchFunction0 with kind 4 (CountryFlagLambda uses kind 1).
            4 -> throw UnsupportedOperationException("Compose UI runs this itself: saving the AndroidView's hierarchy state into a SparseArray")
            5 -> {
                val fragment = receiver as OemOnboardingFragment
                // Focus is requested before the text is cleared; a null searchView skips both.
                fragment.searchView?.requestSearchFocus()
                fragment.searchView?.setText("")
                Unit
            }
            else -> {
                (receiver as ActionHolder).onAction.invoke()
                true
            }
        }

    }



}
