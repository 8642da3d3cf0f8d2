/*
 * Runs one of two background jobs as a Callable, chosen by kind: it either uploads a comment image
 * as a multipart request and returns the parsed JSON reply, or resolves a publication for a cid.
 * Target and argument are cast to different types for each kind, so the caller must pair them
 * correctly.
 */
package app.comments

import android.net.Uri
import android.util.SparseArray
import app.api.SpamReasons
import app.bridge.CatalogRepository
import app.db.tables.NewspaperDao
import app.files.IoUtils
import logging.Logger
import app.net.MultipartRequest
import app.resourcedownload.OnlineViewResource
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.net.AuthService
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import java.net.URL

internal class CommentTask(
    private val target: Any,
    private val argument: Comparable<*>,
    private val kind: Int,
) : java.util.concurrent.Callable<Any?> {

    // kind 0 uploads a picked image for a comment; any other kind loads the newspaper for a cid
    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val v = target as AddCommentView
                val publication = v.commentsThread.service
                val ctx = v.context
                // The stream is opened outside the try, so a failure here reaches the caller
                // instead of being logged.
                val inputStream = ctx.contentResolver.openInputStream(argument as Uri)
                val listener = AddCommentView.UploadListener(v)
                var result: JsonObject? = null
                val names: SparseArray<String> = SpamReasons.reasonNames
                var req: MultipartRequest? = null
                try {
                    val token = AuthService.getToken(publication)
                    req = MultipartRequest(
                        URL(
                            OnlineViewResource.onlineViewResource.createViewUrl(
                                publication,
                                token,
                                "Social/UploadCommentImage"
                            )
                        ),
                        true,
                        null
                    )
                    // The millisecond timestamp varies the name on each upload, for example
                    // photo123.jpg when the clock reads 123.
                    val fileName = "photo" + System.currentTimeMillis() + ".jpg"
                    req.addFilePart("fileToUpload", fileName, inputStream, listener, true)
                    val resp = req.execute()
                    // Any status other than 200 leaves result null, so callers get null for
                    // rejected uploads as well as for caught exceptions.
                    if (resp.responseCode == 200) {
                        val jsonStr = IoUtils.readStreamToString(resp.inputStream).toString()
                        val obj = JsonParser().parse(jsonStr).asJsonObject
                        result = obj
                        // Returning inside the try still runs the finally block, which closes the
                        // request and the stream before the JSON reaches the caller.
                        return result
                    }
                } catch (e: Exception) {
                    Logger.log(e)
                } finally {
                    req?.close()
                    try { inputStream?.close() } catch (e: Exception) { Logger.log(e) }
                }
                result
            }
            else -> {
                val repo = target as CatalogRepository
                val cid = argument as String
                val newspapers = repo.newspaperDao as NewspaperDao
                // When the DAO has no row for the cid, a blank Publication with only the cid set
                // is returned, so this branch never yields null.
                val pub = newspapers.findNewspaper(null, cid) ?: Publication().apply {
                    this.cid = cid
                }
                pub
            }
        }
    }
}
