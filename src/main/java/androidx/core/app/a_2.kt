package androidx.core.app

import com.evsanor.dravino.android.NewspaperView

/**
 * Main-thread follow-ups posted by the reader; the action is chosen by [kind] and [target] must be
 * the type that kind casts to.
 */
class a_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // 250 ms after a layout change with the page drawer on screen: the drawer lock is
            // worked out again for the new layout (it depends on the double-page spread shown).
            7 -> (target as NewspaperView).updateDrawerLock()
            // Kind 1 (a Prebid HTML creative's web view) and kind 5 (the pages grid once its
            // adapter is attached) are posted only from branches no caller reaches, and what they
            // did is not recoverable from the tree.
            else -> throw UnsupportedOperationException("a_2 kind $kind")
        }
    }
}
