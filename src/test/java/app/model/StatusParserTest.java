/*
 * Feeds JSON through StatusParser and checks which CompletionStatus it gives. The cases show that
 * the code may be a number or a numeric string and that extra fields are ignored. An unknown code,
 * a missing status field or an answer that is not an object all give UNKNOWN.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import org.junit.Test;

/** The REST `onboarding` answer decides whether the favourite-titles onboarding still shows (A4). */
public class StatusParserTest {

    private static CompletionStatus parse(String json) {
        return StatusParser.INSTANCE.invoke(JsonParser.parseString(json));
    }

    @Test
    public void mapsTheStatusCodeAndFallsBackToUnknown() {
        assertEquals(CompletionStatus.NOT_COMPLETED, parse("{\"status\":0}"));
        assertEquals(CompletionStatus.COMPLETED, parse("{\"status\":1,\"other\":true}"));
        assertEquals(CompletionStatus.CANCELLED_OR_ABORTED, parse("{\"status\":\"2\"}"));
        assertEquals(CompletionStatus.UNKNOWN, parse("{\"status\":7}"));
        assertEquals(CompletionStatus.UNKNOWN, parse("{\"state\":1}"));
        assertEquals(CompletionStatus.UNKNOWN, parse("[1]"));
    }
}
