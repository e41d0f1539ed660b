/*
 * Receives download percentages and, at the end, the drawable with its size.
 */
package image.loader

import android.graphics.drawable.Drawable

interface ProgressListener {
    fun onProgress(progress: Int)
    fun onReady(resource: Drawable?, width: Int, height: Int)
}
