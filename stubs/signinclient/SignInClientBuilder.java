// Stands in for Play services' sign-in client builder (SignIn.CLIENT_BUILDER, internal in play-services-base); the API client it is handed to never connects here.
package signinclient;

public final class SignInClientBuilder {
}
