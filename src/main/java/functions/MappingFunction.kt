package functions

/** A function wrapped for the Rx callback interfaces, tagged with the kind of its call site. */
typealias MappingFunction = com.evsanor.dravino.android.core.analytics.customprofiles.ChannelConsumerAdapter
