/*
 * Inflates the bookmark social-info layout into this LinearLayout and exposes its avatar,
 * username, text and "more" views as read-only properties for callers to fill. On detach from the
 * window it releases the avatar before the normal detach runs.
 */
package com.evsanor.dravino.android.reading.nativeflow.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.laregione.app.R
import com.evsanor.dravino.android.view.AvatarView

class SocialInfoBookmark(context: Context?) : LinearLayout(context) {
    private val avatarView: AvatarView
    private val usernameView: TextView
    private val textView: TextView
    private val moreTextView: TextView

    init {
        // With this view passed as root, the inflated children are attached here and the returned
        // view is this layout.
        val v = LayoutInflater.from(context).inflate(R.layout.article_socialinfo_bookmark, this)
        avatarView = v.findViewById(R.id.avatar)
        usernameView = v.findViewById(R.id.username)
        v.findViewById<View>(R.id.post_date) as TextView
        textView = v.findViewById(R.id.text)
        moreTextView = v.findViewById(R.id.text_more)
    }

    val imgAvatar: AvatarView get() {
        return avatarView
    }

    val txtMore: TextView get() {
        return moreTextView
    }

    val txtText: TextView get() {
        return textView
    }

    val txtUsername: TextView get() {
        return usernameView
    }

    override fun onDetachedFromWindow() {
        avatarView.release()
        super.onDetachedFromWindow()
    }
}
