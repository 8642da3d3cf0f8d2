package com.evsanor.dravino.android.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.catalog4.CatalogState
import app.catalog4.OrderStateCollector
import app.catalog4.ResumedCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Binds every order state to the order screen while [owner] is resumed. */
@JvmName("collectStateIn")
fun Flow<CatalogState>.collectIn(owner: LifecycleOwner, fragment: OrderFragment) {
    val states = this
    owner.lifecycleScope.launch { ResumedCollector(owner, states, fragment).invokeSuspend() }
}

/** Carries out every one-off effect of the order view model on the order screen while [owner] is resumed. */
@JvmName("collectEffectsIn")
fun Flow<NewOrderEffect>.collectIn(owner: LifecycleOwner, fragment: OrderFragment) {
    val effects = this
    owner.lifecycleScope.launch { OrderStateCollector(owner, effects, fragment).collect() }
}
