// Stand-in for iubenda's consent management platform (com.iubenda:iubenda-cmp), which the registry doesn't serve: the CMP configuration the app builds (site, cookie policy, Google Ads flag, style and config sources).
package com.iubenda.iab;

import java.io.File;

public final class IubendaCMPConfig {
    private final boolean gdprEnabled;
    private final String siteId;
    private final String cookiePolicyId;
    private final boolean googleAds;
    private final int cssResource;
    private final int jsonResource;
    private final boolean applyStyles;
    private String cssContent;
    private File cssFile;
    private String jsonContent;
    private File jsonFile;
    private boolean forceConsent;
    private boolean skipNoticeWhenOffline;

    private IubendaCMPConfig(Builder builder) {
        this.gdprEnabled = builder.gdprEnabled;
        this.siteId = builder.siteId;
        this.cookiePolicyId = builder.cookiePolicyId;
        this.googleAds = builder.googleAds;
        this.cssResource = builder.cssResource;
        this.jsonResource = builder.jsonResource;
        this.applyStyles = builder.applyStyles;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isGdprEnabled() {
        return gdprEnabled;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getCookiePolicyId() {
        return cookiePolicyId;
    }

    public boolean isGoogleAds() {
        return googleAds;
    }

    public boolean isApplyStyles() {
        return applyStyles;
    }

    public String getCssContent() {
        return cssContent;
    }

    public File getCssFile() {
        return cssFile;
    }

    public int getCssResource() {
        return cssResource;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public File getJsonFile() {
        return jsonFile;
    }

    public int getJsonResource() {
        return jsonResource;
    }

    public boolean isForceConsent() {
        return forceConsent;
    }

    public boolean getSkipNoticeWhenOffline() {
        return skipNoticeWhenOffline;
    }

    public static final class Builder {
        private boolean gdprEnabled;
        private String siteId;
        private String cookiePolicyId;
        private boolean googleAds;
        private int cssResource;
        private int jsonResource;
        private boolean applyStyles;

        public Builder gdprEnabled(boolean gdprEnabled) {
            this.gdprEnabled = gdprEnabled;
            return this;
        }

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder cookiePolicyId(String cookiePolicyId) {
            this.cookiePolicyId = cookiePolicyId;
            return this;
        }

        public Builder googleAds(boolean googleAds) {
            this.googleAds = googleAds;
            return this;
        }

        public Builder cssResource(int cssResource) {
            this.cssResource = cssResource;
            return this;
        }

        public Builder jsonResource(int jsonResource) {
            this.jsonResource = jsonResource;
            return this;
        }

        public Builder applyStyles(boolean applyStyles) {
            this.applyStyles = applyStyles;
            return this;
        }

        public IubendaCMPConfig build() {
            return new IubendaCMPConfig(this);
        }
    }
}
