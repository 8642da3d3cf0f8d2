/*
 * Saves consent results to the default SharedPreferences and reads the CMP configuration JSON.
 * saveConsent parses a preferences JSON and takes its timestamp when that parses. It then does one
 * of three things: decodes a legacy v1 consent string into purpose and vendor bit strings, copies
 * the v2 in-app TC data field by field under IABTCF keys, or resets stored consent when neither is
 * usable. After any branch it stores the raw JSON, clears the ACCEPT, REJECT and
 * SETSTOREPREFERENCES pending tasks and calls each registered listener. The static sdk and
 * appContext fields are shared state that callers must set before saveConsent, removeSavingFlag or
 * resource loading run.
 */
package consent2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import util.CollectionManager;

import com.iubenda.iab.IubendaCMPConfig;
import com.iubenda.iab.b_2;
import com.iubenda.iab.internal.data.Preferences;

import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import core.IubendaSdk;

import gdpr.GdprFlag;

import reset.ConsentReset;
import reset.ProfileTracker;

public final class ConsentStore {
    /**
     * Must be set before saveConsent or removeSavingFlag run, since both use sdk.context; only
     * isPendingTask tolerates null, and then reports false.
     */
    public static IubendaSdk sdk;
    /**
     * Used by loadConfigJson for raw resources and by saveConsent for its application context and
     * the reset helpers, so it must be set before those calls.
     */
    public static Context appContext;

    /**
     * - Listeners are notified every time the stored preferences are updated via {@link #saveConsent(long, String)}
     */
    public static final WeakHashMap listeners = new WeakHashMap<>();

    /**
     * Keys written by the v1 branch of saveConsent; sp_consent_timestamp is written by every
     * branch.
     */
    private static final String sp_google_ads_consent = "IubendaCMP_GoogleADsPersonalized";
    private static final String sp_iab_parsed_vendor_consent = "IABConsent_ParsedVendorConsents";
    private static final String sp_iab_parsed_purpose_consent = "IABConsent_ParsedPurposeConsents";
    private static final String sp_consent_string = "IABConsent_ConsentString";
    private static final String sp_subject_to_gdpr = "IABConsent_SubjectToGDPR";
    private static final String sp_consent_timestamp = "IubendaCMP_Consent_Timestamp";
    /**
     * Keys written by the v2 branch; sp_publisher_restrictions is a prefix to which each
     * restriction map key is appended, not a full key.
     */
    private static final String sp_tcfv2_policy_version = "IABTCF_PolicyVersion";
    private static final String sp_tcfv2_sdk_id = "IABTCF_CmpSdkID";
    private static final String sp_tcfv2_sdk_version = "IABTCF_CmpSdkVersion";
    private static final String sp_tcfv2_publisher_country_code = "IABTCF_PublisherCC";
    private static final String sp_tcfv2_purpose_one_treatment_mode = "IABTCF_PurposeOneTreatment";
    private static final String sp_tcfv2_cmp_mode = "IABTCF_UseNonStandardStacks";
    private static final String sp_tcfv2_cmp_publisher_texts_mode = "IABTCF_UseNonStandardTexts";
    private static final String sp_vendors_consent = "IABTCF_VendorConsents";
    private static final String sp_vendors_leg_int = "IABTCF_VendorLegitimateInterests";
    private static final String sp_purposes_consent = "IABTCF_PurposeConsents";
    private static final String sp_purposes_leg_int = "IABTCF_PurposeLegitimateInterests";
    private static final String sp_special_features_optin = "IABTCF_SpecialFeaturesOptIns";
    private static final String sp_publisher_consent = "IABTCF_PublisherConsent";
    private static final String sp_publisher_leg_int = "IABTCF_PublisherLegitimateInterests";
    private static final String sp_publisher_custom_purp_cons = "IABTCF_PublisherCustomPurposesConsents";
    private static final String sp_publisher_custom_purp_leg_int = "IABTCF_PublisherCustomPurposesLegitimateInterests";
    private static final String sp_publisher_restrictions = "IABTCF_PublisherRestrictions";
    private static final String sp_tcfv2_consent_string = "IABTCF_TCString";
    private static final String sp_tcfv2_gdpr_applies = "IABTCF_gdprApplies";
    private static final String sp_additional_consent = "IABTCF_AddtlConsent";
    private static final String sp_enable_advertiser_consent_mode = "IABTCF_EnableAdvertiserConsentMode";

