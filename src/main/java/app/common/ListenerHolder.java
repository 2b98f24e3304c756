/*
 * Wraps one replaceable reference to a Listener, an interface declaring no methods.
 */
package app.common;

public class ListenerHolder {
    public interface Listener {
    }

    public Listener listener;

    public ListenerHolder(Listener listener) {
        this.listener = listener;
    }
}
