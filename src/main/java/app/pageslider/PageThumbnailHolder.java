/*
 * Holds one page thumbnail in a RecyclerView. The constructor and updateScale both branch on
 * FeedViewHolderFactory.isSdkAtLeastThree(). When it is false, the text view with id
 * R.id.textPhone is used, the item background is cleared, and updateScale shrinks, recolours and
 * hides the item by its distance from the parent's middle. When it is true, updateScale does
 * nothing. The three colours are read once when the class loads, so the app instance must already
 * exist. pageState must be set before updateScale is called.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.DraviNoApp;
import app.feed.FeedViewHolderFactory;

import ch.laregione.app.R;

public final class PageThumbnailHolder extends RecyclerView.ViewHolder {

    public static final ArgbEvaluator evaluator = new ArgbEvaluator();

    public static final int primaryColor = DraviNoApp.getExistingInstance().appContext.getColor(R.color.colorPrimary);
    public static final int onSecondaryColor = DraviNoApp.getExistingInstance().appContext.getColor(R.color.colorOnSecondary);
    public static final int overlaysColor = DraviNoApp.getExistingInstance().appContext.getColor(R.color.colorOverlays);

    public final ViewGroup parentView;
    public final View rootView;
    public final View contentView;
    public final TextView textView;

    public SectionItem pageState;

    public PageThumbnailHolder(View itemView, ViewGroup parent) {
        super(itemView);
        rootView = itemView;
        parentView = parent;

        contentView = itemView.findViewById(R.id.root);
        textView = itemView.findViewById(FeedViewHolderFactory.isSdkAtLeastThree() ? R.id.text : R.id.textPhone);
        textView.setVisibility(View.VISIBLE);

        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            itemView.setBackgroundResource(0);
        }
    }

    public void updateScale() {
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            int viewHeight = parentView.getMeasuredHeight();

            // the item shrinks and fades with its distance from the vertical middle of the parent
            int accBareMiddleHeight = (int) (viewHeight / 2f) - FeedViewHolderFactory.dpToPx(44);

            int dist = Math.abs(accBareMiddleHeight - itemView.getTop());
            // For example, with viewHeight 1000 and 44 dp equal to 132 px, the middle is 368. A
            // top of 368 gives scale 1, and a top of 1000 gives dist 632 and scale 1 - 632/632 =
            // 0.
            float scale = 1.0f - dist / (viewHeight - accBareMiddleHeight * 1.f);

            if (pageState.selected) {
                this.textView.setTextColor(primaryColor);
            } else {
                // Unselected text blends from overlaysColor at scale 0 to onSecondaryColor at
                // scale 1; the selected page always uses primaryColor.
                this.textView.setTextColor((int) evaluator.evaluate(scale, overlaysColor, onSecondaryColor));
            }

            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
            // The item is hidden once its scale reaches zero or less, which happens when it is
            // farther from the middle than the divisor.
            contentView.setAlpha(scale <= 0 ? 0 : 1);
        }
    }
}
