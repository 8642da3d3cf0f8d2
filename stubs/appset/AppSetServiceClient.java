// Stand-in for the App Set service's GMS client (play-services-appset, shrunk internals) under its shrunk name: it holds the connected service.
package appset;

public abstract class AppSetServiceClient implements com.google.android.gms.common.api.a_2.e_2 {
    /** The connected service (an AppSetServiceProxy). */
    public Object service;
}
