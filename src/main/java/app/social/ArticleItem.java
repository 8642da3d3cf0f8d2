/*
 * Parses one article's social state from a JSON object with optional UserPosts, Bookmarks, Votes
 * and OtherUserPosts arrays; an array counts only when it is present, not JSON null and non-empty.
 * The user's own post takes precedence: when UserPosts has entries, its first becomes userPost and
 * everything else is ignored. Otherwise Bookmarks is parsed if present, or else Votes only sets
 * hasVotes, and the first OtherUserPosts entry becomes otherUserPost. The no-argument constructor
 * leaves all fields null or false.
 */
package app.social;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

public final class ArticleItem {

    public Comment userPost;
    public Comment otherUserPost;
    public SocialBookmarks bookmarks;
    public boolean hasVotes;

    public ArticleItem(JsonElement articleItemElem) {
        JsonObject articleItemObj = articleItemElem.getAsJsonObject();
        JsonElement userPostsArrayElem = articleItemObj.get("UserPosts");
        JsonElement bookmarkLabelsArrayElem = articleItemObj.get("Bookmarks");
        JsonElement votesArrayElem = articleItemObj.get("Votes");
        JsonElement otherUserPostsArrayElem = articleItemObj.get("OtherUserPosts");
        // getAsJsonArray throws when a present key holds something other than an array.
        if (userPostsArrayElem != null && !userPostsArrayElem.isJsonNull() && userPostsArrayElem.getAsJsonArray().size() > 0) {
            userPost = new Comment(userPostsArrayElem.getAsJsonArray().get(0).getAsJsonObject());
        } else {
            if (bookmarkLabelsArrayElem != null && !bookmarkLabelsArrayElem.isJsonNull() && bookmarkLabelsArrayElem.getAsJsonArray().size() > 0) {
                SocialBookmarks bookmarks = new SocialBookmarks();
                // Always true here, since the size check above already read the element as an
                // array, so labels and comments are always created.
                if (bookmarkLabelsArrayElem.isJsonArray()) {
                    bookmarks.comments = new ArrayList<SocialBookmarks.BookmarkEntry>();
                    bookmarks.labels = new HashSet<String>();
                }
                for (JsonElement bookmarkLabelsElem : bookmarkLabelsArrayElem.getAsJsonArray()) {
                    JsonObject bookmarkLabelsObj = bookmarkLabelsElem.getAsJsonObject();
                    JsonElement labelsArrayElem = bookmarkLabelsObj.get("Labels");
                    if (labelsArrayElem != null && labelsArrayElem.isJsonArray()) {
                        for (JsonElement labelElem : labelsArrayElem.getAsJsonArray()) {
                            JsonObject labelObj = labelElem.getAsJsonObject();
                            // Labels go into a set, so a label shared by several bookmarks is kept
                            // once and order is lost.
                            bookmarks.labels.add(labelObj.get("Name").getAsString());
                        }
                    }
                    JsonElement commentElem = bookmarkLabelsObj.get("Comment");
                    // A bookmark adds a comment entry only when its Comment is not JSON null; the
                    // entry takes its nickname and photo URL from that bookmark's UserProfile.
                    if (!commentElem.isJsonNull()) {
                        ArrayList<SocialBookmarks.BookmarkEntry> comments = bookmarks.comments;
                        SocialBookmarks.BookmarkEntry entry = bookmarks.new BookmarkEntry();
                        JsonObject userProfileObj = bookmarkLabelsObj.get("UserProfile").getAsJsonObject();
                        entry.nickname = userProfileObj.get("Nickname").getAsString();
                        entry.photoUrl = userProfileObj.get("PhotoUrl").getAsString();
                        entry.comment = commentElem.getAsString();
                        comments.add(entry);
                    }
                }
                this.bookmarks = bookmarks;
            } else if (votesArrayElem != null && !votesArrayElem.isJsonNull() && votesArrayElem.getAsJsonArray().size() > 0) {
                hasVotes = true;
            }

            // Reached only when the user has no post of their own, so such an article never gets
            // otherUserPost.
            if (otherUserPostsArrayElem != null && !otherUserPostsArrayElem.isJsonNull() && otherUserPostsArrayElem.getAsJsonArray().size() > 0) {
                otherUserPost = new Comment(otherUserPostsArrayElem.getAsJsonArray().get(0).getAsJsonObject());
            }
        }
    }

    public ArticleItem() {}

    /**
     * Inner, non-static classes, so each instance is bound to an enclosing object, which is why
     * entries are created with bookmarks.new.
     */
    public final class SocialBookmarks {
        public HashSet<String> labels;
        public ArrayList<BookmarkEntry> comments;

        public final class BookmarkEntry {
            public String nickname;
            public String photoUrl;
            public String comment;
        }
    }
}