    // ................................................................................

    /**
     * - The flag is cleared via {@link #saveConsent(long, String)}
     */
    public static boolean isPendingTask(String tag) {
        // Without an sdk there is no context to read from, so every tag counts as not pending.
        if (sdk == null) {
            return false;
        }
        // The key is the fixed prefix plus the tag, e.g. tag ACCEPT reads
        // IubendaCMP_PendingTask_ACCEPT; a missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(sdk.context).getBoolean("IubendaCMP_PendingTask_".concat(tag), false);
    }

    // ................................................................................

    /**
     * - Returns the configuration JSON from the inline content, the file or the raw resource of the given config, or null if none is set.
     */
    public static String loadConfigJson(IubendaCMPConfig config) {
        Context context = appContext;
        String cfgJSON = null;

        // Sources are tried in a fixed priority: non-empty inline content, then a file path, then
        // a raw resource id where 0 means unset; an empty inline string falls through to the file.
        if (config.getJsonContent() != null && !config.getJsonContent().isEmpty()) {
            cfgJSON = config.getJsonContent();
            // Each carriage return and newline becomes its own space, so a CRLF pair turns into
            // two spaces and the JSON ends up on one line.
            cfgJSON = cfgJSON.replaceAll("[\r\n]", " ");
        } else if (config.getJsonFile() != null) {
            String fileContent = "";
            try {
                // Any read failure, including a missing file, leaves the empty string, so a
                // configured but unreadable file yields "" rather than null.
                fileContent = CollectionManager.readString(new FileInputStream(config.getJsonFile()));
            } catch (Exception e) {
                // unreadable file: keep empty content
            }
            cfgJSON = fileContent.replaceAll("[\r\n]", " ");
        } else if (config.getJsonResource() != 0) {
            // Unlike the other two sources, resource content keeps its line breaks.
            cfgJSON = "";
            try {
                cfgJSON = CollectionManager.readString(context.getResources().openRawResource(config.getJsonResource()));
            } catch (Exception e) {
                // unreadable resource: keep empty content
            }
        }

        // Null only when none of the three sources is set.
        return cfgJSON;
    }

