package profile

import android.content.Intent
import android.widget.ImageView

/**
 * What shows the user's avatar and can start the camera or gallery for a new one: the avatar
 * picker shows the chosen picture in [avatarView] and gets the pick back as an activity result.
 */
interface AvatarHost {
    val avatarView: ImageView

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
