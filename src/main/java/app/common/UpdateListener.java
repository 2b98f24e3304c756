package app.common;

/**
 * Callback for the two outcomes of an update prompt: cancel or confirm.
 */
public interface UpdateListener {
    void onCancel();

    void onConfirm();
}
