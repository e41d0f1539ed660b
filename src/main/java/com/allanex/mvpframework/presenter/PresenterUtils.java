/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.allanex.mvpframework.presenter;

public final class PresenterUtils {
}
