/*
 * Builds the styled text for a CopyArticleView once its text view has been laid out, because the
 * rule-line spans need the view's measured width. The text runs in this order: title, abstract, a
 * gray metadata block (issue name and summary between two line spans), then the body lines, and
 * each part gets its own size span. The listener unregisters itself on its first call, so the text
 * is built only once.
 */
package app.dialogs;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.layout4.Article;
import app.layout4.Issue;

import com.evsanor.dravino.android.reading.nativeflow.dialog.CopyArticleView;

import logging.Logger;

import app.ui3.LineSpan;

import java.util.ArrayList;
import java.util.Iterator;

public final class CopyArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CopyArticleView cav;
    public final Article article;

    public CopyArticleLayoutListener(CopyArticleView copyArticleView, Article article) {
        this.cav = copyArticleView;
        this.article = article;
    }

    @Override
    public final void onGlobalLayout() {
        CopyArticleView copyArticleView = this.cav;
        // Removed first so that later layout passes do not run this again.
        copyArticleView.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Article article = this.article;
        if (article.getTitle(true) != null && !article.getTitle(true).isEmpty()) {
            spannableStringBuilder.append(article.getTitle(true).text).append("\n\n");
        }
        // Bold (style 1) and 26 sp cover only the title and its blank line. Flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so with no title the span is empty and does not grow as text
        // is appended. For example, title "Hi" gives "Hi\n\n" with spans over 0..4.
        spannableStringBuilder.setSpan(new StyleSpan(1), 0, spannableStringBuilder.length(), 33);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 26.0f, copyArticleView.getResources().getDisplayMetrics())), 0, spannableStringBuilder.length(), 33);
        // Start of the abstract. Continuing the example, an abstract "Ab" occupies 4..8 and gets
        // 22 sp.
        int length = spannableStringBuilder.length();
        if (article.getAbstract() != null && !article.getAbstract().isEmpty()) {
            spannableStringBuilder.append(article.getAbstract().text).append("\n\n");
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 22.0f, copyArticleView.getResources().getDisplayMetrics())), length, spannableStringBuilder.length(), 33);
        }
        // Start of the gray metadata block. The single space below carries a LineSpan sized to the
        // text view's width, which is why the view must already be measured.
        int length2 = spannableStringBuilder.length();
        spannableStringBuilder.append(" ");
        TextView textView = copyArticleView.contentText;
        spannableStringBuilder.setSpan(new LineSpan(textView.getWidth()), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
        Issue issue = article.issueRef;
        if (issue != null) {
            spannableStringBuilder.append(issue.getName());
        }
        if (article.getSummary() != null && !article.getSummary().isEmpty()) {
            spannableStringBuilder.append(article.getSummary().text);
        }
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(" ");
        spannableStringBuilder.setSpan(new LineSpan(textView.getWidth()), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);
        spannableStringBuilder.append("\n");
        // End of the metadata block. The two blank lines that follow get neither gray nor 12 sp.
        int length3 = spannableStringBuilder.length();
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append("\n");
        int length4 = spannableStringBuilder.length();
        try {
            Iterator it = ((ArrayList) article.collectText(true, true, false)).iterator();
            while (it.hasNext()) {
                spannableStringBuilder.append("\t\t").append((String) it.next()).append("\n");
            }
        } catch (Exception e) {
            // A failure while collecting body text is only logged, so the header and any body
            // lines already appended still show.
            Logger.log(e);
        }
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 18.0f, copyArticleView.getResources().getDisplayMetrics())), length4, spannableStringBuilder.length(), 33);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-16777216), 0, spannableStringBuilder.length(), 33);
        // Set after the black span over the whole text, so it sits over it for the metadata range
        // only.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-7829368), length2, length3, 33);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(2, 12.0f, copyArticleView.getResources().getDisplayMetrics())), length2, length3, 33);
        textView.setText(spannableStringBuilder);
    }
}
