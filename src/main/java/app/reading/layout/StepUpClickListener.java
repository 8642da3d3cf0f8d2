/*
 * Click handler that casts an upvote on its article through the vote controller, passing along the
 * s00.a_2 instance captured at construction.
 */
package app.reading.layout;

import android.view.View;

import app.layout4.Article;

public final class StepUpClickListener implements View.OnClickListener {
    public final ArticleVoteController controller;
    public final Article article;
    public final s00.a_2 disposables;

    public StepUpClickListener(ArticleVoteController controller, Article article, s00.a_2 disposables) {
        this.controller = controller;
        this.article = article;
        this.disposables = disposables;
    }

    @Override
    public final void onClick(View view) {
        // 1 is the up direction; StepDownClickListener sends -1 with the same arguments.
        this.controller.submitVote(this.article, 1, this.disposables);
    }
}
