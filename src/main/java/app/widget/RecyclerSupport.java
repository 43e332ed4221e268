package app.widget;

/**
 * Base types for list helpers.
 */
public class RecyclerSupport {
    /** Base of the helpers that follow a list's items. */
    public static class ItemCallback {
    }
}
