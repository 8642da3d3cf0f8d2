/*
 * Consent store for IABTCF_ keys. getConsentString reads IABTCF_TCString and returns an empty
 * string, not null, when it is unset. Clearing runs the base removal, then uses a second editor to
 * remove a fixed list of IABTCF_ keys and every stored key starting with
 * IABTCF_PublisherRestrictions, applying once at the end.
 */
package consent3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public final class TcfConsentStore extends ConsentStore {

    public TcfConsentStore(Context context) {
        super(context);
    }

    @Override
    public final String getConsentString() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABTCF_TCString", "");
    }

    @Override
    public final void clearCustomUiData() {
        super.clearCustomUiData();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("IABTCF_TCString");
        editor.remove("IABTCF_PublisherCC");
        editor.remove("IABTCF_PurposeOneTreatment");
        editor.remove("IABTCF_UseNonStandardStacks");
        editor.remove("IABTCF_UseNonStandardTexts");
        editor.remove("IABTCF_VendorConsents");
        editor.remove("IABTCF_VendorLegitimateInterests");
        editor.remove("IABTCF_PurposeConsents");
        editor.remove("IABTCF_PurposeLegitimateInterests");
        editor.remove("IABTCF_SpecialFeaturesOptIns");
        editor.remove("IABTCF_PublisherConsent");
        editor.remove("IABTCF_PublisherLegitimateInterests");
        editor.remove("IABTCF_PublisherCustomPurposesConsents");
        editor.remove("IABTCF_PublisherCustomPurposesLegitimateInterests");
        editor.remove("IABTCF_AddtlConsent");
        editor.remove("IABTCF_EnableAdvertiserConsentMode");

        // Keys under this prefix are not named one by one, so every stored key is scanned. The map
        // reflects the preferences before this editor's removals take effect.
        Map<String, ? > values = PreferenceManager.getDefaultSharedPreferences(appContext).getAll();
        for (String key : values.keySet()) {
            if(key != null && key.startsWith("IABTCF_PublisherRestrictions")) editor.remove(key);
        }

        editor.apply();
    }
}
