/*
 * Consent store for IABConsent_ keys. The consent string is read from IABConsent_ConsentString and
 * is an empty string when that key is absent. Clearing first runs the base removal.
 */
package consent3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class IabConsentStore extends ConsentStore {

    public IabConsentStore(Context context) {
        super(context);
    }

    @Override
    public final String getConsentString() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABConsent_ConsentString", "");
    }

    @Override
    public final void clearCustomUiData() {
        // The base applies its own editor first, so these three removals go in as a separate,
        // second edit.
        super.clearCustomUiData();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("IABConsent_ConsentString");
        editor.remove("IABConsent_ParsedVendorConsents");
        editor.remove("IABConsent_ParsedPurposeConsents");
        editor.apply();
    }
}
