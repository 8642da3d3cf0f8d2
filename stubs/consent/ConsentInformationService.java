// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the consent information of the app, built from the application and its listener.
package consent;

import android.app.Application;

import com.google.android.ump.ConsentInformation;

public final class ConsentInformationService implements ConsentInformation {
    public final Application application;
    public final LayoutListener listener;

    public ConsentInformationService(Application application, LayoutListener listener) {
        this.application = application;
        this.listener = listener;
    }
}
