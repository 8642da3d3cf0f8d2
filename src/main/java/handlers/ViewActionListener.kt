package handlers

import android.view.View
import app.ui4.getTrimmedText
import authorization.AuthorizationFragment
import ch.laregione.app.R
import com.google.android.material.textfield.TextInputLayout
import databinding.AuthorizationBinding

/**
 * The "forgot password" link of the sign-in form ([kind] 4): slides to the password recovery
 * page, with the user name typed so far filled in.
 */
class ViewActionListener(
    val kind: Int,
    val fragment: AuthorizationFragment,
    val binding: AuthorizationBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        val userName = fragment.authorizationForm.userNameLayout.getTrimmedText()
        binding.recovery.root.findViewById<TextInputLayout>(R.id.recovery_user_name)?.editText?.setText(userName)
        binding.viewAnimator.apply {
            setInAnimation(fragment.activity, R.anim.slide_left_in)
            setOutAnimation(fragment.activity, R.anim.slide_left_out)
            displayedChild = indexOfChild(binding.recovery.root)
        }
    }
}
