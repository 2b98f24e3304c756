package app.gamecenter.api;

import android.view.View;

import h.l.b.e_2;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

/**
 * Closes the widget setup screen without saving anything.
 */
public final class WidgetFinishClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public  WidgetFinishClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        WidgetSettingActivity this$0 = activity;
        int i = WidgetSettingActivity.DEFAULT_INDEX;
        e_2.e(this$0, "this$0");
        this$0.finish();
    }
}
