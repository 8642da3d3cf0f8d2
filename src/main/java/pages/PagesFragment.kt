package pages

/** The pages screen: a [BasePagesFragment] whose presenter loads the pages it shows. */
abstract class PagesFragment : BasePagesFragment()
