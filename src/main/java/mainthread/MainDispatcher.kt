/*
 * Sealed base type that extends c1_2 and implements b0_2; its subclasses must sit in this package
 * and module.
 */
package mainthread

import kotlinx.coroutines.b0_2
import kotlinx.coroutines.c1_2

sealed class MainDispatcher : c1_2(), b0_2 {
}
