package profile;

import app.dialogs.CollectionsDialog;

import com.evsanor.dravino.android.core.Service;

/**
 * The listener of a collections dialog opened for a user's profile: a collection action picked in the dialog goes to
 * the host, with the service and the profile.
 */
public final class CollectionSelectedListener implements CollectionsDialog.CollectionsDialogListener {
    /** Carries out a collection action for a profile. */
    public interface Host {
        void onCollectionAction(Service service, String profileId, Object value);
    }

    public final Host host;
    public final Service service;
    public final String profileId;

    public CollectionSelectedListener(Host host, Service service, String profileId) {
        this.host = host;
        this.service = service;
        this.profileId = profileId;
    }
}
