// Stand-in for com.google.android.gms.tasks.Task (Play services, served by no registry here): an
// already finished task that hands itself to each completion listener at once.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T> internal constructor(val isSuccessful: Boolean, val result: T?) {
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}
