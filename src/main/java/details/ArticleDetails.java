package details;

/**
 * The details of an article shown in the article details view.
 */
public interface ArticleDetails {
}
