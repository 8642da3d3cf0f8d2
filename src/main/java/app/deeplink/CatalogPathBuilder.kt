/*
 * Turns a catalog navigation-path JSON reply into a router Uri by adding to a builder shared with
 * DeepLinkResolver, which has already set the path to "publications". Array elements are read in
 * order: filter elements append country or region, language, category or type, and the first
 * Publication element switches the path to "order" and ends the walk.
 */
package app.deeplink

import android.net.Uri
import com.google.gson.JsonElement

class CatalogPathBuilder(builder: Uri.Builder) : (JsonElement) -> Any {

    val builder: Uri.Builder

    init {
        this.builder = builder
    }

    override fun invoke(t: JsonElement): Any {
        if (t.isJsonArray) {
            for (element in t.asJsonArray) {
                val `object` = element.asJsonObject
                if ("Publication" == `object`.get("itemType").asString) {
                    builder.path("order")
                    builder.appendQueryParameter("cid", `object`.getAsJsonObject("item").get("cid").asString)
                    // Returning here ignores later elements but keeps parameters added by earlier
                    // ones, e.g. a Languages element with iso "de" and then a Publication with cid
                    // "x" give order?language=de&cid=x.
                    return builder.build()
                }

                when (`object`.getAsJsonObject("root").get("name").asString) {
                    "Countries" -> {
                        val iso = `object`.getAsJsonObject("item").get("iso")
                        // A country item whose iso is JSON null is treated as a region and sent by
                        // its name.
                        if (iso.isJsonNull) {
                            builder.appendQueryParameter("region", `object`.getAsJsonObject("item").get("name").asString)
                        } else {
                            builder.appendQueryParameter("country", iso.asString)
                        }
                    }
                    "Languages" -> builder.appendQueryParameter("language", `object`.getAsJsonObject("item").get("iso").asString)
                    "BaseContentCatalog" -> builder.appendQueryParameter("category", `object`.getAsJsonObject("item").get("name").asString)
                    "PublicationTypes" -> if ("Newspapers" == `object`.getAsJsonObject("item").get("name").asString) {
                        builder.appendQueryParameter("type", "Newspapers")
                    } else {
                        builder.appendQueryParameter("type", "Magazines")
                    }
                }
            }
        }
        return builder.build()
    }
}
