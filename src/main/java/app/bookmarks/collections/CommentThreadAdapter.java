/*
 * Shows an article's comment thread in a `RecyclerView`: position 0 is a header with the article
 * title and vote bar, and each later position is one top-level comment. `onCreateViewHolder`
 * inflates a holder per view type. `onBindViewHolder` fills the header from `thread` or passes the
 * comment, `handler` and `service` to `CommentViewHolder.bindItem`. That method lets `bindComment`
 * lay out the byline, date, text and attachments, then wires the vote, reply and menu taps to
 * listeners built with the handler. Vote icons and counters for both the header and comments are
 * coloured by the static `updateVoteCounts`. The date formats are created once when the class
 * loads, from the running app's context, so the app instance must exist first.
 */
package app.bookmarks.collections;

import app.feed.FeedViewHolderFactory;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homefeed.SettingsActionClickListener;
import app.homefeed.ViewClickListener;

import app.bridge.ActionDispatcher;

import app.reading.layout.TextStyler;

import app.social.ArticleComments;
import app.social.Artifact;
import app.social.Comment;
import app.social.ImageAttachment;

import app.ui3.RecyclingAdapter;
import app.ui3.BaseViewHolder;

import app.images.GlideCleaner;

import app.links.LinkClickMethod;

import app.layout4.Article2;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener;
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.dravino.android.reading.simple.CommentsImages;
import com.evsanor.dravino.android.view.AvatarView;

import app.DraviNoApp;

import java.util.ArrayList;
import java.util.List;

public final class CommentThreadAdapter extends RecyclingAdapter {
    /**
     * Locale-aware medium date format, used for comments older than 23 hours.
     */
    public static final java.text.DateFormat mediumDateFormat;
    public static final java.text.DateFormat timeFormat;
    /**
     * Passed to every comment holder as `linksEnabled`, which turns on link handling in its text.
     */
    public final boolean clickable;
    /**
     * Handed to the vote, reply and menu listeners created when a comment is bound.
     */
    public Handler handler;
    public Service service;
    public final ArticleComments thread;

    /**
     * A comment paired with a nesting depth and a list position.
     */
    public static final class CommentItem {
        public final Comment comment;
        public final int depth, position;

        public CommentItem(Comment comment, int depth, int position) {
            this.comment = comment;
            this.depth = depth;
            this.position = position;
        }
    }

