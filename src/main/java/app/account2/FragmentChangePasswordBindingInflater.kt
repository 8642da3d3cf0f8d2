/*
 * Inflates FragmentChangePasswordBinding for ChangePasswordFragment's bindingInflater, passing its
 * three arguments unchanged to the generated inflate method.
 */
package app.account2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.dravino.android.accounts.databinding.FragmentChangePasswordBinding

/**
 * A stateless singleton, so one instance serves every fragment.
 */
object FragmentChangePasswordBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentChangePasswordBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentChangePasswordBinding {
        return FragmentChangePasswordBinding.inflate(inflater, parent, attachToParent)
    }
}
