package app.social;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IssueMetadata {
    public int sizeBytes;
    public int pageCount;
    public String version;
    public String etag;
    public String fileName;
    public String title;
    public int pageNumber;
    public String subtitle;
    public int startPage;
    public int endPage;
    public int state;
    /** The issue date as yyyyMMdd (the cover's key; COMPACT_DATE_FORMAT reads it). */
    public String coverUrl;
    /** The name of the issue the pages belong to. */
    public String issueName;
    /** The page height the thumbnail sizes are computed from. */
    public int pageHeight;

    /**
     * The first two formats use the US locale, while the display format follows the device locale.
     */
    public static final SimpleDateFormat ISO_DATE_FORMAT;
    public static final SimpleDateFormat COMPACT_DATE_FORMAT;
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT;

    static {
        Locale locale = Locale.US;
        ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", locale);
        COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", locale);
        DISPLAY_DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    }

    /**
     * The default constructor sets state to 1; the int overload leaves it at 0.
     */
    public IssueMetadata() {
        state = 1;
    }

    public IssueMetadata(int i) {
    }
}
