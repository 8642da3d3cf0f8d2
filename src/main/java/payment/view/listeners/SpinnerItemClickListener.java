/*
 * Handles a click in the spinner's popup list. It first forwards the click to the spinner's own
 * item listener, if one is set, then selects the clicked position and closes the popup.
 */
package payment.view.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final EditTextSpinner spinner;

    public SpinnerItemClickListener(EditTextSpinner editTextSpinnerView) {
        this.spinner = editTextSpinnerView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView,
            View view,
            int position,
            long id) {
        AdapterView.OnItemClickListener itemClickListener = spinner.itemClickListener;
        if (itemClickListener != null) {
            // The external listener runs before setSelection and dismiss, so it sees the click
            // first.
            itemClickListener.onItemClick(adapterView, view, position, id);
        }
        spinner.setSelection(position);
        spinner.listPopupWindow.dismiss();
    }
}
