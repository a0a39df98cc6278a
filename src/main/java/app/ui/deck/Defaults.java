/*
 * Empty final class; TileStyle keeps one instance of it in its static Companion field.
 */
package app.ui.deck;

public final class Defaults {
}
