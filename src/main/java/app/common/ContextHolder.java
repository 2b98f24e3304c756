/*
 * Carries a Context as a Listener, which ResponseListener casts to reach preferences.
 */
package app.common;

import android.content.Context;

public final class ContextHolder implements ListenerHolder.Listener {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
