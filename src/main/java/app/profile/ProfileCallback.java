package app.profile;

import app.core.UserSocialProfile;
import com.evsanor.dravino.android.core.Service;
import data.services.ServiceStore;
import io.reactivex.functions.Consumer;

/**
 * Takes a loaded result for its target; kind tells the callers apart (1: the user profile of a
 * service, loaded by UserProfileRepository.fetchUserProfile).
 */
public final class ProfileCallback implements Consumer<Object> {

    public final Object target;
    public final int kind;

    public ProfileCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1: {
                // The service shows the profile's names and photo from now on, and keeps them
                // stored (the avatar upload reads the new photo URL from the service).
                Service service = (Service) target;
                UserSocialProfile profile = (UserSocialProfile) value;
                service.setLogonName(profile.getLogonName());
                service.setFullName(profile.getFullName());
                service.setPhotoUrl(profile.getProfilePhotoUrl());
                ServiceStore.updateServiceRow(service);
                break;
            }
            default:
                break;
        }
    }
}
