/*
 * String-to-String HashMap with no added members; HomeFeedRepository uses it for request
 * parameters.
 */
package app.homefeed2;

import java.util.HashMap;

public final class StringMap extends HashMap<String, String> {}
