/*
 * Lets both supplier types back a Kotlin property delegate, invoking them on every read.
 */
package sync

import kotlin.reflect.KProperty

@JvmName("readLazy")
operator fun <T> ConditionalSupplier<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()

@JvmName("readSupplier")
operator fun <T> Supplier<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()
