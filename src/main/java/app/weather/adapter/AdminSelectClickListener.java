/*
 * The name is fixed when the listener is built, so a recycled row needs a new listener to report a
 * different name. The event carries no parameters, so analytics records only that a select button
 * was pressed, not which name. An exception from the callback skips the log.
 */
package app.weather.adapter;

import android.view.View;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Button that passes its region or admin name to the selectRegionOrAdmin callback and then logs the click.
 */
public final class AdminSelectClickListener implements View.OnClickListener {
    public final Function1<? super String, Unit> selectRegionOrAdmin;
    public final String regionOrAdminName;
    public AdminSelectClickListener(Function1<? super String, Unit> selectRegionOrAdmin, String regionOrAdminName){
        this.selectRegionOrAdmin = selectRegionOrAdmin;
        this.regionOrAdminName = regionOrAdminName;
    }

    @Override
    public final void onClick(View view) {
        selectRegionOrAdmin.invoke(regionOrAdminName);
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("ClickAdminSelectBtn", null);
    }
}
