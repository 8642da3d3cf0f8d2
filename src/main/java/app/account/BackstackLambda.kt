package app.account

import androidx.fragment.app.m0_2

// Leaves the back stack unchanged.
val BackstackLambda: m0_2.() -> Unit = {
}
