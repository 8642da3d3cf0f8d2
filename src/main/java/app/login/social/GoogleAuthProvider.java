/*
 * Implements the Google entry in the sign-in provider list. signIn builds Google sign-in options
 * and an API client. It then reuses a saved sign-in or starts a silent one, and if no result is
 * ready at once it also opens the interactive sign-in activity with request code 3215. Ready
 * results, results from the silent callback and results from onActivityResult all go to
 * onSignInResult. On success that method calls e() on the client and posts the account's profile
 * fields as JSON to ExternalAuth/AuthPerson, handing the response to the stored callback on the
 * main thread.
 */
package app.login.social;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.books2.ClientConfig.ConfigAction;

import app.DraviNoApp;

import ch.laregione.app.R;

import androidx.collection.ArrayMap;


import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.g2_2;
import com.google.android.gms.common.api.internal.o0_2;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileResultHandler;
import com.evsanor.dravino.android.core.net.RestRequest;

import compat.PermissionCompat;

import diagnostics.DebugLog;

import gauth.AuthApis;

import handlers.CallbackAction;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger;

import observers.ResultSubscriber;

import pending.ImmediatePendingResult;

import pending.ResultListener;

import app.oauth.ServiceProvider;

import io.reactivex.Single;

import schedulers.UiSchedulers;

import signin.SignInClientImpl;

import signin.SignInHelper;

import signin.SignInStore;

import signin.SilentSignInCall;

import signinapi.SignInResult;

import signinclient.SignInClientApi;

import signinclient.SignInClientBuilder;

import signinclient.SignInClientOptions;

import com.google.android.gms.auth.api.signin.SignInOptionsAccess;

import util.StringUtils;

public final class GoogleAuthProvider implements ServiceProvider {
    /**
     * Weak, so the provider does not keep a closed activity alive; getActivity clears it once the
     * activity is finishing.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Client built by the latest signIn. Before it is replaced, e() is called on it; it is set to
     * null after a successful result.
     */
    public o0_2 apiClient;
    /**
     * Set when signIn starts building a client and cleared in onSignInResult. While it is set,
     * further signIn calls only update the stored activity, service, callback and link flag.
     */
    public boolean authInProgress;
    /**
     * Replaced on every signIn call, even one that returns early, so the newest caller receives
     * the server's answer.
     */
    public ServiceProvider.SignInCallback callback;
    /**
     * When true, the request body gets linkToCurrentAccount=true.
     */
    public boolean linkToCurrentAccount;
    public Service service;
    /**
     * True while the interactive activity is open alongside the silent attempt. Then the silent
     * callback passes on only successes, so a silent failure does not show an error while the user
     * may still sign in.
     */
    public boolean signInPending;
    public boolean visible;
    public boolean primary;

    /** Registered only where Google Play services are available, so it can always be offered. */
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean getPrimary() {
        return this.primary;
    }

    @Override
    public final void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override // providers.ServiceProvider
    public final String getId() {
        // Also sent as the Provider value in the request body built by onSignInResult.
        return "google";
    }

    @Override // providers.ServiceProvider
    public final String getTitle() {
        return DraviNoApp.getExistingInstance().appContext.getString(R.string.auth_google);
    }

    @Override // providers.ServiceProvider
    public final String getOnboardingTitle() {
        return DraviNoApp.getExistingInstance().appContext.getString(R.string.onboarding_authorization_google);
    }

