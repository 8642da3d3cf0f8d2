package feed

/**
 * One frame of a composition as the layout inspector reports it: its name and the frames inside it.
 */
class ProfileTracker(val name: String, val children: List<ProfileTracker>)
