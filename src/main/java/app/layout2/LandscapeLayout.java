/*
 * Builds the fixed rule set that LayoutSelector adds to the landscape list when the width reaches
 * 1080dp. It has fourteen main rules, tried in order and rotated by PageLayout.fillPage, and one
 * extra rule used only when all layouts are requested.
 */
package app.layout2;

import android.content.Context;

import app.ads.rules.EmptyBlockRule;
import app.ads.rules.TextLengthRule;
import app.ads.rules.HasContentRule;
import app.ads.rules.TwoPartRule;
import app.ads.rules.CountOnlyRule;
import app.ads.rules.EmptyThenFilledRule;
import app.ads.rules.LeadTextRule;
import app.ads.rules.LongContentRule;
import app.ads.rules.ContentLengthRule;
import app.ads.rules.AllBlocksRule;
import app.ads.rules.CountRule;
import app.ads.rules.MultiBlockRule;
import app.ads.rules.BlockRule;
import app.ads.rules.ParagraphLengthRule;
import app.ads.rules.LongTextPairRule;

public final class LandscapeLayout extends PageLayout {
    public LandscapeLayout(Context context) {
        // The list is PortraitLayout's minus ShortOrLongRule. Order matters because fillPage takes
        // the first rule that matches and then moves that rule to the back.
        this.addMainLayouts(new LongContentRule(), new AllBlocksRule(0), new CountRule(0), new MultiBlockRule(0), new BlockRule(0), new ParagraphLengthRule(0), new LongTextPairRule(0), new EmptyBlockRule(0), new TextLengthRule(0), new HasContentRule(), new CountOnlyRule(), new TwoPartRule(), new EmptyThenFilledRule(), new LeadTextRule());
        this.addExtraLayouts(new ContentLengthRule(0));
    }
}
