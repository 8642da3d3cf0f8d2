/*
 * Runs LoadingStatusBinder.bind with loading, failure and success resources on one
 * LoadingStatusView. After each call it checks which of the progress bar, text and retry button
 * are visible, and what the text says. The view is built with hideWhenIdle, so once a resource
 * carries earlier data the whole view goes. assertShown checks the parts in the order progress,
 * text, button, message.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import app.core.Resource;
import ch.laregione.app.R;
import com.evsanor.dravino.android.view.LoadingStatusView;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A4 (onboarding title grid and search): the status view shows progress, a retryable error or the empty text, and nothing once there is data. */
@RunWith(RobolectricTestRunner.class)
public class LoadingStatusBinderTest {

    @Test
    public void statusFollowsTheResource() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The attribute set turns on hide-when-idle and gives a starting text. The next line
        // confirms that text before any bind call.
        LoadingStatusView view = new LoadingStatusView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingHideWhenIdle, "true")
                .addAttribute(R.attr.loadingStatusText, "Loading titles").build());
        assertEquals("Loading titles", view.getText().getText().toString());
        List<String> titles = Collections.singletonList("tise");
        List<String> none = Collections.emptyList();

        LoadingStatusBinder.bind(new Resource.Loading<List<String>>(null, false), view, "Searching", "No titles");
        assertShown(view, View.VISIBLE, View.VISIBLE, View.GONE, "Searching");

        // The boolean after the message sets the retry button: true shows it, and false leaves it
        // gone, as the Refused case below shows. The text shows the failure's own message.
        LoadingStatusBinder.bind(new Resource.Failure<List<String>>("Offline", true, null, false), view, "Searching", "No titles");
        assertShown(view, View.GONE, View.VISIBLE, View.VISIBLE, "Offline");
        LoadingStatusBinder.bind(new Resource.Failure<List<String>>("Refused", false, null, false), view, "Searching", "No titles");
        assertShown(view, View.GONE, View.VISIBLE, View.GONE, "Refused");

        // An empty list with no failure counts as empty. The empty text is shown, with no progress
        // bar and no button.
        LoadingStatusBinder.bind(new Resource.Success<>(none, false), view, "Searching", "No titles");
        assertShown(view, View.GONE, View.VISIBLE, View.GONE, "No titles");

        // Earlier data wins over a failure or a reload: the whole view hides (hideWhenIdle).
        LoadingStatusBinder.bind(new Resource.Failure<>("Offline", true, titles, false), view, "Searching", "No titles");
        assertEquals(View.GONE, view.getVisibility());
        assertShown(view, View.GONE, View.GONE, View.GONE, "");
        // A null loading text on a loading resource still shows the progress bar and the whole
        // view. The text part stays hidden and blank.
        LoadingStatusBinder.bind(new Resource.Loading<List<String>>(null, false), view, null, "No titles");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertShown(view, View.VISIBLE, View.GONE, View.GONE, "");
        // A null empty text on an empty success hides the whole view rather than showing a blank
        // message.
        LoadingStatusBinder.bind(new Resource.Success<>(none, false), view, "Searching", null);
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Compares each part's visibility to the View constants passed in, then the text's current
     * string. A hidden text part is expected to read "" here.
     */
    private static void assertShown(LoadingStatusView view, int progress, int text, int button, String message) {
        assertEquals(progress, view.getProgress().getVisibility());
        assertEquals(text, view.getText().getVisibility());
        assertEquals(button, view.getButton().getVisibility());
        assertEquals(message, view.getText().getText().toString());
    }
}
