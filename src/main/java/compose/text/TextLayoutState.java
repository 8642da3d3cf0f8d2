/*
 * Holds the inputs and cached results of a text layout, and drops the cached results when the
 * density changes. updateDensity compares a key packed from getDensity() and C0() with the stored
 * key. On a change it clears layout, measurer and layoutDirection, zeroes constraints and
 * lastSize, and marks the state not valid.
 */
package compose.text;

import app.feed.a0_2;

public final class TextLayoutState {
    public r2.c_2 density;
    public long densityKey;

    public final void updateDensity(r2.c_2 density) {
        r2.c_2 previousDensity = this.density;
        long packedDensity;
        if (density != null) {
            int flags = PackedFloats.FLAGS_NONE;
            packedDensity = PackedFloats.packFloats(density.getDensity(), density.C0());
        } else {
            // A null density packs to PackedFloats.UNSPECIFIED, which no pair of non-NaN values
            // can match.
            packedDensity = PackedFloats.UNSPECIFIED;
        }
        long newDensityKey = packedDensity;
        // On the first call, with no previous density, the values are stored but nothing is
        // cleared. Once a density is set, passing null always clears, even if the key is
        // unchanged.
        if (previousDensity == null) {
            this.density = density;
            this.densityKey = newDensityKey;
        } else if (density == null || this.densityKey != newDensityKey) {
            this.density = density;
            this.densityKey = newDensityKey;
            this.layout = null;
            this.measurer = null;
            this.layoutDirection = null;
            this.constraints = r2.a_2.a_3.c(0, 0);
            this.lastSize = c40.a_2.a(0, 0);
            this.valid = false;
        }
    }

    public androidx.compose.ui.text.Paragraph layout;

    public androidx.compose.ui.text.ParagraphIntrinsics measurer;

    public androidx.compose.ui.unit.LayoutDirection layoutDirection;
    public long constraints;
    public long lastSize;
    public boolean valid;
    public TextLayoutInput layoutInput;

    public String text;
    public a0_2 paddingValues;
    public f2.d_2.a_2 resolver;
    public int overflow;
    public boolean softWrap;
    public int maxLines;
    public int minLines;

    public TextLayoutState(String newText, a0_2 paddingValues, f2.d_2.a_2 resolver, int overflow, boolean softWrap, int maxLines, int minLines) {
        text = newText;
        this.paddingValues = paddingValues;
        this.resolver = resolver;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        // Starting at UNSPECIFIED makes the key show that no density has been set yet.
        this.densityKey = PackedFloats.UNSPECIFIED;
        this.lastSize = c40.a_2.a(0, 0);
        this.constraints = r2.a_2.a_3.c(0, 0);
    }
}
