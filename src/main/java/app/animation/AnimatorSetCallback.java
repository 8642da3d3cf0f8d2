/*
 * Callback that receives an AnimatorSet once it is ready.
 */
package app.animation;

import android.animation.AnimatorSet;

public interface AnimatorSetCallback {

    void onAnimatorSetReady(AnimatorSet animatorSet);
}
