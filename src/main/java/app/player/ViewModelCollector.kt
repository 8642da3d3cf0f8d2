/*
 * Draws player events onto the radio screen's views. collect reads the flow only while the owner
 * is at least RESUMED: it restarts on each resume and is cancelled when the owner drops below that
 * state. It hands each event to processViewState, which writes into the fragment's binding.
 * Buffering swaps the spinner and the play button; the timeline, the speed and play icons and the
 * seek bar maximum are set directly. ArticleChanged updates the toolbar title or masthead, the
 * preview views, the switcher animation and the section pager.
 */
package app.player

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.w_2
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.bundles.hide
import app.bundles.show
import app.events.ShowCurrent
import app.events.SlideDown
import app.events.SlideLeft
import app.events.SlideRight
import app.events.SlideUp
import app.media2.ErrorCallbackListener
import app.di.AztecWriter as MustUse
import kotlinx.coroutines.flow.Flow
import ch.laregione.app.R
import com.bumptech.glide.Glide

class ViewModelCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<PlayerEvent>,
    private val fragment: RadioFragment
) {
    suspend fun collect() {
        // repeatOnLifecycle suspends until the lifecycle is destroyed, so collect() does not
        // return before then and needs its own coroutine.
        this.owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { processViewState(it) }
        }
    }

    private fun processViewState(k: PlayerEvent) {
        t80.a_2.a.n("processViewState")
        t80.a_2.a.a(k::class.java.simpleName)
        when (k) {

            is PlayerEvent.Buffering -> {
                // The spinner and the play button are never both shown. INVISIBLE keeps each
                // view's layout space, so the controls do not shift.
                fragment.binding.bufferingProgress.visibility =
                    if (k.isBuffering) View.VISIBLE else View.INVISIBLE
                fragment.binding.playButton.visibility =
                    if (k.isBuffering) View.INVISIBLE else View.VISIBLE
            }

            is PlayerEvent.TimelineState -> {
                // GONE removes the timeline from the layout while it is disabled.
                fragment.binding.timeline.visibility =
                    if (!k.isEnabled) View.GONE else View.VISIBLE
            }

            is PlayerEvent.PlaybackRateChanged -> {
                // Only 50, 100 and 150 have their own icons. Any other value, whether 200 or
                // something like 75, shows the 2x icon.
                fragment.binding.playbackSpeed.setImageResource(
                    when (k.value) {
                        50 -> R.drawable.ic_05x
                        100 -> R.drawable.ic_10x
                        150 -> R.drawable.ic_15x
                        else -> R.drawable.ic_20x
                    }
                )
            }

            is PlayerEvent.PlaybackState->{
                fragment.binding.playButton.setImageResource(if(k.isPlaying)R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp)
            }

            is PlayerEvent.Duration -> {
                fragment.binding.seekBar.max = k.value
            }

            is PlayerEvent.ArticleChanged -> {
                val item = k.event.article
                val args = k.event
                // ShowCurrent updates the child already on screen. Any other reason fills the next
                // child, which showNext brings in further down.
                val viewToUpdate: View? =
                    if (args.reason == ShowCurrent) {
                        fragment.binding.articleSwitcher.currentView
                    } else {
                        fragment.binding.articleSwitcher.nextView
                    }
                // Title order: publicationName if it is non-empty, else non-empty summary text,
                // else item.title. An item with an empty publicationName and summary "Foo" shows
                // "Foo".
                var title = item.title
                if (item.publicationName.isNotEmpty()) {
                    title = item.publicationName
                } else {
                    item.sourceArticle?.summary?.text?.let {
                        if (it.isNotEmpty())
                            title = it
                    }
                }
                fragment.binding.radioToolbarTitle.text = title
                val url = item.run {
                    // In dark theme the white masthead is used; otherwise the colour one.
                    if (MustUse.isDarkTheme(fragment.requireContext())) {
                        whiteMastheadUrl
                    } else {
                        colorMastheadUrl
                    }
                }
                // When w_2.n accepts the url, the masthead is shown before loading; if the load
                // fails, the error callback switches back to the title.
                if (w_2.n(url)) {
                    fragment.binding.radioToolbarMasthead.show()
                    fragment.binding.radioToolbarTitle.hide()
                    Glide.with(fragment.binding.radioToolbarMasthead).load(url)
                        .listener(
                            ErrorCallbackListener<Any>()
                                .also {
                                    it.onError = {
                                        fragment.binding.radioToolbarTitle.show()
                                        fragment.binding.radioToolbarMasthead.hide()
                                    }
                                }).into(
                            fragment.binding.radioToolbarMasthead
                        )
                } else {
                    fragment.binding.radioToolbarTitle.show()
                    fragment.binding.radioToolbarMasthead.hide()
                }
                if (viewToUpdate != null) {
                    // The preview title always uses item.title, not the toolbar title chosen
                    // above.
                    viewToUpdate.findViewById<TextView?>(R.id.article_preview_title)?.text = item.title
                }
                // The preview image is cleared and hidden for the new article. It becomes null
                // when the view or the image is missing.
                fragment.articlePreviewImage =
                    viewToUpdate?.findViewById<ImageView?>(R.id.article_preview_image)?.apply {
                        setImageBitmap(null)
                        visibility = View.GONE
                    }

                fragment.pagePreview?.apply {
                    showArticle(item)
                    // updateFog runs only when the drawable exists and has a positive intrinsic
                    // height; a missing drawable gives null and is skipped.
                    pagePreview.drawable?.intrinsicHeight.let { height ->
                        if (height != null && height > 0) {
                            updateFog()
                        }
                    }
                }

                // Animations are set before showNext so the new pair applies to this switch. A
                // reason other than the four slides keeps whatever pair was set last.
                if (args.reason != ShowCurrent) {
                    if (args.reason == SlideLeft) {
                        fragment.binding.articleSwitcher.setInAnimation(
                            fragment.activity,
                            R.anim.slide_left_in_750ms
                        )
                        fragment.binding.articleSwitcher.setOutAnimation(
                            fragment.activity,
                            R.anim.slide_left_out_750ms
                        )
                    } else if (args.reason == SlideRight) {
                        fragment.binding.articleSwitcher.setInAnimation(
                            fragment.activity,
                            R.anim.slide_right_in_750ms
                        )
                        fragment.binding.articleSwitcher.setOutAnimation(
                            fragment.activity,
                            R.anim.slide_right_out_750ms
                        )
                    } else if (args.reason == SlideUp) {
                        fragment.binding.articleSwitcher.setInAnimation(fragment.binding.articleSwitcher.context, R.anim.slide_up_in)
                        fragment.binding.articleSwitcher.setOutAnimation(fragment.binding.articleSwitcher.context, R.anim.slide_up_out)
                    } else if (args.reason == SlideDown) {
                        fragment.binding.articleSwitcher.setInAnimation(fragment.binding.articleSwitcher.context, R.anim.slide_down_in)
                        fragment.binding.articleSwitcher.setOutAnimation(fragment.binding.articleSwitcher.context, R.anim.slide_down_out)
                    }
                    fragment.binding.articleSwitcher.showNext()
                }
                // Jumps to the pager's pageCount, or to 0 when there is no pager.
                fragment.binding.sectionPager.currentItem =
                    fragment.viewModel.pager?.pageCount ?: 0
            }
        }
    }
}
