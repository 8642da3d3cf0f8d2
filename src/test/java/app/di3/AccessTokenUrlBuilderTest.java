/*
 * Checks that the profile's params.url gains an accessToken query parameter after its existing
 * query, percent-encoded so that Uri parsing returns the token exactly as given.
 */
package app.di3;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A behaviour profile's web page opens signed in: its params.url with the account token added (I5 account pages). */
@RunWith(RobolectricTestRunner.class)
public class AccessTokenUrlBuilderTest {

    @Test
    public void appendsTheEncodedTokenAndKeepsTheQuery() {
        JsonObject profile = JsonParser.parseString(
                "{\"id\":\"p1\",\"params\":{\"url\":\"https://profiles.example/page?lang=de\"}}").getAsJsonObject();
        // The token mixes a space, '+', '/' and '=' so the exact string at the end pins the
        // encoding: the space becomes %20 rather than '+', and '+', '/' and '=' become %2B, %2F
        // and %3D.
        String url = AccessTokenUrlBuilder.INSTANCE.invoke(profile, "a b+c/=");
        Uri uri = Uri.parse(url);
        assertEquals("https", uri.getScheme());
        assertEquals("profiles.example", uri.getHost());
        assertEquals("/page", uri.getPath());
        assertEquals("de", uri.getQueryParameter("lang"));
        assertEquals("a b+c/=", uri.getQueryParameter("accessToken"));
        assertEquals("https://profiles.example/page?lang=de&accessToken=a%20b%2Bc%2F%3D", url);
    }
}
