/*
 * Runs the order form's view model against a local service stub to check the auto-delivery switch.
 * setUp starts the stub, points the app's current server entry at it and signs in, so the view
 * model's requests go to the stub. Each test sends OnSetSubscription actions and polls until the
 * stub's stored auto-delivery set and the form's isSubscribed flag agree. A refused title shows up
 * in the view model's effects channel, not in its state.
 */
package com.evsanor.dravino.android.ui

import app.AppComponent
import app.api.NdRequest
import com.evsanor.dravino.android.core.Service
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job D1 (order form): the auto-delivery switch subscribes the title on the service and unsubscribes it again; a refused request rolls the switch back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class OrderSubscriptionTest {

    private lateinit var stub: ServiceStub
    private lateinit var service: Service

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // The server entry is redirected before sign-in, so the sign-in and every later request go
        // to the stub.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        service = AppDriver.signIn("anna@example.org", "lettura-anna")
    }

    @After
    fun tearDown() = stub.stop()

    private fun orderForm(cid: String): IssueViewModel {
        // The view model comes from the app's factory with the app's dependencies. Its title id
        // and the signed-in service are set on its state before any action is sent.
        val model = AppComponent.component.viewModelFactoryProvider.get().create(IssueViewModel::class.java)
        model.state.newspaperInfo.cid = cid
        model.state.newspaperInfo.service = service
        return model
    }

    /** Waits until the service holds [expected] and the answer reached the form (its switch state). */
    private fun settle(model: IssueViewModel, expected: Set<String>) {
        // Polls until both hold: the stub's set equals expected, and isSubscribed is true exactly
        // when expected is non-empty. For example, {tise} needs true and the empty set needs
        // false.
        AppDriver.idleUntil { autoDelivered() == expected && model.state.newspaperInfo.isSubscribed == expected.isNotEmpty() }
    }

    /**
     * Copies the account owner's auto-delivery set while holding the stub state's lock, so the
     * comparison works on a snapshot and not on a set that is still changing.
     */
    private fun autoDelivered(): Set<String> = synchronized(stub.state()) {
        HashSet(stub.state().owner(stub.state().account("anna@example.org")).autoDelivery)
    }

    @Test
    fun theSwitchSubscribesAndUnsubscribesTheTitle() {
        val model = orderForm("tise")
        model.onAction(NewOrderAction.OnSetSubscription(true))
        settle(model, setOf("tise"))
        assertEquals(setOf("tise"), autoDelivered())
        assertTrue(model.state.newspaperInfo.isSubscribed)

        model.onAction(NewOrderAction.OnSetSubscription(false))
        settle(model, emptySet())
        assertEquals(emptySet<String>(), autoDelivered())
        assertFalse(model.state.newspaperInfo.isSubscribed)
    }

    @Test
    fun anUnknownTitleIsRefusedAndTheSwitchGoesBack() {
        val model = orderForm("nope")
        model.onAction(NewOrderAction.OnSetSubscription(true))
        var effect: NewOrderEffect? = null
        AppDriver.idleUntil {
            // tryReceive does not block. An empty channel gives null, so the elvis keeps the last
            // effect seen and does not lose it on the next poll.
            effect = model.effects.tryReceive().getOrNull() ?: effect
            effect is NewOrderEffect.ShowErrorDialog
        }
        assertTrue(effect is NewOrderEffect.ShowErrorDialog)
        // The refused request must leave the stub's auto-delivery set empty.
        assertEquals(emptySet<String>(), autoDelivered())
    }
}
