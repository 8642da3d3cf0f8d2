/*
 * Runs Main through the app's real sign-in screens against a local ServiceStub and checks both
 * what the screen shows and what the stub recorded. Most tests start Main, answer the start
 * prompts, open sign-in from the More tab and fill the AuthorizationFragment form through submit.
 * listSignInSystems edits the stub's client config before the start, and the stub's state is
 * always read under its lock. The token tests send a VIEW intent to the running activity through
 * newIntent instead of launching it again.
 */
package authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import ch.laregione.app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs I1 (sign in with user name and password, from More and from the prompt; recovery), I3 (the sign-in systems the
 * client config lists), I4 (create an account, then the e-mail consent step) and I10 (the ?token= link), each from Main
 * started through the launcher intent on the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class SignInJobsTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        // AppDriver starts the stub that the launched app talks to. tearDown stops it after each
        // test.
        stub = AppDriver.startStub();
        // The client config answer is kept for the process: each test reads its own stand-in's.
        app.cache.SingletonCache.instances.clear();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aReaderSignsInFromMoreAndStaysSignedIn() throws Exception {
        FragmentActivity main = start();
        openSignInFromMore();
        // submit only fills the form and idles. Whether the sign-in worked is checked afterwards
        // on the More tab.
        submit(main, "bruno@example.org", "lettura-bruno");

        openMore();
        // The texts list is the failure message, so a failing wait shows what was on screen.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Bruno Ferrari", "Sign out"))));
        assertTrue(app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().isRegisteredUser());
        synchronized (stub.state()) {
            // The first activation of the account is the one this sign-in created. Its client name
            // is the device model Robolectric reports.
            StubState.Activation device = stub.state().activationsOf(stub.state().account("bruno@example.org")).get(0);
            assertEquals("robolectric", device.clientName);
        }
    }

    @Test
    public void aReaderSignsInFromThePrompt() throws Exception {
        FragmentActivity main = start();
        openSignInFromMore();
        submit(main, "bruno@example.org", "lettura-bruno");
        // Signed out, the device account takes his place: Main asks to sign in again.
        openMore();
        AppDriver.tap("Sign out");
        // The sign-out leaves a device account in place, and Main then shows this prompt. Its Sign
        // in button leads back to the same form.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Please sign in again to keep using laRegione.")));
        AppDriver.tap("Sign in");
        submit(main, "anna@example.org", "lettura-anna");

        openMore();
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Anna Bernasconi")));
    }

    @Test
    public void recoveryWorksAndAnEmptyOrWrongPasswordIsRefused() throws Exception {
        FragmentActivity main = start();
        openSignInFromMore();
        // The recovery dialog's user field is reached through its TextInputLayout, since the
        // layout's id is the one given.
        AppDriver.tap("Forgot password?");
        ((com.google.android.material.textfield.TextInputLayout) AppDriver.viewWithId(R.id.recovery_user_name)).getEditText()
                .setText("bruno@example.org");
        AppDriver.tap("Send");
        // The recovery title still showing and one recorded name show the stub accepted the
        // request. OK then closes the result.
        assertTrue(AppDriver.texts().contains("Recover password"));
        synchronized (stub.state()) {
            assertEquals(List.of("bruno@example.org"), stub.state().passwordRecoveries);
        }
        AppDriver.tap("OK");

        // An empty password is refused on the form itself, so no universal-register request
        // reaches the stub.
        submit(main, "bruno@example.org", "");
        assertTrue(AppDriver.texts().contains("Enter your password."));
        assertFalse(stub.requests().contains("universal-register"));

        // The device account's activation number is saved before the wrong attempt, so the test
        // can check afterwards that it survived.
        String device = app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().activationNumber;
        submit(main, "bruno@example.org", "sbagliata-123");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Wrong user name or password")));
        synchronized (stub.state()) {
            // A refused password creates no activation for the account and leaves the device's own
            // activation at the service.
            assertTrue(stub.state().activationsOf(stub.state().account("bruno@example.org")).isEmpty());
            assertNotNull("the device account stays at the service", stub.state().activation(device));
        }
        // The device's own account stays the app's service, and the form stays usable: the right password signs in.
        com.evsanor.dravino.android.core.Service kept = app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService();
        assertTrue(kept.isDeviceAccount() && device.equals(kept.activationNumber));
        // Retry on the error goes back to the form, recognised by its Forgot password? link, and
        // the same form then signs in with the right password.
        AppDriver.tap("Retry");
        assertTrue(AppDriver.texts().toString(), AppDriver.viewWithText("Forgot password?") != null);
        submit(main, "bruno@example.org", "lettura-bruno");
        assertTrue(AppDriver.idleUntil(() -> app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().isRegisteredUser()));
        synchronized (stub.state()) {
            assertFalse("the device account is unregistered once the sign-in replaced it", stub.state().activations.containsKey(device));
        }
    }

    @Test
    public void theSignInSystemsTheClientConfigListsShow() throws Exception {
        // The list must be set before start, because the start reads the client config. The ft
        // entry is listed but only Email is tapped.
        listSignInSystems("email", "library", "ft");
        FragmentActivity main = start();
        openSignInFromMore();
        List<String> options = AppDriver.texts();
        assertTrue(options.toString(), options.contains("Continue with Email") && options.contains("Continue with Library card")
                && options.contains("Continue with Financial Times"));
        // The client config request in the stub's log shows the options came from this stub's
        // answer.
        assertTrue(stub.requests().contains("GET rest/v1/clientconfig"));

        AppDriver.tap("Continue with Email");
        submit(main, "anna@example.org", "lettura-anna");
        openMore();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Anna Bernasconi")));
    }

    @Test
    public void theLibraryCardSignInOpensTheServicesPageWhoseLoadClosesTheProgress() throws Exception {
        listSignInSystems("email", "library");
        start();
        openSignInFromMore();
        AppDriver.tap("Continue with Library card");
        // The library-card sign-in shows a progress text while its page loads. That text is what
        // the page's finished load must close.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Processing…")));

        // The service's library-card page, loaded as a web view loads it (Robolectric's loads nothing), closes the progress.
        android.webkit.WebView page = null;
        // Every window root is searched, and the last web view found is kept, because the page may
        // not be in Main's own window.
        for (View root : AppDriver.windows()) {
            android.webkit.WebView view = root.findViewById(R.id.web_view);
            page = view != null ? view : page;
        }
        assertNotNull(page);
        String url = org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl();
        // The URL must start with the stub's REST base and the authorization path, which shows the
        // app built it from this stub's address.
        assertTrue(url, url.startsWith(stub.restUrl() + "ExternalAuth/RequestAuthorization?"));
        // Fetching the URL directly shows the stub answers it with 200 and tells what the page
        // would show.
        java.net.HttpURLConnection answer = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, answer.getResponseCode());
        // The sign-in services are not rebuilt: the page says the stand-in can't sign in with the provider.
        String shown = new String(answer.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("This service stand-in can't sign in with library."));
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(page).getWebViewClient();
        // Calling the client's start and finish callbacks by hand, in the order a real load would,
        // runs the handler that closes the progress.
        client.onPageStarted(page, url, null);
        client.onPageFinished(page, url);
        AppDriver.idle();
        assertFalse(AppDriver.texts().contains("Processing…"));
        // After the progress closes, the page's window stays visible rather than being dismissed
        // with it.
        assertEquals(View.VISIBLE, page.getRootView().getVisibility());
    }

    @Test
    public void aNewAccountIsCreatedAndTheConsentStepFollows() throws Exception {
        FragmentActivity main = start();
        openSignInFromMore();
        AppDriver.tap("Add account");
        // A step before the form may show a Continue button, so it is tapped only if present.
        tapIfShown("Continue");
        setText(R.id.user_email, "carla@example.org");
        AppDriver.tap("Create account");
        // Without a password and first name the form marks a required field and sends no
        // register-account request.
        assertTrue(AppDriver.texts().contains("This field is required."));
        assertFalse(stub.requests().contains("register-account"));

        setText(R.id.user_pwd, "lettura-carla");
        setText(R.id.user_first_name, "Carla");
        // createAccount waits for the confirmation text and answers the storage question along the
        // way. The texts list is the failure message.
        assertTrue(AppDriver.texts().toString(), createAccount());
        synchronized (stub.state()) {
            StubState.Account carla = stub.state().account("carla@example.org");
            assertEquals("Carla", carla.firstName);
            // One activation means the new account was registered on this device as part of
            // creating it.
            assertEquals(1, stub.state().activationsOf(carla).size());
        }
        AppDriver.tap("OK");
        // After OK, the e-mail consent step must be showing in Main.
        assertNotNull(AppDriver.find(main, EmailConsentFragment.class));

        // Continue goes on: the consent step and the registration close, the new account stays signed in.
        AppDriver.tap("Continue");
        // Both fragments must be gone, so Continue closes the consent step and the registration
        // screen together.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(main, EmailConsentFragment.class) == null
                && AppDriver.find(main, app.di4.RegistrationFragment.class) == null));
        assertEquals("carla@example.org", app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().userName);
    }

    @Test
    public void backFromTheConsentStepKeepsTheNewAccountSignedIn() throws Exception {
        FragmentActivity main = start();
        openSignInFromMore();
        AppDriver.tap("Add account");
        tapIfShown("Continue");
        setText(R.id.user_email, "dario@example.org");
        setText(R.id.user_pwd, "lettura-dario");
        setText(R.id.user_first_name, "Dario");
        assertTrue(AppDriver.texts().toString(), createAccount());
        AppDriver.tap("OK");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(main, EmailConsentFragment.class) != null));
        // The request log is copied before Back, so the counts below show only what Back sent.
        List<String> before = stub.requests();

        // Back is pressed on the consent step itself. The account made just before must not be
        // signed out or re-registered.
        main.onBackPressed();
        AppDriver.idle();
        for (String request : new String[] {"unregister", "universal-register"}) {
            // Equal counts before and after show Back sent no extra unregister or
            // universal-register request.
            assertEquals(request, java.util.Collections.frequency(before, request), java.util.Collections.frequency(stub.requests(), request));
        }
        com.evsanor.dravino.android.core.Service service = app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService();
        assertTrue(service.isRegisteredUser() && "dario@example.org".equals(service.userName));
        synchronized (stub.state()) {
            // The activation the app holds still exists at the stub, so the account stays signed
            // in on both sides.
            assertNotNull(stub.state().activation(service.activationNumber));
        }
    }

    @Test
    public void theTokenLinkAppliesItsAccessAtTheService() throws Exception {
        // The stub holds one gift for the token. Using it should move access to the tise title
        // onto the signed-in account.
        stub.addGift("tok-123456", "tise", "2026-12-11");
        ActivityController<? extends android.app.Activity> controller = AppDriver.launch();
        answerStartPrompts();
        openSignInFromMore();
        submit((FragmentActivity) controller.get(), "bruno@example.org", "lettura-bruno");
        assertTrue(AppDriver.idleUntil(() -> app.DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().isRegisteredUser()));

        // newIntent passes the link to the running activity, the way a tapped link reaches an app
        // that is already open.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/?token=tok-123456")));
        assertTrue(AppDriver.idleUntil(() -> stub.requests().contains("manage-gifted-access")));
        assertTrue(AppDriver.idleUntil(() -> {
            synchronized (stub.state()) {
                // Both must hold: the gift is gone from the stub, and the account's owner has a
                // tise grant.
                return stub.state().gifts.isEmpty()
                        && stub.state().owner(stub.state().account("bruno@example.org")).grants.stream().anyMatch(grant -> "tise".equals(grant.cid));
            }
        }));
    }

    @Test
    public void theTokenLinkHandsTheResultToTheWaitingSignIn() throws Exception {
        listSignInSystems("email", "ft");
        ActivityController<? extends android.app.Activity> controller = AppDriver.launch();
        answerStartPrompts();
        openSignInFromMore();
        AppDriver.tap("Continue with Financial Times");
        synchronized (stub.state()) {
            // Tapping the ft system asks the stub for a request key first. The key is only
            // redeemed after the token link arrives.
            assertFalse("the sign-in asked the service for a request key", stub.state().requestKeys.isEmpty());
        }
        // No register-by-key request yet: the sign-in waits for the link.
        assertFalse(stub.requests().contains("register-by-key"));

        // The service's sign-in page sends the browser back to the app's link with the token.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/?token=tok-123456")));
        // The link's token is given to the waiting sign-in, which then sends register-by-key.
        assertTrue(AppDriver.idleUntil(() -> stub.requests().contains("register-by-key")));
    }

    // ----- steps

    private FragmentActivity start() throws Exception {
        // The launched controller's activity is cast to FragmentActivity so AppDriver.find can
        // look up its fragments.
        FragmentActivity main = (FragmentActivity) AppDriver.launch().get();
        answerStartPrompts();
        return main;
    }

    /** The start asks the storage question once the device is registered, which may be after its first screen shows. */
    private static void answerStartPrompts() throws Exception {
        // The storage question is answered first, then a Cancel prompt is closed if one is
        // showing.
        AppDriver.answerTheStorageQuestion();
        tapIfShown("Cancel");
    }

    /** The storage question and the migration prompt of the start are answered when they show. */
    private static void dismissStartPrompts() throws Exception {
        // Yes answers the storage question and Cancel closes the other prompt. Both are skipped
        // when not shown.
        tapIfShown("Yes");
        tapIfShown("Cancel");
    }

    /** A tap on the More tab while it is the active tab does nothing, so Home comes first then. */
    private static void openMore() throws Exception {
        dismissStartPrompts();
        AppDriver.tap("More");
        // Send feedback is only on the More page, so its absence means the tap had no effect and
        // More is reopened from Home.
        if (!AppDriver.texts().contains("Send feedback")) {
            AppDriver.tap("Home");
            AppDriver.tap("More");
        }
    }

    private static void openSignInFromMore() throws Exception {
        openMore();
        AppDriver.tap("Sign in");
    }

    private static void submit(FragmentActivity main, String userName, String password) throws Exception {
        // The form may appear only after earlier screens close, so the wait comes before its
        // fields are filled.
        AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) != null);
        AuthorizationFragment form = AppDriver.find(main, AuthorizationFragment.class);
        form.authorizationForm.userNameEdit.setText(userName);
        form.authorizationForm.passwordEdit.setText(password);
        AppDriver.tap(form.authorizationForm.authorizeButton);
        // The idle gives the request and the screens after it time to run. Callers check the
        // result themselves.
        AppDriver.idle(30);
    }

    private void listSignInSystems(String... names) {
        JsonArray systems = new JsonArray();
        for (String name : names) {
            // isPrimary is true only for email. For example "ft" becomes
            // {"name":"ft","isPrimary":false}.
            systems.add(JsonParser.parseString("{\"name\":\"" + name + "\",\"isPrimary\":" + name.equals("email") + "}"));
        }
        synchronized (stub.state()) {
            // The sign-in and manage-account sections get the same array, so both screens list the
            // same systems.
            stub.state().data.clientConfig.getAsJsonObject("ui").getAsJsonObject("signIn").add("externalSystems", systems);
            stub.state().data.clientConfig.getAsJsonObject("ui").getAsJsonObject("manageAccount").add("externalSystems", systems);
        }
    }

    /**
     * Taps Create account and waits for its confirmation, answering the storage question when it shows (a registration
     * asks it on a device without a memory card, and the start's may show only now on a busy machine).
     */
    private static boolean createAccount() throws Exception {
        AppDriver.tap("Create account");
        // Each pass answers the storage question if it is showing, since it can block the
        // confirmation from appearing.
        return AppDriver.idleUntil(() -> {
            AppDriver.answerTheStorageQuestionIfShown();
            return AppDriver.texts().contains("Your account has been created.");
        });
    }

    private static void tapIfShown(String text) throws Exception {
        // Tapping only when the text is on screen keeps an optional prompt from failing the test.
        if (AppDriver.viewWithText(text) != null) {
            AppDriver.tap(text);
        }
    }


    /**
     * The view found by id is cast to TextView, so the id must name a text field that is currently
     * shown.
     */
    static void setText(int id, String text) throws Exception {
        ((TextView) AppDriver.viewWithId(id)).setText(text);
    }
}
