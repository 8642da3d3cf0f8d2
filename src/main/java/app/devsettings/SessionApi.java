package app.devsettings;

import common.Operation;

import java.util.List;

public interface SessionApi {
    Operation loadSession();

    List<String> tags();

    Operation loadSessionFor(String key);

    int getSelectedIndex();

    String getToken();

    /**
     * The flag passes through to implementations unchanged.
     */
    Operation refresh(boolean force);
}
