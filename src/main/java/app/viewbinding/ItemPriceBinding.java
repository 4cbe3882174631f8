package app.viewbinding;

/**
 * Binding of the item screen's included price layout; the screen binding holds it as a field.
 */
public final class ItemPriceBinding {
}
