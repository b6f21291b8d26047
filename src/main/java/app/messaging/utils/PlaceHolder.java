/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package app.messaging.utils;

public class PlaceHolder {
}
