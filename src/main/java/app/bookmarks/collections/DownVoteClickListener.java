/*
 * Asks the handler to record a downvote for one comment when clicked.
 */
package app.bookmarks.collections;

import android.os.Handler;
import android.view.View;

import app.social.Comment;

public final class DownVoteClickListener implements View.OnClickListener {
    public final int position;
    public final Handler handler;
    public final Comment item;

    public DownVoteClickListener(Comment comment, Handler handler, int i) {
        this.item = comment;
        this.handler = handler;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Comment comment = this.item;
        // A click on a comment whose currentVote is already -1 sends nothing; otherwise message
        // 100001 carries CommentItem(comment, -1, position + 1), so position 0 goes out as 1.
        if (comment.currentVote != -1) {
            this.handler.sendMessage(this.handler.obtainMessage(100001, new CommentThreadAdapter.CommentItem(comment, -1, this.position + 1)));
        }
    }
}
