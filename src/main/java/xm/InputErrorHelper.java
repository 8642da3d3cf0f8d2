/*
 * Routes an error message to the view that frames an EditText, trying a TextInputLayout parent
 * first, then a LabeledEditTextLayout grandparent, then the EditText itself.
 */
package xm;

import android.view.ViewParent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout;

public final class InputErrorHelper {

    /**
     * Shows inline error near the EditText. Three cases are handled: 1 - TextInputLayout parent;
     * 2 - LabeledEditTextLayout grandparent; 3 - plain EditText
     */
    public static void showError(EditText editText, String message) {
        ViewParent parent = editText.getParent();
        // The EditText must already have a parent, since the second branch calls getParent on it
        // without a null check.
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout) editText.getParent()).setErrorEnabled(true);
            ((TextInputLayout) editText.getParent()).setError(message);
        } else if (parent.getParent() != null &&
                   parent.getParent() instanceof LabeledEditTextLayout) {
            ((LabeledEditTextLayout) parent.getParent()).setError(message);
        } else {
            editText.setError(message);
        }
    }

}
