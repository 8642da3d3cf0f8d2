/*
 * Holds the URL source to fetch and the string that keys Glide's cache.
 */
package caldavo

import q00.r_2

data class RxUrlLoadModel(val source: r_2<String>, val objectKey: String)
