/*
 * Builds the fixed rule set that LayoutSelector adds to the portrait list when the width reaches
 * 1080dp. It has fifteen main rules: the landscape set plus ShortOrLongRule before LeadTextRule.
 * ContentLengthRule(0) is the only extra rule.
 */
package app.layout2;

import android.content.Context;

import app.ads.rules.EmptyBlockRule;
import app.ads.rules.TextLengthRule;
import app.ads.rules.HasContentRule;
import app.ads.rules.TwoPartRule;
import app.ads.rules.CountOnlyRule;
import app.ads.rules.EmptyThenFilledRule;
import app.ads.rules.ShortOrLongRule;
import app.ads.rules.LeadTextRule;
import app.ads.rules.LongContentRule;
import app.ads.rules.ContentLengthRule;
import app.ads.rules.AllBlocksRule;
import app.ads.rules.CountRule;
import app.ads.rules.MultiBlockRule;
import app.ads.rules.BlockRule;
import app.ads.rules.ParagraphLengthRule;
import app.ads.rules.LongTextPairRule;

/**
 * Fixed layout for portrait widths of 1080dp and up. LongContentRule is listed first, so it is tried
 * first until rotation moves it.
 */
public final class PortraitLayout extends PageLayout {
    public PortraitLayout(Context context) {
        // The rules here are built with 0, while LargeScreenLayout and MediumScreenLayout build
        // several of the same classes with 1 or 2.
        this.addMainLayouts(new LongContentRule(), new AllBlocksRule(0), new CountRule(0), new MultiBlockRule(0), new BlockRule(0), new ParagraphLengthRule(0), new LongTextPairRule(0), new EmptyBlockRule(0), new TextLengthRule(0), new HasContentRule(), new CountOnlyRule(), new TwoPartRule(), new EmptyThenFilledRule(), new ShortOrLongRule(), new LeadTextRule());
        this.addExtraLayouts(new ContentLengthRule(0));
    }
}
