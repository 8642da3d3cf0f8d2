/*
 * Binds the order dialog's layout. bind checks that each required child view exists under the root
 * and throws an error naming the first one that is absent. Only the root and two splitter views
 * are kept in the binding; the other views are looked up only to confirm they are present. The
 * checks run in a fixed order, so the error names the earliest missing ID in that order.
 */
package app.order;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.dravino.android.view.CalendarView;

import viewutil.ViewBinderHelper;

public final class OrderDialogBinding  implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * Holds the view found under order_cb_subscribe_splitter, which bind passes in this position.
     */
    @NonNull
    public final View serviceSplitter;

    /**
     * Holds the view found under service_spinner_splitter, which bind passes in this position.
     */
    @NonNull
    public final View supplementsSplitter;

    public OrderDialogBinding(@NonNull View rootView,
        @NonNull View serviceSplitter,
        @NonNull View supplementsSplitter
        ) {
        this.rootView = rootView;
        this.serviceSplitter = serviceSplitter;
        this.supplementsSplitter = supplementsSplitter;
     }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDialogBinding bind(@NonNull View rootView) {
        // Holds the ID being checked. It must be set before each lookup so that, after a break, it
        // still names the view that was missing.
        int id;
        // A null lookup result counts as a missing view. Any break out of this labelled block
        // skips the return and falls through to the error below.
        missingId: {
            id = R.id.calendarView;
            CalendarView calendarView = ViewBinderHelper.findRequiredView(id, rootView);
            if (calendarView == null) {
                break missingId;
            }

            // Optional view: looked up but not required
            ImageButton imageButton = ViewBinderHelper.findRequiredView(R.id.checkboxes_listen, rootView);

             id = R.id.order_btn_ok;
            MaterialButton orderBtnOk = ViewBinderHelper.findRequiredView(id, rootView);
            if (orderBtnOk == null) {
                break missingId;
            }

            id = R.id.order_cb_include_supplements;
            SwitchCompat orderCbIncludeSupplements = ViewBinderHelper.findRequiredView(id, rootView);
            if (orderCbIncludeSupplements == null) {
                break missingId;
            }

            id = R.id.order_cb_subscribe;
            SwitchCompat orderCbSubscribe = ViewBinderHelper.findRequiredView(id, rootView);
            if (orderCbSubscribe == null) {
                break missingId;
            }

            id = R.id.order_cb_subscribe_splitter;
            View orderCbSubscribeSplitter = ViewBinderHelper.findRequiredView(id, rootView);
            if (orderCbSubscribeSplitter == null) {
                break missingId;
            }

            id = R.id.order_checkboxes_buttons_layout;
            RelativeLayout orderCheckboxesButtonsLayout = ViewBinderHelper.findRequiredView(id, rootView);
            if (orderCheckboxesButtonsLayout == null) {
                break missingId;
            }

            id = R.id.order_download_progress;
            NewspaperDownloadProgress orderDownloadProgress = ViewBinderHelper.findRequiredView(id, rootView);
            if (orderDownloadProgress == null) {
                break missingId;
            }

            id = R.id.payment_options_loader;
            ProgressBar paymentOptionsLoader = ViewBinderHelper.findRequiredView(id, rootView);
            if (paymentOptionsLoader == null) {
                break missingId;
            }

            id = R.id.see_all_payment_options;
            MaterialButton seeAllPaymentOptions = ViewBinderHelper.findRequiredView(id, rootView);
            if (seeAllPaymentOptions == null) {
                break missingId;
            }

            id = R.id.service_spinner;
            Spinner serviceSpinner = ViewBinderHelper.findRequiredView(id, rootView);
            if (serviceSpinner == null) {
                break missingId;
            }

            id = R.id.service_spinner_splitter;
            View serviceSpinnerSplitter = ViewBinderHelper.findRequiredView(id, rootView);
            if (serviceSpinnerSplitter == null) {
                break missingId;
            }

            // Reached only when all eleven checked lookups returned non-null; the result for
            // checkboxes_listen is not among them.
            return new OrderDialogBinding(rootView, orderCbSubscribeSplitter, serviceSpinnerSplitter);
        }
        // Turns the numeric ID into its resource name, in the form package:id/entry (for example,
        // ending in id/order_btn_ok), so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means bind either returns a complete binding or fails; it never returns a
        // partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
