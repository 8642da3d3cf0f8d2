/*
 * Holds one edition's settings and attaches it to matching issues. attachIssues sets issue.adSet
 * when an edition's cid equals the issue's cid and either allIssues is set or the issue id starts
 * with that cid followed by the edition date as yyyyMMdd. The loop never breaks, so the last
 * matching edition wins.
 */
package ads;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.download.Issue;

public final class IssueEdition {
    public String path;
    public String code;
    public String key;
    public String fileName;
    public String url;
    public String unreadUrl;
    public String adviseUrl;
    public String urlNewstand;
    public String unreadUrlNewstand;
    public String adviceUrlNewstand;
    public boolean allIssues; //allows to apply Issue Edition on all issues, without checking for date
    public String title;
    public Date date;
    public String cid;

    public static void attachIssues(ArrayList<IssueEdition> editions, Issue issue) {
        for (IssueEdition edition : editions) {
            final boolean tooMuch = edition.allIssues;
            // With allIssues set the date is never formatted, so date may be null then.
            if (edition.cid.equals(issue.getCid()) &&
                    (tooMuch || issue.getIssueId().startsWith(edition.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(edition.date)))) {
                issue.adSet = edition;
            }
        }
    }

    public enum ImageSizeMode {
        WIDTH, HEIGHT, FULL_SIZE, NONE;

        /**
         * Matching is case-insensitive under Locale.US. Null, unknown text and spellings like
         * "full_size" all give NONE, while "FullSize" gives FULL_SIZE.
         */
        public static ImageSizeMode parse(String mode) {
            if (mode == null) {
                return NONE;
            }
            // CONST should be lowercase!
            switch (mode.toLowerCase(Locale.US)) {
                case "width":
                    return ImageSizeMode.WIDTH;
                case "height":
                    return ImageSizeMode.HEIGHT;
                case "fullsize":
                    return ImageSizeMode.FULL_SIZE;
                default:
                    return ImageSizeMode.NONE;
            }
        }
    }
}
