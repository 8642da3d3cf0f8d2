/*
 * Binds a gift campaign card from a TokenFeedItem payload. When a cover file id is present, the
 * custom layout is shown and the background image is requested after the config subject emits;
 * otherwise the default layout is used. Colours, texts, button visibility and an optional issue
 * thumbnail all come from the campaign. Clicks on the thumbnail, the open button and the
 * not-claimed share button go to openGift through listView's start handler, and the share button
 * fetches a direct link behind a progress dialog. Subscriptions are added to disposables, whose
 * d() runs at each bind and at unbind. The no-argument bind clears listView, so bind must run
 * again before any click.
 */
package app.articles.preview;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.DraviNoApp;
import app.article.popup.OpenSource;
import app.core.AppDialogs;
import app.feed.items.FeedItem;
import app.feed.items.TokenFeedItem;
import app.fontsettings.ListView2;
import app.images.GlideCleaner;
import app.layout.MultiHandler;
import app.listeners.DispatchingListener;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;
import app.social.ConfigLoader;
import app.social.GiftCampaign;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.dravino.android.view.AvatarView;

public final class GiftViewHolder extends BaseFeedViewHolder {

    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView backgroundImage;
    public final Button openButton;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final AvatarView defaultAvatar;
    public final AvatarView customAvatar;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView customUserName;
    public final TextView customUserDescription;
    public final View customShadow;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;
    public final TextView textView;

    /**
     * Replaced on each bind; the click handlers and fetchDirectLink read whichever campaign was
     * bound last.
     */
    public GiftCampaign giftItem;

    public final s00.a_2 disposables = new s00.a_2();
    public ListView2 listView;

    /**
     * Compared with coverFileId, so rebinding with the same cover skips a new config request;
     * resetting it to null forces the next cover to load.
     */
    public String imageUrl;
    public Service service;
    /**
     * Null when no dialog is open; dismissProgress and showProgress keep it in step with the
     * dialog.
     */
    public volatile ProgressDialog progressDialog;

    public GiftViewHolder(View itemView) {
        super(itemView);

        giftContainer = itemView.findViewById(R.id.gift_container);
        defaultLayout = itemView.findViewById(R.id.defaultLayout);
        customLayout = itemView.findViewById(R.id.customLayout);
        backgroundImage = itemView.findViewById(R.id.imageBackground);
        openButton = itemView.findViewById(R.id.open_button);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        thumbnailTitle = itemView.findViewById(R.id.thumbnailTitle);
        defaultAvatar = itemView.findViewById(R.id.avatarDefault);
        customAvatar = itemView.findViewById(R.id.avatarCustom);
        userName = itemView.findViewById(R.id.user);
        userDescription = itemView.findViewById(R.id.userDescription);
        customUserName = itemView.findViewById(R.id.userCustom);
        customUserDescription = itemView.findViewById(R.id.userDescriptionCustom);
        customShadow = itemView.findViewById(R.id.customShadow);
        shareParent = itemView.findViewById(R.id.share_parent);
        shareButton = itemView.findViewById(R.id.share_button);
        shareDescription = itemView.findViewById(R.id.share_description);
        shareButtonNotClaimed = itemView.findViewById(R.id.share_button_not_claimed);
        textView = itemView.findViewById(R.id.text);

        // The listeners are set once here and read the fields of the latest bind when clicked.
        thumbnail.setOnClickListener(this::openPage);
        openButton.setOnClickListener(this::openPage);
        shareButton.setOnClickListener(v -> fetchDirectLink());
        shareButtonNotClaimed.setOnClickListener(v -> openPage(v));
    }

