/*
 * Shows one row per country with its name, its newsCount and a flag image, and passes a tapped
 * country with the constructor's filter to the listener. Glide loads the flag through an
 * RxUrlLoadModel that pairs an observable from FlagSource with the country's ISO code.
 */
package app.publications4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Country
import json.JsonUtils as FlagSource
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import caldavo.RxUrlLoadModel
import java.text.NumberFormat
import java.util.ArrayList

class LocalStoreCountryAdapter(
        val filter: NewspaperFilter,
        val countries: ArrayList<Country>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on each tap, so a new listener also applies to rows already bound; while null, taps are
     * ignored.
     */
    var listener: OnCountryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.local_store_country_item, parent, false
        ))
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val country = countries[position]
        (holder as CountryViewHolder).also {
            it.titleView.text = country.name
            // Formatted with the default locale's grouping, so 12345 becomes 12,345 in an English
            // locale.
            it.countView.text = NumberFormat.getInstance().format(country.newsCount)
            // A new FlagSource is created on every bind.
            Glide.with(it.flagView)
                    .load(RxUrlLoadModel(FlagSource(1).getCountryObservable(country), country.isoCode))
                    .into(it.flagView)
            it.itemView.setOnClickListener  { v ->  listener?.onCountryClick(country, filter)}
        }
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val countView = itemView.findViewById<TextView>(R.id.count)
        val flagView = itemView.findViewById<ImageView>(R.id.flag)
    }

    interface OnCountryClickListener {
        fun onCountryClick(country: Country, filter: NewspaperFilter)
    }
}
