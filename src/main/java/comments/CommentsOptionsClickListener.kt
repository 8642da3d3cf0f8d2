package comments

/**
 * The host of a comments dialog opened from an article popup ([kind] 2, [target] the popup's
 * ArticlePopupPresenter); the dialog asks nothing of its host beyond being one.
 */
class CommentsOptionsClickListener(val target: Any?, val kind: Int) : CommentsListener
