package app.registration;

import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView;

import app.cache.EventBus;

import app.views.UserInfoView;

import events.ErrorEvent;

import functions.CheckedAction;

/**
 * Deferred action that updates the registration view. Mode 0 closes the progress dialog and then
 * confirms. Any other mode posts the target string as an ErrorEvent.
 */
public final class ViewUpdateRunnable implements CheckedAction {
    public final int mode;
    public final Object target;

    public ViewUpdateRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                UserInfoView view = ((BaseUserInfoPresenter)this.target).getView();
                ((BaseUserInfoView)view).dismissProgressDialog();
                view.onConfirm();
                break;
            }
            default: {
                // In this mode the target must be the error message String, and it is sent to
                // every EventBus subscriber.
                EventBus.INSTANCE.accept(new ErrorEvent((String)this.target));
            }
        }
    }
}
