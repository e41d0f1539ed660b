package activityresult

import android.content.Context
import android.content.Intent

/**
 * A contract that turns an input of type [I] into an [Intent] to start and parses the
 * activity result into a value of type [O].
 */
abstract class  ResultContract<I, O> {

   /** A result that is available right away, without starting an activity. */
   class SynchronousResult<T>(val value: T)

    /**
     * Creates the intent to start for the given input.
     *
     * @param context a Context
     * @param input an input to this contract
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * @param resultCode a resultCode
     * @param intent the intent returned with the activity result, may be null
     *
     * @return the parsed value from the activity result
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a [SynchronousResult] when the result for the given [input] is already known.
     *
     * By default, this method returns `null`.
     *
     * @param context a Context
     * @param input an input to this contract
     */
    open fun createSynchronousResult(context: Context, input: I):
            SynchronousResult<O>? {
        // Null means no result is known up front; override this to return a value without starting
        // an activity.
        return null
    }
}
