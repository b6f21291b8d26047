/*
 * Declares an empty class; MainActivity only prints its canonical name.
 */
package app.ui.main;

public class MainSupport {
}
