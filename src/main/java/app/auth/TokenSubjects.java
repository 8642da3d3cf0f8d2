package app.auth;

import app.subjects.ValueSubject;

/**
 * The subjects of the signed-in user's tokens: currentToken holds the latest auth token (none
 * until one is posted) and tells its subscribers of each new one.
 */
public final class TokenSubjects {

    public static final ValueSubject<String> currentToken = new ValueSubject<>();

    private TokenSubjects() {
    }
}
