// Stands in for kotlinx.coroutines' internal CoroutineContext.delay (DelayKt.getDelay): runs a block after a timeout on the context's dispatcher when it can schedule delays, else on a shared timer.
package scheduling

import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Runs blocks after a timeout. */
fun interface TimeoutScheduler {
    fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle
}

@OptIn(InternalCoroutinesApi::class)
fun delayOf(context: CoroutineContext): TimeoutScheduler {
    val delay = context[ContinuationInterceptor] as? Delay
    return if (delay != null) TimeoutScheduler { time, block, ctx -> delay.invokeOnTimeout(time, block, ctx) } else TimerDelay
}

private object TimerDelay : TimeoutScheduler {
    private val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "delay-timer").apply { isDaemon = true }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        val future = timer.schedule(block, timeMillis, TimeUnit.MILLISECONDS)
        return DisposableHandle { future.cancel(false) }
    }
}
