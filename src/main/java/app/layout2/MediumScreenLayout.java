/*
 * Adds a rule-based page layout for widths up to 800dp to a caller's list, covering the widths
 * below LargeScreenLayout. Its ten main rules, built with 1 or 2, are tried in order and rotated
 * by fillPage. TextLengthRule(1) is kept for the extra pass used when all layouts are requested.
 */
package app.layout2;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.graphics.Point;

import app.ads.rules.AllBlocksRule;
import app.ads.rules.BlockRule;
import app.ads.rules.CountRule;
import app.ads.rules.EmptyBlockRule;
import app.ads.rules.LongTextPairRule;
import app.ads.rules.MultiBlockRule;
import app.ads.rules.ParagraphLengthRule;
import app.ads.rules.TextLengthRule;

import java.util.List;

import app.feed.rules.TwoOrFourItemRule;
import app.feed.rules.TwoOrThreeItemRule;
import app.feed.rules.TwoOrOneItemRule;

public final class MediumScreenLayout extends PageLayout {

    public static final class Factory {
        public static void addLayout(List list, Context context, Point screenSize) {
            int mi = FeedViewHolderFactory.dpToPx(0);
            int ma = FeedViewHolderFactory.dpToPx(800);
            // Both bounds are inclusive. A 600dp width passes, and 800dp passes here as well as in
            // LargeScreenLayout, which gives that screen two layouts to cycle through.
            if (mi <= screenSize.x && ma >= screenSize.x) {
                PageLayout layout = new MediumScreenLayout();
                layout.addMainLayouts(new TwoOrThreeItemRule(1), new TwoOrFourItemRule(1), new TwoOrOneItemRule(1), new MultiBlockRule(2), new BlockRule(2), new CountRule(1), new ParagraphLengthRule(1), new LongTextPairRule(1), new AllBlocksRule(1), new EmptyBlockRule(1));
                layout.addExtraLayouts(new TextLengthRule(1));
                list.add(layout);
            }

        }
    }
}
