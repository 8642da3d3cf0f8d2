/*
 * Builds browsable media items for top stories, stores them under "id_top_stories" in the
 * MediaTree, and then sets that id's load state. Each subtitle is the publication name and a short
 * date, joined by a middle dot.
 */
package app.media

import android.support.v4.media.MediaMetadataCompat
import app.layout4.Article
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class TopStoriesLoader(val viewModel: MediaTree) : Function1<List<Article>, Unit> {
    override operator fun invoke(topStories: List<Article>){
        // A new formatter is created on every call and renders the abbreviated month and the day.
        val format = SimpleDateFormat("MMM d", Locale.US)

        viewModel.itemsByParent["id_top_stories"] = topStories
                .map {
                    val source = it.source
                    // The source's own date in yyyyMMdd comes first. Otherwise the issue
                    // reference's date text is used, or an empty string when both are missing.
                    val issueDate = if (source != null) source.formatDate("yyyyMMdd", Locale.US) else it.issueRef?.dateString ?: ""
                    val parsedDate = try {
                        // Text that fails to parse yields null here instead of failing the whole
                        // list.
                        viewModel.dateFormat.parse(issueDate)
                    } catch (e: ParseException) {
                        null
                    }
                    // Falls back to the raw date text when it cannot be reformatted
                    val formattedDate = parsedDate
                            ?.let { date -> format.format(date) }
                            ?: run {
                                val fallbackSource = it.source
                                if (fallbackSource != null) fallbackSource.formatDate("yyyyMMdd", Locale.US) else it.issueRef?.dateString ?: ""
                            }
                    val publicationName = it.issueRef?.name ?: ""
                    MediaMetadataCompat.Builder().apply {
                        // The headline, not an article id, serves as the media id.
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.headline)
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.getTitle(true).text)
                        val subtitle = "$publicationName \u00b7 $formattedDate"
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.getTitle(true).text)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 2)
                    }.build()
                }
        viewModel.setLoadState(2, "id_top_stories")
    }

  }
