// Stand-in for the reader service's article store: the articles of the stand-in service's issues and the JSON forms the app reads them in.
package servicestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The articles of the data's issues, newest issue first, each with its id (issue id + number), and the JSON the
 * app parses: the capitalised form (ArticleParser's first form: articles/GetItems, v1/articles, feed data) and the
 * lower-case form (its second form and the content blocks of v2/search).
 */
final class Articles {

    /** One article of an issue. */
    static final class Ref {
        final StubData.Title title;
        final StubData.IssueData issue;
        final StubData.ArticleData article;
        final int number;
        final String id;

        Ref(StubData.Title title, StubData.IssueData issue, StubData.ArticleData article, int number) {
            this.title = title;
            this.issue = issue;
            this.article = article;
            this.number = number;
            this.id = StubData.articleId(title.cid, issue.date, number);
        }

        String issueId() {
            return StubData.issueId(title.cid, issue.date);
        }

        String text() {
            return String.join("\n", article.paragraphs);
        }
    }

    private final StubData data;
    private final List<Ref> all = new ArrayList<>();
    /** Where the stand-in's image server answers (its base URL + "img/"); set once the stand-in listens. */
    String imagesUrl = "";

    Articles(StubData data) {
        this.data = data;
        for (StubData.Title title : data.titles) {
            for (StubData.IssueData issue : title.issues) {
                int number = 1;
                for (StubData.ArticleData article : issue.articles) {
                    all.add(new Ref(title, issue, article, number++));
                }
            }
        }
        // Newest issue first; within a day the data's title order, then the article order.
        all.sort(Comparator.comparing((Ref r) -> r.issue.date).reversed()
                .thenComparing(r -> data.titles.indexOf(r.title))
                .thenComparing(r -> r.number));
    }

    List<Ref> all() {
        return all;
    }

    Ref find(String id) {
        if (id == null) {
            return null;
        }
        String key = id.trim();
        for (Ref ref : all) {
            if (ref.id.equals(key)) {
                return ref;
            }
        }
        return null;
    }

    /** Articles whose title, subtitle, author or text holds every word of the query (case-insensitive). */
    List<Ref> search(String query) {
        List<Ref> found = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (Ref ref : all) {
            String haystack = (ref.article.title + " " + ref.article.subtitle + " " + ref.article.author + " " + ref.text()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!haystack.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(ref);
            }
        }
        return found;
    }

    /** Other articles of the same title, newest first. */
    List<Ref> similar(Ref ref) {
        List<Ref> list = new ArrayList<>();
        for (Ref other : all) {
            if (other != ref && other.title == ref.title) {
                list.add(other);
            }
        }
        return list;
    }

    /** The capitalised article form, with the votes, comments and collections of the state as {@code owner} sees them. */
    JsonObject capitalised(Ref ref, StubState state, StubState.Owner owner) {
        JsonObject json = new JsonObject();
        json.addProperty("Id", ref.id);
        json.addProperty("ArticleId", ref.id);
        json.addProperty("ArticleType", 0);
        json.addProperty("Uid", ref.id);
        json.addProperty("Title", ref.article.title);
        json.addProperty("Byline", ref.article.author);
        json.addProperty("Subtitle", ref.article.subtitle);
        JsonObject issue = new JsonObject();
        issue.addProperty("Id", ref.issueId());
        issue.addProperty("Title", ref.title.title);
        issue.addProperty("CID", ref.title.cid);
        issue.addProperty("Language", ref.title.languageIso);
        json.add("Issue", issue);
        JsonArray blocks = new JsonArray();
        for (String paragraph : ref.article.paragraphs) {
            JsonObject block = new JsonObject();
            block.addProperty("Text", paragraph);
            block.addProperty("Role", "text");
            blocks.add(block);
        }
        json.add("Blocks", blocks);
        // The article's picture (one an article, drawn by the image server from its id), credited to its author.
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("Id", ref.id + "-1");
        image.addProperty("Url", imagesUrl + "article/" + ref.id + "?width=600&height=400");
        image.addProperty("Width", 600);
        image.addProperty("Height", 400);
        image.addProperty("Byline", ref.article.author);
        images.add(image);
        json.add("Images", images);
        int likes = state.articleVoteCount(ref.id, 1);
        int dislikes = state.articleVoteCount(ref.id, -1);
        json.addProperty("Rate", (double) (likes - dislikes));
        json.addProperty("LikeItVotes", likes);
        json.addProperty("HateItVotes", dislikes);
        json.addProperty("CurrentUserVote", owner != null ? owner.articleVotes.getOrDefault(ref.id, 0) : 0);
        json.addProperty("PostsCount", postsCount(state, ref.id));
        json.addProperty("SimilarsCount", similar(ref).size());
        json.addProperty("PageName", String.valueOf(ref.article.page));
        json.addProperty("Page", ref.article.page);
        json.addProperty("Section", ref.article.section);
        json.addProperty("Language", ref.title.languageIso);
        json.addProperty("OriginalLanguage", ref.title.languageIso);
        JsonObject social = new JsonObject();
        JsonArray bookmarks = new JsonArray();
        if (owner != null) {
            for (StubState.CollectionData collection : owner.collections.values()) {
                if (collection.articleIds.contains(ref.id)) {
                    JsonObject bookmark = new JsonObject();
                    JsonArray labels = new JsonArray();
                    JsonObject label = new JsonObject();
                    label.addProperty("Name", collection.name);
                    labels.add(label);
                    bookmark.add("Labels", labels);
                    // The reader's note on the bookmark: this service keeps none (the app reads the key).
                    bookmark.add("Comment", com.google.gson.JsonNull.INSTANCE);
                    bookmarks.add(bookmark);
                }
            }
        }
        social.add("Bookmarks", bookmarks);
        json.add("SocialInfo", social);
        JsonObject restrictions = new JsonObject();
        restrictions.addProperty("CommentsDisabled", false);
        json.add("Restrictions", restrictions);
        return json;
    }

    /** The lower-case article form; also a content block (issue with newspaper, title, text). */
    JsonObject lowerCase(Ref ref, StubState state, StubState.Owner owner) {
        JsonObject json = new JsonObject();
        json.addProperty("id", ref.id);
        json.addProperty("title", ref.article.title);
        json.addProperty("author", ref.article.author);
        json.addProperty("subtitle", ref.article.subtitle);
        JsonObject newspaper = new JsonObject();
        newspaper.addProperty("name", ref.title.title);
        newspaper.addProperty("cid", ref.title.cid);
        JsonObject issue = new JsonObject();
        issue.addProperty("version", 0);
        issue.addProperty("date", ref.issue.date + "T00:00:00");
        issue.add("newspaper", newspaper);
        JsonObject slugs = new JsonObject();
        slugs.addProperty("newspaper", ref.title.slug);
        issue.add("slugs", slugs);
        JsonObject page = new JsonObject();
        page.addProperty("name", String.valueOf(ref.article.page));
        page.addProperty("number", ref.article.page);
        issue.add("page", page);
        json.add("issue", issue);
        json.add("publication", newspaper.deepCopy());
        JsonArray paragraphs = new JsonArray();
        for (String text : ref.article.paragraphs) {
            JsonObject paragraph = new JsonObject();
            paragraph.addProperty("type", "text");
            paragraph.addProperty("text", text);
            paragraphs.add(paragraph);
        }
        json.add("paragraphs", paragraphs);
        json.addProperty("shortContent", ref.article.paragraphs.isEmpty() ? "" : ref.article.paragraphs.get(0));
        json.addProperty("text", ref.text());
        int likes = state.articleVoteCount(ref.id, 1);
        int dislikes = state.articleVoteCount(ref.id, -1);
        json.addProperty("rate", (double) (likes - dislikes));
        JsonObject votes = new JsonObject();
        votes.addProperty("likes", likes);
        votes.addProperty("dislikes", dislikes);
        votes.addProperty("userVote", owner != null ? owner.articleVotes.getOrDefault(ref.id, 0) : 0);
        json.add("votes", votes);
        JsonObject comments = new JsonObject();
        comments.addProperty("count", postsCount(state, ref.id));
        json.add("comments", comments);
        JsonObject similars = new JsonObject();
        similars.addProperty("count", similar(ref).size());
        json.add("similars", similars);
        json.addProperty("language", ref.title.languageIso);
        json.addProperty("originalLanguage", ref.title.languageIso);
        return json;
    }

    /** A feed block of an article with its data (type 1). */
    JsonObject block(Ref ref, StubState state, StubState.Owner owner) {
        JsonObject block = new JsonObject();
        block.addProperty("id", ref.id);
        block.addProperty("type", 1);
        block.addProperty("token", ref.id);
        block.add("data", capitalised(ref, state, owner));
        return block;
    }

    static int postsCount(StubState state, String articleId) {
        int n = 0;
        for (StubState.CommentData comment : state.commentsOf(articleId)) {
            if (!comment.deleted) {
                n++;
            }
        }
        return n;
    }
}
