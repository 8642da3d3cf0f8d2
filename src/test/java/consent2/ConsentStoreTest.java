/*
 * Checks that ConsentStore.saveConsent turns the JSON the consent page sends into entries of the
 * default SharedPreferences. For a TCF v1 string it stores the decoded vendor and purpose bits in
 * both bit-field and range form. For TCF v2 data it writes the IABTCF keys and drops per-item keys
 * left from earlier data. ConsentStore takes its context and SDK from static fields, which each
 * test sets before it runs and clears afterwards. Each save is expected to clear a pending task
 * that the test arms just before it.
 */
package consent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import core.IubendaSdk;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent the user gives in the CMP (M3) is stored in the IAB keys that the ads (M1) read. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStoreTest {

    private Context context;
    private SharedPreferences prefs;

    /**
     * ConsentStore reads its context and SDK only from static fields, so both point at the
     * Robolectric application here. prefs is the default store that the assertions read
     * ConsentStore's output from.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ConsentStore.appContext = context;
        ConsentStore.sdk = new IubendaSdk(context);
    }

    /**
     * Clears the static fields so that no later test sees this test's SDK or context.
     */
    @After
    public void tearDown() {
        ConsentStore.sdk = null;
        ConsentStore.appContext = null;
    }

    /** A TCF v1 consent string from its bits, URL-safe Base64 as the CMP page sends it. */
    private static String tcfV1(String bits) {
        // Pads with zeros to a whole number of bytes. For example, 6+126+24+16+1+6 = 179 bits
        // become 184, which is 23 bytes.
        StringBuilder all = new StringBuilder(bits);
        while (all.length() % 8 != 0) {
            all.append('0');
        }
        byte[] bytes = new byte[all.length() / 8];
        for (int i = 0; i < bytes.length; i++) {
            // Each 8-character slice is parsed as unsigned binary and then narrowed to a byte, so
            // "11111111" gives -1 before encoding.
            bytes[i] = (byte) Integer.parseInt(all.substring(8 * i, 8 * i + 8), 2);
        }
        // The URL-safe encoder writes - and _ in place of + and /, and it keeps the = padding.
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static String bits(int value, int width) {
        // Left-pads with zeros up to width; a value that needs more bits is returned whole. For
        // example, bits(6, 16) is 13 zeros followed by 110.
        StringBuilder s = new StringBuilder(Integer.toBinaryString(value));
        while (s.length() < width) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    private static String zeros(int n) {
        return bits(0, n);
    }

    /**
     * Twenty-four purpose flags in which purposes 1 to 3 and purpose 24 are set (3 ones, 20 zeros,
     * 1 one).
     */
    private static final String PURPOSES = "111000000000000000000001";

    @Test
    public void tcfV1VendorConsentsAreDecodedInBitAndRangeForm() throws Exception {
        // version 1, 126 header bits, 24 purpose bits, highest vendor 6, bit field
        String bitField = bits(1, 6) + zeros(126) + PURPOSES + bits(6, 16) + "0" + "101101";
        // The save should clear this pending task, which the assertion further down checks.
        ConsentStore.sdk.setPendingTask("ACCEPT", true);
        String json = "{\"tcf\":\"" + tcfV1(bitField) + "\",\"googleAdsPersonalized\":true,\"gdprApplies\":true,"
                + "\"timestamp\":\"2026-12-14T10:30:00.000\",\"saving\":true}";
        // The long argument is used as the timestamp only when the JSON has none: here the JSON's
        // timestamp is stored, and in the next save it is 1.
        ConsentStore.saveConsent(1L, json);
        // In bit-field form, the six bits after the highest vendor id 6 and the encoding bit 0
        // come back as they were sent.
        assertEquals("101101", prefs.getString("IABConsent_ParsedVendorConsents", null));
        assertEquals(PURPOSES, prefs.getString("IABConsent_ParsedPurposeConsents", null));
        assertEquals(tcfV1(bitField), prefs.getString("IABConsent_ConsentString", null));
        assertEquals("1", prefs.getString("IABConsent_SubjectToGDPR", null));
        assertTrue(prefs.getBoolean("IubendaCMP_GoogleADsPersonalized", false));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse("2026-12-14T10:30:00.000").getTime(),
                prefs.getLong("IubendaCMP_Consent_Timestamp", 0));
        assertFalse(ConsentStore.isPendingTask("ACCEPT"));
        // Once the saving flag is removed, the stored preferences equal the sent JSON with its
        // "saving" entry taken out.
        ConsentStore.removeSavingFlag();
        assertEquals(json.replace(",\"saving\":true", ""), prefs.getString("IubendaCMP_Preferences", null));

        // range form, consent by default: vendor 3 and the range 5..6 are the exceptions among 7
        String ranges = bits(1, 6) + zeros(126) + PURPOSES + bits(7, 16) + "1" + "1" + bits(2, 12)
                + "0" + bits(3, 16) + "1" + bits(5, 16) + bits(6, 16);
        // Range form with default consent 1 over 7 vendors: two entries, the single id 3 and the
        // range 5..6, flip those vendors to 0, giving 1101001.
        ConsentStore.saveConsent(1L, "{\"tcf\":\"" + tcfV1(ranges) + "\",\"gdprApplies\":false}");
        assertEquals("1101001", prefs.getString("IABConsent_ParsedVendorConsents", null));
        // gdprApplies false is stored as the string "0", just as true was stored as "1".
        assertEquals("0", prefs.getString("IABConsent_SubjectToGDPR", null));
        // The JSON has no timestamp, so the stored one is the 1L passed in.
        assertEquals(1L, prefs.getLong("IubendaCMP_Consent_Timestamp", 0));

        // another version is not parsed: no consent for any vendor or purpose
        String version2 = bits(2, 6) + bitField.substring(6);
        // Only the six version bits differ from the first string. A version other than 1 leaves
        // both parsed keys empty strings rather than absent.
        ConsentStore.saveConsent(1L, "{\"tcf\":\"" + tcfV1(version2) + "\"}");
        assertEquals("", prefs.getString("IABConsent_ParsedVendorConsents", null));
        assertEquals("", prefs.getString("IABConsent_ParsedPurposeConsents", null));
    }

    @Test
    public void tcfV2DataIsStoredUnderTheIabTcfKeys() {
        // A restriction key for purpose 9, which the new data doesn't name; the save has to remove
        // it.
        prefs.edit().putString("IABTCF_PublisherRestrictions9", "stale").apply();
        ConsentStore.sdk.setPendingTask("REJECT", true);
        ConsentStore.saveConsent(5000L, "{\"tcfv2\":\"CPtc\",\"tcfv2InAppTCData\":{\"tcString\":\"CPtc\","
                + "\"tcfPolicyVersion\":4,\"cmpId\":123,\"cmpVersion\":2,\"gdprApplies\":true,\"publisherCC\":\"CH\","
                + "\"purposeOneTreatment\":false,\"useNonStandardStacks\":true,"
                + "\"purpose\":{\"consents\":\"1101\",\"legitimateInterests\":\"0010\"},"
                + "\"vendor\":{\"consents\":\"01\",\"legitimateInterests\":\"10\"},"
                + "\"publisher\":{\"consents\":\"1\",\"restrictions\":{\"2\":\"010\"}}}}");
        assertEquals("CPtc", prefs.getString("IABTCF_TCString", null));
        // The default -5 tells a stored value apart from a missing key.
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -5));
        assertEquals(4, prefs.getInt("IABTCF_PolicyVersion", 0));
        assertEquals(123, prefs.getInt("IABTCF_CmpSdkID", 0));
        assertEquals("CH", prefs.getString("IABTCF_PublisherCC", null));
        assertEquals(0, prefs.getInt("IABTCF_PurposeOneTreatment", -1));
        assertEquals(1, prefs.getInt("IABTCF_UseNonStandardTexts", -1)); // absent: follows the stacks flag
        assertEquals("1101", prefs.getString("IABTCF_PurposeConsents", null));
        assertEquals("0010", prefs.getString("IABTCF_PurposeLegitimateInterests", null));
        assertEquals("01", prefs.getString("IABTCF_VendorConsents", null));
        assertEquals("1", prefs.getString("IABTCF_PublisherConsent", null));
        // Each entry of publisher.restrictions becomes its own key, suffixed with the purpose id
        // taken from the entry's name.
        assertEquals("010", prefs.getString("IABTCF_PublisherRestrictions2", null));
        assertFalse(prefs.contains("IABTCF_PublisherRestrictions9"));
        assertEquals(5000L, prefs.getLong("IubendaCMP_Consent_Timestamp", 0));
        assertFalse(ConsentStore.isPendingTask("REJECT"));

        // This data has no gdprApplies, so the earlier stored 1 is replaced by -1 rather than
        // kept.
        ConsentStore.saveConsent(6000L, "{\"tcfv2\":\"CPtc\",\"tcfv2InAppTCData\":{\"tcString\":\"CPtc\"}}");
        assertEquals(-1, prefs.getInt("IABTCF_gdprApplies", -5)); // not known
    }
}
