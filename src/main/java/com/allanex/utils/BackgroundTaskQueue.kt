/*
 * Runs FutureTasks on a small thread pool through a staging queue. enqueue puts tasks into
 * taskQueue, either at once or after a Timer delay. A consumer Runnable, started on the pool in
 * init, loops forever, taking each task and handing it to the pool. When the pool rejects work,
 * the handler wraps it and puts it back into taskQueue, so it cycles until a thread is free.
 * getInstance returns the one shared instance.
 */
package com.allanex.utils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class BackgroundTaskQueue {
    /**
     * No capacity is given, so the queue is bounded only by Integer.MAX_VALUE.
     */
    private val taskQueue = LinkedBlockingQueue<Future<*>>()
    private lateinit var threadPool : ThreadPoolExecutor
    private val consumerTask = Runnable {
        while (true){
            val future = try {
                // take blocks until a task arrives; both enqueue and the rejection handler store
                // FutureTask objects, so the cast holds for them.
                taskQueue.take() as FutureTask<*>
            }catch (e:InterruptedException){
                e.printStackTrace()
                null
            }

            future?.let { threadPool.execute(it) }
        }
    }

    // Rejected tasks go back into the queue to be retried by the consumer
    private val rejectionHandler = RejectedExecutionHandler{
        runnable: Runnable?, executor: ThreadPoolExecutor? ->
        try {
            // The rejected Runnable is wrapped in a new FutureTask with a null result.
            val future = FutureTask<Any?>(runnable, null)
            taskQueue.put(future)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun <T> enqueue(task: FutureTask<T>?, delayed: Long) {
        try {
            task?.let{
                if (delayed > 0){
                    // Each delayed task gets its own Timer thread, which is cancelled after its
                    // single run.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            try {
                                taskQueue.put(it)
                            }catch (e:InterruptedException){
                                e.printStackTrace()
                            } finally {
                                timer.cancel()
                            }
                        }
                    }, delayed)
                }else{
                    taskQueue.put(it)
                }
            }
        }catch (e:InterruptedException){
            e.printStackTrace()
        }
    }

    companion object{
        private val instance = BackgroundTaskQueue()
        fun getInstance():BackgroundTaskQueue = instance
    }

    init {
        // The pool has two core threads and up to five in all; extra idle threads end after ten
        // seconds, and four tasks can wait. Rejection starts once five threads are busy and four
        // tasks wait. The consumer loop keeps one thread for itself.
        threadPool = ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, ArrayBlockingQueue(4), rejectionHandler)
        threadPool.execute(consumerTask)
    }
}
