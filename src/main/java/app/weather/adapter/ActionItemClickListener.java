package app.weather.adapter;

import android.view.View;

import h.l.a.b_2;

/**
 * Passes the fixed index captured at construction to the click action.
 */
public final class ActionItemClickListener implements View.OnClickListener {
    public final b_2 $clickAction;
    public final int $actionIndex;

    public ActionItemClickListener(b_2 $clickAction, int $actionIndex) {
        this.$clickAction = $clickAction;
        this.$actionIndex = $actionIndex;
    }

    @Override
    public final void onClick(View it) {
        $clickAction.e($actionIndex);
    }
}
