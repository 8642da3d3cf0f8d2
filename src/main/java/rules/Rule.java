package rules;

import java.util.List;

/**
 * A named rule made of key/value parts, e.g. a domain and its path parts.
 */
public interface Rule {
    String getName();

    List<Part> getParts();

    interface Part {
        String getKey();

        String getValue();
    }
}
