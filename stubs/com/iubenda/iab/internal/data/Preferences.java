// Stand-in for iubenda's consent management platform (com.iubenda:iubenda-cmp), which the registry doesn't serve: the consent preferences the CMP page hands back, read from their JSON (IAB TCF v1 string, or TCF v2 with its in-app TC data).
package com.iubenda.iab.internal.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

public final class Preferences {
    private static final Gson GSON = new Gson();

    public String timestamp;
    public String tcf;
    public boolean googleAdsPersonalized;
    public boolean gdprApplies;
    public String tcfv2;
    public InAppTCData tcfv2InAppTCData;

    /** Returns null for a null, empty or malformed JSON text. */
    public static Preferences fromJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, Preferences.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** The IAB TCF v2 in-app TC data: consents and legitimate interests as bit strings ("0101..."). */
    public static final class InAppTCData {
        public String tcString;
        public int tcfPolicyVersion;
        public int cmpId;
        public int cmpVersion;
        public Boolean gdprApplies;
        public String publisherCC;
        public boolean purposeOneTreatment;
        public boolean useNonStandardStacks;
        public Boolean useNonStandardTexts;
        public String specialFeatureOptins;
        public String addtlConsent;
        public boolean enableAdvertiserConsentMode;
        public Section purpose;
        public Section vendor;
        public Publisher publisher;

        public String purposeConsents() {
            return purpose == null ? null : purpose.consents;
        }

        public String purposeLegitimateInterests() {
            return purpose == null ? null : purpose.legitimateInterests;
        }

        public String vendorConsents() {
            return vendor == null ? null : vendor.consents;
        }

        public String vendorLegitimateInterests() {
            return vendor == null ? null : vendor.legitimateInterests;
        }

        public String publisherConsents() {
            return publisher == null ? null : publisher.consents;
        }

        public String publisherLegitimateInterests() {
            return publisher == null ? null : publisher.legitimateInterests;
        }

        public String publisherCustomPurposes() {
            return publisher == null || publisher.customPurpose == null ? null : publisher.customPurpose.consents;
        }

        public String publisherCustomPurposesLegitimateInterests() {
            return publisher == null || publisher.customPurpose == null ? null : publisher.customPurpose.legitimateInterests;
        }

        /** Restriction strings keyed by purpose id, or null when the publisher set none. */
        public Map<String, String> publisherRestrictions() {
            return publisher == null ? null : publisher.restrictions;
        }
    }

    public static class Section {
        public String consents;
        public String legitimateInterests;
    }

    public static final class Publisher extends Section {
        public Section customPurpose;
        public Map<String, String> restrictions;
    }
}
