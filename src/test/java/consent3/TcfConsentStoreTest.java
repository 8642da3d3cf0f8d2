/*
 * Checks that TcfConsentStore reports an empty consent string until IABTCF_TCString is set in the
 * default preferences. It then checks that clearCustomUiData removes the IAB TCF and CMP keys,
 * including those with numeric purpose or vendor suffixes. GdprAccepted and IABTCF_gdprApplies
 * stay in place.
 */
package consent3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The consent form is shown while no TC string is stored (M3); clearing the consent removes every IAB and CMP key, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class TcfConsentStoreTest {

    @Test
    public void clearingRemovesTheConsentAndItsPerItemKeysOnly() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        TcfConsentStore store = new TcfConsentStore(RuntimeEnvironment.getApplication());
        // With no stored key, the store returns an empty string, not null.
        assertEquals("", store.getConsentString());
        // Writes keys of every shape: fixed names, numbered restriction and custom UI keys, and
        // two keys that must survive the clear.
        prefs.edit()
                .putString("IABTCF_TCString", "CPtc")
                .putString("IABTCF_VendorConsents", "01")
                .putInt("IABTCF_PurposeOneTreatment", 1)
                .putString("IABTCF_PublisherRestrictions2", "010")
                .putString("IABTCF_PublisherRestrictions11", "1")
                .putBoolean("IubendaCMP_GoogleADsPersonalized", true)
                .putLong("IubendaCMP_Consent_Timestamp", 5L)
                .putString("IubendaCMP_CustomUi_VendorConsents_755", "1")
                .putString("IubendaCMP_CustomUi_PurposeConsents_1", "1")
                .putBoolean("GdprAccepted", true)
                .putInt("IABTCF_gdprApplies", 1)
                .apply();
        assertEquals("CPtc", store.getConsentString());

        store.clearCustomUiData();
        assertEquals("", store.getConsentString());
        for (String gone : new String[]{"IABTCF_TCString", "IABTCF_VendorConsents", "IABTCF_PurposeOneTreatment",
                "IABTCF_PublisherRestrictions2", "IABTCF_PublisherRestrictions11", "IubendaCMP_GoogleADsPersonalized",
                "IubendaCMP_Consent_Timestamp", "IubendaCMP_CustomUi_VendorConsents_755",
                "IubendaCMP_CustomUi_PurposeConsents_1"}) {
            assertFalse(gone, prefs.contains(gone));
        }
        // Both keys are kept, even though IABTCF_gdprApplies shares the prefix of the keys that
        // are removed.
        assertTrue(prefs.getBoolean("GdprAccepted", false));
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", 0));
    }
}
