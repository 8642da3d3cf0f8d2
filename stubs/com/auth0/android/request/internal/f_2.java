// Stand-in for auth0's RequestFactory (com.auth0.android:auth0, served, but the class is Kotlin-internal): builds the library's request factory and sets its client-info header.
package com.auth0.android.request.internal;

import com.auth0.android.Auth0Exception;
import com.auth0.android.request.ErrorAdapter;
import com.auth0.android.request.NetworkingClient;

public final class f_2<U extends Auth0Exception> {
    private final RequestFactory<U> factory;

    public f_2(NetworkingClient client, ErrorAdapter<U> errorAdapter) {
        this.factory = new RequestFactory<>(client, errorAdapter);
    }

    /** Sets the "Auth0-Client" header sent with every request. */
    public void setAuth0ClientInfo(String clientInfo) {
        factory.setAuth0ClientInfo(clientInfo);
    }
}
