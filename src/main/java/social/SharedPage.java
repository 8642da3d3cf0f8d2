package social;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One page of a page set shared in the feed: where it comes from (publication, issue date and
 * version), its size and the size it is shown at.
 */
public final class SharedPage {
    /** Reads the issue date the service sends, e.g. "2024-03-05T00:00:00". */
    public static final SimpleDateFormat ISSUE_DATE_PARSER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /** The issue date as issue ids write it, e.g. "20240305". */
    public static final SimpleDateFormat ISSUE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /** The issue date as the feed shows it, in the user's locale. */
    public static final DateFormat DISPLAY_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);

    public int pageNumber;
    public int width;
    public int height;
    public int scaledWidth;
    public int scaledHeight;
    public String cid;
    public String publicationName;
    public String issueDate;
    public String issueDateDisplay;
    public int issueVersion;
    public String ticket;

    /** A page before its fields are read; the kind is always 0 here. */
    public SharedPage(int kind) {
    }
}