    /**
     * - Stores the consent data found in the given preferences JSON, clears the pending tasks and notifies the listeners.
     */
    @SuppressWarnings("null")
    public static void saveConsent(long consentTime, String prefJSON) {
        Log.d("IubendaIAB", "saveContent");
        // A null result here skips both consent branches and leads to the reset branch.
        Preferences preferences = Preferences.fromJson(prefJSON);

        // A non-empty timestamp in the JSON replaces the consentTime argument; it is read as local
        // time with millisecond precision and no zone, and a parse failure silently keeps the
        // argument.
        if (preferences != null && preferences.timestamp != null && (!preferences.timestamp.equals(""))) {
            try {
                DateFormat tsTimestampFormat = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS");
                Date date = tsTimestampFormat.parse(preferences.timestamp);
                consentTime = date.getTime();
            } catch (ParseException e) {
                // do nothing
            }
        }
        // ------------------------------------------------------------------------------------------------ LEGACY HANDLING
        if (preferences != null && preferences.tcf != null && (!preferences.tcf.isEmpty())) {  // iab v1
            Log.d("IubendaIAB", "Saving consent v1");
            String vendorConsents = "";
            String purposeConsents = "";
            // ------------------------------------------------------- TCF1 SPECIFIC
            // ------------------------------------------ decoding IABConsent_ParsedVendorConsents
            String ives = preferences.tcf;
            try {
                String consentDataString = ives;
                // Mapping '_' to '/' and '-' to '+' turns the URL-safe alphabet into standard
                // Base64 that Base64.DEFAULT accepts; invalid input throws
                // IllegalArgumentException, caught below.
                consentDataString = consentDataString.replaceAll("_", "/");
                consentDataString = consentDataString.replaceAll("-", "+");
                byte[] consentData = Base64.decode(consentDataString, Base64
                        .DEFAULT);
                StringBuilder consentStringBuffer = new StringBuilder();
                // Each byte expands to 8 characters, most significant bit first: 0x05 gives
                // 00000101. The signed byte is widened to int, but only bit 7 is tested after each
                // left shift, so sign extension has no effect and -128 gives 10000000.
                for (byte encodedData : consentData) {

                    int singleLetterDecoded = encodedData;
                    for (int i = 0; 8 > i; i++) {
                        consentStringBuffer.append((128 & singleLetterDecoded) == 0 ? 0 : 1);
                        singleLetterDecoded <<= 1;

                    }
                }
                String cString = consentStringBuffer.toString();
                // At least 173 bits are needed so that bit 172, the vendor encoding flag, exists;
                // shorter strings leave both consent strings empty.
                if (cString.length() > 172) {
                    String startCharacters = cString.substring(0, 6);
                    // The first 6 bits hold the version; any value other than 1 leaves both
                    // consents empty.
                    int version = Integer.parseInt(startCharacters, 2);
                    if (version == 1) {  // valid parsing
                        // Fixed bit layout: bits 132 to 155 are the 24 purpose bits, bits 156 to
                        // 171 the 16-bit highest vendor id, and bit 172 the encoding type.
                        int maxVendorID = Integer.parseInt(cString.substring(156, 172), 2);
                        char innerVendorEncoding = consentStringBuffer.charAt(172);
                        purposeConsents = cString.substring(132, 156);
                        if (innerVendorEncoding == '0') { // base mode
                            // In base mode one bit per vendor follows directly, so vendors 1 to
                            // maxVendorID map to bits 173 onward.
                            vendorConsents = cString.substring(173, (maxVendorID + 173));
                        } else if (consentStringBuffer.length() >= 186) { // range mode
                            List<com.iubenda.iab.internal.data.a_2> di = null;
                            // Bit 173 decides what unlisted vendors get; listed vendors get the
                            // opposite.
                            boolean vendorDefaultConsentDecoding = consentStringBuffer.charAt(173) == '1';
                            int numEntries = Integer.parseInt(consentStringBuffer.substring(174, 186), 2);
                            // Entries start at bit 186 and vary in length: a type bit, then one
                            // 16-bit id for '0' or a 16-bit start and a 16-bit end for '1', so
                            // index advances by 17 or 33 bits per entry.
                            int index = 186;
                            for (int i = 0; i < numEntries; i++) {
                                com.iubenda.iab.internal.data.a_2 rangeEntry = new com.iubenda.iab.internal.data.a_2();
                                if (di == null) {
                                    di = new ArrayList<com.iubenda.iab.internal.data.a_2>();
                                }
                                di.add(rangeEntry);
                                char entryTypeField = consentStringBuffer.charAt(index);
                                rangeEntry.a = entryTypeField;
                                index += 1;
                                if (entryTypeField == '0') {
                                    String singleVendorId = consentStringBuffer.substring(index, index + 16);
                                    rangeEntry.b = singleVendorId;
                                    index += 16;
                                } else {  // '1'
                                    String startVendorId = consentStringBuffer.substring(index, index + 16);
                                    rangeEntry.c = startVendorId;
                                    index += 16;
                                    String endVendorId = consentStringBuffer.substring(index, index + 16);
                                    rangeEntry.d = endVendorId;
                                    index += 16;
                                }
                            }
                            List<Integer> visitedVendors = new ArrayList();
                            // With zero entries di stays null, so an empty list is iterated and
                            // every vendor gets the default value.
                            List<com.iubenda.iab.internal.data.a_2> entries = (di == null ? new ArrayList<com.iubenda.iab.internal.data.a_2>() : di);
                            // collect every vendor id listed in the entries
                            for (com.iubenda.iab.internal.data.a_2 bin : entries) {
                                char typeOfEncoding = bin.a;
                                if (typeOfEncoding == '0') { // single vendor id
                                    String s = bin.b;
                                    int binValueInt = Integer.parseInt(s, 2);
                                    visitedVendors.add(binValueInt);
                                } else { // '1' - range of vendor ids
                                    String s1 = bin.c;
                                    String s2 = bin.d;
                                    int bin1Int = Integer.parseInt(s1, 2);
                                    int bin2Int = Integer.parseInt(s2, 2);
                                    // A range whose start exceeds its end adds nothing; repeated
                                    // ids are added again, which does not change the result since
                                    // only membership is checked.
                                    if (bin1Int <= bin2Int) {
                                        for (int i = bin1Int; i <= bin2Int; i++) {
                                            visitedVendors.add(i);
                                        }
                                    }
                                }
                            }

                            // build the vendor consent bit string for ids 1..maxVendorID
                            vendorConsents = "";

                            // Example: default 0, entries 3 to 5 and 8, maxVendorID 9 gives
                            // 001110010; with default 1 the same entries give 110001101.
                            for (int i = 1; i <= maxVendorID; i++) {
                                if (visitedVendors.contains(i)) {   // if explicitly evidenced, then is 1 if vendorDefaultConsentDecoding = 0 (set to false, disallowed)
                                    vendorConsents = vendorConsents.concat(String.valueOf(vendorDefaultConsentDecoding ? '0' : '1'));
                                } else {
                                    vendorConsents = vendorConsents.concat(String.valueOf(vendorDefaultConsentDecoding == false ? '0' : '1'));
                                }
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // undecodable consent string: keep empty consents
            }
            // --------------------------------------------- setting parsed consents ( -- TCF1 -- )
            final Context context = appContext.getApplicationContext();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(sp_google_ads_consent, preferences.googleAdsPersonalized).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_iab_parsed_vendor_consent, vendorConsents).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_iab_parsed_purpose_consent, purposeConsents).apply();
            // --------------------------------------------------------- TCF common
            String cEngine1Ves2 = preferences.tcf;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_consent_string, cEngine1Ves2).apply();
            // Here gdprApplies is a plain boolean, stored as the string value of the matching
            // GdprFlag constant.
            GdprFlag gdprApplies = preferences.gdprApplies ? GdprFlag.GDPREnabled : GdprFlag.GDPRDisabled;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_subject_to_gdpr, gdprApplies.getValue()).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(sp_consent_timestamp, consentTime).apply();
            Log.d("IubendaIAB", "Consent saved with v1 string: " + preferences.tcf + ", googleADsPersonalized: " + preferences.googleAdsPersonalized);

        } else if (preferences != null && preferences.tcfv2 != null && (!preferences.tcfv2.isEmpty()) && preferences.tcfv2InAppTCData != null) {
            Log.d("IubendaIAB", "Saving consent v2");
            final Context context = appContext.getApplicationContext();
            // Each value goes through its own editor and apply, so the writes are queued one by
            // one rather than as a single batch.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_policy_version, preferences.tcfv2InAppTCData.tcfPolicyVersion).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_sdk_id, preferences.tcfv2InAppTCData.cmpId).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_sdk_version, preferences.tcfv2InAppTCData.cmpVersion).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_tcfv2_publisher_country_code, preferences.tcfv2InAppTCData.publisherCC).apply();
            // Booleans are written as ints, 1 for true and 0 for false, unlike
            // sp_enable_advertiser_consent_mode below, which is stored as a boolean.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_purpose_one_treatment_mode, preferences.tcfv2InAppTCData.purposeOneTreatment ? 1 : 0).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_cmp_mode, preferences.tcfv2InAppTCData.useNonStandardStacks ? 1 : 0).apply();
            if (preferences.tcfv2InAppTCData.useNonStandardTexts == null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_cmp_publisher_texts_mode, preferences.tcfv2InAppTCData.useNonStandardStacks ? 1 : 0).apply();  // falls back to the non-standard stacks flag
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_cmp_publisher_texts_mode, preferences.tcfv2InAppTCData.useNonStandardTexts ? 1 : 0).apply();
            }


