package com.applovin.impl.sdk

/**
 * Callback chosen by [kind]; kind 1 is the empty action of lists that need nothing done when they
 * refresh or are dismissed.
 */
class EmptyAction(@JvmField val kind: Int) : Runnable {
    override fun run() {
        // 1: the search results list has no refresh or dismiss work of its own.
    }
}
