/*
 * Drives device and user authorization for the app's services: the start-up check, registration by
 * activation, key sign-in, credential checks, error dialogs and the final report. Each start
 * method shows progressView, builds a background request from a task object, and subscribes an
 * observer whose handlers call back into this controller. That observer is stored in subscription
 * so disposeSubscription can drop it. Failures reach handleError or showAuthError, which pick a
 * dialog or a direct report from the throwable's type and code. confirmInternalStorage may ask
 * about internal memory before notifyResult hands pendingService to callback.
 */
package app.auth2;

import android.content.Context;
import android.text.TextUtils;

import callbacks.ServiceCallback;
import androidx.appcompat.app.AlertDialog;

import app.layout.MultiHandler;

import app.bridge.ChooserHolder;
import app.bridge.SuccessHandler;
import app.bridge.SwitchingHandler;

import ch.laregione.app.R;

import app.api.ErrorCodes;
import app.api.NdRequest;
import app.api.RequestTask;
import app.core.ActivityHost;
import app.core.StorageUtils;
import app.core.ValueHolder;
import app.catalog4.DialogCancelListener;
import app.catalog4.DialogClickListener;
import app.dialog.DialogButtonListener;
import app.homefeed2.FeedFetchTask;
import app.media.CallbackDispatcher;
import app.media.EventCallbackHandler;
import app.callbacks2.ForwardingCallback;
import app.navigation.Router;
import app.config.DeviceId;
import app.config.UserPreferences;
import app.DraviNoApp;
import app.ui.actions.CancelAuthClickListener;
import app.ui.actions.DialogDismissClickListener;

import com.applovin.impl.db_2;
import com.google.firebase.messaging.g0_2;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.core.auth.AuthorizationException;
import com.evsanor.dravino.android.core.net.exception.DeviceLimitException;
import com.evsanor.dravino.android.core.net.exception.ResponseException;

import devices.DeviceLimitCancelListener;
import app.dialogs.DialogDismissListener;
import app.events.EventRegistry;
import listeners.RetryActionClickListener;
import mappers.ServiceAuthMapper;
import app.callback2.RetryHandler;
import util.StringUtils;

import java.io.IOException;
import java.util.HashSet;

public class DeviceAuthController extends ActivityHost implements presenters.ServicePresenter {
    /**
     * Receives what notifyResult reports; while callback is null the outcome is dropped.
     */
    public interface AuthCallback {
        void onAuthorizationResult(Service service, boolean authorized);
    }

    public interface AuthMarker {
    }

    /** What the service chooser reports a choice to. */
    public interface ServiceChooserCallback {
    }

    /**
     * Shown as each request starts and hidden through hideProgress once an error is handled or the
     * storage step is reached; with a null progressView both steps are skipped.
     */
    public interface AuthProgressView {
        void hide();

        void show();
    }

    public final boolean autoRetry;
    public AuthCallback callback;
    public final ChooserHolder errorHandler;
    public final boolean finishOnError;
    public boolean isAuthorizing;
    public AuthProgressView progressView;
    /**
     * The observer of the latest request. Every start method overwrites it, so disposeSubscription
     * reaches only the most recent one.
     */
    public y00.g_2 subscription;
    /**
     * The service that confirmInternalStorage and notifyResult report; it is set only through
     * setService, never from the argument of onServiceReady.
     */
    public Service pendingService = null;
    public UserPreferences authDataSource;
    public ServiceManager serviceManager;
    public DeviceId authApi;
    public Router httpClient;
    /**
     * When non-empty, loadAuthorization fetches from this URL instead of running the plain
     * request; the key sign-in in authorize also sends it.
     */
    public String serviceUrl;
    public AuthorizationManager authStorage;
    /** Told which service the authorization at start ended with (null when it got none). */
    public ServiceCallback serviceWrapper;

