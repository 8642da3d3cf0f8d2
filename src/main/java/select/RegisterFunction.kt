/*
 * Registers a timeout clause: a zero or negative delay selects at once, and a positive delay
 * schedules an action that tries to select the clause, disposed when the select completes.
 */
package select

import scheduling.delayOf

/** Registers a timeout clause in the given select. */
val REGISTER: (TimeoutClause, SelectInstance<*>, Any?) -> Unit =
    { clause: TimeoutClause, select: SelectInstance<*>, _: Any? ->
        val delay = clause.delay
        if (delay <= 0L) {
            select.selectImmediately(Unit)
        } else {
            val action = Runnable { select.trySelect(clause, Unit) }
            val context = (select as SelectImplementation<*>).context
            select.disposeOnCompletion(delayOf(context).invokeOnTimeout(delay, action, context))
        }
    }
