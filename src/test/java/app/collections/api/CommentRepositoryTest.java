package app.collections.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.DraviNoApp;
import app.article4.ArticleParser;
import app.layout4.Article;
import app.social.ArticleComments;
import app.social.Comment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import servicestub.StubState;

/** Job H4 (comments): the article's thread is read from the service with replies under their post, and the reader's own post is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepositoryTest {

    private static final String ARTICLE = "tise2026121200000000001001001";
    private static final String ISSUE = "tise2026121200000000001001";

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        post(stub.xmlUrl(), "text/xml", "<nd><request type=\"universal-register\"><authentication><user-name>anna@example.org</user-name>"
                + "<user-password>lettura-anna</user-password><client-number>T4</client-number></authentication>"
                + "<service-name>laRegione</service-name></request></nd>");
        service = new Service();
        service.name = "laRegione";
        service.onlineViewUrl = stub.restUrl();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theThreadNestsRepliesAndTheOwnReplyIsDeleted() throws Exception {
        postComment("Finally more boats", null);
        String parentId = stub.state().comments.get(0).postId;
        postComment("Also on Sundays?", parentId);
        RestRequest get = new RestRequest(service, "social/get");
        get.addQueryParam("id", ARTICLE);
        Article article = ArticleParser.parseArticle(get.get().blockingGet().getAsJsonObject());
        CommentRepository repository = new CommentRepository(DraviNoApp.getExistingInstance().getServiceManager());

        ArticleComments thread = (ArticleComments) repository.loadComments(service, article).blockingGet();
        assertEquals(ARTICLE, thread.articleId);
        assertEquals(2, thread.postsCount);
        // Reading order: each post followed by its replies.
        assertEquals(2, thread.getComments().size());
        Comment top = thread.getComments().get(0);
        Comment reply = thread.getComments().get(1);
        assertEquals("Finally more boats", top.text);
        assertEquals("Also on Sundays?", reply.text);
        assertEquals(1, top.replies.size());
        assertSame(reply, top.replies.get(0));

        repository.deleteComment(service, ISSUE, ARTICLE, reply).blockingGet();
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
        String form = "issueId=" + ISSUE + "&articleId=" + ARTICLE + "&text=" + URLEncoder.encode(text, "UTF-8")
                + (parent == null ? "" : "&parentPostId=" + parent);
        post(stub.restUrl() + "articlecomments/PostComment", "application/x-www-form-urlencoded", form);
    }

    private static String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
