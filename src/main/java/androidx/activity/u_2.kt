/*
 * Runs one of four zero-argument callbacks chosen by h, returning a back-dispatcher call, an
 * article key, a longest duration or a wrapped array.
 */
package androidx.activity

import app.article.ArticleFragment
import arrays.ArrayUtils
import kotlin.jvm.internal.Lambda

class u_2(@JvmField val i: Any?, @JvmField val h: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (this.h) {
            0 -> {
                (this.i as OnBackPressedDispatcher).a()
                Unit
            }
            1 -> (this.i as ArticleFragment).currentArticleKey
            2 -> {
                val clock = this.i as n2.n_2
                val clocks = clock.b.values + clock.c.values + clock.d.values + clock.f.values
                // Longest duration over all clocks, 0 when there are none
                val clocksDuration = clocks.maxOfOrNull { (it as o2.b_2).a() } ?: 0L
                val contentDuration = clock.e.values.maxOfOrNull { (it as o2.c_2).c() } ?: 0L
                // For example, a clock maximum of 300 and a content maximum of 500 give 500, and
                // if every map is empty the result is 0.
                Math.max(clocksDuration, contentDuration)
            }
            else -> ArrayUtils.wrap(this.i as Array<Any?>)
        }
    }
}
