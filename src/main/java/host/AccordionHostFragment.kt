package host

import androidx.fragment.app.Fragment

/**
 * A tablet screen that shows its content as accordion panels; while one is shown, the settings
 * offer to open the accordion automatically.
 */
abstract class AccordionHostFragment : Fragment()
