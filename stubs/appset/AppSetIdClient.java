// Stand-in for com.google.android.gms.appset.AppSetIdClient's implementation (play-services-appset, shrunk internals) under its shrunk name: the client a remote call is made for.
package appset;

public interface AppSetIdClient {
}
