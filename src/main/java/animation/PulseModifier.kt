/*
 * Makes a composable's background pulse. An infinite transition animates an alpha from 1 down to
 * 0.5 and back, and the background is painted in a theme colour at that alpha. Because the work
 * sits inside composed, each element that uses pulse() gets its own remembered transition.
 */
package animation

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.theme.ThemeColors

fun Modifier.pulse(): Modifier {
    return this.composed {
        val infiniteTransition = rememberInfiniteTransition()
        // One leg runs 1000 ms with LinearOutSlowInEasing, and RepeatMode.Reverse plays it
        // backwards on the next leg, so a full bright-dim-bright cycle takes 2000 ms.
        val alpha by infiniteTransition.animateFloat(

        initialValue = 1f,

        targetValue = 0.5f,

        animationSpec = infiniteRepeatable(
        animation = tween(
        durationMillis = 1000,
        easing = LinearOutSlowInEasing
        ),
        repeatMode = RepeatMode.Reverse
        )
        )

        // Dark theme takes ThemeColors.darkOnBackground and light theme takes lightPrimary, each
        // turned into a Color from its packed ULong. copy(alpha) then replaces that colour's own
        // alpha with the animated one, so the colour's stored alpha never shows.
        this.background(
        color = if (isSystemInDarkTheme()) androidx.compose.ui.graphics.Color(ThemeColors.darkOnBackground.toULong()).copy(alpha = alpha.toFloat()) else androidx.compose.ui.graphics.Color(ThemeColors.lightPrimary.toULong()).copy(alpha = alpha.toFloat())
        )
    }
}
