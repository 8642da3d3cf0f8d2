/*
 * Fills a horizontal list with one inflated card per related article, sizing cards from the
 * available width, loading a lead image through Glide and choosing between description text and a
 * spacer by how many lines the title takes. Each constructor runs initViews, which sets
 * storiesList before showStories can use it. Card taps go through bindClickListener, which
 * subclasses can override, and context-menu taps go to the RelatedStoriesListener.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import app.feed.ImageUrlBuilder;
import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import ch.laregione.app.R;

import app.image.TopCropInsideTransformation;

import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.layout4.Article;

import com.bumptech.glide.request.RequestOptions;

import app.DraviNoApp;

import app.articles.preview.ArticleViewHelper;

import app.reading.layout.TextStyler;

import androidx.core.content.res.ResourcesCompat;

import menu.ContextMenuClickListener;

public class RelatedStoriesView extends FrameLayout {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public LinearLayout storiesList;

    public RelatedStoriesView(Context context) {
        super(context);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        // Inflates into this view, so the list lookup right after finds a descendant.
        LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);
        storiesList = findViewById(R.id.related_stories_list);
    }

    public void showStories(List<Article> stories, int requiredWidth, final RelatedStoriesListener listener) {
        // A null or empty list only hides the view; cards from an earlier call stay in
        // storiesList.
        boolean hasStories = stories != null && stories.size() > 0;
        setVisibility(hasStories ? VISIBLE : GONE);

        if (!hasStories) return;

        storiesList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());
        // The cast expects LinearLayout params from the parent; their side margins are subtracted
        // from the width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        int margin = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
        int availableWidth = requiredWidth - params.leftMargin - params.rightMargin;
        int storyWidth;
        // Up to two stories get half the width left after three margins, e.g. (1000 - 3 * 20) *
        // 0.5 = 470; three or more get 0.6 of the width minus one margin, or 0.4 of the width
        // after three margins when isSdkAtLeastThree is true.
        if (stories.size() <= 2) {
            storyWidth = (int) ((availableWidth - 3 * margin) * 0.5);
        } else {
            if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
                storyWidth = (int) (availableWidth * 0.6) - margin;
            } else {
                storyWidth = (int) ((availableWidth - 3 * margin) * 0.4);
            }
        }
        // A very narrow layout can make the result negative, so it is clamped to zero.
        storyWidth = Math.max(0, storyWidth);
        int index = 0;

        for (final Article story : stories) {
            View storyView = inflater.inflate(R.layout.article_homefeed_related_story, null);
            TextView title = storyView.findViewById(R.id.related_title);
            TextView description = storyView.findViewById(R.id.related_description);
            TextView status = storyView.findViewById(R.id.related_status);
            TextView time = storyView.findViewById(R.id.related_time);
            Space space = storyView.findViewById(R.id.space);
            View contextMenu = storyView.findViewById(R.id.related_contextMenu);
            ImageView imageView = storyView.findViewById(R.id.image);

            if (imageView != null) {
                // The first collected image overwrites leadImage on the article; with none
                // collected, any existing leadImage is kept.
                if (!story.collectImages().isEmpty()) {
                    story.leadImage = story.collectImages().get(0);
                }
                if (story.leadImage != null) {
                    imageView.setImageDrawable(null);

                    // Loads an 800-size image with a crossfade and shows a smaller load as its
                    // thumbnail first; both use the same transformation so the swap keeps the
                    // crop.
                    com.bumptech.glide.Glide.with(imageView).load(ImageUrlBuilder.createLoaderForPage(null, story.leadImage, 800))
                            .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(com.bumptech.glide.Glide.with(imageView).load(ImageUrlBuilder.createLoader(null, story.leadImage))
                                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation())))
                            .into(imageView);
                }
            }

            TextStyler.applyBoldStyle(title);

            if (description != null) {
                // Text sizes are a base of 16 or 14 sp plus the shared scaled step.
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.getScaledTextStep() + 16);
                if (!DraviNoApp.getExistingInstance().getAppConfiguration().appBuild.useDefaultFonts) {
                    description.setTypeface(ResourcesCompat.getFont(description.getContext(), R.font.merriweather));
                }
            }

            if (time != null) {
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.getScaledTextStep() + 14);
                time.setLineSpacing(0, 1.1f);
            }
            title.setText(story.getTitle(true) != null ? story.getTitle(true).text : "");
            // Source lines come from issueRef first, then source, and are cleared when neither
            // exists.
            if (story.issueRef != null) {
                if (status != null) {
                    ArticleViewHelper.bindIssueSource(story.issueRef, status, false);
                }
                if (time != null) {
                    time.setText(ArticleViewHelper.formatIssueDate(getContext(), story.issueRef));
                }
            } else if (story.source != null) {
                if (status != null) {
                    status.setText(story.source.getCreatorName());
                }
                if (time != null) {
                    time.setText(ArticleViewHelper.formatRelativeTime(getContext(), story.source.getCreated()));
                }
            } else {
                if (status != null) {
                    status.setText(null);
                }
                time.setText(null);
            }
            // Measures the title with its own paint at storyWidth to count its lines before any
            // layout pass.
            StaticLayout titleLayout = new StaticLayout(story.getTitle(true) != null ? story.getTitle(true).text : "", title.getPaint(),
                    storyWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, true);

            // The title and description share four lines
            int descriptionMaxLines = 4 - titleLayout.getLineCount();

            // E.g. a three-line title leaves one description line; four or more title lines hide
            // the description and show the spacer.
            description.setVisibility(descriptionMaxLines > 0 ? VISIBLE : GONE);
            space.setVisibility(descriptionMaxLines > 0 ? GONE : VISIBLE);
            if (descriptionMaxLines > 0) {
                description.setMaxLines(descriptionMaxLines);
                description.setText(story.getPlainText());
            }

            // params is reused; the right margin goes between cards only, never after the last
            // one.
            params = new LinearLayout.LayoutParams(storyWidth, LayoutParams.MATCH_PARENT);
            if (index < stories.size() - 1) {
                params.rightMargin = margin;
            }
            title.requestLayout();

            // Shifts each card right by the count minus its index in pixels, e.g. 3, 2 and 1 for
            // three stories.
            storyView.setTranslationX(stories.size() - index);
            storiesList.addView(storyView, params);

            if (contextMenu != null) {
                // The context menu reports through ContextMenuClickListener with code 1.
                contextMenu.setOnClickListener(new ContextMenuClickListener(1, listener, story));
            }

            // Hook that subclasses override to change or drop the card's tap handling.
            bindClickListener(listener, story, storyView);

            index++;
        }

    }

    public void bindClickListener(final RelatedStoriesListener listener, Article story, View root) {
        root.setOnClickListener(new RelatedStoryClickListener(listener, story));
    }

    public interface RelatedStoriesListener {
        void onStoryClick(Article story);

        void onStoryContextMenu(Article story, View anchor);
    }
}
