package app.callback;

/**
 * Told by a page when it is shown again and its list filter has been reset.
 */
public interface ListCallback {
    /**
     * MainActivity answers this by emptying its search field.
     */
    void onListShown();
}
