package comments

import app.comments2.CommentsDialogFragment

/**
 * Told about what happens in a comments dialog the router opened; it becomes the dialog's host.
 */
interface CommentsListener : CommentsDialogFragment.CommentsHost
