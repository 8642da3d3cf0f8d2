package app.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The social sign-in page ends on an app:auth_finish URL whose query carries the tokens or the error code (I3 web OAuth dialog). */
@RunWith(RobolectricTestRunner.class)
public class UrlQueryParserTest {

    @Test
    public void readsEveryKeyValuePairOfTheQuery() {
        Map<String, String> expected = new HashMap<>();
        expected.put("token", "abc123");
        expected.put("empty", "");
        expected.put("state", "a=b");
        expected.put("error_code", "6");
        assertEquals(expected,
                UrlQueryParser.parseQuery("app:auth_finish?token=abc123&empty=&flag&state=a=b&error_code=5&error_code=6"));
        assertEquals(expected, UrlQueryParser.parseQuery("token=abc123&empty=&state=a=b&error_code=6"));
        assertTrue(UrlQueryParser.parseQuery("").isEmpty());
        assertTrue(UrlQueryParser.parseQuery(null).isEmpty());
    }
}
