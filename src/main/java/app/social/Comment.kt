/*
 * Models a discussion comment built from server JSON or from a queued local request, with nested
 * replies and attachments. The JSON constructor accepts two key casings, reads every field only
 * for a non-deleted comment, and sorts parsed artifacts into videos and images while keeping all
 * of them in artifacts. Inline img tags then become extra image artifacts sized from cached files
 * and are cut from the text.
 */
package app.social

import android.graphics.BitmapFactory
import json.JsonUtils
import app.layout4.PageRect
import app.profile.UserProfile
import app.request.EmptyRequest
import app.storage2.ArticleImageFiles
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import java.util.LinkedList
import java.util.regex.Pattern

class Comment {
    /**
     * Set only by fromPayload, from the request timestamp; JSON comments leave it null.
     */
    @JvmField var threadId: Long? = null
    /**
     * Created lazily by addReply, whose entries point back here through parent.
     */
    @JvmField var replies: ArrayList<Comment>? = null
    @JvmField var text: String? = null
    @JvmField var postId: String? = null
    @JvmField var parentPostId: String? = null
    @JvmField var commentKey: String? = null
    @JvmField var userAccountNumber: Long = 0
    @JvmField var userProfile: UserProfile? = null
    @JvmField var postTimeStamp: Long = 0
    @JvmField var likeItVotes = 0
    @JvmField var hateItVotes = 0
    /**
     * Every non-video artifact, including ones built from inline img tags; the same objects also
     * appear in artifacts.
     */
    @JvmField var images: LinkedList<Artifact>? = null
    /**
     * Parsed VideoAttachment artifacts only, never in images, also present in artifacts.
     */
    @JvmField var videos: LinkedList<VideoAttachment>? = null
    @JvmField var currentVote = 0
    /**
     * All server artifacts in order, then inline-image ones; null when there are none, unless the
     * text contains "<img", which forces a list even if nothing matches.
     */
    @JvmField var artifacts: ArrayList<Artifact>? = null
    @JvmField var parent: Comment? = null
    /**
     * When true, only this flag is read from JSON and all other fields keep their defaults.
     */
    @JvmField var deleted = false

    /** The local id of a comment posted offline and not yet sent (null or 0 for a server comment). */
    @JvmField var offlineId: Long? = null

    constructor()

