/*
 * When the comment thread asks to add a comment, builds an AddCommentViewFlow over the thread
 * view, wires its switcher, editor, back and post controls into the thread view's fields, slides
 * it up from the bottom and tells the article presenter.
 */
package com.evsanor.dravino.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import app.feed.FeedViewHolderFactory;

import app.social.Comment;

import ch.laregione.app.R;

import com.evsanor.dravino.android.newspaperview.MultiActionClickListener;
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView;

public final class CommentsThreadListener implements RawCommentsThreadView.Callback {

    public final ArticleDetailsView articleDetailsView;

    public CommentsThreadListener(ArticleDetailsView view) {
        this.articleDetailsView = view;
    }

    @Override
    public void showAddComment(final Comment reply, final int opType) {
        final ArticleDetailsView.Presenter presenter = articleDetailsView.presenter;
        final RawCommentsThreadView commentsView = articleDetailsView.commentsView;
        // add comment
        AddCommentViewFlow addCommentViewFlow = new AddCommentViewFlow(commentsView.getContext(), commentsView);
        commentsView.viewSwitcher = addCommentViewFlow.findViewById(R.id.comments__view_switcher);
        commentsView.addCommentView = addCommentViewFlow.findViewById(R.id.add_comment_view);
        // The editor gets the thread view's message handler and comments model before any reply is
        // loaded into it below.
        commentsView.addCommentView.handler = commentsView.getMessageHandler();
        commentsView.addCommentView.setCommentsThread(commentsView.commentsModel);
        addCommentViewFlow.findViewById(R.id.dialog_back).setOnClickListener(new com.braze.ui.inappmessage.factories.b_2(commentsView, 6));
        commentsView.postButton = (TextView) addCommentViewFlow.findViewById(R.id.add_comment);
        commentsView.postButton.setText(commentsView.getResources().getString(R.string.comment_post).toUpperCase());
        // The post button starts disabled even though its listener is attached just after.
        commentsView.postButton.setEnabled(false);
        commentsView.titleView = (TextView) addCommentViewFlow.findViewById(R.id.toolbar_title);
        commentsView.titleView.setText(commentsView.getResources().getString(R.string.new_comment));
        commentsView.postButton.setOnClickListener(new MultiActionClickListener(commentsView, 6));
        // A null reply, or an opType other than these two, opens the editor without calling
        // editComment or startNewComment.
        if (reply != null) {
            if (opType == 100004) {
                commentsView.addCommentView.editComment(reply);
            } else if (opType == 100003) {
                commentsView.addCommentView.startNewComment(reply);
            }
        }
        // slide the new view up from below the screen
        float fullHeight = FeedViewHolderFactory.getRealScreenSize(commentsView.getContext()).y;
        addCommentViewFlow.setTranslationY(fullHeight);
        final ObjectAnimator anim = ObjectAnimator.ofFloat(addCommentViewFlow, "translationY", fullHeight, 0f);
        anim.setDuration(350).setInterpolator(new AccelerateInterpolator());
        anim.start();

        // Called right after the animation starts, not when it ends.
        presenter.onAddCommentOpened();
    }
}
