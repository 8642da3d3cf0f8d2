/*
 * Each case parses a literal XML string into a CatalogNode tree, passes the root to
 * UserProfileParser.create and reads the profile's getters. The cases fix how the full name is
 * built: both names are joined by one space, a single name stands alone with no stray space, and
 * no name gives an empty string. Other attributes that are absent come back as null.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.UserSocialProfile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import xml.CatalogNode;

/** get-user-profile's account-status element fills the signed-in profile shown in account details (I5). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileParserTest {

    /**
     * The root element is called user-profile in the first case and r in the others, and both give
     * the same results, so only its account-status child counts.
     */
    private static UserSocialProfile parse(String xml) throws Exception {
        CatalogNode root = new CatalogNode();
        root.parseString(xml);
        return new UserProfileParser().create(root);
    }

    @Test
    public void readsTheAccountStatusAttributes() throws Exception {
        UserSocialProfile full = parse("<user-profile><account-status first-name=\"Anna\" last-name=\"Rossi\""
                + " user-name=\"anna.r\" logon-name=\"anna@example.org\" profile-photo-url=\"https://img.example/a.png\""
                + " user-registered-country=\"CH\"/></user-profile>");
        assertEquals("Anna Rossi", full.getFullName());
        assertEquals("anna.r", full.getUserName());
        assertEquals("anna@example.org", full.getLogonName());
        assertEquals("https://img.example/a.png", full.getProfilePhotoUrl());
        assertEquals("CH", full.getUserRegisteredCountry());

        assertEquals("Rossi", parse("<r><account-status last-name=\"Rossi\"/></r>").getFullName());
        assertEquals("Anna", parse("<r><account-status first-name=\"Anna\"/></r>").getFullName());
        // An account-status element with no attributes gives an empty full name but null for the
        // other fields.
        UserSocialProfile empty = parse("<r><account-status/></r>");
        assertEquals("", empty.getFullName());
        assertNull(empty.getUserName());
        assertNull(empty.getProfilePhotoUrl());
    }
}
