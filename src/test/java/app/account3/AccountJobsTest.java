package app.account3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import accounts.AccountsFragment;
import app.accounts.menu.AccountsMenuFragment;
import app.DraviNoApp;
import app.api.NdRequest;
import authorization.AuthorizationFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import com.google.android.material.textfield.TextInputLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs I5 (account details: a granted subscription, sign out), I6 (edit personal info, e-mail and password; the reader
 * stays signed in under the new e-mail), I8 (the accounts list: a second service signed in at its own server beside the
 * first, the restart it asks for, and switching between them) and I9 (device management, from the
 * account and at the device limit), each from Main started through the launcher intent on the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class AccountJobsTest {

    private ServiceStub stub;
    /**
     * Assigned by signIn or by a test's own launch; the step helpers read it, so a test must set
     * it before calling them.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        // Runs even when a test has already stopped the stub, as the failing-deletion test does.
        stub.stop();
    }

    /** Fails a second creation of Main (a restart that starts Main again and again recreates it within the first). */
    private static final class StartCounter implements android.app.Application.ActivityLifecycleCallbacks {
        /**
         * Starts at zero in each counter, and only Main instances are counted.
         */
        private int created;

        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle state) {
            // Pre-increment: the first Main makes created 1 and passes, and a second makes it 2
            // and throws inside the lifecycle callback.
            if (activity instanceof Main && ++created > 1) {
                throw new AssertionError("Main was created again");
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Another server's service, whose sign-in link Chiara follows. */
    private static File partnerData() throws Exception {
        // Each call makes a new temp directory, so each partner stub gets its own file holding one
        // service and one account.
        File data = new File(Files.createTempDirectory("partner").toFile(), "service.json");
        Files.writeString(data.toPath(), "{'service':{'name':'grigioni','displayName':'Grigioni Reader'},'accounts':[{'userName':"
                + "'chiara@example.org','password':'lettura-chiara','firstName':'Chiara','lastName':'Rossi','accountNumber':810001}]}");
        return data;
    }

    @Test
    public void theAccountsListListsTheServicesAndSwitchesBetweenThem() throws Exception {
        // A second stub with its own data stands in for the other server; it is stopped in
        // finally, apart from the test's own stub.
        ServiceStub partner = ServiceStub.start(0, partnerData());
        try {
            ActivityController<? extends Activity> controller = AppDriver.launch();
            main = (FragmentActivity) controller.get();
            // The list's action row opens the sign-in form.
            openMore();
            AppDriver.tap("Account");
            // Sign in is looked up only within the accounts menu's view, so a matching label
            // elsewhere on screen is not tapped.
            AppDriver.tap(AppDriver.viewWithText(AppDriver.find(main, AccountsMenuFragment.class).getView(), "Sign in"));
            assertTrue(AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) != null));
            // Back closes the form, so the links below start from Main's normal screens.
            main.onBackPressed();

            // The partner URL is encoded because it holds its own ':' and '/' characters, which
            // would otherwise break the link's query.
            signInByLink(controller, "chiara%40example.org&password=lettura-chiara&server=" + Uri.encode(partner.xmlUrl()));
            // No server parameter, so this account signs in at the app's current server, the
            // test's own stub.
            signInByLink(controller, "bruno%40example.org&password=lettura-bruno");
            // The partner stub having received universal-register shows that the first link's
            // sign-in reached the other server.
            assertTrue(partner.requests().contains("universal-register"));
            openMore();
            AppDriver.tap("Account");
            // Tapping each service's row shows that account's name and e-mail joined by a newline,
            // so the list must switch between services.
            AppDriver.tap("Grigioni Reader");
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Chiara Rossi\nchiara@example.org")));
            AppDriver.tap("Ticino Reader");
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Bruno Ferrari\nbruno@example.org")));
        } finally {
            partner.stop();
        }
    }

    @Test
    public void aSignInAtASecondServerKeepsTheFirstListsBothAndTheRestartSettles() throws Exception {
        ServiceStub partner = ServiceStub.start(0, partnerData());
        try {
            ActivityController<? extends Activity> controller = AppDriver.launch();
            main = (FragmentActivity) controller.get();
            submitSignIn("bruno@example.org", "lettura-bruno");
            // The first service's activation number, kept to check that it survives both the
            // failed and the successful second sign-in.
            String bruno = DraviNoApp.getExistingInstance().getServiceManager().findByName("laRegione").activationNumber;

            // A wrong password at the second server keeps Bruno's service.
            AppDriver.tap("Home");
            // This link carries a wrong password, so the authorization fails at the partner.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/sign-in?user-name=chiara%40example.org"
                    + "&password=sbagliata&server=" + Uri.encode(partner.xmlUrl()))));
            AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) != null);
            AppDriver.tap(AppDriver.find(main, AuthorizationFragment.class).authorizationForm.authorizeButton);
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Wrong user name or password")));
            // Retry dismisses the error, and back leaves the form without another attempt.
            AppDriver.tap("Retry");
            main.onBackPressed();
            assertEquals(bruno, DraviNoApp.getExistingInstance().getServiceManager().findByName("laRegione").activationNumber);

            signInByLink(controller, "chiara%40example.org&password=lettura-chiara&server=" + Uri.encode(partner.xmlUrl()));
            // The stub still holds the first activation, so the second sign-in adds a service
            // rather than replacing the first.
            assertTrue(activated(bruno));
            assertEquals(bruno, DraviNoApp.getExistingInstance().getServiceManager().findByName("laRegione").activationNumber);
            // The sign-in asks the host to start Main anew; that start goes on under the second server's service, once.
            Intent restart = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            // The old Main is torn down before the restart intent is built into a new Main.
            controller.pause().stop().destroy();
            // The counter is registered only around the restart's build, so a second creation of
            // Main during it fails the test.
            android.app.Application.ActivityLifecycleCallbacks starts = new StartCounter();
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(starts);
            try {
                // setup() takes the new Main through create, start and resume with the restart
                // intent.
                controller = AppDriver.closedAfterTheTest(org.robolectric.Robolectric.buildActivity(Main.class, restart).setup());
                main = (FragmentActivity) controller.get();
                // The restart's start settles: the second server's service is current and the tabs show.
                AppDriver.idleUntil(() -> DraviNoApp.getExistingInstance().getServiceManager().getCurrentService() != null
                        && "grigioni".equals(DraviNoApp.getExistingInstance().getServiceManager().getCurrentService().name)
                        && AppDriver.viewWithText("More") != null);
            } finally {
                // Unregistered in finally, so the counter cannot fail activity creations after
                // this block.
                RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(starts);
            }
            // The restarted Main must still be running, not finishing in favour of another start.
            assertFalse(main.isFinishing());
            assertEquals("grigioni", DraviNoApp.getExistingInstance().getServiceManager().getCurrentService().name);
            openMore();
            AppDriver.tap("Account");
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Grigioni Reader", "Ticino Reader"))));
        } finally {
            partner.stop();
        }
    }

    @Test
    public void theDetailsShowAGrantedSubscriptionAndSignOutEndsTheSession() throws Exception {
        // The grant runs thirty days from now: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, beyond
        // int's range, so the L suffix keeps the product in long arithmetic.
        stub.grantSubscription("bruno@example.org", "tise.month", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        signIn("bruno@example.org", "lettura-bruno");
        // The default service's activation after sign-in, used to check that the stub drops it on
        // sign-out.
        String bruno = DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().activationNumber;
        openDetails();
        // The screen's texts are passed as the failure message, so a failed wait shows what the
        // screen held.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Ticino Sera, one month")));

        // The details' own Sign out (More under the accounts page shows one too).
        AppDriver.tap(AppDriver.viewWithText(AppDriver.find(main, AccountDetailsFragment.class).requireView(), "Sign out"));
        assertTrue(AppDriver.idleUntil(() -> !activated(bruno)));
        // After sign-out the default service falls back to the device account instead of
        // vanishing.
        assertTrue(AppDriver.idleUntil(() -> DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().isDeviceAccount()));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Bruno Ferrari\nbruno@example.org")));
        // The accounts page goes back to its list, which shows the device account signed out.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts(AppDriver.find(main, AccountsFragment.class).requireView())
                .containsAll(List.of("Not signed in", "Sign in"))));
        // The sign-out's progress dialog goes, though the list's reset may remove the details before the sign-out ends.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Processing…")));
    }

    @Test
    public void pausingTheServiceInTheDetailsShowsItPausedAndAgainNot() throws Exception {
        signIn("bruno@example.org", "lettura-bruno");
        openDetails();
        // Found by its label; the cast holds because the pause row is a CheckedTextView.
        CheckedTextView pause = (CheckedTextView) AppDriver.viewWithText("Pause this service");
        assertFalse(pause.isChecked());
        AppDriver.tap(pause);
        // The check state is awaited because it changes after the tap is processed; the service's
        // opted-out flag is then read directly.
        assertTrue(AppDriver.idleUntil(pause::isChecked));
        assertTrue(DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().getOptedOut());
        AppDriver.tap(pause);
        assertTrue(AppDriver.idleUntil(() -> !pause.isChecked()));
    }

    @Test
    public void accountDetailsLeadToThePasswordAndThePersonalInfoEachSavedAtTheService() throws Exception {
        signIn("anna@example.org", "lettura-anna");
        openDetails();
        AppDriver.tap("Change password");
        // input fills TextInputLayouts through their EditText, while setText below writes plain
        // TextViews, so each helper takes the matching kind of id.
        input(R.id.current_password, "lettura-anna");
        input(R.id.new_password, "nuova-lettura");
        input(R.id.confirm_password, "nuova-lettura");
        AppDriver.tap("OK");
        // The new password is checked in the stub's account record, not on screen.
        assertTrue(AppDriver.idleUntil(() -> "nuova-lettura".equals(anna("anna@example.org").password)));

        AppDriver.tap("Edit personal info");
        setText(R.id.first_name, "Annalisa");
        setText(R.id.email, "annalisa@example.org");
        AppDriver.tap("Save");
        // The account is looked up under the new e-mail, so the wait holds until the stub has
        // taken both the e-mail change and the new first name.
        AppDriver.idleUntil(() -> anna("annalisa@example.org") != null && "Annalisa".equals(anna("annalisa@example.org").firstName));
        StubState.Account account = anna("annalisa@example.org");
        assertEquals("Annalisa", account.firstName);
        // Both the profile and the e-mail change must reach the stub, as separate requests.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().containsAll(List.of("POST rest/v1/accounts/current/profile", "PUT rest/v1/accounts/current/email"))));
        // The reader stays signed in under the new e-mail: the service takes the activation, at the next launch too.
        assertTrue(AppDriver.idleUntil(() -> "annalisa@example.org".equals(DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().userName)));
        // A fresh launch checks that the activation persists: a non-empty token, and the service
        // still a registered user.
        main = (FragmentActivity) AppDriver.launch().get();
        assertFalse(com.evsanor.dravino.android.core.net.AuthService.getToken(DraviNoApp.getExistingInstance().getServiceManager().getDefaultService()).isEmpty());
        assertTrue(DraviNoApp.getExistingInstance().getServiceManager().getDefaultService().isRegisteredUser());
    }

    @Test
    public void theAccountsDevicesAreListedAndOneIsDeauthorized() throws Exception {
        // Registers another device for the account before this device signs in, so two devices are
        // listed.
        otherDevice("111", "Tablet");
        signIn("bruno@example.org", "lettura-bruno");
        openDetails();
        AppDriver.tap("Manage devices");
        // The test device appears in the list under the name robolectric.
        AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Tablet", "robolectric")));
        List<String> devices = AppDriver.texts();
        assertTrue(devices.toString(), devices.contains("Tablet") && devices.contains("robolectric"));

        deauthorize("Tablet");
        // clientNames sorts, so this comparison does not depend on the stub's order.
        assertEquals(List.of("robolectric"), clientNames());
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts().contains("Tablet")));
    }

    @Test
    public void atTheDeviceLimitOneDeviceIsDeauthorizedAndTheSignInGoesThrough() throws Exception {
        otherDevice("111", "Tablet");
        otherDevice("222", "Laptop");
        signIn("bruno@example.org", "lettura-bruno");
        // With two other devices already registered, this device's sign-in is refused with the
        // limit message instead of closing the form.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("This account has reached its limit of devices.")));
        AppDriver.tap("Manage devices");
        AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Tablet", "Laptop")));
        List<String> devices = AppDriver.texts();
        assertTrue(devices.toString(), devices.contains("Tablet") && devices.contains("Laptop"));

        deauthorize("Laptop");
        assertEquals(List.of("Tablet"), clientNames());

        // Back leaves device management, and the sign-in is submitted again now that one device
        // was removed.
        main.onBackPressed();
        submitSignIn("bruno@example.org", "lettura-bruno");
        AppDriver.idleUntil(() -> clientNames().size() == 2);
        // Sorted by name: Tablet comes before robolectric because uppercase letters sort before
        // lowercase.
        assertEquals(List.of("Tablet", "robolectric"), clientNames());
    }

    // ----- steps

    private void signIn(String userName, String password) throws Exception {
        // signIn always launches a fresh Main and replaces the field with it.
        main = (FragmentActivity) AppDriver.launch().get();
        openMore();
        AppDriver.tap("Sign in");
        AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) != null);
        submitSignIn(userName, password);
    }

    /** Follows a sign-in link (user name and the rest of its query) and signs in with the form it fills. */
    private void signInByLink(ActivityController<? extends Activity> controller, String query) throws Exception {
        AppDriver.tap("Home");
        // The query continues after user-name=, so callers pass the rest of it, with the e-mail's
        // @ already encoded as %40.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/sign-in?user-name=" + query)));
        AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) != null);
        // The link prefills the form, and the tap submits it; the wait's result below is not
        // checked, so a failed sign-in shows up in the caller's own assertions.
        AppDriver.tap(AppDriver.find(main, AuthorizationFragment.class).authorizationForm.authorizeButton);
        AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) == null);
    }

    private void submitSignIn(String userName, String password) throws Exception {
        // The form is opened only when not already showing, so callers may arrive with it open or
        // not.
        if (AppDriver.find(main, AuthorizationFragment.class) == null) {
            openMore();
            AppDriver.tap("Sign in");
        }
        AuthorizationFragment form = AppDriver.find(main, AuthorizationFragment.class);
        form.authorizationForm.userNameEdit.setText(userName);
        form.authorizationForm.passwordEdit.setText(password);
        AppDriver.tap(form.authorizationForm.authorizeButton);
        // The sign-in closes the form, or the service's device limit is told.
        AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) == null
                || AppDriver.texts().contains("This account has reached its limit of devices."));
    }

    /**
     * The storage question and the migration prompt are answered when they show; a tap on the More
     * tab while it is the active tab does nothing, so Home comes first then.
     */
    private static void openMore() throws Exception {
        // Yes answers the storage question and Cancel dismisses the migration prompt; each is
        // tapped only if it is on screen.
        for (String answer : new String[] {"Yes", "Cancel"}) {
            if (AppDriver.viewWithText(answer) != null) {
                AppDriver.tap(answer);
            }
        }
        AppDriver.tap("More");
        // Send feedback is the text this helper looks for to tell that the hub is open.
        if (!AppDriver.texts().contains("Send feedback")) {
            AppDriver.tap("Home");
            AppDriver.tap("More");
        }
    }

    private static void openDetails() throws Exception {
        openMore();
        AppDriver.tap("Account");
        AppDriver.tap("Ticino Reader");
    }

    private void deauthorize(String clientName) throws Exception {
        View name = AppDriver.viewWithText(clientName);
        View row = (View) name.getParent();
        // The Deauthorize button may sit inside the name's row or one level up, so the search
        // widens to the row's parent when the row's texts lack it.
        AppDriver.tap(AppDriver.texts(row).contains("Deauthorize") ? findDeauthorize(row) : findDeauthorize((View) row.getParent()));
        AppDriver.tap("OK");
        AppDriver.idleUntil(() -> !clientNames().contains(clientName));
    }

    private static View findDeauthorize(View row) {
        List<View> found = new java.util.ArrayList<>();
        collect(row, found);
        // Takes the first match in depth-first order; get(0) throws if nothing was found.
        return found.get(0);
    }

    private static void collect(View view, List<View> found) {
        // contentEquals compares with the CharSequence directly, so styled text matches too.
        if (view instanceof TextView && "Deauthorize".contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Bruno signs in on another device of his (client number, device name), as that device sends it. */
    private static void otherDevice(String clientNumber, String clientName) throws Exception {
        // sendClientInfo is off, so the request carries only the client number and name written
        // into extraContent below.
        NdRequest request = new NdRequest("universal-register", false);
        request.sendClientInfo = false;
        request.extraContent = "<service-name>laRegione</service-name><authentication><user-name>bruno@example.org</user-name>"
                + "<user-password>lettura-bruno</user-password><client-number>" + clientNumber + "</client-number></authentication>"
                + "<client-name>" + clientName + "</client-name>";
        request.execute(null, null);
    }

    private List<String> clientNames() {
        // Read under the state's monitor, like the other stub-state helpers, so a request the stub
        // is handling cannot change it mid-read.
        synchronized (stub.state()) {
            return stub.state().activationsOf(stub.state().account("bruno@example.org")).stream()
                    .map(activation -> activation.clientName).sorted().collect(Collectors.toList());
        }
    }

    private boolean activated(String activationNumber) {
        synchronized (stub.state()) {
            return stub.state().activation(activationNumber) != null;
        }
    }

    private StubState.Account anna(String userName) {
        synchronized (stub.state()) {
            return stub.state().account(userName);
        }
    }


    private static void setText(int id, String text) throws Exception {
        ((TextView) AppDriver.viewWithId(id)).setText(text);
    }

    private static void input(int layoutId, String text) throws Exception {
        ((TextInputLayout) AppDriver.viewWithId(layoutId)).getEditText().setText(text);
    }

    /** Deleting the account while the service can't be reached: the progress closes and the details stay. */
    @Test
    public void aDeletionThatFailsClosesItsProgress() throws Exception {
        // Enables deletion through the shared config; TestDraviNoApp restores the built values
        // before the next test.
        DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.isDeleteAccountAvailable = true;
        signIn("bruno@example.org", "lettura-bruno");
        openDetails();
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.viewWithText("Delete account") != null));
        AppDriver.tap("Delete account");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Delete account?")));
        // Stopping the stub once the confirm dialog shows makes the deletion request fail.
        stub.stop();
        AppDriver.tap("Yes");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Processing…")));
        // After the failure the details still show the account's name and e-mail.
        assertTrue(AppDriver.texts().contains("Bruno Ferrari\nbruno@example.org"));
    }
}
