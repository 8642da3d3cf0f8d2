/*
 * A collapsible search bar that builds its child views from a layout, styles them from XML
 * attributes and wires a SearchAutoComplete for typing and suggestions. The constructor reads
 * colours and drawables, then calls inflateView unless attribute 14 is true; in that case
 * inflateView must be called before any method that touches autoComplete or the icons. inflateView
 * connects the field, click listeners, a text watcher, the query listener and a SearchAdapter.
 * After that, setIconified, updateClearVisibility and updateBackVisibility keep icons, backgrounds
 * and colours in step with focus, text and the iconified state.
 */
package com.evsanor.dravino.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.homefeed.DialogActionClickListener;
import app.homefeed.ViewActionClickListener;

import ch.laregione.app.R;

import com.applovin.impl.p8_2;
import com.braze.ui.inappmessage.d_2;

import app.DraviNoApp;

import java.lang.reflect.Field;

import logging.Logger;

import app.navigation.Router;

import app.ui3.FixedPopupWindow;

import app.search.BaseSearchAdapter;
import app.search.SearchAdapter;
import app.search.SearchEditorActionListener;
import app.search.SearchHistoryWriter;
import app.search.SearchItemClickListener;

import app.article3.StyleableIds;

import subscriptions.SuggestionSubscription;

import app.feed.FeedViewHolderFactory;

public class SearchView extends RelativeLayout {
    public static final int NO_FLAGS = 0;
    public SearchAutoComplete autoComplete;
    public Drawable baseBackground;
    public OnCloseListener closeListener;
    public Drawable collapsedBackground;
    public SearchHistoryWriter controller;
    public View editFrame;
    public int textColor;
    public int focusedTextColor;
    public Drawable focusedBackground;
    public View loadingIndicator;
    public OnQueryTextListener queryListener;
    public View searchBackParent;
    public int collapsedHintColor;
    public ImageView searchClose;
    public ImageView searchIcon;
    public ImageView searchMagIcon;
    public int focusedHintColor;
    public int iconColor;
    public boolean iconified;
    public boolean useSearchArrow;
    public boolean tintBackIcon;
    public boolean smallMagIcon;
    public boolean showIconWhenEmpty;
    public boolean forceBackButton;
    public SuggestionSubscription suggestionSubscription;
    /**
     * Starts true. When isSdkAtLeastThree returns true, inflateView sets it to false.
     */
    public boolean iconifiedByDefault = true;
    /**
     * Always true, so close iconifies whenever iconifiedByDefault is set, whatever the query.
     */
    public final boolean clearOnBack = true;
    public final String lastQuery = "";
    /**
     * Runnable posted when the text becomes empty. It is kept so the next edit can remove it
     * before it runs.
     */
    public Runnable pendingClear;
    public boolean resetTextOnBack;
    public boolean forceClose = false;

    /** Whether the bar is collapsed to its search icon. */
    public boolean isIconified() {
        return iconified;
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout editor preview skips attribute reading and inflation, leaving every view
        // field null.
        if (isInEditMode()) {
            return;
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.layoutAttrs, 0, 0);
        boolean deferInflation;
        try {
            // Attribute 5 seeds all three backgrounds, so any of attributes 4, 3 or 6 that is
            // absent falls back to it. Example: with only 5 and 3 set, base and collapsed use 5
            // and focused uses 3.
            this.collapsedBackground = obtainStyledAttributes.hasValue(5) ? obtainStyledAttributes.getDrawable(5) : null;
            this.focusedBackground = this.collapsedBackground;
            this.baseBackground = this.collapsedBackground;
            if (obtainStyledAttributes.hasValue(16)) {
                // Text colour falls back to white when the attribute is missing, and the focused
                // text colour below falls back to black.
                this.textColor = obtainStyledAttributes.getColor(16, 0);
            } else {
                this.textColor = Color.WHITE;
            }
            if (obtainStyledAttributes.hasValue(15)) {
                this.focusedTextColor = obtainStyledAttributes.getColor(15, 0);
            } else {
                this.focusedTextColor = Color.BLACK;
            }
            if (obtainStyledAttributes.hasValue(4)) {
                this.baseBackground = obtainStyledAttributes.getDrawable(4);
            }
            if (obtainStyledAttributes.hasValue(3)) {
                this.focusedBackground = obtainStyledAttributes.getDrawable(3);
            }
            if (obtainStyledAttributes.hasValue(6)) {
                this.collapsedBackground = obtainStyledAttributes.getDrawable(6);
            }
            this.collapsedHintColor = obtainStyledAttributes.getColor(11, getResources().getColor(R.color.search_hint_color));
            this.focusedHintColor = obtainStyledAttributes.getColor(10, getResources().getColor(R.color.search_hint_color_focused));
            if (obtainStyledAttributes.hasValue(12)) {
                this.iconColor = obtainStyledAttributes.getColor(12, 0);
            } else {
                // Without attribute 12, icons take the collapsed hint colour.
                this.iconColor = this.collapsedHintColor;
            }
            this.tintBackIcon = obtainStyledAttributes.getBoolean(8, false);
            if (obtainStyledAttributes.hasValue(7)) {
                setBackgroundDrawable(obtainStyledAttributes.getDrawable(7));
            }
            this.smallMagIcon = obtainStyledAttributes.getBoolean(13, false);
            deferInflation = obtainStyledAttributes.getBoolean(14, false);
            this.useSearchArrow = obtainStyledAttributes.getBoolean(2, false);
            this.showIconWhenEmpty = obtainStyledAttributes.getBoolean(1, false);
            this.forceBackButton = obtainStyledAttributes.getBoolean(0, false);
            this.forceClose = obtainStyledAttributes.getBoolean(9, false);
        } finally {
            // recycle sits in finally so the TypedArray is released even if a read throws.
            obtainStyledAttributes.recycle();
        }
        // With deferral, inflateView must be called later, before the view is used.
        if (!deferInflation) {
            inflateView();
        }
    }

