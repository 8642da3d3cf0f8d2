package app.web

import android.app.Activity

/** Opens web links for a screen: its [activity] starts the browser. */
class BrowserController(val activity: Activity) {
    /** A page shown through the controller; links it can't show itself go to the browser. */
    class Client(val controller: BrowserController)
}
