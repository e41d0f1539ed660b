/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.allanex.utils;

public final class BrandUtils {
}
