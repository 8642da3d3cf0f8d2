package homefeed

import com.evsanor.dravino.android.flow.base.FlowFragment

/** A feed screen that reports its reading mode: every such screen is a [FlowFragment]. */
typealias FeedModeFragment = FlowFragment
