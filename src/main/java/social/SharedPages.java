package social;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * A set of pages a user shared in the feed, with its owner and the tallest page.
 */
public final class SharedPages {
    public String id;
    public String bookmarkId;
    public String cid;
    public ArrayList<SharedPage> pages = new ArrayList<>();
    public LinkedHashSet<Integer> pageNumbers = new LinkedHashSet<>();
    public int maxHeight;
    public String ownerNickname;
    public String ownerPhotoUrl;
    public String ownerAccountNumber;
}
