/*
 * Handles a Volley JSON config response using the parameters held in the shared
 * ConfigActivityHolder. It first decides on an app update prompt and then stores or clears the
 * rate-app counters. The update step compares the installed version code with forced and optional
 * thresholds from the response, shows at most one non-cancelable dialog and reports it to an
 * optional UpdateListener. The rate-app step writes three counters into the library's preferences,
 * or removes them when rate checks are off. Nothing happens when the holder has no options or the
 * response is null.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.mixerbox.weather.R;

import app.util.ActivityUtils;

import org.json.JSONObject;


public final class ConfigResponseHandler implements Response.Listener<JSONObject> {

    /**
     * Read on each response, so its options must be set before the request completes.
     */
    public final ConfigActivityHolder configHolder;

    public ConfigResponseHandler(ConfigActivityHolder configHolder) {
        this.configHolder = configHolder;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ConfigActivityHolder.RateDialogOptions listener = configHolder.options;
        if (listener != null) {
            // The options must be a ConfigParams or this cast throws ClassCastException; null
            // options only log an error.
            ConfigParams params = (ConfigParams) listener;

            boolean checkUpdate = params.checkUpdate;
            Activity activity = params.activity;
            UpdateListener updateListener = params.updateListener;
            boolean checkRateApp = params.checkRateApp;

            if (jsonObject == null) {
                Log.e("processConfig", "Returned JSON is null, process error.");
            } else {
                Log.v("processConfig", "response = " + jsonObject);
                if (checkUpdate) {
                    // Missing keys default to 0, so a response without thresholds gives any
                    // installed version above 0 no prompt.
                    int forcedUpdateVersion = jsonObject.optInt(activity.getString(R.string.sys_info_forcedUpdateVersion), 0);
                    int optionalUpdateVersion = jsonObject.optInt(activity.getString(R.string.sys_info_optionalUpdateVersion), 0);
                    String forcedUpdateAppId = jsonObject.optString(activity.getString(R.string.sys_info_forcedUpdateAppId), "");
                    String optionalUpdateAppId = jsonObject.optString(activity.getString(R.string.sys_info_optionalUpdateAppId), "");
                    // If getVersionCode returns the passed Integer.MAX_VALUE, that value exceeds
                    // every int threshold, so neither update is needed.
                    int appVersion = ActivityUtils.getVersionCode(activity, Integer.MAX_VALUE);
                    boolean needOptionalUpdate = true;
                    // Thresholds are inclusive: with appVersion 10, forcedUpdateVersion 9 and
                    // optionalUpdateVersion 12, the forced check fails (10 > 9) and the optional
                    // one holds (10 <= 12), which gives OptionalUpdate.
                    boolean needForcedUpdate = appVersion <= forcedUpdateVersion;
                    if (appVersion > optionalUpdateVersion) {
                        needOptionalUpdate = false;
                    }
                    UpdateResult result;
                    // Forced wins over optional when the version reaches both thresholds.
                    if (needForcedUpdate) {
                        result = new UpdateResult.ForcedUpdate(forcedUpdateAppId);
                    } else if (needOptionalUpdate) {
                        result = new UpdateResult.OptionalUpdate(optionalUpdateAppId);
                    } else {
                        result = UpdateResult.NoUpdate.INSTANCE;
                    }
                    if (result instanceof UpdateResult.ForcedUpdate) {
                        String appId = ((UpdateResult.ForcedUpdate) result).appId;
                        Log.d("UpdateHandler", "Need forced update, appId: " + appId);
                        // A finishing activity gets no dialog, and the UpdateListener is not
                        // called.
                        if (activity.isFinishing()) {
                            Log.e("UpdateHandler", "Show upgrade dialog failed, because activity is finishing.");
                        } else {
                            try {
                                // Not cancelable, so back presses or outside taps cannot dismiss
                                // it.
                                AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false)
                                        .setMessage(R.string.commonlib_forced_update_text)
                                        .setPositiveButton(R.string.commonlib_ok, DialogOkListener.INSTANCE).create();
                                // show() must come before getButton, which has no button until the
                                // dialog has been shown.
                                dialog.show();
                                // Replace the click handling so the dialog stays open.
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                        .setOnClickListener(new ForcedUpdateClickListener(activity, appId));
                                // The listener is told only after show() and the button swap
                                // succeed; any exception is printed and swallowed, and the
                                // callback is skipped.
                                if (updateListener != null) {
                                    updateListener.onForcedUpdateShown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (result instanceof UpdateResult.OptionalUpdate) {
                        String appId = ((UpdateResult.OptionalUpdate) result).appId;
                        Log.d("UpdateHandler", "Need optional update, appId: " + appId);
                        if (activity.isFinishing()) {
                            Log.e("UpdateHandler", "Show upgrade dialog failed, because activity is finishing.");
                        } else {
                            try {
                                // The OK button gets a listener bound to the optional appId, while
                                // "not now" uses a shared instance.
                                new AlertDialog.Builder(activity).setCancelable(false)
                                        .setMessage(R.string.commonlib_optional_update_text)
                                        .setPositiveButton(R.string.commonlib_ok, new OptionalUpdateClickListener(activity, appId))
                                        .setNegativeButton(R.string.commonlib_not_now, NotNowClickListener.INSTANCE).show();
                                if (updateListener != null) {
                                    updateListener.onOptionalUpdateShown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Runs whether or not checkUpdate is set, after any update dialog has been shown.
                if (checkRateApp) {
                    // Counters missing from the response are stored as -1.
                    int firstRateAppCount = jsonObject.optInt(activity.getString(R.string.sys_info_firstRateAppCount), -1);
                    int clickNoRateAppCount = jsonObject.optInt(activity.getString(R.string.sys_info_clickNoRateAppCount), -1);
                    int clickYesRateAppCount = jsonObject.optInt(activity.getString(R.string.sys_info_clickYesRateAppCount), -1);
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(
                            activity.getString(R.string.lib_shared_pref_name), 0);
                    sharedPreferences.edit().putInt(activity.getString(R.string.pref_key_FirstRateAppCounter), firstRateAppCount)
                            .putInt(activity.getString(R.string.pref_key_RetryRateAppCounterClickNo), clickNoRateAppCount)
                            .putInt(activity.getString(R.string.pref_key_RetryRateAppCounterClickYes), clickYesRateAppCount).apply();
                } else {
                    // With rate checks off, the three counters are removed rather than zeroed, so
                    // later reads fall back to their own defaults.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(
                            activity.getString(R.string.lib_shared_pref_name), 0);
                    sharedPreferences.edit().remove(activity.getString(R.string.pref_key_FirstRateAppCounter))
                            .remove(activity.getString(R.string.pref_key_RetryRateAppCounterClickNo))
                            .remove(activity.getString(R.string.pref_key_RetryRateAppCounterClickYes)).apply();
                }
            }
        } else {
            Log.e("CommonLib", "GetConfig: null JSON response.");
        }
    }
}
