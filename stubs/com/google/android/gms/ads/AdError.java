// Stand-in for the Google Mobile Ads API (com.google.android.gms:play-services-ads-api), which the registry doesn't serve: an ad error with its code and message; no ad network is reached here.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + ", " + message + ")";
    }
}
