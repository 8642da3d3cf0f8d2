/*
 * Builds REST calls against the account endpoints of a Service. Each method fills a RestRequest
 * (path and JSON body) and wraps the reactive source that put() or get() returns so the caller can
 * subscribe to it. updateEmail also writes the accepted e-mail into the service's userName and
 * saves the service row. getProfile picks one of two ways to fetch the profile: a single social
 * call for device accounts, or three calls for other accounts. loadAccount only wraps what
 * getProfile returns.
 */
package app.api;

import android.text.TextUtils;

import app.layout.MultiHandler;
import unnamed.EventDispatcher;
import app.media.CallbackDispatcher;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.view.model.UserInfo;

public final class AccountApi {

    /**
     * Only the email field of userInfo goes into the body. The local userName and the stored
     * service row change inside doOnSuccess, so a failed PUT leaves both as they were.
     */
    public static z00.k_2 updateEmail(Service service, UserInfo userInfo) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/email");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", userInfo.email);
        request.requestBody = jsonObject.toString();

        // The e-mail is the account's user name: once the service has taken it, the service signs in with it (its
        // activation names the user), kept with the service.
        return new z00.k_2<>(request.put().doOnSuccess(answer -> {
            service.userName = userInfo.email;
            data.services.ServiceStore.updateServiceRow(service);
        }));
    }

    /**
     * Both fields are optional. Calling with (null, "") sends the empty object {}, while ("old",
     * "new") sends both properties.
     */
    public static z00.k_2 changePassword(Service service, String currentPassword, String newPassword) {
        JsonObject jsonObject = new JsonObject();
        // Only null drops currentPassword. An empty string is still sent, as "currentPassword":
        // "".
        if (currentPassword != null) {
            jsonObject.addProperty("currentPassword", currentPassword);
        }
        // TextUtils.isEmpty drops newPassword when it is null or "", so an empty new password is
        // never sent.
        if (!TextUtils.isEmpty(newPassword)) {
            jsonObject.addProperty("newPassword", newPassword);
        }

        RestRequest request = new RestRequest(service, "v1/accounts/current/password");
        request.requestBody = jsonObject.toString();

        return new z00.k_2<>(request.put());
    }

    public static z00.k_2 updateNotificationSettings(Service service, Boolean promotional, Boolean newsDigest) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
        // The UserInfo here only carries the two flags, and its four string fields are passed
        // empty. Only enablePromotional and enableNewsDigest are read back into the body.
        UserInfo userInfo = new UserInfo("", "", "", "", promotional, newsDigest);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("enablePromotional", userInfo.enablePromotional);
        jsonObject.addProperty("enableNewsDigest", userInfo.enableNewsDigest);
        request.requestBody = jsonObject.toString();

        return new z00.k_2<>(request.put());
    }

    /**
     * Sets whether the account's linked (external) account is to be removed or its subscription
     * cancelled: both flags in the PUT body.
     */
    public static io.reactivex.Completable updateLinkedAccount(Service service, boolean remove, boolean cancel) {
        RestRequest request = new RestRequest(service, "v1/accounts/current/linkedaccount");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("removeLinkedAccount", remove);
        jsonObject.addProperty("cancelLinkedAccount", cancel);
        request.requestBody = jsonObject.toString();

        return new z00.k_2<>(request.put());
    }

    /** The account's profile of {@code service} (as {@link #getProfile}), loaded at start-up. */
    public static StreamedSingle<UserInfo> loadAccount(Service service) {
        return new StreamedSingle<>(getProfile(service));
    }

    /**
     * Both branches send the social profile call to MultiHandler.currentService(), not to the
     * service argument.
     */
    public static q00.r_2<UserInfo> getProfile(Service service) {
        // A device account gets only the social profile, which e10.r_2 passes through an
        // EventDispatcher bound to this service.
        if (service.isDeviceAccount()) {
            e10.v_2 socialCall = new RestRequest(MultiHandler.currentService(), "social/profiles/current").get();
            return new e10.r_2<>(socialCall, new EventDispatcher(service, 24));
        }

        //V1 API
        e10.v_2 accountResponse = new RestRequest(service, "v1/accounts/current/profile").get();
        // Any other account fetches the V1 profile and the notification settings from the given
        // service, then the social profile below. All three sources go to q00.r_2.t together with
        // a CallbackDispatcher, in the order profile, settings, social.
        e10.v_2 notificationSettingsResponse = new RestRequest(service, "v1/accounts/current/notificationsettings").get();

        //SOCIAL API
        e10.v_2 socialCall = new RestRequest(MultiHandler.currentService(), "social/profiles/current").get();

        return q00.r_2.t(new w00.a_2.b_2<>(new CallbackDispatcher(service, 24)), accountResponse, notificationSettingsResponse, socialCall);
    }

}
