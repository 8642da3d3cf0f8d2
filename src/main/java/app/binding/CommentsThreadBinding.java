package app.binding;

import android.view.View;

import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView;

import views.BindingState;

public final class CommentsThreadBinding implements BindingState {
    public final CommentsThreadView bottomThreadView;
    public final CommentsThreadView topThreadView;

    public CommentsThreadBinding(CommentsThreadView commentsThreadView, CommentsThreadView commentsThreadView2) {
        this.topThreadView = commentsThreadView;
        this.bottomThreadView = commentsThreadView2;
    }

    @Override // views.BindingState
    public final View getRoot() {
        // The top thread view serves as the root; the bottom one is held only as a field.
        return this.topThreadView;
    }
}
