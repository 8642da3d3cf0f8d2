/*
 * Models a country from the catalog database, keyed by its lowercase ISO code, with a display name
 * that is replaced by the device-language country name whenever the code is a known ISO country. A
 * static set of ISO codes, filled when the class loads, backs isCountryCode, which the constructor
 * uses. findByIsoCode reads matching rows from the countries table, builds a Country for each row
 * through the constructors, and sorts them by name with SortComparator before returning the first.
 * Equality and hashing use only the ISO code.
 */
package app.catalog2;

import android.database.Cursor;
import android.text.TextUtils;

import app.DraviNoApp;

import ch.laregione.app.R;

import app.db.tables.CatalogDbBase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import logging.Logger;

public final class Country extends IdentifiedItem implements Cloneable {

    public static final HashSet<String> isoCountryCodes = new HashSet<>();

    static {
        loadIsoCountries();
    }

    public String name;
    public final String isoCode;
    public int newsCount;

    /**
     * Used for database rows: newsCount starts at 0, and itemId holds the service id, which
     * IdentifiedItem otherwise leaves at -1.
     */
    public Country(long serviceId, String countryName, String countryCode) {
        this(0, countryCode, countryName);
        itemId = serviceId;
    }

    /**
     * countryCode must not be null, because it is lowercased first. The code "_i" (in any case)
     * takes the app's international string, and a valid ISO code takes the country name in the
     * device language, e.g. "CH" on a French device gives "Suisse". Any other code keeps
     * countryName.
     */
    public Country(int newsCount, String countryCode, String countryName) {
        name = countryName;
        isoCode = countryCode.toLowerCase();
        this.newsCount = newsCount;
        if (!TextUtils.isEmpty(isoCode)) {
            if ("_i".equalsIgnoreCase(isoCode)) {
                name = DraviNoApp.getExistingInstance().appContext.getResources()
                        .getString(R.string.international);
            } else if (isCountryCode(countryCode)) {
                try {
                    // get lang code from current device locale
                    String langCode = Locale.getDefault().getLanguage();
                    Locale loc = new Locale(langCode, isoCode);
                    name = loc.getDisplayCountry();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Returns null when the query gives no cursor or no rows. The constructor may swap in a
     * localized name, so the sort uses those display names; Collections.sort is stable, so rows
     * with equal names keep cursor order. A missing service_id column leaves itemId at -1.
     */
    public static Country findByIsoCode(String isoCode) {
        Cursor cursor = CatalogDbBase.query(DraviNoApp.getExistingInstance().databaseHelper.getDatabase(), "countries", null,
                "iso_code=?", new String[]{isoCode}, null);
        ArrayList<Country> list = new ArrayList<>();
        if (cursor != null) {
            try {
                int serviceIdIndex = cursor.getColumnIndex("service_id");
                int codeIndex = cursor.getColumnIndex("iso_code");
                int nameIndex = cursor.getColumnIndex("name");
                int newsCountIndex = cursor.getColumnIndex("news_count");
                while (cursor.moveToNext()) {
                    long serviceId = -1;
                    if (serviceIdIndex >= 0)
                        serviceId = cursor.getLong(serviceIdIndex);

                    String countryName = cursor.getString(nameIndex);
                    String countryCode = cursor.getString(codeIndex);
                    Country country = new Country(serviceId, countryName, countryCode);
                    if (newsCountIndex > 0) {
                        country.newsCount = cursor.getInt(newsCountIndex);
                    }
                    list.add(country);
                }
            } finally {
                cursor.close();
            }
            // SECONDARY strength makes accent differences count but ignores case differences.
            Collator collator = Collator.getInstance();
            collator.setStrength(Collator.SECONDARY);
            SortComparator sortComparator = new SortComparator(collator, 0);
            Collections.sort(list, sortComparator);
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Reloads the set if it is empty. Null or empty codes return false, and matching ignores case.
     */
    public static boolean isCountryCode(String code) {
        if (isoCountryCodes.isEmpty()) {
            loadIsoCountries();
        }
        return !TextUtils.isEmpty(code) && isoCountryCodes.contains(code.toLowerCase());
    }

    public static void loadIsoCountries() {
        for (String iso : Locale.getISOCountries()) {
            if (!TextUtils.isEmpty(iso)) {
                isoCountryCodes.add(iso.toLowerCase());
            }
        }
    }

    /**
     * Shallow copy through Object.clone; the class is Cloneable, so null comes back only if that
     * call throws.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Two countries with the same ISO code are equal even when their names, service ids or news
     * counts differ.
     */
    @Override
    public boolean equals(Object o) {
        // self check
        if (this == o)
            return true;
        // null check
        if (o == null)
            return false;
        // type check and cast
        if (getClass() != o.getClass())
            return false;

        Country country = (Country) o;

        return isoCode.equals(country.isoCode);

    }

    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