    public final void hideKeyboard() {
        if (this.autoComplete.isFocused()) {
            this.editFrame.requestFocus();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.autoComplete.getWindowToken(), 0);
    }

    public final void inflateView() {
        // Inflation runs once; a second call throws RuntimeException.
        if (this.autoComplete == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.pr_search_view, this);
            SearchAutoComplete searchAutoComplete = (SearchAutoComplete) findViewById(R.id.searchEdit);
            this.autoComplete = searchAutoComplete;
            // Reach the framework's internal popup window to patch its scrolling behaviour
            try {
                // Reflection reads AutoCompleteTextView's private mPopup and then the PopupWindow
                // inside that ListPopupWindow. If either lookup fails, the error is logged and the
                // bar works without the scroll workaround.
                Field declaredField = AutoCompleteTextView.class.getDeclaredField("mPopup");
                declaredField.setAccessible(true);
                ListPopupWindow listPopupWindow = (ListPopupWindow) declaredField.get(searchAutoComplete);
                Field declaredField2 = ListPopupWindow.class.getDeclaredField("mPopup");
                declaredField2.setAccessible(true);
                FixedPopupWindow.installScrollWorkaround((PopupWindow) declaredField2.get(listPopupWindow));
            } catch (Throwable error) {
                Logger.logError(error);
            }
            // The offset is 0 when isSdkAtLeastThree returns true; otherwise the drop-down is
            // raised by 2 dp.
            this.autoComplete.setDropDownVerticalOffset(FeedViewHolderFactory.isSdkAtLeastThree() ? 0 : -FeedViewHolderFactory.dpToPx(2));
            this.autoComplete.setDropDownBackgroundResource(android.R.color.white);
            this.autoComplete.setSearchView(this);
            this.autoComplete.setLoadingIndicator(findViewById(R.id.loading_indicator));
            // Threshold 0, together with enoughToFilter returning true, lets an empty field start
            // suggestions.
            this.autoComplete.setThreshold(0);
            this.autoComplete.setOnItemClickListener(new SearchItemClickListener(this));
            boolean isSdkAtLeastThree = FeedViewHolderFactory.isSdkAtLeastThree();
            boolean tintBackIcon = this.tintBackIcon;
            int iconColor = this.iconColor;
            // The back button is wired only in this case. Otherwise searchBackParent stays null,
            // which updateBackVisibility checks for.
            if (!isSdkAtLeastThree || this.forceBackButton) {
                ImageView imageView = (ImageView) findViewById(R.id.searchBack);
                imageView.setImageResource(this.useSearchArrow ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
                imageView.setColorFilter(tintBackIcon ? iconColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
                View findViewById = findViewById(R.id.searchBackParent);
                this.searchBackParent = findViewById;
                findViewById.setOnClickListener(new DialogActionClickListener(this, 6));
            }
            this.editFrame = findViewById(R.id.editFrame);
            this.searchIcon = (ImageView) findViewById(R.id.searchIcon);
            this.searchMagIcon = (ImageView) findViewById(R.id.searchMagIcon);
            this.searchClose = (ImageView) findViewById(R.id.searchClose);
            this.searchClose.setOnClickListener(new d_2(this, 6));
            this.searchIcon.setOnClickListener(new ViewActionClickListener(this, 6));
            this.autoComplete.clearFocus();
            this.autoComplete.setTextColor(this.textColor);
            if (this.smallMagIcon) {
                // The small magnifier is 14 dp square with a 16 dp left margin.
                this.searchMagIcon.getLayoutParams().width = this.searchMagIcon.getLayoutParams().height = FeedViewHolderFactory.dpToPx(14);
                ((ViewGroup.MarginLayoutParams) this.searchMagIcon.getLayoutParams()).leftMargin = FeedViewHolderFactory.dpToPx(16);
            }
            this.editFrame.setBackgroundDrawable(this.baseBackground);
            // In this case the bar starts expanded through setIconifiedByDefault(false). Otherwise
            // only the hint colour is set here, and iconified keeps its initial value.
            if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                setIconifiedByDefault(false);
            } else {
                this.autoComplete.setHintTextColor(this.collapsedHintColor);
            }
            this.autoComplete.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                // Every edit first removes a pending clear runnable. Empty text posts a new one
                // and is not reported to the listener; non-empty text calls onQueryTextChanged,
                // which receives no text.
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (SearchView.this.pendingClear != null) {
                        SearchView.this.removeCallbacks(SearchView.this.pendingClear);
                        SearchView.this.pendingClear = null;
                    }
                    SearchView.this.updateClearVisibility();
                    SearchView.this.updateBackVisibility();
                    if (charSequence.length() == 0) {
                        // The runnable is stored before it is posted, so the next edit can remove
                        // it.
                        SearchView.this.post(SearchView.this.pendingClear = new p8_2(SearchView.this, 12));
                    } else if (SearchView.this.queryListener != null) {
                        charSequence.toString();
                        SearchView.this.queryListener.onQueryTextChanged();
                    }
                }
            });
            this.autoComplete.setOnEditorActionListener(new SearchEditorActionListener(this));
            setSearchIcon(iconColor);
            this.searchMagIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            ImageView imageView2 = this.searchClose;
            // On older SDKs without back-icon tinting, the close icon uses the disabled grey. The
            // search and magnifier icons above already use iconColor.
            if (!FeedViewHolderFactory.isSdkAtLeastThree() && !tintBackIcon) {
                iconColor = getResources().getColor(R.color.menu_list_item_text_disabled);
            }
            imageView2.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            // Created before the listener is set; SearchQueryListener saves history only while
            // controller is non-null.
            this.controller = new SearchHistoryWriter();
            // Clearing adapter and listener first means any earlier BaseSearchAdapter is notified
            // through setSuggestionAdapter before the new SearchAdapter is installed.
            setSuggestionAdapter((BaseSearchAdapter) null);
            setOnQueryTextListener((OnQueryTextListener) null);
            setOnQueryTextListener(new SearchQueryListener(this));
            setSuggestionAdapter(new SearchAdapter(this));
            return;
        }
        throw new RuntimeException("SearchView is already inflated");
    }

    /**
     * Showing also schedules a delayed search when an adapter is set, so the list follows the
     * current text. Hiding only dismisses the popup.
     */
    public final void showSuggestions(boolean show) {
        if (show) {
            this.autoComplete.showDropDown();
            if (getSuggestionAdapter() != null) {
                this.autoComplete.scheduleFilter();
                return;
            }
            return;
        }
        this.autoComplete.dismissDropDown();
    }

    /**
     * Acts only when the back button exists. Back and magnifier swap: back shows when
     * showIconWhenEmpty is set, the field is focused or it has text. Example: unfocused, empty and
     * showIconWhenEmpty false shows the magnifier and hides back.
     */
    public final void updateBackVisibility() {
        if (!FeedViewHolderFactory.isSdkAtLeastThree() || this.forceBackButton) {
            boolean visible = this.showIconWhenEmpty || this.autoComplete.isFocused() || this.autoComplete.getText().length() > 0;
            View view = this.searchBackParent;
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            this.searchMagIcon.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public final void updateClearVisibility() {
        // active requires the bar to be expanded and the field to be focused or non-empty. On
        // older SDKs the frame uses the focused background when focused, the collapsed one when
        // unfocused with text, and the base one otherwise. On every SDK the close icon follows
        // text length.
        boolean active = !this.iconified && (this.autoComplete.isFocused() || this.autoComplete.getText().length() > 0);
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            this.editFrame.setBackgroundDrawable(active ? this.autoComplete.isFocused() ? this.focusedBackground : this.collapsedBackground : this.baseBackground);
            this.autoComplete.setTextColor(active ? this.focusedTextColor : this.textColor);
            SearchAutoComplete searchAutoComplete = this.autoComplete;
            searchAutoComplete.setHintTextColor(searchAutoComplete.isFocused() ? this.focusedHintColor : this.collapsedHintColor);
        }
        this.searchClose.setVisibility(this.autoComplete.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * fromUser controls both clearing the text, when resetTextOnBack is set, and the close
     * listener call. Clearing passes submit true, but an empty query is never submitted.
     */
    public final void close(boolean fromUser) {
        hideKeyboard();
        if (this.iconifiedByDefault && (this.clearOnBack || TextUtils.isEmpty(getQuery()))) {
            setIconified(true);
        }
        if (fromUser && this.resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            setQuery("", true);
        }
        OnCloseListener onCloseListener = this.closeListener;
        if (onCloseListener != null && fromUser) {
            onCloseListener.onSearchClosed();
        }
        updateBackVisibility();
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Releasing back on an empty bar that is iconified by default collapses it before the
        // children see the key; the event is still passed on.
        if (this.iconifiedByDefault && getQuery().length() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            setIconified(true);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public Activity getActivity() {
        return Router.RouterResolver.findActivity(getContext());
    }

    public String getQuery() {
        return this.autoComplete.getText().toString();
    }

    public SearchHistoryWriter getSearchController() {
        return this.controller;
    }

    public BaseSearchAdapter getSuggestionAdapter() {
        return (BaseSearchAdapter) this.autoComplete.getAdapter();
    }

    public TextView getTextView() {
        return this.autoComplete;
    }

    /**
     * Disposes the suggestion subscription and detaches the adapter. The null check on
     * autoComplete covers a view that was never inflated.
     */
    public void onDetachedFromWindow() {
        SuggestionSubscription subscription = this.suggestionSubscription;
        if (subscription != null) {
            subscription.dispose();
            this.suggestionSubscription = null;
        }
        SearchAutoComplete searchAutoComplete = this.autoComplete;
        if (searchAutoComplete != null) {
            searchAutoComplete.dismissDropDown();
            setSuggestionAdapter((BaseSearchAdapter) null);
        }
        super.onDetachedFromWindow();
    }

    public void setDropDownWidth(int width) {
        this.autoComplete.setDropDownWidth(width);
    }

    public void setHint(String hint) {
        this.autoComplete.setHint(hint);
    }

    /**
     * Iconified shows only the search icon and hides the edit frame. Both use INVISIBLE, so layout
     * space is kept.
     */
    public void setIconified(boolean iconify) {
        this.iconified = iconify;
        int visibility = View.VISIBLE;
        this.searchIcon.setVisibility(iconify ? View.VISIBLE : View.INVISIBLE);
        View view = this.editFrame;
        if (iconify) {
            visibility = View.INVISIBLE;
        }
        view.setVisibility(visibility);
        updateBackVisibility();
    }

    public void setIconifiedByDefault(boolean iconify) {
        this.iconifiedByDefault = iconify;
        setIconified(iconify);
    }

    public void setListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    public void setOnQueryTextListener(OnQueryTextListener onQueryTextListener) {
        this.queryListener = onQueryTextListener;
    }

    /**
     * The cursor moves to the end of the new text; submit fires only for non-empty text.
     */
    public void setQuery(CharSequence charSequence, boolean submit) {
        this.autoComplete.setText(charSequence);
        if (charSequence != null) {
            this.autoComplete.setSelection(charSequence.length());
        }
        if (submit && !TextUtils.isEmpty(charSequence)) {
            submitQuery();
        }
    }

    public void setResetTextOnBack(boolean resetTextOnBack) {
        this.resetTextOnBack = resetTextOnBack;
    }

    public void setSearchIcon(int color) {
        this.searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A BaseSearchAdapter being replaced gets notifyChanged first. The drop-down opens right away
     * only for a non-empty new adapter while the field is focused.
     */
    public void setSuggestionAdapter(BaseSearchAdapter baseSearchAdapter) {
        if ((this.autoComplete.getAdapter() instanceof BaseSearchAdapter) && baseSearchAdapter != this.autoComplete.getAdapter()) {
            ((BaseSearchAdapter) this.autoComplete.getAdapter()).notifyChanged();
        }
        this.autoComplete.setAdapter(baseSearchAdapter);
        if (baseSearchAdapter != null && !baseSearchAdapter.isEmpty() && (!this.iconified || this.autoComplete.isFocused())) {
            if (this.autoComplete.isFocused()) {
                this.autoComplete.showDropDown();
            }

        }
    }

    /**
     * Keyboard and popup are hidden first. An empty query reaches neither the listener nor the
     * search database; a non-empty one goes to onQuerySubmit and then to saveQuery with the
     * hosting activity.
     */
    public final void submitQuery() {
        hideKeyboard();
        showSuggestions(false);
        if (this.queryListener != null && !TextUtils.isEmpty(getQuery())) {
            this.queryListener.onQuerySubmit(getQuery());
            DraviNoApp.getExistingInstance().getSearchDatabase().saveQuery(Router.RouterResolver.findActivity(getContext()), getQuery());
        }
    }

    /**
     * Base classes for the listener hooks; SearchQueryListener overrides both methods of this one.
     */
    public static class OnQueryTextListener {
        public void onQueryTextChanged() {
        }

        public void onQuerySubmit(String str) {
            throw null;
        }
    }

    public static class OnCloseListener {
        public void onSearchClosed() {
            throw null;
        }
    }
}
