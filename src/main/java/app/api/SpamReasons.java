/*
 * Holds a static SparseArray from reason code to English name, filled once when the class loads.
 * getDirectLink fetches an article's direct link with a GET to v1/articles/{id}/directlink/. The
 * reason string goes to the MultiTypeListener that e10.r_2 applies to the response.
 */
package app.api;

import android.util.SparseArray;

import app.listeners.MultiTypeListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

public final class SpamReasons {

    public static final SparseArray<String> reasonNames = new SparseArray<>();

    static {
        // Codes run from 0 to 4 without gaps. SparseArray.get returns null for any other code,
        // such as 5.
        reasonNames.put(0, "Spam");
        reasonNames.put(1, "Unlawful");
        reasonNames.put(2, "Harassment");
        reasonNames.put(3, "Indecent");
        reasonNames.put(4, "Irrelevant");
    }

    public static e10.r_2 getDirectLink(Service service, String id, String reason) {
        RestRequest request = new RestRequest(service, android.support.v4.media.b_2.e("v1/articles/", id, "/directlink/"));
        e10.v_2 apiCall = request.get();

        e10.r_2 lambdaObserver = new e10.r_2<>(apiCall, new MultiTypeListener(reason, 24));
        return lambdaObserver;
    }

}
