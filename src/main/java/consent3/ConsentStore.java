/*
 * Base for consent stores kept in the app's default shared preferences. Subclasses say where the
 * consent string is read from. clearCustomUiData removes a fixed set of keys, plus any key
 * starting with one of four prefixes, through one editor that is applied at the end. Subclasses
 * call it first and then remove their own keys.
 */
package consent3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Map;

public abstract class ConsentStore {

    public final Context appContext;

    public ConsentStore(Context context) {
        // Keeping the application context means the store holds no activity or other short-lived
        // context.
        this.appContext = context.getApplicationContext();
    }

    public abstract String getConsentString();

    public void clearCustomUiData() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("IubendaCMP_GoogleADsPersonalized");
        editor.remove("IubendaCMP_Consent_Timestamp");

        Log.d("IubendaIAB", "Clearing Custom UI Data");

        editor.remove("IubendaCMP_CustomUi_gvlVersion");
        editor.remove("IubendaCMP_CustomUi_Version");
        editor.remove("IubendaCMP_CustomUi_Id");

        // Per-item entries are stored under keys that share these prefixes.
        Map<String, ? > values = PreferenceManager.getDefaultSharedPreferences(appContext).getAll();
        // getAll returns the entries as stored before this editor is applied, so the scan sees
        // every key present at the start.
        for (String key : values.keySet()) {
            if(key != null && key.startsWith("IubendaCMP_CustomUi_PublisherPurposeRestrictions")) editor.remove(key);
            if(key != null && key.startsWith("IubendaCMP_CustomUi_VendorConsents")) editor.remove(key);
            if(key != null && key.startsWith("IubendaCMP_CustomUi_PurposeConsents")) editor.remove(key);
            if(key != null && key.startsWith("IubendaCMP_CustomUi_SpecialFeatureOptins")) editor.remove(key);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no result.
        editor.apply();
        Log.d("IubendaIAB", "Custom UI Data cleared");
    }

}
