package app.account

import androidx.fragment.app.FragmentTransaction

// Leaves the back stack unchanged.
val BackstackLambda: FragmentTransaction.() -> Unit = {
}
