/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.allanex.base;

public final class BaseConstants {
}
