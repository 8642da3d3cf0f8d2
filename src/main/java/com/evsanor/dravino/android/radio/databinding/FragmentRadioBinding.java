/*
 * Holds typed references to every view of the radio screen layout. inflate builds the tree and
 * hands its root to bind, which looks each id up once and passes the results to the constructor in
 * a fixed order. The constructor also copies three of them into second fields, so each such pair
 * always refers to one and the same view. Nothing is looked up again later, so the fields reflect
 * the tree as it was when bind ran.
 */
package com.evsanor.dravino.android.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import ch.laregione.app.R;

import com.evsanor.dravino.android.view.DotPager;

/**
 * Views of layout fragment_radio: the radio screen's tool bar, the article preview (a switcher of
 * two article pages over the page preview), the section pager and dots, and the playback controls.
 */
public final class FragmentRadioBinding implements ViewBinding {
    public final View root;
    public final View radioToolbar;
    public final TextView radioToolbarTitle;
    /** The same text as radioToolbarTitle (where the player is in the issue). */
    public final TextView toolbarLabel;
    public final ImageView radioToolbarMasthead;
    public final ImageView radioToolbarToc;
    public final ImageView radioToolbarClose;
    public final ContentLoadingProgressBar radioLoading;
    public final View articlePreviewSwitcher;
    public final ViewSwitcher articleSwitcher;
    public final DotPager dotPager;
    public final ViewPager sectionPager;
    public final View touchArea;
    public final TextView playbackControlStatus;
    public final View timeline;
    public final SeekBar radioPlaybackProgress;
    /** The same seek bar as radioPlaybackProgress (the position in the current article). */
    public final SeekBar progress;
    /** The same seek bar again, under the name the player events use. */
    public final SeekBar seekBar;
    public final TextView elapsed;
    public final TextView remaining;
    public final ProgressBar bufferingProgress;
    public final ImageView playbackControlPrev;
    public final ImageView playbackControlRewind15;
    public final ImageView playbackControlPlay;
    /** The same button as playbackControlPlay. */
    public final ImageView playButton;
    public final ImageView playbackControlSkip15;
    public final ImageView playbackControlNext;
    public final ImageView playbackControlSpeed;
    /** The same button as playbackControlSpeed. */
    public final ImageView playbackSpeed;

    /**
     * Takes twenty-four views positionally, exactly in the order bind supplies them. Adding,
     * removing or reordering a view means changing both lists together, or views land in the wrong
     * fields or fail a cast.
     */
    public FragmentRadioBinding(View root, View radioToolbar, TextView radioToolbarTitle, ImageView radioToolbarMasthead, ImageView radioToolbarToc, ImageView radioToolbarClose, ContentLoadingProgressBar radioLoading, View articlePreviewSwitcher, ViewSwitcher articleSwitcher, DotPager dotPager, ViewPager sectionPager, View touchArea, TextView playbackControlStatus, View timeline, SeekBar radioPlaybackProgress, TextView elapsed, TextView remaining, ProgressBar bufferingProgress, ImageView playbackControlPrev, ImageView playbackControlRewind15, ImageView playbackControlPlay, ImageView playbackControlSkip15, ImageView playbackControlNext, ImageView playbackControlSpeed) {
        this.root = root;
        this.radioToolbar = radioToolbar;
        this.radioToolbarTitle = radioToolbarTitle;
        // Assigned from the same argument as the field above, so any change made through either
        // name shows through the other.
        this.toolbarLabel = radioToolbarTitle;
        this.radioToolbarMasthead = radioToolbarMasthead;
        this.radioToolbarToc = radioToolbarToc;
        this.radioToolbarClose = radioToolbarClose;
        this.radioLoading = radioLoading;
        this.articlePreviewSwitcher = articlePreviewSwitcher;
        this.articleSwitcher = articleSwitcher;
        this.dotPager = dotPager;
        this.sectionPager = sectionPager;
        this.touchArea = touchArea;
        this.playbackControlStatus = playbackControlStatus;
        this.timeline = timeline;
        this.radioPlaybackProgress = radioPlaybackProgress;
        // Both aliases are set from the one seek bar argument, giving three fields for a single
        // view.
        this.progress = radioPlaybackProgress;
        this.seekBar = radioPlaybackProgress;
        this.elapsed = elapsed;
        this.remaining = remaining;
        this.bufferingProgress = bufferingProgress;
        this.playbackControlPrev = playbackControlPrev;
        this.playbackControlRewind15 = playbackControlRewind15;
        this.playbackControlPlay = playbackControlPlay;
        // The play button alias follows the same rule: one argument, two fields.
        this.playButton = playbackControlPlay;
        this.playbackControlSkip15 = playbackControlSkip15;
        this.playbackControlNext = playbackControlNext;
        this.playbackControlSpeed = playbackControlSpeed;
        // The last alias, likewise bound to the speed button passed in.
        this.playbackSpeed = playbackControlSpeed;
    }

    public static FragmentRadioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, so parent only provides layout parameters. It is added
        // by hand afterwards, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRadioBinding bind(View root) {
        // Views are looked up without null checks, so an id the layout lacks leaves that field
        // null instead of failing here. A view with the id but another class fails its cast with
        // ClassCastException. The three untyped lookups pass plain View and need no cast.
        return new FragmentRadioBinding(root,
                root.findViewById(R.id.radio_toolbar),
                (TextView) root.findViewById(R.id.radio_toolbar_title),
                (ImageView) root.findViewById(R.id.radio_toolbar_masthead),
                (ImageView) root.findViewById(R.id.radio_toolbar_toc),
                (ImageView) root.findViewById(R.id.radio_toolbar_close),
                (ContentLoadingProgressBar) root.findViewById(R.id.radio_loading),
                root.findViewById(R.id.article_preview_switcher),
                (ViewSwitcher) root.findViewById(R.id.article_switcher),
                (DotPager) root.findViewById(R.id.dot_pager),
                (ViewPager) root.findViewById(R.id.section_pager),
                root.findViewById(R.id.touch_area),
                (TextView) root.findViewById(R.id.playback_control_status),
                root.findViewById(R.id.timeline),
                (SeekBar) root.findViewById(R.id.radio_playback_progress),
                (TextView) root.findViewById(R.id.elapsed),
                (TextView) root.findViewById(R.id.remaining),
                (ProgressBar) root.findViewById(R.id.buffering_progress),
                (ImageView) root.findViewById(R.id.playback_control_prev),
                (ImageView) root.findViewById(R.id.playback_control_rewind15),
                (ImageView) root.findViewById(R.id.playback_control_play),
                (ImageView) root.findViewById(R.id.playback_control_skip15),
                (ImageView) root.findViewById(R.id.playback_control_next),
                (ImageView) root.findViewById(R.id.playback_control_speed));
    }

    /**
     * Returns the view bind received; after inflate that is the layout's root, whether or not it
     * was added to the parent.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
