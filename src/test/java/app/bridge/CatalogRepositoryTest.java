package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;

/** Job C5 (favourites / "My publications"): following and unfollowing a title changes the signed-in user's favourites on the service; an unknown title fails. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRepositoryTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = new Service();
        service.name = "stub";
        service.onlineViewUrl = stub.restUrl();
        service.userName = "anna@example.org";
        service.activationNumber = signIn("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Test setup: an activation of the account on the stub (universal-register). */
    private String signIn(String user, String password) throws Exception {
        String body = "<nd><request type=\"universal-register\"><authentication><user-name>" + user
                + "</user-name><user-password>" + password + "</user-password><client-number>7</client-number>"
                + "</authentication><service-name>stub</service-name></request></nd>";
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.xmlUrl()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String answer;
        try (InputStream in = connection.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher matcher = Pattern.compile("<activation-number>([^<]+)</activation-number>").matcher(answer);
        if (!matcher.find()) {
            throw new AssertionError(answer);
        }
        return matcher.group(1);
    }

    private List<String> favourites() {
        synchronized (stub.state()) {
            return new ArrayList<>(stub.state().owner(stub.state().activation(service.activationNumber)).favourites);
        }
    }

    @Test
    public void followAndUnfollowChangeTheUsersFavourites() {
        CatalogRepository repository = new CatalogRepository();
        repository.favorite(service, "lama", true).blockingAwait();
        repository.favorite(service, "tise", true).blockingAwait();
        assertEquals(List.of("lama", "tise"), favourites());
        repository.favorite(service, "lama", false).blockingAwait();
        assertEquals(List.of("tise"), favourites());
        assertThrows(RuntimeException.class, () -> repository.favorite(service, "nosuchtitle", true).blockingAwait());
        assertEquals(List.of("tise"), favourites());
    }
}
