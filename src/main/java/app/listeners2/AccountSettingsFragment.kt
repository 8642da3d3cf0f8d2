package app.listeners2

import android.os.Bundle
import app.webviewer.BaseController

/**
 * The account part of the settings, routed like every screen; its back button
 * (ViewClickListener kind 0) goes back in its router.
 */
class AccountSettingsFragment(args: Bundle? = null) : BaseController(args)
