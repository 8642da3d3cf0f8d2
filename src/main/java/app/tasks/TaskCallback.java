package app.tasks;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.gifts.CancelClickListener;
import app.gifts.GiftedIssueCampaignFragment;
import app.social.ConfigLoader;
import app.social.GiftCampaign;

import ch.laregione.app.R;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

/**
 * Callbacks of a screen, picked by kind, acting on the target:
 * 20 - the campaign of the gift campaign screen arrived: the screen shows it.
 */
public final class TaskCallback implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public TaskCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        showCampaign((GiftedIssueCampaignFragment) this.target, (GiftCampaign) value);
    }

    /**
     * Shows the campaign: its texts and colours, its images (once the social configuration is there), and the open
     * button, which is enabled only while issues can still be claimed. A campaign whose issues are all claimed says
     * so; closing that dialog closes the screen.
     */
    public static void showCampaign(GiftedIssueCampaignFragment fragment, GiftCampaign campaign) {
        fragment.mIssue = campaign;
        fragment.progress.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(campaign.backgroundColorText)) {
            fragment.userCustomLayer.setBackgroundColor(Color.parseColor(campaign.backgroundColorText));
        }
        fragment.userCustomText1.setTextColor(campaign.textColor);
        fragment.userCustomText2.setTextColor(campaign.textColor);
        fragment.userCustomText3.setTextColor(campaign.textColor);
        fragment.userCustomText1.setText(campaign.motto);
        if (TextUtils.isEmpty(campaign.text)) {
            fragment.userCustomText2.setVisibility(View.GONE);
        } else {
            fragment.userCustomText2.setText(campaign.text);
        }
        boolean claimable = campaign.claimed
                || (campaign.status == 40 && campaign.claimsRemaining > 0 && campaign.issueInfo != null);
        fragment.openButton.setEnabled(claimable);
        fragment.openButton.setAlpha(claimable ? 1f : 0.5f);
        if (!TextUtils.isEmpty(campaign.buttonColor)) {
            fragment.openButton.setBackgroundColor(Color.parseColor(campaign.buttonColor));
        }
        ConfigLoader config = ConfigLoader.getInstanceSubject().getValue();
        if (config != null) {
            showImages(fragment, config);
        }
        if (!claimable && fragment.rootView != null) {
            new AlertDialog.Builder(fragment.rootView.getContext())
                    .setTitle(R.string.campaign_all_issues_claimed)
                    .setMessage(R.string.campaign_all_issues_claimed_description)
                    .setPositiveButton(R.string.close, new CancelClickListener(fragment))
                    .show();
        }
    }

    /**
     * Loads the cover and the logo of the campaign shown on the screen, if one is; paths that are not full URLs are
     * relative to the social configuration's configKey.
     */
    public static void showImages(GiftedIssueCampaignFragment fragment, ConfigLoader config) {
        GiftCampaign campaign = fragment.mIssue;
        if (campaign == null) {
            return;
        }
        campaign.coverFileId = resolve(config, campaign.coverFileId);
        campaign.logoImageId = resolve(config, campaign.logoImageId);
        load(fragment.userCustomLogo, campaign.coverFileId);
        load(fragment.prLogo, campaign.logoImageId);
    }

    private static String resolve(ConfigLoader config, String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http") || config.configKey == null) {
            return path;
        }
        return config.configKey + path;
    }

    private static void load(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(view).load(url).into(view);
    }
}
