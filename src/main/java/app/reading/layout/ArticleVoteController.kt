/*
 * Binds the vote buttons, counters and proportion bars inside one view to an article. Construction
 * wires the two click listeners, draws the current figures, then subscribes to ArticleVoteEvent so
 * that a matching event overwrites the article's three figures and every event redraws. paddingTop
 * and paddingRight feed the up and down counters, and the sign of paddingLeft picks the tinted
 * arrow. submitVote sends a vote through presenter for the app's active service.
 */
package app.reading.layout

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.events.EventRegistry
import app.collections.api.EmptyResult
import app.collections.api.EmptyResultProvider
import app.layout4.Article
import ch.laregione.app.R
import app.DraviNoApp
import rxutil.NoOpConsumer as NavBarBuilder
import app.callbacks.IndexedCallback
import events.ArticleVoteEvent
import app.cache.EventBus

public class ArticleVoteController(
        val article: Article,
        val view: View,
        val disposables: s00.a_2
) {

    /**
     * Sends the votes; a fresh one from its provider unless another is assigned.
     */
    var presenter: EmptyResult = EmptyResultProvider.Holder.instance.get() as EmptyResult

    init {
        DraviNoApp.getExistingInstance()
        EventRegistry.instance.register(this)

        view.findViewById<View>(R.id.vote_up)
                .setOnClickListener(StepUpClickListener(this, article, disposables))
        view.findViewById<View>(R.id.vote_down)
                .setOnClickListener(StepDownClickListener(this, article, disposables))

        refreshVotes()
        disposables.c(
                EventBus.observe(ArticleVoteEvent::class.java)
                        .g(r00.a_2.a())
                        .h { event: ArticleVoteEvent? ->
                            // The service's answer on this article gives its new figures.
                            event?.counts?.takeIf { event.articleId == article.rootDisplayName }?.let { article.setPadding(it[0], it[1], it[2]) }
                            // Redraws on every event, even one for another article, so unrelated
                            // events cost a redraw but never change this article's figures.
                            refreshVotes()
                        })
    }

    fun refreshVotes() {
        val v = view;
        val context = v.context;

        val upImage = v.findViewById<ImageView>(R.id.vote_up_image);
        val downImage = v.findViewById<ImageView>(R.id.vote_down_image);

        val upCount = v.findViewById<TextView>(R.id.vote_up_count);
        val downCount = v.findViewById<TextView>(R.id.vote_down_count);
        val barUp: View = v.findViewById(R.id.vote_bar_up);
        val barDown: View = v.findViewById(R.id.vote_bar_down);

        article.run {
            // A zero or negative count shows the plain label and hides its bar with INVISIBLE,
            // which keeps the bar's slot in the layout.
            if (paddingTop > 0) {
                upCount.text = context.getString(R.string.bump_it_counter, paddingTop);
                barUp.visibility = View.VISIBLE;
            } else {
                upCount.text = v.context.getString(R.string.bump_it);
                barUp.visibility = View.INVISIBLE;
            }
            if (paddingRight > 0) {
                downCount.text = context.getString(R.string.dump_it_counter, paddingRight);
                barDown.visibility = View.VISIBLE;
            } else {
                downCount.text = v.context.getString(R.string.dump_it);
                barDown.visibility = View.INVISIBLE;
            }

            val resources = context.resources;
            val defaultColor = context.getColor(R.color.colorOnSecondary);

            // Only the sign of paddingLeft matters here: above zero tints the up arrow green,
            // below zero tints the down arrow red, and zero leaves both in the default colour.
            upImage.setColorFilter(if (paddingLeft > 0) {
                resources.getColor(R.color.green)
            } else {
                defaultColor
            })
            downImage.setColorFilter(if (paddingLeft < 0) {
                resources.getColor(R.color.red)
            } else {
                defaultColor
            })

            (barUp.layoutParams as LinearLayout.LayoutParams).let {
                // Weights follow the counts, so 30 up and 10 down set weights of 30 and 10 on the
                // two bars. Reassigning layoutParams makes the view lay out again with the new
                // weight.
                it.weight = paddingTop.toFloat()
                barUp.layoutParams = it
            }
            (barDown.layoutParams as LinearLayout.LayoutParams).let {
                it.weight = paddingRight.toFloat()
                barDown.layoutParams = it
            }
        }
    }

    /**
     * Uses its own article and disposables arguments rather than the fields. The result observer
     * is built from a NavBarBuilder and IndexedCallback(12), subscribed through source.a, then
     * passed to disposables.c.
     */
    fun submitVote(article: Article, magnitude: Int, disposables: s00.a_2) {
        val source: q00.b_2 = z00.n_2(
                presenter.vote(
                        article,
                        magnitude,
                        DraviNoApp.getExistingInstance().serviceManager.activeService
                )
        )

        val observer = y00.f_2(NavBarBuilder(), IndexedCallback(12))
        source.a(observer)
        disposables.c(observer)
    }
}
