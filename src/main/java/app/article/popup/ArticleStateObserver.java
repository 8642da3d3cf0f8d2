/*
 * Keeps the article view's profile photo in step with profile updates. An update whose key matches
 * the current profile id has its text copied into photoUrl, and then the header is redrawn.
 */
package app.article.popup;

import androidx.lifecycle.Observer;

import appevents.ProfileUpdate;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import app.profile.UserProfile;

public final class ArticleStateObserver implements Observer {
    public final ArticleDetailsView view;

    public ArticleStateObserver(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onChanged(Object obj) {
        ProfileUpdate profileUpdate = (ProfileUpdate) obj;
        ArticleDetailsView view = this.view;
        UserProfile userProfile = view.profile;
        // Updates are ignored while no profile is bound, or when they belong to another profile
        // id.
        if (userProfile != null && profileUpdate.key.equals(userProfile.profileId)) {
            view.profile.photoUrl = profileUpdate.value.text;
            view.refreshHeader();
        }
    }
}