    /**
     * Capitalized keys are used when PostId exists, camel case when postId exists; with neither,
     * nothing is set and the comment counts as not deleted. Each key a branch reads must be
     * present.
     */
    constructor(json: JsonObject) {
        if (json.has("PostId")) {
            deleted = json["IsDeleted"].asBoolean
            if (!deleted) {
                postId = json["PostId"].asString
                parentPostId = json["ParentPostId"].asString
                text = json["RawText"].asString
                // asString throws on JsonNull, so a JSON null is checked first and becomes a null
                // property.
                commentKey = if (json["CommentKey"].isJsonNull) null else json["CommentKey"].asString
                userAccountNumber = json["UserAccountNumber"].asLong
                userProfile = UserProfile(json["UserProfile"])
                postTimeStamp = json["PostTimeStamp"].asLong
                likeItVotes = json["LikeItVotes"].asInt
                hateItVotes = json["HateItVotes"].asInt
                currentVote =
                    if (json["CurrentVote"].isJsonNull) 0 else json["CurrentVote"].asInt
                if (json.has("Artifacts") && json["Artifacts"].isJsonArray) {
                    val arr = json["Artifacts"].asJsonArray
                    val sz = arr.size()
                    if (sz > 0) {
                        artifacts = ArrayList(sz)
                        for (i in 0 until sz) {
                            val attachment = Artifact.parse(arr[i].asJsonObject)
                            artifacts!!.add(attachment)
                            if (attachment is VideoAttachment) {
                                if (videos == null) {
                                    videos = LinkedList()
                                }
                                videos!!.add(attachment)
                            } else {
                                addAttachment(attachment)
                            }
                        }
                    }
                }
            }
        } else if (json.has("postId")) {
            deleted = json["isDeleted"].asBoolean
            if (!deleted) {
                postId = json["postId"].asString
                parentPostId = json["parentPostId"].asString
                text = json["rawText"].asString
                commentKey = if (json["commentKey"].isJsonNull) null else json["commentKey"].asString
                userAccountNumber = json["userAccountNumber"].asLong
                userProfile = UserProfile(json["userProfile"])
                postTimeStamp = json["postTimeStamp"].asLong
                likeItVotes = json["likeItVotes"].asInt
                hateItVotes = json["hateItVotes"].asInt
                currentVote =
                    if (json["currentVote"].isJsonNull) 0 else json["currentVote"].asInt
                if (json.has("artifacts") && json["artifacts"].isJsonArray) {
                    val arr = json["artifacts"].asJsonArray
                    val sz = arr.size()
                    if (sz > 0) {
                        artifacts = ArrayList(sz)
                        for (i in 0 until sz) {
                            val attachment = Artifact.parse(arr[i].asJsonObject)
                            artifacts!!.add(attachment)
                            if (attachment is VideoAttachment) {
                                if (videos == null) {
                                    videos = LinkedList()
                                }
                                videos!!.add(attachment)
                            } else {
                                addAttachment(attachment)
                            }
                        }
                    }
                }
            }
        }
        // inline <img> tags become image attachments and are stripped from the text
        if (!deleted && text?.contains("<img") == true) {
            // The lookbehind makes each match the bare src value: for a<img src="x.png">b the
            // match is x.png.
            val matcher = imageSrcPattern.matcher(text)
            if (artifacts == null) {
                artifacts = ArrayList()
            }
            while (matcher.find()) {
                val imgUrl = matcher.group()
                val attachment = Artifact()
                attachment.previewUrl = imgUrl
                val article = ImageAttachment()
                // A zero rect suffices, since this object only serves to look up the cached file
                // for the URL.
                article.size = PageRect(0, 0, 0, 0)
                article.url = imgUrl
                // This reads the cached file for each URL and decodes it to get its size. A
                // missing cache file or an undecodable image leaves the size unset.
                val file = ArticleImageFiles.getCachedImage(article, 0, false)
                val b = if (file != null) BitmapFactory.decodeFile(file.absolutePath) else null
                if (b != null) {
                    attachment.width = b.width
                    attachment.height = b.height
                }
                artifacts!!.add(attachment)
                addAttachment(attachment)
            }
            // The non-greedy pattern removes each tag up to its first '>', so a<img src="x.png">b
            // becomes ab.
            text = text!!.replace("<img.+?>".toRegex(), "")
        }
    }

    /**
     * Sets the back-reference before appending; adding the same reply twice stores it twice.
     */
    fun addReply(reply: Comment) {
        if (replies == null) {
            replies = ArrayList()
        }
        reply.parent = this
        replies!!.add(reply)
    }

    /**
     * The constructor routes only non-video artifacts here, so it never puts a VideoAttachment
     * into images.
     */
    fun addAttachment(attachment: Artifact) {
        if (images == null) {
            images = LinkedList()
        }
        images!!.add(attachment)
    }

    companion object {
        @JvmField
        val imageSrcPattern: Pattern = Pattern.compile("(?<=<img src=\")[^\"]*")

        @JvmStatic
        fun fromPayload(service: Service, request: EmptyRequest): Comment {
            val comment = Comment()
            comment.threadId = request.timestamp
            comment.text =
                JsonUtils.getString(request.payload, "text", "")
            comment.parentPostId =
                JsonUtils.getString(request.payload, "parent_comment_id", "")
            val userInfo = service.userInfo
            val nickName = if (userInfo != null) userInfo.nickname else service.displayUserName
            val photoUrl = service.photoUrl
            comment.userProfile = UserProfile(nickName, photoUrl)
            comment.userAccountNumber = service.accountNumber
            comment.postTimeStamp = -1
            return comment
        }
    }
}
