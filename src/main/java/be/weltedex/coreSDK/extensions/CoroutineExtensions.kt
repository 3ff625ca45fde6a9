package be.weltedex.coreSDK.extensions

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await as awaitTask

/** Runs [block] in [scope] after [delayMillis]; cancelling the scope or the job skips it. */
fun delayer(scope: CoroutineScope, delayMillis: Long, block: () -> Unit): Job = scope.launch {
    // delay is cancellable, so cancelling during the wait means block never runs.
    delay(delayMillis)
    // block runs on the scope's dispatcher, which is usually the main thread for UI scopes.
    block()
}

/**
 * Waits for a Play services [task] without blocking and gives its result; a failed task throws
 * its exception and a cancelled one a CancellationException.
 */
suspend fun <T> await(task: Task<T>): T = task.awaitTask()
