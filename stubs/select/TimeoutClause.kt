// Stands in for kotlinx.coroutines' internal select timeout clause (onTimeout): the delay after which the select completes.
package select

class TimeoutClause(@JvmField val delay: Long)
