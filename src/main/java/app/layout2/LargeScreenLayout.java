/*
 * Adds a rule-based page layout for screens at least 800dp wide to a caller's list. LayoutSelector
 * calls it once per orientation, so a device can get it for one orientation and not the other. Its
 * thirteen main rules mix feed item rules with ad rules built with 1, and BlockRule(1) is kept for
 * the extra pass.
 */
package app.layout2;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.graphics.Point;

import app.ads.rules.BlockRule;
import app.ads.rules.MultiBlockRule;
import app.ads.rules.ContentLengthRule;

import java.util.List;

import app.feed.rules.FourItemRule;
import app.feed.rules.LongTextRule;
import app.feed.rules.OneItemRule;
import app.feed.rules.SixItemRule;
import app.feed.rules.ThreeItemCountRule;
import app.feed.rules.TwoItemTextRule;
import app.feed.rules.ThreeItemRule;
import app.feed.rules.TwoOrFourItemRule;
import app.feed.rules.TwoOrThreeItemRule;
import app.feed.rules.TwoOrOneItemRule;
import app.feed.rules.TextLengthRule;

public final class LargeScreenLayout extends PageLayout {

    public static final class Factory {
        public static void addLayout(List list, Context context, Point screenSize) {
            // Only the width is checked. For a 1200x700dp landscape screen it passes, while the
            // rotated 700x1200dp pass does not. A width of exactly 800dp passes here and also in
            // MediumScreenLayout, so both layouts are added.
            if (screenSize.x >= FeedViewHolderFactory.dpToPx(800)) {
                PageLayout layout = new LargeScreenLayout();
                layout.addMainLayouts(new OneItemRule(), new TwoOrFourItemRule(0), new TwoOrThreeItemRule(0), new TwoOrOneItemRule(0), new MultiBlockRule(1), new ThreeItemRule(), new ThreeItemCountRule(), new LongTextRule(), new TextLengthRule(), new TwoItemTextRule(), new FourItemRule(), new ContentLengthRule(1), new SixItemRule());
                layout.addExtraLayouts(new BlockRule(1));
                list.add(layout);
            }

        }
    }
}