            String vendorStrings;
            String dataToSend;

            // Values are stored exactly as the in-app data returns them; nothing here transforms
            // them.
            vendorStrings = preferences.tcfv2InAppTCData.vendorConsents();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_vendors_consent, vendorStrings).apply();
            vendorStrings = preferences.tcfv2InAppTCData.vendorLegitimateInterests();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_vendors_leg_int, vendorStrings).apply();

            vendorStrings = preferences.tcfv2InAppTCData.purposeConsents();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_purposes_consent, vendorStrings).apply();
            vendorStrings = preferences.tcfv2InAppTCData.purposeLegitimateInterests();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_purposes_leg_int, vendorStrings).apply();

            dataToSend = preferences.tcfv2InAppTCData.specialFeatureOptins;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_special_features_optin, dataToSend).apply();

            vendorStrings = preferences.tcfv2InAppTCData.publisherConsents();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_publisher_consent, vendorStrings).apply();
            vendorStrings = preferences.tcfv2InAppTCData.publisherLegitimateInterests();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_publisher_leg_int, vendorStrings).apply();
            vendorStrings = preferences.tcfv2InAppTCData.publisherCustomPurposes();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_publisher_custom_purp_cons, vendorStrings).apply();
            vendorStrings = preferences.tcfv2InAppTCData.publisherCustomPurposesLegitimateInterests();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_publisher_custom_purp_leg_int, vendorStrings).apply();
            Map<String, String> publisherRestrictions = preferences.tcfv2InAppTCData.publisherRestrictions();
            // A single editor holds both the removals and the new values, so spe.apply writes them
            // together.
            SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // drop previously stored restrictions before writing the current ones
            for (String key : PreferenceManager.getDefaultSharedPreferences(context).getAll().keySet()) {
                if (key != null && key.startsWith(sp_publisher_restrictions)) {
                    spe.remove(key);
                }
            }
            // A null map still leaves the old keys removed; otherwise each entry is stored under
            // the prefix plus its key, e.g. key 2 becomes IABTCF_PublisherRestrictions2.
            if (publisherRestrictions != null) {
                for (Map.Entry<String, String> entry : publisherRestrictions.entrySet()) {
                    spe.putString(sp_publisher_restrictions + entry.getKey(), entry.getValue());
                }
            }
            spe.apply();

            vendorStrings = preferences.tcfv2InAppTCData.tcString;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_tcfv2_consent_string, vendorStrings).apply();
            // Stored as a tri-state int: null becomes -1, true 1 and false 0.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(sp_tcfv2_gdpr_applies, preferences.tcfv2InAppTCData.gdprApplies == null ? -1 : (preferences.tcfv2InAppTCData.gdprApplies ? 1 : 0)).apply();

            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(sp_consent_timestamp, consentTime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(sp_additional_consent, preferences.tcfv2InAppTCData.addtlConsent).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(sp_enable_advertiser_consent_mode, preferences.tcfv2InAppTCData.enableAdvertiserConsentMode).apply();

            Log.d("IubendaIAB", "Consent saved with v2 string: " + preferences.tcfv2InAppTCData.tcString);

        } else {
            // no usable consent: reset the stored consent data
            new ConsentReset(appContext).run();
            ProfileTracker pt = new ProfileTracker(appContext);
            pt.run();

            // Written through the tracker's context, after both helpers have run.
            PreferenceManager.getDefaultSharedPreferences(pt.context).edit().putLong(sp_consent_timestamp, consentTime).apply();
        }

        // ------------------------------------------------------------------------------------------------ NEW HANDLING
        PreferenceManager.getDefaultSharedPreferences(sdk.context).edit().putString("IubendaCMP_Preferences", prefJSON).apply();
        // Clears the three pending tasks through sdk; isPendingTask reads flags by these same tag
        // names.
        sdk.setPendingTask("ACCEPT", false);
        sdk.setPendingTask("REJECT", false);
        sdk.setPendingTask("SETSTOREPREFERENCES", false);
        // Listeners are called on the calling thread, after every write above has been queued.
        for (b_2 listener : (Set<b_2>) listeners.keySet()) {
            listener.a();
        }

    }

    /**
     * Removes the exact text ,"saving":true from the stored preferences JSON, e.g.
     * {"a":1,"saving":true} becomes {"a":1}; other spacing or a first-position key is left as is,
     * and a missing value is rewritten as an empty string.
     */
    public static void removeSavingFlag() {
        String s = PreferenceManager.getDefaultSharedPreferences(sdk.context).getString("IubendaCMP_Preferences", "");
        s = s.replace(",\"saving\":true", "");
        PreferenceManager.getDefaultSharedPreferences(sdk.context).edit().putString("IubendaCMP_Preferences", s).apply();
    }
}
