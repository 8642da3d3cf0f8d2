/*
 * Session contract covering loading, tags, token, count, name lookup and a flag.
 */
package app.devsettings;

import java.util.List;

public interface SessionApi {
    void loadSession();

    List<String> getTags();

    void findByName(String key);

    int getCount();

    String getToken();

    void withFlag(boolean force);
}
