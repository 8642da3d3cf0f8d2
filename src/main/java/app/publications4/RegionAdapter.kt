/*
 * Shows regions as rows with each region's title and item count, and passes a tap on a row to an
 * optional listener.
 */
package app.publications4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.Region

class RegionAdapter(regions: ArrayList<Region>) :
    RecyclerView.Adapter<RegionAdapter.RegionViewHolder>() {

    val regions: List<Region> = regions

    var listener: OnRegionClickListener? = null

    interface OnRegionClickListener {
        fun onRegionClick(region: Region)
    }

    override fun getItemCount(): Int = regions.size

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        val region = regions[position]
        holder.title.text = region.title
        holder.count.text = region.itemsCount.toString()
        // The handler captures the region bound here, so a recycled holder reports the region from
        // its latest bind; with no listener set a tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onRegionClick(region)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder =
        RegionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.local_store_language_item,
                parent,
                false
            )
        )

    inner class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The !! makes holder creation fail at once if the inflated layout lacks a title or count
        // view.
        val title = view.findViewById<TextView>(R.id.title)!!
        val count = view.findViewById<TextView>(R.id.count)!!
    }
}
