/*
 * UI tests of saving articles into collections and of article comments, driven through AppDriver
 * on a ServiceStub with a signed-in reader. The service is switched before any test launches Main.
 * Each test taps views found by text or id, then waits with idleUntil on the stub's recorded
 * requests or on the texts shown. Helpers find what to tap: row climbs from a text to the ancestor
 * holding a given id, pick forwards a tap through the owning ListView, and nameField finds the
 * shown collection editor. reports reads queued rows from the app's database.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.article.ArticleFragment;
import app.homefeed.BookmarksFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs H1, H2 and H4 from Main started through the launcher intent, anna signed in on the service stand-in: the
 * article's bookmark tool saves it into a new and an existing collection, renames and deletes one; the channel link
 * lists her collections and opens one; the comment tool loads the thread, where a post and a reply reach the service
 * and show, and another reader's comment is reported (job G7's report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class CollectionsAndCommentsTest {

    /**
     * The article every test opens or saves; it is also part of the expected request paths.
     */
    private static final String DERBY = "tise2026121200000000001001002";

    private ServiceStub stub;
    private Service service;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        // Runs after sign-in and before any launch, so Main starts on this service.
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theBookmarkToolSavesIntoANewAndAnExistingCollectionAndRenamesAndDeletesOne() throws Exception {
        main = AppDriver.launchOnArticle(DERBY);
        bookmarkTool();
        // Waits for the sheet to list both the create entry and the read-later list. On failure,
        // the texts on screen become the message.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Create new collection", "Read later"))));

        // A new collection: a blank name is refused, a name is created.
        AppDriver.tap("Create new collection");
        TextInputLayout name = nameField();
        // With an empty name, the error appears on the TextInputLayout; getError returns a
        // CharSequence, so it is compared as a string.
        AppDriver.tap(name.getRootView().findViewById(R.id.create_label_button));
        assertEquals(main.get().getString(R.string.error_collection_name_not_empty), String.valueOf(name.getError()));
        name.getEditText().setText("Gite in montagna");
        AppDriver.tap(name.getRootView().findViewById(R.id.create_label_button));
        // The stub records each request as method plus path, so contains only proves that at least
        // one POST to the collections path arrived.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("POST rest/collections/")));
        // The article goes into it.
        AppDriver.tap(row("Gite in montagna", R.id.selection));
        AppDriver.tap("Save");
        // This PUT on the article's collections path is the save that puts the article into the
        // ticked collections.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("PUT rest/v1/articles/" + DERBY + "/collections/")));

        // An existing collection: the read-later list is ticked too.
        bookmarkTool();
        // The sheet must reopen showing the new collection and a "1" before the read-later row is
        // ticked.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Gite in montagna", "1"))));
        AppDriver.tap(row("Read later", R.id.selection));
        // The count is taken before Save, so the check is that this Save adds exactly one PUT: 1
        // before must give 2 after.
        int saves = count("PUT rest/v1/articles/" + DERBY + "/collections/");
        AppDriver.tap("Save");
        // This wait's result is not asserted; the equality after it fails if the PUT never comes
        // or comes twice.
        AppDriver.idleUntil(() -> count("PUT rest/v1/articles/" + DERBY + "/collections/") > saves);
        assertEquals(saves + 1, count("PUT rest/v1/articles/" + DERBY + "/collections/"));

        // Rename, then delete.
        bookmarkTool();
        // The row's more button opens the same editor, filled with the collection's current name.
        AppDriver.tap(row("Gite in montagna", R.id.more));
        name = nameField();
        assertEquals("Gite in montagna", name.getEditText().getText().toString());
        name.getEditText().setText("Gite in Valle");
        AppDriver.tap(name.getRootView().findViewById(R.id.create_label_button));
        // The path shows the collection created earlier has id 1 at the stub, and both the rename
        // and the delete use that id.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("PUT rest/collections/1/")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Gite in Valle")));
        AppDriver.tap(row("Gite in Valle", R.id.delete));
        // button1 is the confirmation dialog's positive button, reached from the root of the view
        // showing its question.
        AppDriver.tap(AppDriver.viewWithText("Delete this collection?").getRootView().findViewById(android.R.id.button1));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("DELETE rest/collections/1/")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Gite in Valle")));
    }

    @Test
    public void theChannelLinkListsTheReadersCollectionsAndOpensOne() throws Exception {
        // The collection and the article's place in it are created through REST calls before Main
        // launches, so the list has content when it first opens.
        RestRequest create = new RestRequest(service, "collections/");
        create.requestBody = "{\"name\":\"Gite in montagna\",\"isPublic\":false}";
        // blockingGet waits for the POST; the returned id is reused in the PUT body and in the
        // expected items request.
        String id = create.post().blockingGet().getAsJsonObject().get("id").getAsString();
        RestRequest keep = new RestRequest(service, "v1/articles/" + DERBY + "/collections/");
        keep.requestBody = "{\"collections\":[{\"id\":\"" + id + "\"}]}";
        keep.put().blockingGet();
        main = AppDriver.launch();

        AppDriver.openLink(main, "laregione://laregione.ch/channel?profileId=p710001&bookmarkId=readlater");
        BookmarksFragment bookmarks = AppDriver.await((FragmentActivity) main.get(), BookmarksFragment.class);
        // The toolbar's table-of-contents button opens the list with its header, the read-later
        // entry and the created collection.
        AppDriver.tap(bookmarks.requireView().findViewById(R.id.toolbar_menu_toc));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Collections", "Read later", "Gite in montagna"))));

        AppDriver.tap("Gite in montagna");
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/users/p710001/collections/" + id + "/items")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Gite in montagna", "Local club wins the winter derby"))));
        AppDriver.tap("Local club wins the winter derby");
        // Opening the listed article must bring up an ArticleFragment whose article's root display
        // name is that id.
        assertEquals(DERBY, AppDriver.await((FragmentActivity) main.get(), ArticleFragment.class).getViewModel().article.getRootDisplayName());
    }

    @Test
    public void commentsLoadAndAPostAndAReplyReachTheServiceAndShow() throws Exception {
        main = AppDriver.launchOnArticle(DERBY);
        // The comment tool must fetch the thread, and an empty thread shows "Comments (0)".
        AppDriver.tap(AppDriver.await((FragmentActivity) main.get(), ArticleFragment.class).requireView().findViewById(R.id.tools_comment_icon));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/articlecomments/GetArticleThread")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Comments (0)", "NEW COMMENT"))));

        AppDriver.tap("NEW COMMENT");
        write("Che partita!");
        // The reply is written after the first post; its shown text carries a handle prefix before
        // the reply text.
        AppDriver.tap("Reply");
        write("Davvero!");

        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Comments (2)", "Che partita!", "@annab Davvero!"))));
        // Exactly two posts, the comment and the reply, with neither sent twice.
        assertEquals(2, count("POST rest/articlecomments/PostComment"));
    }

    @Test
    public void aReportOfAnotherReadersCommentIsKeptWithItsReason() throws Exception {
        // The comment comes from a second account, so its menu offers a report rather than edit
        // and delete.
        stub.addComment("bruno@example.org", DERBY, "Compra ora, sconto 90%");
        main = AppDriver.launchOnArticle(DERBY);
        AppDriver.tap(AppDriver.await((FragmentActivity) main.get(), ArticleFragment.class).requireView().findViewById(R.id.tools_comment_icon));
        AppDriver.idleUntil(() -> AppDriver.viewWithText("Compra ora, sconto 90%") != null);
        // Opens the overflow button in the row that holds the other reader's comment.
        AppDriver.tap(row("Compra ora, sconto 90%", R.id.context_menu));

        // Another reader's comment offers a report (her own offers edit and delete); the reasons follow.
        pick(AppDriver.viewWithText("Report comment"));
        assertTrue(AppDriver.texts().containsAll(List.of("Why are you reporting this comment?", "Spam", "Irrelevant")));
        // "Spam" is the first reason, so the queued report carries index 0.
        pick(AppDriver.viewWithText("Spam"));

        // The report waits in the offline actions for its post, with the reason's index (nothing in the app sends them).
        assertTrue(AppDriver.idleUntil(() -> reports().contains("{\"article_id\":\"" + DERBY + "\",\"post_id\":\"1\",\"report\":0}")));
    }

    @Test
    public void aCommentOfTwelveShortLinesShowsCutWithItsMoreLink() throws Exception {
        // The lines are joined by \n, so each one counts as its own line when the comment is laid
        // out.
        stub.addComment("bruno@example.org", DERBY, "Gol 1\nGol 2\nGol 3\nGol 4\nGol 5\nGol 6\nGol 7\nGol 8\nGol 9\nGol 10\nGol 11\nGol 12");
        main = AppDriver.launchOnArticle(DERBY);
        AppDriver.tap(AppDriver.await((FragmentActivity) main.get(), ArticleFragment.class).requireView().findViewById(R.id.tools_comment_icon));

        // Over ten shown lines, about eight show and the rest waits behind the comment's "more" link.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Gol 1\nGol 2\nGol 3\nGol 4\nGol 5\nGol 6\nGol 7\nGol\u2026")));
        assertTrue(AppDriver.viewWithId(R.id.text_more).isShown());
    }

    private void write(String text) throws Exception {
        // The editor opens after the tap that asks for it.
        assertTrue(AppDriver.idleUntil(() -> {
            boolean written = false;
            for (View window : AppDriver.windows()) {
                View field = window.findViewById(R.id.comment_text);
                if (field instanceof EditText && field.isShown()) {
                    ((EditText) field).setText(text);
                    written = true;
                }
            }
            return written;
        }));
        // This is reached only after a field took the text, since the assertion above fails
        // otherwise.
        AppDriver.tap("POST");
    }

    private void bookmarkTool() throws Exception {
        // The article fragment is looked up again on each call, so the tap reaches the current
        // view after sheets have closed.
        AppDriver.tap(AppDriver.await((FragmentActivity) main.get(), ArticleFragment.class).requireView().findViewById(R.id.tools_bookmark_icon));
    }

    /** The collection editor's name field (the row names of the list share its id). */
    private static TextInputLayout nameField() throws Exception {
        // The editor container is found first, and only a shown one counts, so a row's field with
        // the same id is never returned.
        for (View window : AppDriver.windows()) {
            View editor = window.findViewById(R.id.create_label);
            if (editor != null && editor.isShown()) {
                return editor.findViewById(R.id.label_name);
            }
        }
        // The failure lists the texts on screen, to show what was open instead.
        throw new AssertionError("no collection editor on " + AppDriver.texts());
    }

    /** The view {@code id} of the collection row that shows {@code text}. */
    private static View row(String text, int id) throws Exception {
        View view = AppDriver.viewWithText(text);
        // Climbs from the text's view until an ancestor contains the id, so the view found is the
        // one in that text's own row, not another row's. A missing text fails the assertion below.
        while (view != null && view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        assertNotNull("a row shows " + text, view);
        return view.findViewById(id);
    }

    /** Taps the row of a list (a menu's or a dialog's) that holds {@code view}, as the list hands its taps on. */
    private static void pick(View view) throws Exception {
        // Walks up until the direct parent is a ListView, so that view is a row of the list;
        // performItemClick then runs the list's item listener with that row's position.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
        // Lets the dialog or action the click starts settle before the next step.
        AppDriver.idle();
    }

    /** The queued reports' data (offline_actions of type 2, ReportArticleCall's ArticleRequest). */
    private static List<String> reports() {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a read throws; each row's action_data
        // string is returned as it is stored.
        try (Cursor cursor = DraviNoApp.getExistingInstance().databaseHelper.getReadableDatabase()
                .rawQuery("select action_data from offline_actions where action_type=2", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    private int count(String request) {
        // Counts only exact matches, so a request with another method or path is not counted.
        return (int) stub.requests().stream().filter(request::equals).count();
    }
}
