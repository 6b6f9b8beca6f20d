package com.renlarix.videoplayer.endcard

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

// Runs the collection of the source flow on the given scheduler.
internal class ResourceHtmlContentEmitOnLambda (
    val transformOnThread: Flow<*>,
    val scheduler: Schedulers
) : Function1<FlowCollector<String>, Unit> {
    operator override fun invoke(emitter: FlowCollector<String>) {
        // Nothing is emitted here directly; EmitOnRunnable gets this instance and the emitter to
        // run on scheduler.
        runOnScheduler(scheduler, EmitOnRunnable(this, emitter))
    }

}
