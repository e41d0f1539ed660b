/*
 * Factory for the package's function-like types. Each method wraps the functions or values it is
 * given into a Mapper, PredicateMapper, ConditionalSupplier or Supplier, or creates a ValueLoader
 * or FolderAdapter. computeNow returns a T directly.
 */
package sync

interface CacheFactory {
    fun <K, V> createLoader(loader: (K) -> V): Mapper<K, V>

    fun <K, V> createCache(): ValueLoader<K, V>

    fun <T> createConditional(description: () -> T, readOnce: T): ConditionalSupplier<T>

    fun <T> computeNow(provider: () -> T): T

    fun <T> createConditionalWith(
        description: () -> T,
        invertCondition: (Boolean) -> T,
        postInitializer: (T) -> Unit
    ): ConditionalSupplier<T>

    fun <K, V> createMutableCache(): FolderAdapter<K, V>

    fun <K, V> createPredicateCache(loader: (K) -> V): PredicateMapper<K, V>

    fun <T> createSuppliedOnce(description: () -> T): ConditionalSupplier<T>

    fun <T> createSupplier(provider: () -> T): Supplier<T>
}
