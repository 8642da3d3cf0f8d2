package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import ch.laregione.app.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Job M3 (privacy consent through iubenda), from Main started through the launcher intent: the consent form's only start
 * is the Flutter host's platform call "initializeIubendaCmpAndAskConsent" to the host activity (MainActivity), whose
 * handler is DispatchHandler; the host isn't on these machines, so the test makes its call (the host-side step). The
 * call sets the consent library up and asks for consent: the stand-in shows no notice, so no TC string is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentPlatformCallTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;
    private ActivityController<MainActivity> host;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("IABTCF_TCString").remove("IubendaCMP_Preferences").remove("IubendaCMP_ConsentShown").commit();
        sl.a_2.b = null;
        com.iubenda.iab.a_2.b = null;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        stub.stop();
    }

    @Test
    public void theHostsConsentCallReachesTheConsentNoticeAndStoresNoConsentOfItsOwn() throws Exception {
        main = AppDriver.launch();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> answers = new ArrayList<>();
        ShadowLog.clear();

        // The host's step: its method channel hands the call to the handler of its activity.
        new DispatchHandler(host.get(), 0).onMethodCall(new vz.i_2("initializeIubendaCmpAndAskConsent"), new vz.j_2() {
            @Override
            public void success(Object result) {
                answers.add("success " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add("error " + code);
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        });

        assertEquals(RuntimeEnvironment.getApplication(), sl.a_2.b.a);
        assertTrue(com.iubenda.iab.a_2.e());
        List<String> notices = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IubendaIAB")) {
            notices.add(item.msg);
        }
        assertEquals("[askConsent, shouldGetConsent: true, canGetConsent: true, consent notice '' not shown: iubenda CMP is not available]",
                notices.toString());
        assertEquals("", com.iubenda.iab.a_2.b().getConsentString());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("IABTCF_TCString", ""));
        assertFalse("the handler knows the call", answers.contains("not implemented"));
    }
}
