/*
 * Caches the views of one slider spread so that PageSliderAdapter can bind them without repeated
 * lookups: two page thumbnails, per-page and shared section titles, section markers and dividers.
 * bindSection decides whether one page's section title is shown. bindText fills a title and
 * matches its gravity and ellipsizing to the layout's reading direction.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedViewHolderFactory;
import app.layout4.PageItem;

import ch.laregione.app.R;

import com.evsanor.dravino.android.pageslider.PageSliderPageView;

public class PageViewHolder extends RecyclerView.ViewHolder {

    public final TextView sectionText;
    public final TextView sectionTextRight;
    public final TextView sectionTextDouble;
    public final PageSliderPageView pageView;
    public final PageSliderPageView pageViewRight;
    public final View sectionLeft;
    public final View sectionRight;
    public final View dividerLeft;
    public final View dividerRight;
    /**
     * Reassigned on every bind, so it always refers to the spread currently shown.
     */
    public PageSliderItem item;

    public PageViewHolder(View view) {
        super(view);
        sectionText = (TextView) itemView.findViewById(R.id.txt_section);
        sectionTextRight = (TextView) itemView.findViewById(R.id.txt_section_right);
        sectionTextDouble = (TextView) itemView.findViewById(R.id.txt_section_double);

        pageView = (PageSliderPageView) itemView.findViewById(R.id.page_slider_page_view);
        pageViewRight = (PageSliderPageView) itemView.findViewById(R.id.page_view_right);
        sectionLeft = itemView.findViewById(R.id.section_left);
        sectionRight = itemView.findViewById(R.id.section_right);
        // Either divider can be null when the inflated layout lacks it, and callers check for
        // that.
        dividerLeft = itemView.findViewById(R.id.divider_left);
        dividerRight = itemView.findViewById(R.id.divider_right);
    }

    public void bindSection(PageItem page, TextView txtView) {
        // Hidden when the feature check fails, when there is no page, or when the section name is
        // only the page number, e.g. page 7 with section "7".
        if (!FeedViewHolderFactory.isSdkAtLeastThree() || page == null || String.valueOf(page.index).equals(page.section)) {
            txtView.setVisibility(View.INVISIBLE);
            return;
        }
        bindText(page, txtView);
        // In right-to-left layouts the following page is previousPage. The title shows only when
        // that page has a different section, so a section on pages 3 to 5 is labelled only on page
        // 5 in left-to-right order.
        PageItem nextPage = page.layout.isRightToLeft() ? page.previousPage() : page.nextPage();
        if (nextPage != null && nextPage.section.equals(page.section)) {
            txtView.setVisibility(View.INVISIBLE);
        } else {
            txtView.setVisibility(View.VISIBLE);
        }
    }

    public static void bindText(PageItem page, TextView txtView) {
        boolean rtl = page.layout.isRightToLeft();
        // Right-to-left layouts start with truncation at the start and right gravity; other
        // layouts truncate at the end with no gravity.
        TextUtils.TruncateAt where = rtl ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END;
        int gravity = rtl ? Gravity.RIGHT : Gravity.NO_GRAVITY;
        String text = page.section;

        // a section title containing right-to-left characters is truncated at its end
        if (rtl) {
            boolean ltr = false;
            // The scan stops at the first character with a right-to-left directionality class, and
            // titles without one keep START truncation.
            for (int ci = 0; ci < text.length(); ci++) {
                byte b = Character.getDirectionality(text.charAt(ci));
                if (b == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || b == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                        || b == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                        || b == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    where = TextUtils.TruncateAt.END;
                    ltr = true;
                }
                if (ltr) break;
            }
        }
        // Gravity and ellipsize are set only when they differ from the current values, so
        // rebinding a recycled view with the same direction changes nothing.
        if (txtView.getGravity() != gravity) {
            txtView.setGravity(gravity);
        }
        if (!where.equals(txtView.getEllipsize())) {
            txtView.setEllipsize(where);
        }
        txtView.setText(text);
    }
}
