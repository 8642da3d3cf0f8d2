/*
 * Parses an article's comment thread from JSON and flattens it into reading order. load() fills
 * the article fields and vote counts, builds each post into a Comment keyed by post id in arrival
 * order, and links each reply to a parent seen earlier. It then walks the map so each comment is
 * followed by its replies, depth first. Despite its name, the flattened list holds replies as well
 * as top-level posts.
 */
package app.social;

import android.text.TextUtils;

import app.util.DateFormats;

import json.JsonUtils;

import logging.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ArticleComments {
    public String articleTitle;
    public String articleId;
    public String issueId;
    public int postsCount;
    public int likeCount;
    public int dislikeCount;
    public int currentVote;
    public String userAvatar;
    public LinkedHashMap<String, Comment> commentsByKey;
    public ArrayList<Comment> topLevelComments;
    public Service service;

    /** The thread's comments in reading order (the flattened top-level list the rows are built from). */
    public final ArrayList<Comment> getComments() {
        return topLevelComments;
    }

    /**
     * Appends the comment, then recurses into each reply, so a reply lands right after its parent
     * and before the parent's next sibling; this method does no duplicate check, load() does that
     * for the roots.
     */
    public final void collectComment(Comment comment) {
        topLevelComments.add(comment);

        ArrayList<Comment> replies = comment.replies;
        if (replies != null && replies.size() > 0) {
            for (Comment reply : replies) {
                collectComment(reply);
            }
        }
    }

    /**
     * Accepts either the comments object itself or a root holding it under "comments"; a missing
     * required key such as LikeItVotes makes Gson's get() return null and the call throws.
     */
    public final void load(Service service, JsonObject rootJson) {
        this.service = service;

        JsonObject commentsJson;

        if (rootJson.has("comments")) {
            commentsJson = rootJson.get("comments").getAsJsonObject();
        } else {
            commentsJson = rootJson;
        }

        SimpleDateFormat dateFormat = DateFormats.dateFormat;

        // Id, title and issue id are filled only while still empty, so values set before load()
        // win over the JSON.
        if (TextUtils.isEmpty(this.articleId))
            this.articleId = commentsJson.get("ArticleId").getAsString();

        if (TextUtils.isEmpty(this.articleTitle))
            this.articleTitle = commentsJson.get("ArticleTitle").getAsString();

        if (TextUtils.isEmpty(this.issueId))
            this.issueId = JsonUtils.getString(commentsJson, "IssueId", null);

        this.likeCount = commentsJson.get("LikeItVotes").getAsInt();
        this.dislikeCount = commentsJson.get("HateItVotes").getAsInt();
        // A JSON null vote reads as 0.
        this.currentVote = commentsJson.get("CurrentArticleVote").isJsonNull() ? 0 : commentsJson.get("CurrentArticleVote").getAsInt();
        this.postsCount = commentsJson.get("PostsCount").getAsInt();

        JsonArray postsJson = commentsJson.get("Posts").getAsJsonArray();
        this.commentsByKey = new LinkedHashMap<>(postsJson.size());

        for (int i = 0; i < postsJson.size(); ++i) {
            JsonObject postJson = postsJson.get(i).getAsJsonObject();

            try {
                Comment comment = new Comment(postJson);

                // A repeated post id replaces the earlier Comment but keeps the map position of
                // the first one.
                this.commentsByKey.put(comment.postId, comment);
                String parentPostId = comment.parentPostId;

                // A reply is attached only when its parent came earlier in Posts. An empty or "0"
                // parent, or one not yet seen, leaves the reply unattached, so it is treated as a
                // root later. Example: Posts A, B(parent A), C(parent B) give A→B→C; if B came
                // before A, B would stay a root.
                if (!TextUtils.isEmpty(parentPostId) && !"0".equals(parentPostId) && this.commentsByKey.containsKey(parentPostId)) {
                    this.commentsByKey.get(parentPostId).addReply(comment);
                }

                // The first comment written by the service's own account sets the avatar. An empty
                // string, used when that comment has no profile, still counts as set, so later
                // comments are not checked.
                if (this.userAvatar == null && service.accountNumber == comment.userAccountNumber) {
                    this.userAvatar = null != comment.userProfile ? comment.userProfile.photoUrl : "";
                }
            } catch (Throwable e) {
                // A post that fails is logged and the loop moves on to the next one.
                Logger.logError(e);
            }
        }

        this.topLevelComments = new ArrayList<>(this.commentsByKey.size());

        // Roots are visited in map order, and any comment already added as a reply is skipped.
        // Example: order A, B, C, D with A→B and B→C adds A, B, C from A, skips B and C, then adds
        // D.
        for (Comment comment : this.commentsByKey.values()) {
            if (!this.topLevelComments.contains(comment)) {
                collectComment(comment);
            }
        }
    }
}
