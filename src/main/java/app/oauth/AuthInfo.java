/*
 * Provider entry held in Gson-mapped fields; every field carries @Expose, so each takes part even
 * when Gson requires that annotation.
 */
package app.oauth;

import com.google.gson.annotations.Expose;

public final class AuthInfo {
    public static enum AuthType {
        Authentication,
        Sharing
    }

    @Expose
    public String associatedSubscriptionBehaviourProfileName;

    @Expose
    public AuthType authType;

    @Expose
    public String displayName;

    @Expose
    public String provider;
}
