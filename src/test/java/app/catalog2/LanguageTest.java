/*
 * Checks, under Robolectric, how Language names a language and compares it. A known code gets its
 * name from the platform's locale data in the default locale. An unknown code keeps the name it
 * was given. In the cases tried, equality and hash code follow the code alone, whatever the name,
 * letter case or leading number.
 */
package app.catalog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue's language filter (C2, C4) names languages in the device language and treats one code as one language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void knownCodesAreNamedLocallyAndCompareByCode() {
        Language german = new Language("Deutsch", "de");
        // The expected name is the display language of a locale built from the code, so the test
        // does not depend on the device language.
        assertEquals(new Locale("de").getDisplayLanguage(Locale.getDefault()), german.name);
        assertEquals("Xish", new Language("Xish", "xx").name);

        // Same code in upper case, a different name and the extra leading number: all three
        // differences must be ignored for equals and hashCode.
        Language sameCode = new Language(7, "Tedesco", "DE");
        assertEquals(german, sameCode);
        assertEquals(german.hashCode(), sameCode.hashCode());
        assertNotEquals(german, new Language("Italiano", "it"));

        // The legacy ISO code for Hebrew becomes the current one, other codes pass through
        // unchanged, and null stays null.
        assertEquals("he", Language.normalizeLanguageCode("iw"));
        assertEquals("it", Language.normalizeLanguageCode("it"));
        assertNull(Language.normalizeLanguageCode(null));
    }
}
