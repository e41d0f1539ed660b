/*
 * Declares MiscUtils, a final class with no fields or methods.
 */
package com.allanex.utils;

public final class MiscUtils {
}
