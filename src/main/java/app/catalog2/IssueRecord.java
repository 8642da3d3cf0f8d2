/*
 * Plain mutable record of a title, status, timestamp and entry strings; entries starts as an empty
 * list.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.List;

public final class IssueRecord {
    public List<String> entries = new ArrayList<>();
    public int status;
    public long timestamp;
    public String title;
}
