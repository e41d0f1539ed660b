/*
 * Gives the value for a key, given a loader that can produce one.
 */
package sync

interface ValueLoader<K, V> {
    fun getOrCompute(key: K, loader: () -> V): V
}
