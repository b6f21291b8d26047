/*
 * Declares a class with no fields or methods, and its only constructor is private.
 */
package app.messaging.utils;

public class StaticUtils {

	/**
	 * This prevents the object from being instantiated.
	 */
    private StaticUtils() {}

}
