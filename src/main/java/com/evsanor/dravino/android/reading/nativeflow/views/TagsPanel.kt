/*
 * Lays out tags as wrapped rows of TextViews, limited by a row count and a tag count. onMeasure
 * does the main work: it reuses current children in order, takes further views from a recycle pool
 * or creates them, sets each view's text (with a separator and, when the panel is clickable, a
 * click span), measures it and stores its measured size in its layout params, and stops at the row
 * limit. Children left over go back to the pool. onLayout then places children using those stored
 * sizes and the same wrapping rule. Setters request a new layout when their value changes.
 */
package com.evsanor.dravino.android.reading.nativeflow.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.laregione.app.R
import androidx.core.view.ViewPropertyAnimatorCompat as ApiCall
import compat.ViewCompatHelper
import app.layout4.Tag
import app.article3.StyleableIds
import app.ui3.ColoredClickableSpan
import unnamed.ComponentFactory
import java.util.WeakHashMap

open class TagsPanel : ViewGroup {
    /**
     * Pool of TextViews removed from the panel; onMeasure adds overflowing and leftover children
     * at the end, getUnusedTextView takes from the front.
     */
    private val unusedTextViews = ArrayList<TextView>()
    /**
     * Every assignment requests layout, even when the same list is set again.
     */
    var tags: List<Tag>? = null
        set(tags) {
            field = tags
            requestLayout()
        }
    /**
     * Row limit: both measuring and layout stop when a tag would begin row number lineCount, so
     * the default of 1 gives a single row.
     */
    var lineCount = 1
        set(lineCount) {
            if (this.lineCount != lineCount) {
                field = lineCount
                requestLayout()
            }
        }
    /**
     * Zero means no limit on the number of tags rendered.
     */
    var maxTagCount = 0
        set(maxTagCount) {
            if (this.maxTagCount != maxTagCount) {
                field = maxTagCount
                requestLayout()
            }
        }
    private var verticalSpacing = 0
    private var horizontalSpacing = 0
    private var tagPaddingTop = 0
    private var tagPaddingBottom = 0
    private var useSeparator = false
    private var tagBackground: Drawable? = null
    private var explicitTextColor: ColorStateList? = null
    private var explicitTextSize = 0f
    private var listener: OnTagClickListener? = null
    private var typeface: Typeface? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Indices into the styleable array map to the fields as read below; missing attributes
        // keep the field defaults, except the separator flag, which defaults to true.
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.sizeAttrs)
        verticalSpacing = attributes.getDimensionPixelOffset(7, verticalSpacing)
        horizontalSpacing = attributes.getDimensionPixelOffset(0, horizontalSpacing)
        tagPaddingTop = attributes.getDimensionPixelOffset(6, tagPaddingTop)
        tagPaddingBottom = attributes.getDimensionPixelOffset(5, tagPaddingBottom)
        lineCount = attributes.getInteger(1, lineCount)
        maxTagCount = attributes.getInteger(2, maxTagCount)
        useSeparator = attributes.getBoolean(3, true)
        tagBackground = attributes.getDrawable(4)
        attributes.recycle()
    }

    /**
     * Example: maxTagCount 3 with 5 tags gives 3; maxTagCount 0 gives 5; null tags gives 0.
     */
    private val renderTagCount: Int
        get() = if (tags != null) {
            val maxTagCount = maxTagCount
            val tagCount = tags!!.size
            if (maxTagCount != 0) Math.min(maxTagCount, tagCount) else tagCount
        } else {
            0
        }

    /**
     * An explicit color wins over the resource color; callers use only its default color.
     */
    private val textColor: ColorStateList
        get() = if (explicitTextColor != null) explicitTextColor!! else ColorStateList.valueOf(context.getColor(R.color.tags_panel_text_color))

    /**
     * Pooled views keep the setup from when they were created; size, color and typeface are
     * applied again on every call because they may have changed since.
     */
    fun getUnusedTextView(): TextView {
        var textView: TextView
        if (unusedTextViews.size > 0) {
            textView = unusedTextViews.removeAt(0)
        } else {
            textView = TextView(context)
            val tag: WeakHashMap<View?, ApiCall?>? = ViewCompatHelper.viewTags
            textView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            textView.setPadding(0, tagPaddingTop, 0, tagPaddingBottom)
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTypeface(typeface)
            textView.setTextColor(textColor.defaultColor)
            textView.setEllipsize(TextUtils.TruncateAt.END)
            textView.setHighlightColor(Color.TRANSPARENT)
            if (tagBackground != null) {
                // The drawable is cloned through its constant state and mutated, so each tag gets
                // its own drawable state instead of sharing one instance.
                textView.setBackground(tagBackground!!.constantState!!.newDrawable().mutate())
            }
        }
        // An explicit size applies only when positive; otherwise the 14sp set at creation stays.
        if (explicitTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize)
        }
        textView.setTextColor(textColor.defaultColor)
        textView.setTypeface(typeface)
        return textView
    }

    /**
     * Runs the per-tag action that onMeasure assigns to it; with a tag background set, the link
     * underline is removed.
     */
    internal inner class TagClickSpan : ColoredClickableSpan() {
        var clickAction: Runnable? = null
        override fun onClick(widget: View) {
            clickAction?.run()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (tagBackground != null) {
                ds.isUnderlineText = false
            }
        }
    }

    /**
     * Places children by the width and height stored in their layout params by onMeasure, not by
     * their measured size. Example with no padding, right border 300, spacing 10: widths 120 and
     * 120 sit at 0 and 130, x becomes 260, and a third of width 50 ends at 310, so it wraps.
     * Reaching lineCount returns, leaving the remaining children unplaced.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentLineNo = 0
        var currentLineHeight = 0
        val leftBorder = paddingLeft
        val rightBorder = r - l - paddingRight
        var x = leftBorder
        var y = paddingTop
        var i = 0
        while (i < childCount) {
            val view = getChildAt(i)
            val width = view.layoutParams.width
            val height = view.layoutParams.height
            if (x + width > rightBorder) {
                currentLineNo++
                if (currentLineNo >= lineCount) {
                    return
                }
                y += currentLineHeight + verticalSpacing
                x = leftBorder
                currentLineHeight = 0
            }
            // The tallest child in the row sets where the next row starts.
            currentLineHeight = Math.max(currentLineHeight, height)
            view.layout(x, y, x + width, y + height)
            x += width + horizontalSpacing
            ++i
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        // Snapshot of the current children; entries are nulled as they are reused, so whatever
        // remains non-null at the end is recycled.
        val views = arrayOfNulls<TextView>(childCount)
        for (i in 0 until childCount) {
            views[i] = getChildAt(i) as TextView
        }
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Starts as the content width and is later replaced by the smallest remaining row space,
        // so the reported width shrinks to the widest row. Example: width 400, no padding, rows
        // leaving 50 and 120 free give a measured width of 350.
        var maxWidth = widthSize - paddingLeft - paddingRight
        val tagCount = renderTagCount
        var minRemainingWidth = maxWidth
        var height = 0
        // With no content width or no tags the height is 0, the width comes out as the horizontal
        // padding, and every child is recycled.
        if (maxWidth > 0 && tagCount > 0) {
            var usedHeight = 0
            var currentLineNo = 0
            var remainingWidth = maxWidth
            var i = 0
            var viewIndex = 0
            while (i < tagCount) {
                val tag = tags!![i]
                val view: TextView
                var needsSeparator = false
                if (viewIndex < childCount) {
                    view = views[viewIndex]!!
                    views[viewIndex] = null
                    viewIndex++
                    if (explicitTextSize > 0) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize)
                    }
                    view.setTextColor(textColor.defaultColor)
                    view.setTypeface(typeface)
                    needsSeparator = true
                } else {
                    view = getUnusedTextView()
                    // Added with addViewInLayout so that adding during measurement does not
                    // request another layout pass.
                    addViewInLayout(view, -1, generateDefaultLayoutParams(), true)
                    needsSeparator = true
                }
                // The first tag never gets a separator, and no tag does when separators are
                // disabled.
                if (!useSeparator || i == 0) {
                    needsSeparator = false
                }
                val current = view.text
                val tagName = tag.name
                var text: CharSequence = tagName
                if (needsSeparator) {
                    // The separator is three characters long, which is why the click span starts
                    // at offset 3.
                    text = ComponentFactory.concat(" · ", tagName)
                }
                // When the text is unchanged, setText is skipped; only the existing span's click
                // action, which captures the current tag object, and its color are refreshed.
                if (current != null && text == current.toString()) {
                    if (current is Spanned) {
                        val spans = current.getSpans(0, current.length, TagClickSpan::class.java)
                        if (spans.size > 0) {
                            val clickSpan = spans[0]
                            clickSpan.clickAction = Runnable { listener!!.onTagClicked(tag) }
                            val textColor = textColor
                            if (textColor != clickSpan.linkColor) {
                                clickSpan.linkColor = textColor
                                clickSpan.textColor = textColor.defaultColor
                            }
                        }
                    }
                } else {
                    // In a non-clickable panel the text is set plain, with no span and no movement
                    // method.
                    if (isClickable) {
                        var clickSpan: TagClickSpan? = null
                        // An existing TagClickSpan is reused only when the current text is a
                        // SpannableString; otherwise a new span is made.
                        if (current is SpannableString) {
                            val spans = current.getSpans(0, current.length, TagClickSpan::class.java)
                            if (spans.size > 0) {
                                clickSpan = spans[0]
                            }
                        }
                        if (clickSpan == null) {
                            clickSpan = TagClickSpan()
                        }
                        val textColor = textColor
                        if (textColor != clickSpan.linkColor) {
                            clickSpan.linkColor = textColor
                            clickSpan.textColor = textColor.defaultColor
                        }
                        clickSpan.clickAction = Runnable { listener!!.onTagClicked(tag) }
                        val span = SpannableStringBuilder(text)
                        // the separator itself is not clickable
                        span.setSpan(clickSpan, if (needsSeparator) 3 else 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text = span
                    }
                    view.setText(text)
                    view.setMovementMethod(if (isClickable) LinkMovementMethod.getInstance() else null)
                    val layoutParams = view.layoutParams
                    // Earlier passes stored a fixed size in the params; when the text changes they
                    // are reset to WRAP_CONTENT and a layout is requested.
                    if (layoutParams.width != LayoutParams.WRAP_CONTENT) {
                        layoutParams.width = LayoutParams.WRAP_CONTENT
                        view.requestLayout()
                    }
                }
                // Measured with at most the full content width, so a tag wider than a row is
                // capped to it.
                view.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                // Spacing precedes every tag but the first; when the tag wraps, its delta is reset
                // to its bare width below.
                var widthDelta = view.getMeasuredWidth() + if (i == 0) 0 else horizontalSpacing
                // Example: content width 300, 40 left, next tag 50 wide plus 10 spacing needs 60,
                // so it wraps if another row is allowed; otherwise the view goes to the pool and
                // no later tags are shown.
                if (remainingWidth < widthDelta) {
                    if (currentLineNo + 1 >= lineCount) {
                        unusedTextViews.add(view)
                        removeViewInLayout(view)
                        break
                    }
                    // height holds the tallest view of the current row and is added to usedHeight
                    // when a new row begins.
                    usedHeight += height
                    currentLineNo++
                    remainingWidth = maxWidth
                    widthDelta = view.getMeasuredWidth()
                    height = 0
                }
                height = Math.max(height, view.getMeasuredHeight())
                // Stored so onLayout places the view at exactly its measured size.
                view.layoutParams = LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight())
                remainingWidth -= widthDelta
                minRemainingWidth = Math.min(minRemainingWidth, remainingWidth)
                i++
            }
            maxWidth = minRemainingWidth
            // Total is padding, all rows and spacing between rows. Example: rows 40 and 30 high,
            // spacing 8, padding 4 and 4 give 30 + 8 + 4 + 4 + 40 = 86.
            height += currentLineNo * verticalSpacing
            height = paddingTop + height
            height = paddingBottom + height + usedHeight
        } else {
            height = 0
        }
        val inflaterWidth = widthSize - (maxWidth)
        setMeasuredDimension(inflaterWidth, height)
        // Children not reused in this pass go to the pool and are removed without requesting a
        // layout.
        for (i in 0 until childCount) {
            val unusedView = views[i]
            if (unusedView != null) {
                unusedTextViews.add(unusedView)
                removeViewInLayout(unusedView)
            }
        }
    }

    /**
     * Compared by identity, so passing the same instance does nothing.
     */
    fun setFontStyle(typeface: Typeface?) {
        if (this.typeface !== typeface) {
            this.typeface = typeface
            requestLayout()
        }
    }

    fun setExplicitTextSize(textSize: Float) {
        if (explicitTextSize != textSize) {
            explicitTextSize = textSize
            requestLayout()
        }
    }

    /**
     * Null always triggers a layout and falls back to the resource color; an equal non-null value
     * is ignored.
     */
    fun setExplicitTextColor(explicitTextColor: ColorStateList?) {
        if (explicitTextColor == null || explicitTextColor != this.explicitTextColor) {
            this.explicitTextColor = explicitTextColor
            requestLayout()
        }
    }

    /**
     * No layout is needed: click actions read this field when clicked, so a new listener also
     * serves spans already set.
     */
    fun setListener(listener: OnTagClickListener?) {
        this.listener = listener
    }

    fun interface OnTagClickListener {
        fun onTagClicked(tag: Tag)
    }
}
