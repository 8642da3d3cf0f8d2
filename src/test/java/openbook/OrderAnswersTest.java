package openbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.DraviNoApp;
import app.article3.BaseActivity;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job D3 (the order decision), on Main started through the launcher intent, ordered as a title's "open" does
 * (NewspaperOpener's order controller): a date with no issue gets the order error; an issue the signed-in reader
 * hasn't bought goes on to the payment step with its price instead of asking her to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class OrderAnswersTest {

    private ServiceStub stub;
    private BaseActivity main;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        main = (BaseActivity) AppDriver.launch().get();
        AppDriver.answerTheStorageQuestion();
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Orders tise on {@code date}; returns the requests the order sent (AppDriver.requestsSince). */
    private List<String> order(String date) throws Exception {
        int before = stub.requests().size();
        OrderController controller = DraviNoApp.getExistingInstance().createOrderController(main);
        controller.publicationId = "tise";
        controller.issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        controller.service = service;
        controller.submitOrder();
        return AppDriver.requestsSince(stub, before, "get-issues");
    }

    private static GetIssuesResponse answerHandedOn(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            Bundle args = fragment.getArguments();
            if (args != null && args.getParcelable("get_issues_result") != null) {
                return args.getParcelable("get_issues_result");
            }
            GetIssuesResponse found = answerHandedOn(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDateWithNoIssueGetsTheOrderError() throws Exception {
        assertEquals("[get-issues]", order("2026-12-05").toString());
        String error = main.getString(R.string.error_ordering_issue);
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains(error)));
        assertNull("nothing opens", shadowOf(main).getNextStartedActivity());
        assertNull(answerHandedOn(main.getSupportFragmentManager()));
    }

    @Test
    public void anUnboughtIssueGoesOnToPaymentWithItsPrice() throws Exception {
        // The order asks get-issues; the payment options then load their offers.
        assertEquals("get-issues", order("2026-12-12").get(0));
        assertTrue("the order's answer is handed to the payment step", AppDriver.idleUntil(() -> answerHandedOn(main.getSupportFragmentManager()) != null));
        assertFalse(AppDriver.texts().toString(), AppDriver.texts().toString().contains("To read this issue, sign in"));
        GetIssuesResponse answer = answerHandedOn(main.getSupportFragmentManager());
        assertEquals("3", answer.metadata.get("result"));
        assertEquals("CHF 3.50", answer.metadata.get("price-formatted"));
    }
}
