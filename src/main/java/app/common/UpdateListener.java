package app.common;

/**
 * Told when the forced or the optional update dialog has been shown.
 */
public interface UpdateListener {
    void onForcedUpdateShown();

    void onOptionalUpdateShown();
}
