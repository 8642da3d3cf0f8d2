/*
 * Runs CommentRepository against a stub service set up by CollectionRepositoryTest.annasService.
 * The test posts a top-level comment and a reply to it over raw HTTP. It loads the thread and
 * checks the reply both in reading order and nested under its parent. Then it deletes the reply
 * through the repository. The stub's stored comments must show the reply marked deleted and its
 * parent untouched. The stub state is read straight after the calls, so the repository's responses
 * must have been received before reading it.
 */
package app.collections.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.DraviNoApp;
import app.layout4.Article;
import app.social.ArticleComments;
import app.social.Comment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import java.net.URLEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;

/** Job H4 (comments): the article's thread is read from the service with replies under their post, and the reader's own post is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepositoryTest {

    private static final String ARTICLE = "tise2026121200000000001001001";
    /**
     * The issue id sent with each post and with the delete, along with ARTICLE.
     */
    private static final String ISSUE = "tise2026121200000000001001";

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        service = CollectionRepositoryTest.annasService(stub);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theThreadNestsRepliesAndTheOwnReplyIsDeleted() throws Exception {
        // A null parent leaves parentPostId out of the form, so this is a top-level post.
        postComment("Finally more boats", null);
        // The stub stores comments in posting order, so index 0 is the post just made.
        String parentId = stub.state().comments.get(0).postId;
        postComment("Also on Sundays?", parentId);
        Article article = AppDriver.article(service, ARTICLE);
        // Built from the app's service manager, while the Service passed to each call still sends
        // its requests to the stub.
        CommentRepository repository = new CommentRepository(DraviNoApp.getExistingInstance().getServiceManager());

        ArticleComments thread = (ArticleComments) repository.loadComments(service, article).blockingGet();
        assertEquals(ARTICLE, thread.articleId);
        // The count covers the reply as well as the top-level post.
        assertEquals(2, thread.postsCount);
        // Reading order: each post followed by its replies.
        assertEquals(2, thread.getComments().size());
        Comment top = thread.getComments().get(0);
        Comment reply = thread.getComments().get(1);
        assertEquals("Finally more boats", top.text);
        assertEquals("Also on Sundays?", reply.text);
        assertEquals(1, top.replies.size());
        // The reply is the same object in both places, not a copy.
        assertSame(reply, top.replies.get(0));

        // Deletes only the reply. The issue and article ids locate the thread.
        repository.deleteComment(service, ISSUE, ARTICLE, reply).blockingGet();
        // The stub keeps deleted comments and flags them, so the flag is what shows the delete
        // happened.
        assertTrue(stored(reply.postId).deleted);
        assertFalse(stored(parentId).deleted);
    }

    private StubState.CommentData stored(String postId) {
        for (StubState.CommentData comment : stub.state().comments) {
            if (comment.postId.equals(postId)) {
                return comment;
            }
        }
        throw new AssertionError("no comment " + postId);
    }

    private void postComment(String text, String parent) throws Exception {
        // The comment text is URL-encoded because it contains spaces and a question mark.
        String form = "issueId=" + ISSUE + "&articleId=" + ARTICLE + "&text=" + URLEncoder.encode(text, "UTF-8")
                + (parent == null ? "" : "&parentPostId=" + parent);
        AppDriver.post(service.activationNumber, stub.restUrl() + "articlecomments/PostComment", "application/x-www-form-urlencoded", form);
    }
}
