// Stands in for the members of Play services' GoogleSignInOptions that the tree's Google sign-in reads under shrunk names but the served play-services-auth keeps package-private (the hosted domain, the extension map, the full constructor); each reads or builds the served class.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInOptionsAccess {

    private SignInOptionsAccess() {
    }

    /** The hosted domain the options restrict sign-in to; null for none. */
    public static String hostedDomain(GoogleSignInOptions options) {
        // The served class keeps the field private; its public JSON form carries it when set.
        try {
            JSONObject json = new JSONObject(options.zaf());
            return json.has("hostedDomain") ? json.getString("hostedDomain") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The options' extensions keyed by their type. */
    public static HashMap<Integer, GoogleSignInOptionsExtensionParcelable> extensionMap(
            List<GoogleSignInOptionsExtensionParcelable> extensions) {
        HashMap<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : extensions) {
                map.put(extension.getType(), extension);
            }
        }
        return map;
    }

    /** New options with these values. */
    public static GoogleSignInOptions newOptions(int version, ArrayList<Scope> scopes, Account account,
                                                 boolean idTokenRequested, boolean serverAuthCodeRequested,
                                                 boolean forceCodeForRefreshToken, String serverClientId,
                                                 String hostedDomain,
                                                 Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions,
                                                 String logSessionId) {
        return new GoogleSignInOptions(version, scopes, account, idTokenRequested, serverAuthCodeRequested,
                forceCodeForRefreshToken, serverClientId, hostedDomain, new ArrayList<>(extensions.values()),
                logSessionId);
    }
}
