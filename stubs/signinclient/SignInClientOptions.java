// Stands in for Play services' SignInOptions (internal in play-services-base): the client settings' sign-in options; only the defaults are used.
package signinclient;

public final class SignInClientOptions {

    public static final SignInClientOptions DEFAULT = new SignInClientOptions();

    private SignInClientOptions() {
    }
}
