package app.comments2;

import androidx.lifecycle.ViewModel;

import app.DraviNoApp;

import com.evsanor.dravino.android.core.Service;

/**
 * ViewModel with no state of its own: the comments dialog reads the app's current service through it.
 */
public final class AppViewModel extends ViewModel {

    /** The service the app works with now (the comments thread is loaded from it); null before one is chosen. */
    public Service getCurrentService() {
        return DraviNoApp.getExistingInstance().getServiceManager().getCurrentService();
    }
}
