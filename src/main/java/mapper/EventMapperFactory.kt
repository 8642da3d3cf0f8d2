package mapper

import injection.Provider

/** Builds a new [EventMapper] on each get. */
class EventMapperFactory : Provider<EventMapper> {
    override fun get(): EventMapper = EventMapper()

    object InstanceHolder {
        @JvmField
        val INSTANCE = EventMapperFactory()
    }
}
