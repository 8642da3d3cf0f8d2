@file:JvmName("ArticleChangeReasons")

package app.events

import androidx.work.w_2

/*
 * Why the article read out by the radio player changed (the reason of an ArticleChangedEvent); the player picks its
 * page animation from it. The presenters post the shared instances of the reason classes.
 */

/** The current article is shown again (in place). */
@JvmField
val ShowCurrent: w_2<*, *> = ScheduleWorkH.instance

/** On to the next page or article: it comes in from below. */
@JvmField
val SlideUp: w_2<*, *> = FlagWorkC.instance

/** Back to the previous page or article: it comes in from above. */
@JvmField
val SlideDown: w_2<*, *> = UploadWorkF.instance

/** On to the next section: it comes in from the right. */
@JvmField
val SlideLeft: w_2<*, *> = RetryWorkD.instance

/** Back to the previous section: it comes in from the left. */
@JvmField
val SlideRight: w_2<*, *> = CleanupWorkG.instance

/** A playlist of articles shows its current article. */
@JvmField
val CurrentArticleChange: w_2<*, *> = ShowCurrent

/** A playlist of articles goes on to its next article. */
@JvmField
val NextArticleChange: w_2<*, *> = SlideUp

/** A playlist of articles goes back to its previous article. */
@JvmField
val PreviousArticleChange: w_2<*, *> = SlideDown
