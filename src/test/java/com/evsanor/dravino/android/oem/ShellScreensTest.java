package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.about.AboutFragment;
import app.account.MoreFragment;
import app.api.NdRequest;
import ch.laregione.app.R;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;

/** Jobs A5, A7, L3 (SDK-mode tabs, migration prompt, About): the SDK bar shows Exit and only the enabled tabs; the sign-in prompt comes back on resume; the More hub opens About. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class ShellScreensTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theSignInAgainPromptIsStillShownAfterTheAppComesBack() throws Exception {
        org.robolectric.android.controller.ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        idle();
        main.showMigrationDialog();
        assertNotNull(main.getSignInDialog());
        controller.pause().resume();
        idle();
        org.junit.Assert.assertTrue("the prompt is shown again on resume",
                main.getSignInDialog() != null && main.getSignInDialog().isShowing());
    }

    @Test
    public void inSdkModeTheBarShowsTheExitButtonAndOnlyTheEnabledTabs() throws Exception {
        app.config.AppConfig config = app.DraviNoApp.getExistingInstance().getAppConfiguration();
        config.appMode.isSdkMode = true;  // as R.bool.sdk_mode = true sets it
        config.sdkModeOptions.showExitButton = true;
        config.sdkModeOptions.showMyLibraryButton = true;
        config.sdkModeOptions.showHomeFeedButton = false;
        config.sdkModeOptions.showSettingsButton = false;
        config.sdkModeOptions.showAccountsButton = false;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertNotNull("SDK mode shows the Exit button", main.findViewById(R.id.tab_exit));
        org.junit.Assert.assertNull("SDK mode without the home feed button", main.findViewById(R.id.tab_home));
    }

    @Test
    public void aboutRowOfTheMoreHubOpensTheAboutPage() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        idle();
        find(main.getSupportFragmentManager(), MoreFragment.class).requireView().findViewById(R.id.button_about).performClick();
        idle();
        assertNotNull(find(main.getSupportFragmentManager(), AboutFragment.class));
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
