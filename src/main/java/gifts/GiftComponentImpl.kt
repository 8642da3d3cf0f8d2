/*
 * Holds the application component that the gift campaign screens are built from.
 */
package gifts

import app.bootstrap.AppComponent2

class GiftComponentImpl(override val appComponent: AppComponent2) : GiftComponent
