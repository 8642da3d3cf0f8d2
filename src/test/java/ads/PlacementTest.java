/*
 * Checks that the companion lookups turn the ad configuration's words into Placement and
 * AdPosition values and throw NoSuchElementException for any other word. It also checks the JSON
 * and string forms of two AdUnit subtypes.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Pair;
import org.junit.Test;

/** Job M1 (display ads): the ad configuration's placement and position words name the app's slots; an unknown word is refused. */
public class PlacementTest {

    @Test
    public void configWordsMapToSlotsAndUnknownWordsAreRefused() {
        // Lookup goes by the configuration word, not the enum name: pagenplus1 gives PAGE_N1,
        // while PAGE_N1 itself is refused below.
        assertEquals(Placement.PAGE_N1, Placement.Companion.findByPlacement("pagenplus1"));
        assertEquals(Placement.PAGE_0, Placement.Companion.findByPlacement("page0"));
        assertEquals(Placement.DOWNLOADED, Placement.Companion.findByPlacement("downloaded"));
        assertEquals(AdPosition.TOPFIXED, AdPosition.Companion.findByPosition("topfixed"));
        assertEquals(AdPosition.INTERSTITIAL, AdPosition.Companion.findByPosition("interstitial"));
        assertThrows(NoSuchElementException.class, () -> Placement.Companion.findByPlacement("PAGE_N1"));
        // Home is refused even though HOME exists with the word home, so the lookup is
        // case-sensitive.
        assertThrows(NoSuchElementException.class, () -> Placement.Companion.findByPlacement("Home"));
        assertThrows(NoSuchElementException.class, () -> AdPosition.Companion.findByPosition("middle"));
    }

    @Test
    public void interstitialUnitListsItsSizesAndPacing() {
        // The size pairs are written as width x height, joined by commas. Of the three integers,
        // only the second is checked here, as interstitialBetween equal to 5.
        JsonObject json = new AdUnit.InterstitialAdUnit("/1234/int", Placement.ARTICLE, AdPosition.INTERSTITIAL,
                2, 5, 3, List.of(new Pair<>(320, 480), new Pair<>(728, 90))).toJson();
        assertEquals("320x480,728x90", json.get("interstitialSizes").getAsString());
        assertEquals("article", json.get("placement").getAsString());
        assertEquals(5, json.get("interstitialBetween").getAsInt());
        // An interstitial unit's JSON has no position key, although one was passed in.
        assertFalse(json.has("position"));
        // The inline unit's toString is compact JSON with the keys in the order unitId, placement,
        // position, inlinePosition.
        assertEquals("{\"unitId\":\"/1234/home\",\"placement\":\"home\",\"position\":\"inline\",\"inlinePosition\":4}",
                new AdUnit.InlineAdUnit("/1234/home", Placement.HOME, AdPosition.INLINE, 4).toString());
    }
}
