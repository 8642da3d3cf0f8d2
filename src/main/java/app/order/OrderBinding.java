/*
 * Holds the order form's views, found once from the inflated root so the screen can reach them as
 * fields. inflate creates fragment_order and, when asked, adds it to the parent before bind runs
 * the constructor; bind alone wraps a view that is already inflated. Each view is looked up by id.
 * Lookups through require must succeed, or construction fails with the id's resource name, while
 * plain findViewById lookups stay null when the layout lacks the view. Several fields are second
 * names for one view, and the sponsor block's texts come from MiroVikLogoBinding.
 */
package app.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.core.dalravan.presentation.DalraVanBannerView;
import com.evsanor.dravino.android.view.LogoLoaderLayout;
import com.evsanor.dravino.android.view.OrderImageTitle;
import com.evsanor.dravino.android.view.OrderImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import ch.laregione.app.R;

/**
 * Views of layout fragment_order, the order form: toolbar with masthead, issue thumbnail, the
 * calendar and order switches, the order button and the supplements / other issues below. The
 * switches, calendar and buttons are looked up from {@link #rootView} by the screen itself.
 * The tablet layout adds the large-landscape scroll view (absent here, so null).
 */
public final class OrderBinding implements ViewBinding {
    public final View root;
    /**
     * The same object as root, so either name reaches the form's top view.
     */
    public final View rootView;
    public final CoordinatorLayout orderCoordinator;
    public final AppBarLayout orderAppbar;
    public final Toolbar toolbar;
    public final View toolbarListen;
    public final TextView toolbarMasthead;
    /** The toolbar's content row, and its title (the masthead) that slides as the app bar collapses. */
    public final View toolbarContent;
    public final TextView toolbarTitle;
    public final View orderGestureOverlayView;
    public final View orderRootScrollViewLargeLand;
    public final ScrollView topScroll;
    public final ScrollView bottomScroll;
    public final View headerContainer;
    public final OrderImageView orderThumbnail;
    public final View coverView;
    public final View thumbnailTitleLayout;
    public final OrderImageTitle imageTitle;
    public final TextView subtitle;
    public final LogoLoaderLayout logoLoader;
    /** The hotzone sponsor block; {@link #binding} holds its texts. */
    public final View miroVikLogo;
    public final View orderMiroVikLogo;
    public final MiroVikLogoBinding binding;
    /** The follow button (one view, named by the screen both ways). */
    public final MaterialButton orderscreenFollowButton;
    public final MaterialButton followButton;
    public final ImageButton radioButton;
    public final TextView tvBalance;
    public final TextView remainingText;
    public final IssuesRemainingView issuesRemaining;
    public final DalraVanBannerView dalraVanBanner;
    public final View supplementsHeader;
    public final LinearLayout supplementContainer;

    public OrderBinding(View root) {
        this.root = root;
        this.rootView = root;
        // Required: if the coordinator is missing, binding stops with a NullPointerException that
        // names the id, so every layout variant must contain it.
        this.orderCoordinator = require(root, R.id.order_coordinator);
        // Plain lookup: this field, like every field assigned straight from findViewById, is null
        // when the inflated layout has no view with this id, so callers must check before using
        // it.
        this.orderAppbar = root.findViewById(R.id.order_appbar);
        this.toolbar = require(root, R.id.toolbar);
        this.toolbarListen = root.findViewById(R.id.toolbar_listen);
        this.toolbarMasthead = require(root, R.id.toolbar_masthead);
        this.toolbarContent = require(root, R.id.toolbar_content);
        // An alias, not a second lookup: toolbarTitle and toolbarMasthead are the same TextView,
        // so a change through one shows through the other.
        this.toolbarTitle = toolbarMasthead;
        this.orderGestureOverlayView = root.findViewById(R.id.order_gesture_overlay_view);
        this.orderRootScrollViewLargeLand = root.findViewById(R.id.order_root_scroll_view_large_land);
        this.topScroll = root.findViewById(R.id.top_scroll);
        this.bottomScroll = root.findViewById(R.id.bottom_scroll);
        this.headerContainer = require(root, R.id.header_container);
        this.orderThumbnail = require(root, R.id.order_thumbnail);
        this.coverView = root.findViewById(R.id.cover_view);
        this.thumbnailTitleLayout = root.findViewById(R.id.thumbnail_title_layout);
        this.imageTitle = root.findViewById(R.id.image_title);
        this.subtitle = root.findViewById(R.id.subtitle);
        this.logoLoader = root.findViewById(R.id.logo_loader);
        this.miroVikLogo = require(root, R.id.order_mirovik_logo);
        this.orderMiroVikLogo = miroVikLogo;
        // MiroVikLogoBinding.bind looks up its texts without checking, so binding.title or
        // binding.sponsorText can be null even though the block itself is required here.
        this.binding = MiroVikLogoBinding.bind(miroVikLogo);
        this.orderscreenFollowButton = require(root, R.id.orderscreen_follow_button);
        // An alias for the button just found, so both names reach the same view.
        this.followButton = orderscreenFollowButton;
        this.radioButton = root.findViewById(R.id.radio_button);
        this.tvBalance = require(root, R.id.tv_balance);
        this.remainingText = require(root, R.id.remaining_text);
        this.issuesRemaining = require(root, R.id.issues_remaining);
        this.dalraVanBanner = root.findViewById(R.id.dalra_van_banner);
        this.supplementsHeader = root.findViewById(R.id.supplements_header);
        this.supplementContainer = require(root, R.id.supplement_container);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static OrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout parameters; the
        // root is added by hand below, and only when asked. A null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the root is attached, so a missing required view throws while the
        // root is already in the parent.
        return bind(root);
    }

    public static OrderBinding bind(View view) {
        // Expects the root of fragment_order. For any other view, binding fails at the first
        // required id that is absent.
        return new OrderBinding(view);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View parent, int id) {
        // findViewById searches the whole subtree, including parent itself.
        View view = parent.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its resource name for the message, and it
            // throws Resources.NotFoundException instead if the id is unknown.
            throw new NullPointerException("Missing required view with ID: " + parent.getResources().getResourceName(id));
        }
        // The cast is unchecked here. A view of the wrong class shows up as a ClassCastException
        // where the caller stores the result.
        return (T) view;
    }
}