    /**
     * The collaborators come from DraviNoApp.getExistingInstance(), whose result is dereferenced
     * at once, so the application instance must exist before any controller is built.
     * finishOnError is final and set to false here.
     */
    public DeviceAuthController(Context context, boolean autoRetry) {
        super(context);
        this.isAuthorizing = false;
        this.errorHandler = new ChooserHolder(this, 19);
        this.autoRetry = autoRetry;
        finishOnError = false;
        DraviNoApp.getExistingInstance().getClass();
        // Members injection: the application's services this controller works with.
        DraviNoApp app = DraviNoApp.getExistingInstance();
        this.authDataSource = app.getUserSettings();
        this.serviceManager = app.getServiceManager();
        this.authApi = app.deviceId;
        this.httpClient = app.getRouter();
        this.authStorage = app.getServiceRepository();
        EventRegistry.instance.register(this);
    }

    /**
     * Clears isAuthorizing and hides progress, then checks the throwable's type in order:
     * IOException first, then ResponseException, then any other Exception. Anything else, an
     * Error, gets an empty text and no dialog. For a ResponseException with code 403 and an empty
     * message, the text is "403: " followed by the error_device_authorization string.
     */
    public static void handleError(DeviceAuthController controller, Throwable error) {
        String string;
        controller.isAuthorizing = false;
        controller.hideProgress();
        t80.a_2.a_3 logChannel = t80.a_2.a;
        logChannel.n("DeviceAuthorization");
        logChannel.d(error);
        boolean isConnectionError = error instanceof IOException;
        Context context = controller.context;
        if (isConnectionError) {
            string = context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            String message = error.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = context.getString(R.string.error_device_authorization);
            }
            string = ((ResponseException) error).code + ": " + message;
        } else if (error instanceof Exception) {
            string = context.getString(R.string.error_device_authorization);
        } else {
            string = "";
        }
        // A connection error with a stored default service gets Retry, Cancel and Feedback. Any
        // other Exception also gets a Sign in button, with the sign-in hint placed above the text.
        if (controller.finishOnError) {
            new AuthorizationException(string, error);
            controller.disposeSubscription();
        } else if (isConnectionError && controller.serviceWrapper != null && controller.serviceManager.getDefaultService() == null) {
            // The first launch (no service stored yet) cannot go on without a connection: the host is told that the
            // authorization got no service.
            controller.serviceWrapper.onService(null);
        } else if (isConnectionError) {
            controller.showRetryDialog(string, false);
        } else if (error instanceof Exception) {
            controller.showRetryDialog(string, true);
        }
    }

    /**
     * The two request shapes share one error handler, ForwardingCallback 22. With serviceUrl set,
     * a FeedFetchTask for that URL passes through EventCallbackHandler 22 before SuccessHandler
     * 24; otherwise RequestTask 2 feeds RetryHandler 20.
     */
    public final void loadAuthorization() {
        AuthProgressView progress = this.progressView;
        if (progress != null) {
            progress.show();
        }
        if (!TextUtils.isEmpty(this.serviceUrl)) {
            String url = this.serviceUrl;
            FeedFetchTask homePage = new FeedFetchTask(url);
            q00.r_2 subscribed = new e10.p_2<>(homePage).o(n10.a_2.c);
            EventCallbackHandler sourceHandler = new EventCallbackHandler(this, 22);
            q00.r_2 single = new e10.r_2<>(subscribed, sourceHandler).i(r00.a_2.a());
            y00.g_2 observer = new y00.g_2<>(new SuccessHandler(this, 24), new ForwardingCallback(this, 22));
            single.c(observer);
            this.subscription = observer;
            // Returning here keeps the plain request from also starting after the URL request.
            return;
        }
        q00.r_2 single = new e10.p_2<>(new RequestTask(this, 2)).o(n10.a_2.c).i(r00.a_2.a());
        y00.g_2 observer = new y00.g_2<>(new RetryHandler(this, 20), new ForwardingCallback(this, 22));
        single.c(observer);
        this.subscription = observer;
    }

    /**
     * Runs ServiceNamesTask in the background. The success handler ServiceChooserHandler and the
     * error handler AuthErrorHandler each hold the same three values that the task got.
     */
    public void registerByActivation(String activationNumber, String clientNumber, String userName) {
        AuthProgressView progress = this.progressView;
        if (progress != null) {
            progress.show();
        }
        e10.p_2 fromCallable = new e10.p_2<>(new ServiceNamesTask(this, activationNumber, clientNumber, userName));
        q00.r_2 single = fromCallable.o(n10.a_2.c).i(r00.a_2.a());
        ServiceChooserHandler onSuccess = new ServiceChooserHandler(this, activationNumber, clientNumber, userName);
        AuthErrorHandler onError = new AuthErrorHandler(this, activationNumber, clientNumber, userName);
        y00.g_2 observer = new y00.g_2<>(onSuccess, onError);
        single.c(observer);
        this.subscription = observer;
    }

    /**
     * The service is looked up by name before the task is built and handed to
     * ServiceRegistrationTask together with the name itself. DeviceLimitErrorHandler keeps all
     * four inputs, and success goes to SwitchingHandler 21, as in authorize.
     */
    public final void registerService(String activationNumber, String clientNumber, String userName, String serviceName) {
        AuthProgressView progress = this.progressView;
        if (progress != null) {
            progress.show();
        }
        Service findByName = this.serviceManager.findByName(serviceName);
        ServiceRegistrationTask callable = new ServiceRegistrationTask(this, findByName, serviceName, activationNumber, clientNumber, userName);
        DeviceLimitErrorHandler onError = new DeviceLimitErrorHandler(this, activationNumber, clientNumber, userName, serviceName);
        e10.m_2 flatMapped = new e10.m_2(new e10.p_2<>(callable), new g0_2(5, this, serviceName));
        q00.r_2 single = flatMapped.o(n10.a_2.c).i(r00.a_2.a());
        y00.g_2 observer = new y00.g_2<>(new SwitchingHandler(this, 21), onError);
        single.c(observer);
        this.subscription = observer;
    }

    /**
     * Signs in to serviceName with an auth key handed to the sign-in screen (register-by-key, the key as
     * its ticket); the service found goes on as a registered service does (SwitchingHandler 21).
     */
    public final void authorize(String authKey, String serviceName) {
        AuthProgressView progress = this.progressView;
        if (progress != null) {
            progress.show();
        }
        // The lambda reads serviceUrl and authStorage when the callable runs, not when authorize
        // is called, so a later change to serviceUrl still reaches a request that has not started
        // yet.
        e10.p_2<Service> fromCallable = new e10.p_2<>(() -> authStorage.registerWithKey(serviceUrl, serviceName, authKey, serviceName));
        q00.r_2 single = fromCallable.o(n10.a_2.c).i(r00.a_2.a());
        y00.g_2 observer = new y00.g_2<>(new SwitchingHandler(this, 21), new ForwardingCallback(this, 22));
        single.c(observer);
        this.subscription = observer;
    }

    /**
     * Unlike the other start methods, the success and error handlers here get no reference to this
     * controller. Anything that reaches the controller comes from the steps createVerifyObservable
     * adds.
     */
    public final void verifyCredentials(String userName, String password) {
        AuthProgressView progress = this.progressView;
        if (progress != null) {
            progress.show();
        }
        q00.r_2 single = createVerifyObservable(userName, password);
        StringUtils stringUtils = new StringUtils(20);
        MultiHandler multiHandler = new MultiHandler(13);
        y00.g_2 observer = new y00.g_2<>(stringUtils, multiHandler);
        single.c(observer);
        this.subscription = observer;
    }

    /**
     * The default service is read once, when the chain is built, and the same instance goes to
     * both ServiceAuthTask and ServiceAuthMapper. CallbackDispatcher 25 is attached after the task
     * and mapper, and ErrorRetryHandler, which holds the credentials, wraps the whole chain.
     */
    public final e10.i_2 createVerifyObservable(String userName, String password) {
        Service service = this.serviceManager.getDefaultService();
        ServiceAuthTask callable = new ServiceAuthTask(this, service, userName, password);
        e10.p_2 fromCallable = new e10.p_2<>(callable);
        ServiceAuthMapper mapper = new ServiceAuthMapper(2, this, service);
        q00.r_2 observed = new e10.i_2<>(fromCallable, mapper).o(n10.a_2.c).i(r00.a_2.a());
        CallbackDispatcher dispatcher = new CallbackDispatcher(this, 25);
        e10.k_2 withSuccessAction = new e10.k_2<>(observed, dispatcher);
        return new e10.i_2<>(withSuccessAction, new ErrorRetryHandler(this, userName, password));
    }

    /** The service the verification found (the one whose result is reported). */
    @Override
    public Service getService() {
        return this.pendingService;
    }

    @Override
    public void setService(Service service) {
        // The stored value is what the storage step later reports. A null stored here is reported
        // as null.
        this.pendingService = service;
    }

    /**
     * The verified service is authorized: as after a registration, the internal-storage question
     * comes first, then the result is reported for the stored service.
     */
    @Override
    public void onServiceReady(Service service, boolean authorized) {
        // The service argument is ignored and pendingService is reported instead, so setService
        // must have been called for the right service beforehand.
        confirmInternalStorage(authorized);
    }

    public final void notifyResult(Service service, boolean authorized) {
        // Clearing the flag before the callback runs means the callback already sees isAuthorizing
        // as false.
        this.isAuthorizing = false;
        AuthCallback authCallback = this.callback;
        if (authCallback != null) {
            authCallback.onAuthorizationResult(service, authorized);
        }
    }

    public void disposeSubscription() {
        y00.g_2 observer = this.subscription;
        if (observer != null) {
            v00.b_2.dispose(observer);
            // Clearing the field makes a second call do nothing.
            this.subscription = null;
        }
    }

    /**
     * The reader cancelled after an authorization error: the pending request is dropped and the
     * authorization ends (the host is told, as by the connection error's Cancel).
     */
    public void onNeedToLogOut() {
        disposeSubscription();
        close();
    }

    /**
     * Runs synchronously and throws on failure, so call it off the main thread. Without a default
     * service the request names the app's service and goes to the default server; a null userName
     * then needs that service.
     */
    public final void unregisterDevice(String activationNumber, String clientNumber, String userName) throws Exception {
        t80.a_2.a_3 logChannel = t80.a_2.a;
        logChannel.n("AuthorizationChecker");
        logChannel.a(this.serviceManager.getDefaultService() != null ? this.serviceManager.getDefaultService().getDisplayName() : "Service is null.");
        String servicesCountMessage = "mServiceManager.getServicesCount() == " + this.serviceManager.services.size();
        logChannel.n("AuthorizationChecker");
        logChannel.a(servicesCountMessage);
        AuthorizationManager authorizationManager = this.authStorage;
        Service service = this.serviceManager.getDefaultService();
        authorizationManager.getClass();
        // The request goes out with sendServiceInfo off. Its body names the service, the user and
        // both numbers, and every one of these values except the service name passes through
        // escapeXml.
        NdRequest ndRequest = new NdRequest("unregister", false);
        ndRequest.sendServiceInfo = false;
        // With no user name given, the service's userName is used when non-empty, otherwise its
        // logonName; the service is dereferenced here, so it must exist on this path.
        if (userName == null) {
            String serviceUserName = service.userName;
            if (serviceUserName != null && !serviceUserName.isEmpty()) {
                userName = service.userName;
            } else {
                userName = service.logonName;
            }
        }
        // The service name comes from the default service, or from authApi.serviceName when there
        // is none. For the user name "a&b" the body holds <user-name>a&amp;b</user-name>.
        ndRequest.extraContent = androidx.datastore.preferences.protobuf.e_2.k("<service-name>", service != null ? service.name : this.authApi.serviceName, "</service-name><authentication><user-name>", escapeXml(userName), "</user-name><activation-number>").append(escapeXml(activationNumber)).append("</activation-number><client-number>").append(escapeXml(clientNumber)).append("</client-number></authentication>").toString();
        ndRequest.execute(service, null);
    }

    // Escapes XML special characters in values placed into the request body.
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public final void confirmInternalStorage(boolean authorized) {
        hideProgress();
        // The question is skipped when finishOnError is set, when StorageUtils.writable is true,
        // or when the DraviNo.UseInternalMemory preference is true. In those cases pendingService
        // is reported at once.
        if (this.finishOnError || StorageUtils.writable || this.authDataSource.getMainPrefs().getBoolean("DraviNo.UseInternalMemory", false)) {
            notifyResult(this.pendingService, authorized);
            return;
        }
        Context context = this.context;
        Object[] formatArgs = new Object[1];
        // Integer division by 1048576 (2^20) truncates, so a size of 5,000,000 shows as 4.
        formatArgs[0] = Long.toString(StorageUtils.getStorageSize(StorageUtils.getInternalDataDir(context), false) / 1048576);
        String string = context.getString(R.string.dlg_confirm_use_internal_memory, formatArgs);
        ValueHolder handledFlag = new ValueHolder<>(Boolean.FALSE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert);
        AlertDialog.Builder params = builder;
        params.setCancelable(false);
        params.setMessage(string);
        // The dialog can't be cancelled, so the only ways out are Yes and No. Both listeners share
        // one handledFlag and the authorized value, and from here on they decide the report.
        builder.setPositiveButton(R.string.btn_yes, new UseInternalMemoryYesListener(this, handledFlag, authorized)).setNegativeButton(R.string.btn_no, new UseInternalMemoryNoListener(this, handledFlag, authorized)).show();
    }

    /**
     * The text is chosen first. IOException gives the connection text. For a ResponseException,
     * code 200 and code 201 have their own texts. Other codes keep errorText only if it is
     * non-empty, the code is not 0 and the code is not in ErrorCodes.errorCodes; otherwise they
     * get the generic user-authorization text. For example, code 500 with "Server busy" keeps
     * "Server busy", while code 0 with the same text gets the generic one.
     */
    public final void showAuthError(Throwable error, u00.a_2 retryAction) {
        String message;
        t80.a_2.a_3 logChannel = t80.a_2.a;
        logChannel.n("Authorization");
        logChannel.d(error);
        hideProgress();
        boolean isConnectionError = error instanceof IOException;
        Context context = this.context;
        if (isConnectionError) {
            message = context.getString(R.string.error_connection);
        } else if (error instanceof ResponseException) {
            int code = ((ResponseException) error).code;
            if (code == 200) {
                message = context.getString(R.string.error_response_200);
            } else if (code != 201) {
                message = ((ResponseException) error).errorText;
                if (!TextUtils.isEmpty(message)) {
                    if (code != 0) {
                        if (ErrorCodes.errorCodes.contains(code)) {
                            message = context.getString(R.string.error_user_authorization);
                        }
                    } else {
                        HashSet<Integer> codes = ErrorCodes.errorCodes;
                        message = context.getString(R.string.error_user_authorization);
                    }
                } else {
                    message = context.getString(R.string.error_user_authorization);
                }
            } else {
                message = context.getString(R.string.error_response_201);
            }
        } else {
            message = context.getString(R.string.error_user_authorization);
        }
        // A 201 response opens the device-limit dialog only when it is a DeviceLimitException.
        // Other 201 responses show no dialog, and the progress view stays hidden.
        if (this.finishOnError) {
            new AuthorizationException(message, error);
            disposeSubscription();
        } else if (isConnectionError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog.Builder params = builder;
            params.setMessage(message);
            params.setCancelable(false);
            // retryAction is used only by this connection dialog; the Retry buttons of the other
            // dialogs get listeners that don't hold it.
            builder.setPositiveButton(context.getString(R.string.btn_retry), new RetryActionClickListener(retryAction, 2));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelAuthClickListener(this, 1));
            builder.show();
        } else if (error instanceof ResponseException) {
            int responseCode = ((ResponseException) error).code;
            if (responseCode == 200) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(message);
                builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogDismissListener(1));
                builder.show();
            } else if (responseCode != 201) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                AlertDialog.Builder params = builder;
                params.setMessage(message);
                params.setCancelable(false);
                builder.setPositiveButton(context.getString(R.string.btn_retry), new DismissClickListener());
                builder.setNegativeButton(context.getString(R.string.btn_cancel), new CancelClickListener(this));
                builder.show();
            } else if (error instanceof DeviceLimitException) {
                DeviceLimitException deviceLimitException = (DeviceLimitException) error;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.error_access_not_available);
                builder.setMessage(message);
                builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogDismissListener(1));
                // The Manage devices button carries the exception's details. Both the Cancel
                // button and cancelling the dialog lead back to this controller through their
                // listeners.
                AlertDialog.Builder withButtons = builder.setPositiveButton(R.string.manage_devices, new DialogClickListener(3, this, deviceLimitException.details)).setNegativeButton(R.string.btn_cancel, new DeviceLimitCancelListener(this, 1));
                DialogCancelListener cancelListener = new DialogCancelListener(this, 2);
                withButtons.setOnCancelListener(cancelListener);
                withButtons.show();
            }
        } else {
            // Errors that are neither IOException nor ResponseException are also passed to
            // t80.a_2.a before the generic retry dialog is shown.
            t80.a_2.a(error);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String string = context.getString(R.string.error_user_authorization);
            AlertDialog.Builder params = builder;
            params.setMessage(string);
            params.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.btn_retry), new DialogDismissClickListener(1));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogButtonListener(this, 2));
            builder.show();
        }
    }

    public final void hideProgress() {
        AuthProgressView progress = this.progressView;
        if (progress != null) {
            progress.hide();
        }
    }

    /**
     * offerSignIn true adds a Sign in button and puts the error_device_authorization_signin text
     * and a newline before the message. False adds a Feedback button and shows the message as
     * given.
     */
    public final void showRetryDialog(String message, boolean offerSignIn) {
        AuthCancelListener cancelListener;
        Context context = this.context;
        // A single holder, starting as false, is handed to the cancel listener and to every button
        // listener, so they all share one flag.
        ValueHolder handledFlag = new ValueHolder<>(Boolean.FALSE);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog.Builder params = builder;
            builder.setTitle(R.string.error_device_authorization);
            cancelListener = new AuthCancelListener(this, handledFlag);
            params.setOnCancelListener(cancelListener);
            builder.setPositiveButton(context.getString(R.string.btn_retry), new app.ixnotor.DialogClickListener(1, this, handledFlag));
            builder.setNegativeButton(context.getString(R.string.btn_cancel), new AuthDismissListener(this, handledFlag));
            if (offerSignIn) {
                db_2 signInListener = new db_2(2, this, handledFlag);
                CharSequence neutralText = params.getContext().getText(R.string.sing_in);
                params.setNeutralButton(neutralText, signInListener);
                params.setMessage(context.getString(R.string.error_device_authorization_signin) + "\n" + message);
            } else {
                FeedbackDialogClickListener feedbackListener = new FeedbackDialogClickListener(this, handledFlag);
                CharSequence neutralText = params.getContext().getText(R.string.pref_feedback);
                params.setNeutralButton(neutralText, feedbackListener);
                params.setMessage(message);
            }
            builder.show();
        } catch (Exception e) {
            t80.a_2.a(e);
        }
    }
}