    @Override
    public final void bind(Service service, FeedItem item, ListView2 listView, PdfDocumentController pdfController, PageChooser pageChooser, OpenSource openSource) {
        // The item must be a TokenFeedItem, or the cast throws.
        giftItem = ((TokenFeedItem) item).payload;
        this.service = service;

        disposables.d();
        // Closes any progress dialog left from the item this row showed before.
        dismissProgress();

        this.listView = listView;

        boolean hasCover = !TextUtils.isEmpty(giftItem.coverFileId);

        defaultLayout.setVisibility(hasCover ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(hasCover ? View.VISIBLE : View.GONE);

        // Only the avatar in the visible layout gets the owner at setOwner below; the hidden one
        // is cleared.
        AvatarView avatarView = hasCover ? customAvatar : defaultAvatar;

        if (hasCover) {
            defaultAvatar.clear();
        }
        else {
            customAvatar.clear();
        }

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; "#336699"
        // yields 0xFF336699.
        int backgroundColor = TextUtils.isEmpty(giftItem.backgroundColorText)
                ? Color.WHITE
                : (Color.parseColor(giftItem.backgroundColorText));
        // Forces full opacity. For example, "#80336699" parses to 0x80336699, and the OR makes it
        // 0xFF336699.
        backgroundColor = 0xFF000000 | backgroundColor;

        giftContainer.setBackgroundColor(backgroundColor);

        // Fades from the fully transparent background colour to the opaque one.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {0xffffff & backgroundColor, backgroundColor});
        customShadow.setBackground(gradientDrawable);

        // With no cover, the image request is cleared, the view is hidden and imageUrl is reset,
        // so a later cover is not skipped.
        if (TextUtils.isEmpty(giftItem.coverFileId)) {
            GlideCleaner.clear(itemView.getContext(), backgroundImage);
            backgroundImage.setVisibility(View.GONE);
            imageUrl = null;
        }
        else {
            if (backgroundImage.getVisibility() != View.VISIBLE)
                backgroundImage.setVisibility(View.VISIBLE);

            // Subscribes to ConfigLoader's instance subject and hands each emitted config to
            // onConfigLoaded; the observer is added to disposables.
            if (!giftItem.coverFileId.equals(imageUrl)) {
                q00.l_2 config = ConfigLoader.getInstanceSubject().j(r00.a_2.a());
                y00.k_2 observer = new y00.k_2<>(this::onConfigLoaded, w00.a_2.e, w00.a_2.c);
                config.c(observer);
                disposables.c(observer);
            }
        }

        // The loop variable shadows the textView field; all six views take the campaign's text
        // colour.
        for (TextView textView : new TextView[] {textView, userName, userDescription, customUserName, customUserDescription, shareDescription}) {
            textView.setTextColor(giftItem.textColor);
        }

        textView.setText(giftItem.text);

        // The motto goes to both description views, which are hidden when it is empty.
        for (TextView textView : new TextView[] {userDescription, customUserDescription}) {
            textView.setText(giftItem.motto);

            textView.setVisibility(TextUtils.isEmpty(giftItem.motto) ? View.GONE : View.VISIBLE);
        }

        // At most one share control shows: the share row when the gift is claimed, the not-claimed
        // button otherwise, and neither when sharing is off.
        shareParent.setVisibility(giftItem.canShare && giftItem.claimed ? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(giftItem.canShare && !giftItem.claimed ? View.VISIBLE : View.GONE);

        // The open button appears only when status is 40, the user cannot manage the campaign and
        // has not claimed it.
        openButton.setVisibility(giftItem.status == 40 && !giftItem.canManage && !giftItem.claimed ? View.VISIBLE : View.GONE);

        // The loop variable shadows the shareButton field; it colours both the share and open
        // buttons, using the green resource when no colour is given.
        for (Button shareButton : new Button[] {shareButton, openButton}) {
            shareButton.setBackgroundColor(TextUtils.isEmpty(giftItem.buttonColor)
                    ? itemView.getContext().getResources().getColor(R.color.dravino_main_green)
                    : Color.parseColor(giftItem.buttonColor));
        }

        // For example, claimsRemaining 3 puts "<b>3</b>" into copies_left, and Html.fromHtml
        // renders the count in bold.
        if (giftItem.claimsRemaining > 0 && giftItem.status == 40 && !giftItem.claimed) {
            String counterText = DraviNoApp.getExistingInstance().appContext.getString(R.string.copies_left,
                    "<b>" + giftItem.claimsRemaining + "</b>");
            thumbnailTitle.setText(Html.fromHtml(counterText));
        }
        else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }

        userName.setText(giftItem.ownerNickname);
        customUserName.setText(giftItem.ownerNickname);

        avatarView.setOwner(giftItem.ownerNickname, giftItem.ownerPhotoUrl);
        // A thumbnail is loaded only for giftType 1 with issue info; every other case clears it.
        if (giftItem.giftType == 1 && giftItem.issueInfo != null) {
            CoverRequestOptions options = new CoverRequestOptions(this, giftItem.issueInfo);

            int width = pageChooser.screenWidth;
            int height = pageChooser.maxHeight / 2;

            if (giftItem.pageHeight > 0 && giftItem.pageWidth > 0) {
                // Float math keeps the page ratio exact. Width 1080 with a half max height of 1000
                // and an 800x1200 page gives 1620, so the height stays 1000; a 1200x800 page gives
                // 720.
                int heightByAspectRatio = (int) (width * 1f * giftItem.pageHeight / giftItem.pageWidth);
                height = Math.min(height, heightByAspectRatio);
            }

            options.priority = width;

            thumbnail.load(width, height, options);
            thumbnail.requestLayout();
        }
        else {
            thumbnail.clearImage();
        }
    }

    /**
     * Loads the cover only when the loaded config has a REST URL, which a cover path that is not a
     * full URL is relative to; otherwise it clears any pending image so no stale cover stays.
     */
    private void onConfigLoaded(ConfigLoader config) {
        if (!TextUtils.isEmpty(config.configKey)) {
            // DispatchingListener's gift branch prefixes the path, records imageUrl and loads it.
            new DispatchingListener(this, 24).accept(config);
        }
        else {
            GlideCleaner.clear(itemView.getContext(), backgroundImage);
            imageUrl = null;
        }
    }

    @Override
    public final void bind() {
        // After this, openPage would find no listView until bind runs again.
        listView = null;
        defaultAvatar.clear();
        customAvatar.clear();
        dismissProgress();
        disposables.d();
        GlideCleaner.clear(itemView.getContext(), backgroundImage);
        imageUrl = null;
        thumbnail.clearImage();
    }

    private void openPage(View v) {
        listView.getStartHandler().openGift(giftItem);
    }

    /**
     * Can be called repeatedly; once the field is null, later calls do nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public final void showProgress() {
        // A dialog already showing is reused rather than stacked.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = DraviNoApp.getExistingInstance().getAppDialogs().showProgressDialog(
                itemView.getContext(), DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.dlg_processing), true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        // Cancelling, including by touching outside, goes through dismissProgress, so the field is
        // cleared too.
        progressDialog.setOnCancelListener(dialogInterface -> dismissProgress());
    }

    public final void fetchDirectLink() {
        // The dialog opens before the request; both the success and error callbacks dismiss it.
        showProgress();

        String url = "v1/gifts/" + giftItem.campaignId + "/directlink/";

        e10.v_2 request = new RestRequest(MultiHandler.currentService(), url).get();
        // The response is turned into its string form; the observer goes into disposables like the
        // cover subscription.
        q00.r_2 single = new e10.r_2<>(request, response -> response.toString()).i(r00.a_2.a());

        y00.g_2 observer = new y00.g_2<>(this::showPromotionLink, this::showError);
        single.c(observer);
        disposables.c(observer);
    }

    private void showPromotionLink(String link) {
        dismissProgress();
    }

    private void showError(Throwable throwable) {
        dismissProgress();
        // The dialog is closed before the exception alert is shown.
        AppDialogs appDialogs = DraviNoApp.getExistingInstance().getAppDialogs();
        appDialogs.alertException(throwable);
    }
}
