/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.allanex.ui.activity;

public final class ActivityUtils {
}
