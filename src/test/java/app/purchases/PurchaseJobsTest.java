package app.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.auth2.DeviceAuthController;
import app.auth2.ServiceRegistrationTask;
import app.bundles.payment.BundlesPaymentOptionsFragment;
import app.catalog2.CatalogCache;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs J1, J2, J4-J8 (purchases, bundles, web shop, trial, restore, gifts) from Main started through the launcher
 * intent on the service stand-in. Play Billing is a host these machines lack: the app reaches the billing client,
 * which answers unpaid; only the stand-in's grant (the test's own call) gives access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class PurchaseJobsTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();
        stub = AppDriver.startStub();
        AppDriver.serveBinding(DownloadService.class);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        stub.stop();
    }

    /** Signs the reader in as the sign-in screen does; her account's profile is read, as after a sign-in. */
    private static Service signIn(String user, String password) throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = new ServiceRegistrationTask(new DeviceAuthController(RuntimeEnvironment.getApplication(), false),
                null, "laRegione", user, password, "Phone").call();
        app.getUserProfileRepository().fetchUserProfile(service, true, false).blockingGet();
        System.out.println("SIGNIN id=" + service.getId());
        app.getServiceManager().reload();
        return service;
    }

    private void start() throws Exception {
        main = AppDriver.launch();
        for (String answer : new String[] {"Cancel", "Yes"}) {
            if (AppDriver.viewWithText(answer) != null) {
                AppDriver.tap(answer);
            }
        }
        for (int i = 0; i < 60 && DraviNoApp.getExistingInstance().getNewspaperDao().findNewspaper(null, "tise") == null; i++) {
            AppDriver.idle(1);
        }
    }

    static void dump(FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) dump(f, "");
        for (Service sv : DraviNoApp.getExistingInstance().getServiceManager().getServices()) System.out.println("SVC " + sv.getId());
    }
    static void dump(androidx.fragment.app.Fragment f, String ind) {
        System.out.println(ind + f.getClass().getName() + " added=" + f.isAdded() + " " + f.getArguments());
        for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) dump(c, ind + "  ");
    }

    private void link(String uri) throws Exception {
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        AppDriver.idle();
    }

    /** Waits till {@code text} shows (the screens load in the background). */
    private static List<String> await(String text) throws Exception {
        for (int i = 0; i < 60 && !AppDriver.texts().contains(text); i++) {
            AppDriver.idle(1);
        }
        return AppDriver.texts();
    }

    @Test
    public void j1() throws Exception {
        signIn("anna@example.org", "lettura-anna");
        start();
        link("laregione://laregione.ch/order?cid=tise&date=20261212");
        AppDriver.tap("Open issue");
        List<String> texts = await("Restore purchases");
        System.out.println("J1 " + texts); dump((FragmentActivity) main.get());
        System.out.println("J1 " + stub.requests());
    }

    @Test
    public void j8() throws Exception {
        signIn("bruno@example.org", "lettura-bruno");
        start();
        link("laregione://laregione.ch/campaign?id=77");
        System.out.println("J8a " + AppDriver.texts());
        link("laregione://laregione.ch/issue_gift?cid=tise&campaignId=77");
        System.out.println("J8b " + AppDriver.texts());
        System.out.println("J8 " + stub.requests());
    }

    @Test
    public void j6() throws Exception {
        signIn("anna@example.org", "lettura-anna");
        start();
        link("laregione://laregione.ch/premiumtrial-try");
        System.out.println("J6a " + AppDriver.texts()); dump((FragmentActivity) main.get());
    }

    @Test
    public void j2() throws Exception {
        signIn("anna@example.org", "lettura-anna");
        start();
        link("laregione://laregione.ch/iap-purchase?product-id=501");
        AppDriver.idle(20);
        System.out.println("J2 " + AppDriver.texts()); dump((FragmentActivity) main.get());
    }
}
