/*
 * Extension helpers that set fragment transaction animations and open the system App Info screen
 * for this app.
 */
package app.storage2

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.feed.FeedViewHolderFactory
import ch.laregione.app.R

fun FragmentTransaction.applyFadeTransition()
{
    // The zeros leave the pop enter and pop exit transitions unanimated.
    setCustomAnimations(
        R.anim.fade_in, R.anim.fade_out,
        0, 0)
}
fun FragmentTransaction.applyScaleOrSlideTransition()
{
    // Uses the scale-fade pair when FeedViewHolderFactory.isSdkAtLeastThree() is true, otherwise
    // the slide-down pair.
    if (FeedViewHolderFactory.isSdkAtLeastThree())
        setCustomAnimations(
            R.anim.scale_fade_in,R.anim.scale_fade_out,
            0,0
            ) else setCustomAnimations(
        R.anim.slide_down_in,R.anim.slide_down_out,
        0,0
    )
}
fun FragmentActivity.openAppSettings(){
    val packageName: String = packageName
    // Open the specific App Info page:
    val intent = Intent()
    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The "package" scheme URI selects whose details page Settings opens.
    intent.data = Uri.fromParts("package", packageName, null)
    startActivity(intent)
}