    @Override // providers.ServiceProvider
    public final String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_google_content_description);
    }

    @Override // providers.ServiceProvider
    public final void setRequiresLogin(boolean visible) {
        this.visible = visible;
    }

    @Override // providers.ServiceProvider
    public final boolean isRequiresLogin() {
        return this.visible;
    }

    @Override // providers.ServiceProvider
    public final int getTextColorRes() {
        return R.color.google_plus_signin_text;
    }

    @Override // providers.ServiceProvider
    public final int getLoginBackgroundRes() {
        return R.color.google_plus_signin_border;
    }

    @Override // providers.ServiceProvider
    public final int getLoginBackgroundColorRes() {
        return R.color.google_plus_signin_bg;
    }

    @Override // providers.ServiceProvider
    public final int getColorRes() {
        return R.color.google_color;
    }

    @Override // providers.ServiceProvider
    public final int getIconRes() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    @Override // providers.ServiceProvider
    public final int getIdIconRes() {
        return R.drawable.ic_google_icon;
    }

    /**
     * Returns null on every path. The activity, service, callback and link flag are stored before
     * the in-progress check, so the running attempt reports to the most recent caller.
     */
    @Override // providers.ServiceProvider
    public final s00.b_2 signIn(Activity activity, Service service, boolean linkToCurrentAccount, String str, ServiceProvider.SignInCallback signInCallback) {
        this.activityRef = new WeakReference<>(activity);
        this.service = service;
        this.callback = signInCallback;
        this.linkToCurrentAccount = linkToCurrentAccount;
        if (this.authInProgress) {
            return null;
        }
        // Calls e() on any client left by an earlier attempt before building a new one. A
        // Throwable there is only logged and does not stop this attempt.
        o0_2 previousClient = this.apiClient;
        if (previousClient != null) {
            try {
                previousClient.e();
            } catch (Throwable th) {
                Logger.logException(th);
            }
        }
        // Set before the build so a reentrant call takes the early return; onSignInResult clears
        // it.
        this.authInProgress = true;

        // Builds the sign-in options from the defaults
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        com.google.android.gms.common.internal.g_2.h(defaultOptions);
        // Copies each field of the default options into locals, so the scope set can be edited
        // before new options are built.
        HashSet scopes = new HashSet<>(defaultOptions.getScopes());
        boolean serverAuthCodeRequested = defaultOptions.isServerAuthCodeRequested();
        boolean forceCodeForRefreshToken = defaultOptions.isForceCodeForRefreshToken();
        boolean idTokenRequested = defaultOptions.isIdTokenRequested();
        String serverClientId = defaultOptions.getServerClientId();
        Account account = defaultOptions.getAccount();
        String hostedDomain = SignInOptionsAccess.hostedDomain(defaultOptions);
        HashMap extensions = SignInOptionsAccess.extensionMap(defaultOptions.getExtensions());
        String logSessionId = defaultOptions.getLogSessionId();
        // zab is always added, and zad is dropped only when zae is present. zac is added when an
        // ID token is requested and either no account is set or the scope set is non-empty; after
        // zab is added the set is never empty, so only idTokenRequested decides.
        scopes.add(GoogleSignInOptions.zab);
        if (scopes.contains(GoogleSignInOptions.zae)) {
            Scope redundantScope = GoogleSignInOptions.zad;
            if (scopes.contains(redundantScope)) {
                scopes.remove(redundantScope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.zac);
        }
        // Rebuilds the options from the edited scope list; the other arguments are the unchanged
        // default values.
        GoogleSignInOptions options = SignInOptionsAccess.newOptions(3, new ArrayList<>(scopes), account, idTokenRequested, serverAuthCodeRequested,
                forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);

        // Builds the API client for the sign-in API
        Set requiredScopes = new HashSet<>();
        Set allRequestedScopes = new HashSet<>();
        ArrayMap clientSettingsMap = new ArrayMap<>();
        ArrayMap apiOptions = new ArrayMap<>();
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        SignInClientBuilder signInClientBuilder = SignInClientApi.CLIENT_BUILDER;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList connectionFailedListeners = new ArrayList<>();
        Looper mainLooper = activity.getMainLooper();
        String packageName = activity.getPackageName();
        String activityName = activity.getClass().getName();
        com.google.android.gms.common.api.a_2 signInApi = AuthApis.SIGN_IN_API;
        com.google.android.gms.common.internal.g_2.i(signInApi, "Api must not be null");
        // apiOptions holds a single entry, keyed by SIGN_IN_API, so the non-empty check passes and
        // the loop below runs once.
        apiOptions.put(signInApi, options);
        com.google.android.gms.common.api.a_2.d_2 baseClientBuilder = signInApi.a;
        com.google.android.gms.common.internal.g_2.i(baseClientBuilder, "Base client builder must not be null");
        // The implied scopes go into both requiredScopes and allRequestedScopes. The two sets
        // therefore start equal, and the scope check after the loop compares them.
        List impliedScopes = baseClientBuilder.a(options);
        allRequestedScopes.addAll(impliedScopes);
        requiredScopes.addAll(impliedScopes);
        // A Country instance bound to this provider and the activity is the only
        // connection-failure listener; connectionCallbacks stays empty.
        connectionFailedListeners.add(new Country(this, activity));
        com.google.android.gms.common.internal.g_2.a("must call addApi() to add at least one API", !apiOptions.isEmpty());
        SignInClientOptions defaultSignInOptions = SignInClientOptions.DEFAULT;
        com.google.android.gms.common.api.a_2 signInClientApi = SignInClientApi.API;
        // Uses the options stored under SignInClientApi.API when present, otherwise
        // SignInClientOptions.DEFAULT.
        SignInClientOptions signInOptions = apiOptions.containsKey(signInClientApi)
                ? (SignInClientOptions) apiOptions.get(signInClientApi) : defaultSignInOptions;
        com.google.android.gms.common.internal.b_2 clientSettings = new com.google.android.gms.common.internal.b_2(null, requiredScopes,
                clientSettingsMap, packageName, activityName, signInOptions);
        Map optionalApiSettings = clientSettings.d;
        ArrayMap apiRequirements = new ArrayMap<>();
        ArrayMap clients = new ArrayMap<>();
        ArrayList clientCallbacksList = new ArrayList<>();
        Iterator iterator = apiOptions.keySet().iterator();
        com.google.android.gms.common.api.a_2 signInProvidingApi = null;
        while (true) {
            Iterator keyIterator = iterator;
            if (!keyIterator.hasNext()) {
                break;
            }
            com.google.android.gms.common.api.a_2 api = (com.google.android.gms.common.api.a_2) keyIterator.next();
            Object apiOption = apiOptions.get(api);
            boolean hasOptionalSettings;
            // An API has optional settings when clientSettings.d holds an entry for it. The flag
            // is recorded in apiRequirements and given to its g2_2 callbacks.
            if (optionalApiSettings.get(api) != null) {
                hasOptionalSettings = true;
            } else {
                hasOptionalSettings = false;
            }
            apiRequirements.put(api, hasOptionalSettings);
            g2_2 clientCallbacks = new g2_2(api, hasOptionalSettings);
            clientCallbacksList.add(clientCallbacks);
            com.google.android.gms.common.api.a_2.a_3 clientBuilder = api.a;
            com.google.android.gms.common.internal.g_2.h(clientBuilder);
            // Each client is built on the main looper with the shared clientSettings and stored
            // under api.b. The same g2_2 object fills both callback parameters.
            com.google.android.gms.common.api.a_2.e_2 client = clientBuilder.b(activity, mainLooper, clientSettings, apiOption,
                    clientCallbacks, clientCallbacks);
            clients.put(api.b, client);
            // At most one API in the set may provide sign-in. A second one throws
            // IllegalStateException naming both by their c fields.
            if (client.providesSignIn()) {
                if (signInProvidingApi != null) {
                    throw new IllegalStateException(StringUtils.concat(api.c, " cannot be used with ", signInProvidingApi.c));
                }
                signInProvidingApi = api;
            }
        }
        // When an API provides sign-in, the builder-level scopes must equal all requested scopes.
        // Otherwise IllegalStateException tells the caller to set the account in the sign-in
        // options instead.
        if (signInProvidingApi != null) {
            boolean equals = requiredScopes.equals(allRequestedScopes);
            String apiName = signInProvidingApi.c;
            if (!equals) {
                throw new IllegalStateException(android.support.v4.media.b_2.e("Must not set scopes in GoogleApiClient.Builder when using ",
                        apiName, ". Set account in GoogleSignInOptions.Builder instead."));
            }
        }
        // The value o0_2.k returns for the built clients is passed to the constructor as
        // signInMode.
        int signInMode = o0_2.k(clients.values(), true);
        o0_2 newClient = new o0_2(activity, new ReentrantLock(), mainLooper, clientSettings, apiAvailability, signInClientBuilder,
                apiRequirements, connectionCallbacks, connectionFailedListeners, clients, -1, signInMode, clientCallbacksList);
        Set allClients = com.google.android.gms.common.api.c_2.b;
        // The static set is shared across instances, so the add happens while synchronized on it.
        synchronized (allClients) {
            allClients.add(newClient);
        }
        // Stored before the sign-in attempt, so onActivityResult and onSignInResult can find the
        // client and call e() on it.
        this.apiClient = newClient;

        // Tries a silent sign-in, reusing a saved sign-in when it still covers the requested options
        Context clientContext = newClient.g;
        com.google.android.gms.common.api.a_2.f_2 clientKey = AuthApis.CLIENT_KEY;
        // Reads back the options held by the client found under CLIENT_KEY. These drive the
        // saved-result check and the sign-in intent.
        GoogleSignInOptions clientOptions = ((SignInClientImpl) newClient.j(clientKey)).options;
        DebugLog log = SignInHelper.LOG;
        log.debug("silentSignIn()");
        log.debug("getEligibleSavedSignInResult()");
        com.google.android.gms.common.internal.g_2.h(clientOptions);
        SignInStore optionsStore = SignInStore.getInstance(clientContext);
        GoogleSignInOptions savedOptions;
        // SignInStore fields are read under its monitor; a null savedOptions means there is
        // nothing to reuse.
        synchronized (optionsStore) {
            savedOptions = optionsStore.savedOptions;
        }
        SignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.getAccount();
            Account requestedAccount = clientOptions.getAccount();
            // The saved sign-in is reusable only if all of these hold. The saved and requested
            // accounts match, with both null counting as a match. No server auth code is
            // requested. An ID token is either not requested, or was saved and f_2.a accepts the
            // two server client IDs. The saved scopes include every requested scope. Example:
            // saved scopes {A, B} cover a request for {A}, but not one for {A, C}.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.isServerAuthCodeRequested() && ((!clientOptions.isIdTokenRequested()
                    || savedOptions.isIdTokenRequested() && com.google.android.gms.common.internal.f_2.a(clientOptions.getServerClientId(), savedOptions.getServerClientId()))
                    && new HashSet<>(savedOptions.getScopes()).containsAll(new HashSet<>(clientOptions.getScopes())))) {
                SignInStore accountStore = SignInStore.getInstance(clientContext);
                GoogleSignInAccount signedInAccount;
                synchronized (accountStore) {
                    signedInAccount = accountStore.savedAccount;
                }
                // The saved account is only reused if it does not expire within the next five minutes
                if (signedInAccount != null && !signedInAccount.isExpired()) {
                    savedResult = new SignInResult(signedInAccount, Status.RESULT_SUCCESS);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        com.google.android.gms.common.api.internal.m_2 pendingSignIn;
        if (savedResult != null) {
            log.debug("Eligible saved sign in result found");
            // setResult gives this pending result its value immediately. Both branches are wrapped
            // in m_2, so the readiness check below treats them alike.
            BasePendingResult result = new ImmediatePendingResult<>(newClient);
            result.setResult(savedResult);
            pendingSignIn = new com.google.android.gms.common.api.internal.m_2<>(result);
        } else {
            log.debug("trySilentSignIn()");
            // With no eligible saved result, a SilentSignInCall goes to the client's g method, and
            // its pending result is wrapped the same way.
            com.google.android.gms.common.api.internal.c_2 silentCall = newClient.g(new SilentSignInCall(newClient, clientContext, clientOptions));
            pendingSignIn = new com.google.android.gms.common.api.internal.m_2<>(silentCall);
        }
        // A ready result is delivered synchronously with a zero wait. Otherwise the silent result
        // arrives later through the callback, and the interactive activity is started as well.
        if (pendingSignIn.a.isReady()) {
            BasePendingResult readyResult = pendingSignIn.a;
            if (!readyResult.isReady()) {
                throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
            }
            onSignInResult((SignInResult) readyResult.await(0L, TimeUnit.MILLISECONDS));
        } else {
            // While this flag is true, the callback drops silent failures. It passes on a success,
            // or any result that arrives after onActivityResult has cleared the flag.
            this.signInPending = true;
            pendingSignIn.setResultCallback((ResultListener<SignInResult>) silentResult -> {
                if (!this.signInPending || silentResult.status.isSuccess()) {
                    onSignInResult(silentResult);
                }
            });
            o0_2 currentClient = this.apiClient;
            // 3215 is the request code handled in onActivityResult
            activity.startActivityForResult(SignInHelper.createSignInIntent(currentClient.g,
                    ((SignInClientImpl) currentClient.j(clientKey)).options), 3215);
        }
        return null;
    }

    /**
     * Shorter overload: it always asks to link to the current account and passes null as the
     * string argument.
     */
    @Override // providers.ServiceProvider
    public final s00.b_2 signIn(Activity activity, Service service, ServiceProvider.SignInCallback callback) {
        signIn(activity, service, true, null, callback);
        return null;
    }

    /**
     * Restarts sign-in with the last stored service, link flag and callback. This happens only
     * while the activity is usable and GET_ACCOUNTS is granted (checkPermission returns 0);
     * otherwise nothing happens.
     */
    @Override // providers.ServiceProvider
    public final void reset() {
        Activity activity = getActivity();
        if (activity != null && PermissionCompat.checkPermission(activity, "android.permission.GET_ACCOUNTS") == 0) {
            signIn(activity, this.service, this.linkToCurrentAccount, null, this.callback);
        }
    }

    @Override // providers.ServiceProvider
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 3215 is handled, and only while a client exists. Clearing
        // signInPending first means a silent result still in flight is passed on even if it
        // failed.
        if (3215 == requestCode && this.apiClient != null) {
            this.signInPending = false;
            onSignInResult(SignInHelper.resultFromIntent(intent));
        }
    }

    /**
     * Returns the stored activity unless it is finishing. A finishing activity also clears
     * activityRef. With no reference, or one already collected, the result is null and the field
     * is left as it is.
     */
    public final Activity getActivity() {
        Reference<Activity> reference = this.activityRef;
        Activity activity = null;
        Activity referenced = reference != null ? reference.get() : null;
        if (referenced == null || !referenced.isFinishing()) {
            activity = referenced;
        } else {
            this.activityRef = null;
        }
        return activity;
    }

    /**
     * Receives the saved, silent and interactive results alike, and also ends the in-progress
     * state.
     */
    public final void onSignInResult(SignInResult result) {
        // Without a usable activity the attempt is dropped: e() is called on the client, both
        // flags are reset and the stored callback is never called for this result.
        if (getActivity() == null) {
            this.activityRef = null;
            o0_2 client = this.apiClient;
            if (client != null) {
                try {
                    client.e();
                } catch (Throwable th) {
                    Logger.logException(th);
                }
            }
            this.authInProgress = false;
            this.signInPending = false;
            return;
        }
        // Cleared before the outcome is handled, so a new signIn can start while the server
        // request is still running.
        this.authInProgress = false;
        if (result.status.isSuccess()) {
            // AuthType is always the name of ConfigAction.signup. ProfileImageUrl is left out when
            // the account has no photo URI, and linkToCurrentAccount appears only when true.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Provider", "google");
            jsonObject.addProperty("AuthType", ConfigAction.signup.name());
            GoogleSignInAccount googleSignInAccount = result.account;
            jsonObject.addProperty("Id", googleSignInAccount.getId());
            jsonObject.addProperty("Email", googleSignInAccount.getEmail());
            jsonObject.addProperty("FirstName", googleSignInAccount.getGivenName());
            jsonObject.addProperty("LastName", googleSignInAccount.getFamilyName());
            jsonObject.addProperty("DisplayName", googleSignInAccount.getDisplayName());
            Uri uri = googleSignInAccount.getPhotoUrl();
            if (uri != null) {
                jsonObject.addProperty("ProfileImageUrl", uri.toString());
            }
            if (this.linkToCurrentAccount) {
                jsonObject.addProperty("linkToCurrentAccount", Boolean.TRUE);
            }
            // After a success, e() is called on the client and the field is set to null.
            // onActivityResult then ignores request code 3215 until the next signIn.
            o0_2 finishedClient = this.apiClient;
            if (finishedClient != null) {
                try {
                    finishedClient.e();
                } catch (Throwable th) {
                    Logger.logException(th);
                }
            }
            this.apiClient = null;
            // Copied to locals before the asynchronous request, so the subscriber keeps this
            // attempt's callback even if a later signIn replaces the field.
            Service currentService = this.service;
            ServiceProvider.SignInCallback currentCallback = this.callback;
            RestRequest request = new RestRequest(currentService, "ExternalAuth/AuthPerson");
            request.body = jsonObject.toString();
            // The response is observed on the main thread. The result goes to CallbackAction and
            // the error to ProfileResultHandler, each built with the callback and its own code, 15
            // and 13.
            Single single = request.execute().observeOn(UiSchedulers.mainThread());
            CallbackAction successAction = new CallbackAction(currentCallback, 15);
            ProfileResultHandler errorAction = new ProfileResultHandler(currentCallback, 13);
            single.subscribe(new ResultSubscriber<>(successAction, errorAction));
            return;
        }
        Status status = result.status;
        // Status code 12501 shows nothing. Any other failure shows its status message, or the
        // status text when the message is null.
        if (status.getStatusCode() != 12501) {
            String statusMessage = status.getStatusMessage();
            showError(statusMessage == null ? status.toString() : statusMessage);
        }
    }

    /**
     * The message is only logged, tagged with the class's simple name; the user sees the generic
     * unexpected-error string as a short toast. Nothing happens without a live activity, or with a
     * null or empty message.
     */
    public final void showError(String message) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message)) {
            String simpleName = GoogleAuthProvider.class.getSimpleName();
            Logger.LogChannel log = Logger.log;
            log.setTag(simpleName);
            log.logError(message);
            Toast.makeText(activity, activity.getString(R.string.error_unexpected_error), 0).show();
        }
    }
}