    /**
     * Holds the views of the `article_comments_header` layout; `showVoteBar` is read from the
     * feature flags once per holder.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView articleTitle;
        public final boolean showVoteBar;
        public final TextView voteDownCount;
        public final ImageView voteBarDown, voteBarUp;
        public final ImageView voteDownImage, voteUpImage;
        public final TextView voteUpCount;
        public final View voteRootView;
        /** The adapter whose thread this header shows (its vote taps message the adapter's handler). */
        public final CommentThreadAdapter adapter = CommentThreadAdapter.this;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.showVoteBar = DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.isVoteEnabled;
            this.articleTitle = itemView.findViewById(R.id.article_title);
            this.voteUpCount = itemView.findViewById(R.id.vote_up_count);
            this.voteDownCount = itemView.findViewById(R.id.vote_down_count);
            this.voteUpImage = itemView.findViewById(R.id.vote_up_image);
            this.voteDownImage = itemView.findViewById(R.id.vote_down_image);
            this.voteBarUp = itemView.findViewById(R.id.vote_bar_up);
            this.voteBarDown = itemView.findViewById(R.id.vote_bar_down);
            this.voteRootView = itemView.findViewById(R.id.vote_root_view);
        }
    }

    /**
     * Holds the views of the `article_comments_comment` layout. The reply and vote icon and count
     * views are looked up only when the layout has an action frame.
     */
    public static final class CommentViewHolder extends BaseCommentViewHolder {
        public final View actionFrame;
        public final AvatarView avatarView;
        public final View commentLayout;
        public final TextView textView;
        public final TextView username;
        public final CommentsImages videosView;
        public final View voteUpLayout;
        public final boolean showVoteButtons;
        public final boolean linksEnabled;
        public final View contextMenu;
        public final View voteDownLayout;
        public final CommentsImages imagesView;
        public final TextView moreTextView;
        public final TextView postDate;
        public final View headerLayout;
        public final View divider;
        public View replyContainer;
        public ImageView voteUpIcon;
        public ImageView voteDownIcon;
        public TextView voteUpCountView;
        public TextView voteDownCountView;

        public CommentViewHolder(View itemView, boolean clickable) {
            super(itemView);
            this.showVoteButtons = DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.isVoteEnabled;
            this.divider = itemView.findViewById(R.id.divider);
            this.headerLayout = itemView.findViewById(R.id.comment_layout_header);
            this.commentLayout = itemView.findViewById(R.id.comment_layout);
            this.imagesView = itemView.findViewById(R.id.comment_images);
            this.videosView = itemView.findViewById(R.id.comment_videos);
            this.avatarView = itemView.findViewById(R.id.avatar);
            this.username = itemView.findViewById(R.id.username);
            this.postDate = itemView.findViewById(R.id.post_date);
            this.contextMenu = itemView.findViewById(R.id.context_menu);
            this.textView = itemView.findViewById(R.id.text);
            this.moreTextView = itemView.findViewById(R.id.text_more);
            this.voteDownLayout = itemView.findViewById(R.id.ll_vote_down);
            this.voteUpLayout = itemView.findViewById(R.id.ll_vote_up);
            this.actionFrame = itemView.findViewById(R.id.comment_action_frame);

            if (this.actionFrame != null) {
                View reply = itemView.findViewById(R.id.reply);
                // The reply view's parent becomes the tap target, so the layout must contain a
                // reply view whenever it has an action frame.
                this.replyContainer = (View) reply.getParent();
                this.voteUpIcon = itemView.findViewById(R.id.vote_up);
                this.voteDownIcon = itemView.findViewById(R.id.vote_down);
                this.voteUpCountView = itemView.findViewById(R.id.vote_up_count);
                this.voteDownCountView = itemView.findViewById(R.id.vote_down_count);
            }
            this.linksEnabled = clickable;
        }

        @Override
        public void bind() {
            GlideCleaner.clear(this.itemView.getContext(), this.avatarView);
        }


        @Override
        public void bindItem(int position, Comment comment, Handler handler, Service service) {
            // Binds as editable (`readonly` false), so link handling and the ten-line truncation
            // apply. `bindItem` then uses the vote and reply views, so it needs a layout with an
            // action frame.
            bindComment(position, comment, false);

            ((View) voteUpIcon.getParent()).setOnClickListener(new UpVoteClickListener(comment, handler, position));
            ((View) voteDownIcon.getParent()).setOnClickListener(new DownVoteClickListener(comment, handler, position));

            ViewClickListener replyClick = new ViewClickListener(1, handler, comment);
            replyContainer.setOnClickListener(replyClick);

            CommentMenuClickListener menuClickListener = new CommentMenuClickListener(this, handler, comment, service);
            contextMenu.setOnClickListener(menuClickListener);

            CommentThreadAdapter.updateVoteCounts(comment.currentVote, comment.likeItVotes, comment.hateItVotes, voteUpIcon, voteDownIcon, voteUpCountView, voteDownCountView, this.itemView.getContext().getColor(R.color.colorOnSecondary));
            // Overrides the counter colours that `updateVoteCounts` just set: green for the user's
            // up vote, red for a down vote.
            voteUpCountView.setTextColor(comment.currentVote == 1 ? this.itemView.getResources().getColor(R.color.green) : this.itemView.getResources().getColor(R.color.colorOnSecondary));
            voteDownCountView.setTextColor(comment.currentVote == -1 ? this.itemView.getResources().getColor(R.color.red) : this.itemView.getResources().getColor(R.color.colorOnSecondary));

            // Vote buttons are disabled on the user's own comments, matched by account number.
            boolean enabled = service.accountNumber != comment.userAccountNumber;
            ((View)voteUpIcon.getParent()).setEnabled(enabled);
            ((View)voteDownIcon.getParent()).setEnabled(enabled);
        }

        public final void bindComment(int position, Comment comment, boolean readonly) {
            View divider = this.divider;
            if (divider != null)
                divider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);


            TextStyler.applyByline(this.username);
            TextStyler.applyByline(this.postDate);

            TextView tv = this.textView;
            if (tv != null)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.getScaledTextStep() + TextStyler.baseTextSize);
            TextView tvMore = this.moreTextView;
            if (tvMore != null)
                tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.getScaledTextStep() + TextStyler.baseTextSize);

            if (this.voteUpLayout != null)
                this.voteUpLayout.setVisibility(this.showVoteButtons ? View.VISIBLE : View.GONE);
            if (this.voteDownLayout != null)
                this.voteDownLayout.setVisibility(this.showVoteButtons ? View.VISIBLE : View.GONE);

            String fullName = comment.userProfile != null ? comment.userProfile.nickname : "";
            long date = comment.postTimeStamp;
            this.username.setText(fullName);
            String formattedDate;
            // A timestamp of -1 marks a comment that has not been posted yet.
            if (date != -1L) {
                // Whole hours elapsed: 30 minutes gives 0 and shows "minutes ago" with 30, 90
                // minutes gives 1 hour, and 30 hours gives 30, which shows the full date.
                int d = (int)((System.currentTimeMillis() - date) / 3600000L);
                if (d > 23) {

                    String formattedD = CommentThreadAdapter.mediumDateFormat.format(date);
                    // A non-breaking space keeps the date and time on one line.
                    formattedDate = "\u2022 " + formattedD + "\u00a0" + CommentThreadAdapter.timeFormat.format(date);
                }
                else if (d > 0)
                    formattedDate = DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.hours_ago, d);
                else
                    formattedDate = DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.minutes_ago, (int)((System.currentTimeMillis() - date) / 60000L));
            }
            else
                formattedDate = this.postDate.getResources().getString(R.string.not_posted_yet);

            this.postDate.setText(formattedDate);

            int avatarVisibility = View.VISIBLE;
            if (comment.deleted) {
                avatarVisibility = View.GONE;
            }
            this.avatarView.setVisibility(avatarVisibility);

            this.avatarView.setUser(fullName, comment.userProfile != null ? comment.userProfile.photoUrl : "");
            this.headerLayout.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            if (this.actionFrame != null) {
                this.actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }
            // Hidden by default and shown again only when the text is cut below; this matters
            // because holders are reused.
            this.moreTextView.setVisibility(View.GONE);

            this.textView.setEllipsize(TextUtils.TruncateAt.END);

            if (!readonly && this.linksEnabled) {
                TextView tv2 = this.textView;
                tv2.setAutoLinkMask(Linkify.WEB_URLS);
                // Web URLs are linked, and taps reach the dispatcher through `LinkClickMethod`
                // rather than the default link handling.
                tv2.setLinksClickable(false);
                LinkClickMethod movementMethod = new LinkClickMethod();
                movementMethod.handler = new ActionDispatcher(this, 2);
                tv2.setMovementMethod(movementMethod);
            }

            String plainText;
            if (comment.deleted) {
                plainText = "<i>" + this.itemView.getResources().getString(R.string.deleted_comment) + "</i>";
            } else {
                String SEPARATOR = " ";
                // The comment is HTML-escaped, so user markup shows literally. A reply to a parent
                // that is not deleted gets a bold `@nickname`: with parent "nick" and text "a<b"
                // the result is `<b>@nick</b> a&lt;b`.
                plainText = comment.parent != null && !comment.parent.deleted
                        ? "<b>@"
                        + TextUtils.htmlEncode(comment.parent.userProfile != null ? comment.parent.userProfile.nickname : "")
                        + "</b>"
                        + SEPARATOR
                        + TextUtils.htmlEncode(comment.text)
                        : TextUtils.htmlEncode(comment.text);
            }

            // `Html.fromHtml` folds newlines into spaces, so line breaks are turned into `<br />`
            // first.
            String text = plainText.replace("\n", "<br />");
            View ll = this.commentLayout;
            if (!readonly) {
                int tvWidth = this.textView.getWidth();
                View rl = (View)this.textView.getParent();
                // An unmeasured view reports width 0, so the loop climbs the parents and takes the
                // first positive width minus its padding.
                while (tvWidth <= 0 && rl != null) {
                    tvWidth = rl.getWidth() - rl.getPaddingLeft() - rl.getPaddingRight();
                    rl = (View)rl.getParent();
                }

                if (tvWidth <= 0)
                    tvWidth = FeedViewHolderFactory.getRealScreenSize(DraviNoApp.getExistingInstance().appContext).x - ll.getPaddingLeft() - ll.getPaddingRight() + tvWidth;


                final int MAX_LINES = 10;
                Spanned shown = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
                // Lays the text out at the found width with the view's own paint, to count the
                // lines it will really take.
                Layout layout = new StaticLayout(shown, this.textView.getPaint(), tvWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, true);
                if (layout.getLineCount() > MAX_LINES) {
                    this.moreTextView.setVisibility(View.VISIBLE);
                    // Cut at the last space before the end of the shown lines, or at the line end when there is none
                    int cut = TextUtils.lastIndexOf(shown, ' ', layout.getLineEnd(MAX_LINES - 3) - 1);
                    if (cut < 0)
                        cut = layout.getLineEnd(MAX_LINES - 3);
                    // Copying from the spanned text keeps styling such as the bold reply prefix
                    // before the ellipsis is added.
                    SpannableStringBuilder ellipsized = new SpannableStringBuilder(shown, 0, cut).append("\u2026");

                    this.textView.setText(ellipsized);
                }
                else {
                    this.textView.setText(shown);
                }

                // The more-link listener gets the full HTML text, not the cut one.
                this.moreTextView.setOnClickListener(new com.braze.ui.widget.a_2(2, this, text));
            }
            else {
                // Read-only binding shows the full text with no measuring or truncation.
                this.textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            }

            int colorRes;
            if (comment.deleted) {
                colorRes = R.color.colorSecondary;
            } else {
                colorRes = R.color.colorSecondary;
                // Deleted comments and tied votes get the neutral background. Otherwise the vote
                // balance picks the colour: 5 likes against 2 dislikes gives the positive colour.
                if(comment.likeItVotes != comment.hateItVotes){
                    colorRes = comment.likeItVotes > comment.hateItVotes ? R.color.colorCommentsPositive: R.color.colorCommentsNegative;
                }
            }

            ll.setBackgroundColor(this.itemView.getContext().getColor(colorRes));
            // The left indent is 20 or 40 times the density, cast to int before multiplying, so a
            // density of 2.75 gives 40 px for a top-level comment and 80 px for a reply.
            ll.setPadding((int) FeedViewHolderFactory.density * 20 * (comment.parent == null ? 1 : 2), ll.getPaddingTop(), ll.getPaddingRight(), ll.getPaddingBottom());

            // Attachments get the screen width minus the padding that was just updated.
            int width = FeedViewHolderFactory.getRealScreenSize(DraviNoApp.getExistingInstance().appContext).x - ll.getPaddingLeft() - ll.getPaddingRight();
            // Clears attachments left over from the comment this recycled holder showed before.
            this.imagesView.removeAllViews();
            this.videosView.removeAllViews();
            // Images and videos are looked at only when the comment has any artifacts; each one is
            // wrapped in an `ImageAttachment`.
            if (comment.artifacts != null && comment.artifacts.size() > 0) {
                List<Article2> images;
                if (comment.images != null && comment.images.size() > 0) {
                    images = new ArrayList<>(comment.images.size());

                    for (Artifact image : comment.images)
                        images.add(new ImageAttachment(image));


                    if (!readonly)
                        this.imagesView.setListener(new ArticleDialogCallbacks(this, images));


                    this.imagesView.setImages(images, null, null, width);
                }

                if (comment.videos != null && comment.videos.size() > 0) {
                    images = new ArrayList<>();

                    for (Artifact video : comment.videos)
                        images.add(new ImageAttachment(video));


                    if (!readonly)
                        this.videosView.setListener(new androidx.datastore.preferences.protobuf.e_2(4));


                    this.videosView.setImages(images, null, null, width);
                }
            }
        }
    }

    /**
     * A holder whose bind methods do nothing, used for the show-more layout and the zero-height
     * top spacer.
     */
    public static final class PlaceholderViewHolder extends BaseCommentViewHolder {
        public PlaceholderViewHolder(View itemView) {
             super(itemView);
        }

        @Override
        public void bind() {
        }

        @Override
        public void bindItem(int position, Comment comment, Handler handler, Service service) {
        }
    }

    public static abstract class BaseCommentViewHolder extends BaseViewHolder {
        /**
         * Fills the holder from one comment; listeners built here receive the handler and service.
         */
        public abstract void bindItem(int position, Comment comment, Handler handler, Service service);
        public BaseCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CommentThreadAdapter(ArticleComments thread, Handler handler, Service service, boolean clickable) {
        this.thread = thread;
        this.handler = handler;
        this.service = service;
        this.clickable = clickable;
    }

    /**
     * Shared by the header and the comments. The counters are filled from string resources, and
     * the icons are tinted with `SRC_IN`: green for up when `vote` is 1, red for down when it is
     * -1, otherwise `color`.
     */
    public static void updateVoteCounts(int vote, int upCount, int downCount, ImageView upVoteImage, ImageView downVoteImage, TextView upVoteCounter, TextView downVoteCounter, int color) {
        Resources res = DraviNoApp.getExistingInstance().appContext.getResources();
        upVoteCounter.setText(res.getString(R.string.bump_it_counter, Integer.valueOf(upCount)));
        downVoteCounter.setText(res.getString(R.string.dump_it_counter, Integer.valueOf(downCount)));
        // `mutate()` lets this icon's tint stay off other views that draw the same drawable
        // resource.
        Drawable downVoteImageDrawable = downVoteImage.getDrawable().mutate();
        int downImageColor = vote == -1 ? res.getColor(R.color.red) : color;
        downVoteImageDrawable.setColorFilter(downImageColor, PorterDuff.Mode.SRC_IN);
        Drawable upVoteImageDrawable = upVoteImage.getDrawable().mutate();
        int upImageColor = vote == 1 ? res.getColor(R.color.green) : color;
        upVoteImageDrawable.setColorFilter(upImageColor, PorterDuff.Mode.SRC_IN);
    }

    public int getItemCount() {
        // One extra row for the header at position 0.
        return this.thread.topLevelComments.size() + 1;
    }

    public int getItemViewType(int position) {
        // View type 1 is the header at position 0; every other position is type 0, a comment.
        return position == 0 ? 1 : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 1) {
            HeaderViewHolder holder = (HeaderViewHolder)viewHolder;
            holder.articleTitle.setText(this.thread.articleTitle);

            int color = holder.itemView.getContext().getColor(R.color.colorOnSecondary);

            holder.voteRootView.setVisibility(holder.showVoteBar ? View.VISIBLE : View.GONE);
            CommentThreadAdapter.updateVoteCounts(this.thread.currentVote, this.thread.likeCount, this.thread.dislikeCount, holder.voteUpImage, holder.voteDownImage, holder.voteUpCount, holder.voteDownCount, color);

            LinearLayout.LayoutParams upLayoutParams = (LinearLayout.LayoutParams)holder.voteBarUp.getLayoutParams();
            // The bar weights are the raw counts, so 30 likes and 10 dislikes split the bar 3:1.
            upLayoutParams.weight = this.thread.likeCount;
            holder.voteBarUp.setLayoutParams(upLayoutParams);

            LinearLayout.LayoutParams downLayoutParams = (LinearLayout.LayoutParams)holder.voteBarDown.getLayoutParams();
            downLayoutParams.weight = this.thread.dislikeCount;
            holder.voteBarDown.setLayoutParams(downLayoutParams);

            View voteUpParent = (View)holder.voteUpImage.getParent();
            voteUpParent.setOnClickListener(new MultiViewClickListener(holder, 2));

            View voteDownParent = (View)holder.voteDownImage.getParent();
            voteDownParent.setOnClickListener(new SettingsActionClickListener(holder, 5));
        }
        else {
            CommentViewHolder vh = (CommentViewHolder)viewHolder;
            int commentIndex = position - 1;
            // Positions after the header map to `topLevelComments` indices shifted by one; an
            // index past the list gives a null comment.
            Comment comment = commentIndex < this.thread.topLevelComments.size() ? this.thread.topLevelComments.get(commentIndex) : null;
            vh.bindItem(commentIndex, comment, this.handler, this.service);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            default:
                // Any type not listed below, including 0, gets a comment holder; type 3 is a
                // zero-height spacer and type 2 the show-more row.
                viewHolder = new CommentViewHolder(layoutInflater.inflate(R.layout.article_comments_comment, parent, false), this.clickable);
                break;
            case 3: {
                View topDummyView = new View(parent.getContext());
                topDummyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                viewHolder = new PlaceholderViewHolder(topDummyView);
                break;
            }
            case 2:
                viewHolder = new PlaceholderViewHolder(layoutInflater.inflate(R.layout.article_comment_show_more, parent, false));
                break;
            case 1:
                viewHolder = new HeaderViewHolder(layoutInflater.inflate(R.layout.article_comments_header, parent, false));
        }

        return viewHolder;
    }

    public String toString() {
        return " Adapter " + CommentThreadAdapter.class.getName() + " CommentThreadAdapter" + " Count " + this.getItemCount();
    }

    static {
        // Both formats follow the device's locale and 12/24-hour settings at the time the class
        // loads.
        mediumDateFormat = DateFormat.getMediumDateFormat(DraviNoApp.getExistingInstance().appContext);
        timeFormat = DateFormat.getTimeFormat(DraviNoApp.getExistingInstance().appContext);
    }
}
