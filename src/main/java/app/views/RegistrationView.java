package app.views;

import android.content.Context;

/** A form of the registration and account screens: its presenter confirms it once it is done. */
public interface RegistrationView {
    Context getContext();

    void onConfirm();
}
