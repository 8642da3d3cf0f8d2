package com.evsanor.dravino.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.DraviNoApp;

/**
 * The text of an article as a column of text views (title, subtitle, byline, body paragraphs,
 * footer) whose text the reader can select, copy and share.
 */
public class ArticleText extends LinearLayout {

    /** Told about the article's text being shared; the share action reads its target. */
    public interface ArticleTextListener {
    }

    /** How article bodies are laid out: 0 = paragraphs as text views. */
    public static int contentMode = 0;
    /** Tag put on a text view while its text is selected. */
    public static int selectionTag = 1;

    private static final int HIGHLIGHT_COLOR = 0x553D8BFD;

    public TextView titleView;
    public TextView subtitleView;
    public TextView bylineView;
    public TextView footerView;
    public ArticleTextListener shareListener;

    private final List<TextView> selected = new ArrayList<>();

    public ArticleText(Context context) {
        this(context, null);
    }

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Marks the text of this view as selected. */
    public void highlight(TextView view) {
        if (view == null || selected.contains(view)) {
            return;
        }
        view.setBackgroundColor(HIGHLIGHT_COLOR);
        view.setTag(selectionTag);
        selected.add(view);
    }

    /** Makes the text of this view selectable and marks it selected. */
    public void enableSelection(TextView view) {
        if (view == null) {
            return;
        }
        view.setTextIsSelectable(true);
        highlight(view);
    }

    /** Ends every selection: the views lose their highlight and are no longer selectable. */
    public void clearSelection() {
        for (TextView view : selected) {
            view.setBackground(null);
            view.setTag(null);
            view.setTextIsSelectable(false);
        }
        selected.clear();
    }

    /** A string of the app's resources. */
    public static String getString(int resId) {
        return DraviNoApp.getExistingInstance().appContext.getString(resId);
    }

    /** Same as {@link #getString(int)}. */
    public static String getResourceString(int resId) {
        return getString(resId);
    }

    /** The article's text: title, subtitle, byline, paragraphs and footer, separated by blank lines. */
    public static String getPlainText(ArticleText articleText) {
        StringBuilder builder = new StringBuilder();
        append(builder, articleText.titleView);
        append(builder, articleText.subtitleView);
        append(builder, articleText.bylineView);
        for (int i = 0; i < articleText.getChildCount(); i++) {
            View child = articleText.getChildAt(i);
            if (child instanceof TextView && child != articleText.titleView && child != articleText.subtitleView
                    && child != articleText.bylineView && child != articleText.footerView) {
                append(builder, (TextView) child);
            }
        }
        append(builder, articleText.footerView);
        return builder.toString();
    }

    private static void append(StringBuilder builder, TextView view) {
        if (view == null || TextUtils.isEmpty(view.getText())) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("\n\n");
        }
        builder.append(view.getText());
    }
}
