/*
 * Robolectric test that opens CopyArticleDialog for an article served by a ServiceStub and checks
 * its text and its select-all action. The article is loaded through AppDriver with a hand-built
 * Service whose online view URL points at the stub's REST address. The expected text is the title
 * followed by two line breaks, then each paragraph preceded by two tabs and followed by a line
 * break.
 */
package com.evsanor.dravino.android.reading.nativeflow.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Selection;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.layout4.Article;
import app.theme.ThemedContext;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job G7 (copy text): the copy view shows the article's title and text, and "select all" selects all of it for copying. */
@RunWith(RobolectricTestRunner.class)
public class CopyArticleDialogTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theArticleTextIsShownAndSelectAllTakesAllOfIt() {
        Service service = new Service();
        service.name = "laRegione";
        // The Service is built by hand rather than signed in; its online view URL sends the
        // article request to the stub.
        service.onlineViewUrl = stub.restUrl();
        Article article = AppDriver.article(service, "tise2026121200000000001001001");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // ThemedContext wraps the activity with the app theme, so the dialog inflates with that
        // theme's attributes.
        CopyArticleDialog dialog = new CopyArticleDialog(new ThemedContext(activity, R.style.Theme_Dravino), article);
        dialog.show();
        // Runs the pending main-loop work so the dialog's views exist before they are looked up.
        ShadowLooper.idleMainLooper();
        TextView content = dialog.findViewById(R.id.content);
        // The global layout callback is fired by hand so any work the dialog does on layout has
        // run before the text is read.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        String text = content.getText().toString();
        assertTrue(text.startsWith(article.getTitle(true).text + "\n\n"));
        for (String paragraph : article.collectText(true, true, false)) {
            assertTrue(text.contains("\t\t" + paragraph + "\n"));
        }

        dialog.findViewById(R.id.select_all).performClick();
        assertEquals(0, Selection.getSelectionStart(content.getText()));
        // The selection must run from 0 to the text's full length, so select all takes the title
        // as well as every paragraph.
        assertEquals(text.length(), Selection.getSelectionEnd(content.getText()));
    }
}
