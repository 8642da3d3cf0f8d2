package library

/**
 * The user's library profile as the service returns it from "user/library/profile";
 * [DefaultValue] stands in when that request fails, so the profile chain still completes.
 */
open class LibraryProfile {

    /** The profile of a user whose library profile could not be loaded. */
    class DefaultValue : LibraryProfile()
}
