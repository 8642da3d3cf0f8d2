/*
 * Draws a plain string by choosing one of three Compose text modifier elements and attaching it to
 * an empty Layout. The arguments are checked first. When a selection registrar is provided from
 * above, a saved selectable id and a SelectionController are remembered. Without a controller or
 * an onTextLayout callback, the simple string element is used. Otherwise the string is wrapped in
 * an AnnotatedString and given to the annotated element, or to the selectable one together with
 * the controller's modifier.
 */
package app.transfer

import androidx.compose.foundation.text.modifiers.SelectableTextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.SelectionController
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.foundation.text.selection.LocalSelectionRegistrar
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
public fun BasicText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    color: ColorProducer? = null,
) {
    // Both counts must be at least 1: minLines 0 or maxLines 0 throws IllegalArgumentException
    // before anything is composed.
    require(minLines > 0 && maxLines > 0) {
        "both minLines $minLines and maxLines $maxLines must be greater than zero"
    }
    // With minLines 3 and maxLines 2 this check throws; equal values, such as 2 and 2, pass.
    require(minLines <= maxLines) {
        "minLines $minLines must be less than or equal to maxLines $maxLines"
    }
    // A null registrar means no selection support, and the text then skips the selection branch
    // entirely.
    val selectable = LocalSelectionRegistrar.current
    val selectionColors = if (selectable != null) {
        val backgroundColor = LocalTextSelectionColors.current.backgroundColor
        // The id is only saved while the registrar still holds a selection for it
        @Suppress("UNCHECKED_CAST")
        val selectableId = rememberSaveable(
            selectable,
            saver = Saver(
                TextLambda(selectable, 0) as SaverScope.(Long) -> Long?,
                LongValueLambda.instance
            )
        ) { selectable.nextSelectableId() }
        // Keyed on id, registrar and background colour, so a change in any of them builds a new
        // controller.
        remember(selectableId, selectable, backgroundColor) {
            SelectionController(selectableId, selectable, backgroundColor)
        }
    } else {
        null
    }
    // Only this branch passes the raw String; the other two need an AnnotatedString.
    val finalModifier = if (selectionColors == null && onTextLayout == null) {
        modifier.graphicsLayer().then(
            TextStringSimpleElement(
                text,
                style,
                LocalFontFamilyResolver.current,
                overflow,
                softWrap,
                maxLines,
                minLines,
                color
            )
        )
    } else {
        val layer = modifier.graphicsLayer()
        val annotatedText = AnnotatedString(text)
        val fontFamilyResolver = LocalFontFamilyResolver.current
        if (selectionColors == null) {
            // Modifier adds nothing here, so the chain is just the graphics layer followed by the
            // annotated element.
            layer.then(Modifier).then(
                TextAnnotatedStringElement(
                    text = annotatedText,
                    style = style,
                    fontFamilyResolver = fontFamilyResolver,
                    onTextLayout = onTextLayout,
                    overflow = overflow,
                    softWrap = softWrap,
                    maxLines = maxLines,
                    minLines = minLines,
                    color = color
                )
            )
        } else {
            // The controller's modifier sits between the layer and the selectable element, which
            // also receives the controller itself.
            layer.then(selectionColors.modifier).then(
                SelectableTextAnnotatedStringElement(
                    text = annotatedText,
                    style = style,
                    fontFamilyResolver = fontFamilyResolver,
                    onTextLayout = onTextLayout,
                    overflow = overflow,
                    softWrap = softWrap,
                    maxLines = maxLines,
                    minLines = minLines,
                    selectionController = selectionColors,
                    color = color
                )
            )
        }
    }
    // No children are given: the text element in finalModifier measures and draws, and the policy
    // only reports a size.
    Layout(modifier = finalModifier, measurePolicy = FillMeasurePolicy.instance)
}
