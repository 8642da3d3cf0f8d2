package app.views;

import android.content.Context;

import com.evsanor.dravino.android.view.model.UserInfo;

/**
 * A screen that shows and edits the user's profile: its presenter shows the loaded profile and
 * confirms the step once the profile was saved.
 */
public interface UserInfoView {
    Context getContext();

    void showUserInfo(UserInfo userInfo);

    void onConfirm();
}
