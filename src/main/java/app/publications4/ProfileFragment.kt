/*
 * A RecyclerView adapter that shows one row per language, with its name and a formatted number,
 * for a fixed NewspaperFilter. Rows are inflated from the language item layout, and each row gets
 * a click listener built from this adapter and its language.
 */
package app.publications4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import app.catalog2.Language
import app.reading.layout.ArticleToolsClickListener
import java.text.NumberFormat

// Lists languages together with their item counts
class ProfileFragment(
    val filter: NewspaperFilter,
    val languages: ArrayList<Language>
) : RecyclerView.Adapter<ProfileFragment.LanguageViewHolder>() {

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.title.text = language.name
        // NumberFormat uses the default locale, so a languageId of 12345 shows as 12,345 in an
        // English locale.
        val count = NumberFormat.getInstance().format(language.languageId)
        holder.count.text = count
        // A new listener is set on every bind, so a recycled row always refers to the language at
        // its current position.
        holder.itemView.setOnClickListener(ArticleToolsClickListener(1, this, language))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.local_store_language_item, parent, false)
        return LanguageViewHolder(itemView)
    }

    var listener: OnLanguageClickListener? = null

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val count: TextView = itemView.findViewById(R.id.count)
    }

    interface OnLanguageClickListener {
        fun onLanguageClick(language: Language, filter: NewspaperFilter)
    }
}
