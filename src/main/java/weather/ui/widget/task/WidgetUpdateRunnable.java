/*
 * Calls WeatherWidgetProvider's populateViews for one widget when run, using the manager, context,
 * widget id, views and timestamp fixed at construction.
 */
package weather.ui.widget.task;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Ref;

/**
 * Deferred widget refresh that replays populateViews with the arguments captured at
 * construction.
 */
public final class WidgetUpdateRunnable implements Runnable {
    public final AppWidgetManager appWidgetManager;
    public final Context context;
    public final int appWidgetId;
    public final RemoteViews rv;
    /**
     * Shared mutable holders: element is read only when run executes, so a layout or city id
     * changed after construction is the one used.
     */
    public final Ref.IntRef layoutId;
    public final Ref.IntRef cityId;
    public final long timestamp;

    public WidgetUpdateRunnable(AppWidgetManager appWidgetManager, Context context, int appWidgetId, RemoteViews rv, Ref.IntRef layoutId, Ref.IntRef cityId, long timestamp) {
        this.appWidgetManager = appWidgetManager;
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.rv = rv;
        this.layoutId = layoutId;
        this.cityId = cityId;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // The last argument is always 1 here.
        WeatherWidgetProvider.Companion.populateViews(appWidgetManager, context, appWidgetId, rv, layoutId.element, cityId.element, timestamp, 1);
    }
}
