/*
 * Text node that measures and draws through one TextModifierNode built from the constructor
 * arguments, and keeps a SelectionHolder updated with layout coordinates. i and b pass straight
 * through to that delegate. S0 stores the new coordinates into the holder's modifiers and then
 * calls end() on its controller.
 */
package compose.text;

import app.feed.a0_2;

import g1.r_2;

import java.util.List;

import r1.x_2;
import r1.z_2;

import t1.u_2;

public final class SelectableStaticTextNode extends t1.j_2 implements u_2, t1.n_2, t1.p_2 {
    public final TextModifierNode delegate;
    public SelectionHolder selectionController;
    public SelectableStaticTextNode(a2.b_2 text, a0_2 style, f2.d_2.a_2 fontFamilyResolver, kotlin.jvm.functions.Function1 onTextLayout, int overflow, boolean softWrap, int maxLines, int listingBadgeVisible, List placeholders, kotlin.jvm.functions.Function1 onPlaceholderLayout, SelectionHolder selectionController, r_2 color) {
        super();
        this.selectionController = selectionController;
        TextModifierNode textModifierNode = new TextModifierNode(text, style, fontFamilyResolver, onTextLayout, overflow, softWrap, maxLines, listingBadgeVisible, placeholders, onPlaceholderLayout, selectionController, color);
        this.g1(textModifierNode);
        this.delegate = textModifierNode;
        // The check runs after the delegate is built and passed to g1, so a null
        // selectionController still throws IllegalArgumentException, but only at the end of
        // construction.
        if (this.selectionController == null) {
            throw new IllegalArgumentException("Do not use SelectionCapableStaticTextModifier unless selectionController != null".toString());
        }
    }

    @Override
    public final z_2 i(r1.a0_2 $this$measure, x_2 measurable, long constraints) {
        z_2 result = this.delegate.i($this$measure, measurable, constraints);
        return result;
    }

    @Override
    public final void b(i1.b_2 this$draw) {
        this.delegate.b(this$draw);
    }

    @Override
    public final void S0(androidx.compose.ui.node.o_2 coordinates) {
        SelectionHolder selectionHolder = this.selectionController;
        if (selectionHolder != null) {
            // Mask 2 takes layout from coordinates and keeps the existing nodeOverride, so the
            // null argument is not used.
            selectionHolder.modifiers = LayoutModifiers.withDefaults(selectionHolder.modifiers,
                    coordinates,
                    null,
                    2);
            selectionHolder.controller.end();
        }
    }
}
