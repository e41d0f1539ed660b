package sync

/**
 * The mutable cache that CacheFactory.createMutableCache hands out.
 */
interface FolderAdapter<K, V>
