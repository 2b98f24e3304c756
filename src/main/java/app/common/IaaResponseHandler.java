/*
 * Handles a Volley JSON response with IAA data for the activity held by the shared ActivityHelper,
 * running three independent steps. For the main IAA object it records history, id and, for
 * promotions, the current run count and time. It then builds an image or HTML dialog, publishes it
 * as IaaPayloadBuilder.currentDialog and notifies the IaaListener. For the settings IAA object it
 * saves or resets the settings entry, and it copies the need_check_install_apps string when
 * present. Every stored value goes through IaaPayloadBuilder.getPreferences.
 */
package app.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.mixerbox.weather.R;

import org.json.JSONObject;

import app.common.iaa.ActivityRequest;
import app.common.iaa.BaseIaaDialog;
import app.common.iaa.HtmlIaaDialog;
import app.common.iaa.IaaInfo;
import app.common.iaa.IaaPayloadBuilder;
import app.common.iaa.ImageIaaDialog;
import kotlin.Pair;
import lib.common.core.IaaListener;

public final class IaaResponseHandler implements Response.Listener<JSONObject> {

    /**
     * Its options must be an ActivityRequest when a response arrives.
     */
    public final ActivityHelper activityHelper;

    public IaaResponseHandler(ActivityHelper activityHelper) {
        this.activityHelper = activityHelper;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        ActivityHelper.ActivityCallback listener = activityHelper.options;
        if (listener != null) {
            // This cast throws ClassCastException if the options are of another type.
            ActivityRequest request = (ActivityRequest) listener;
            Activity activity = request.activity;
            IaaListener iaaListener = request.iaaListener;
            Log.d("IaaHandler", "Get IAA, response = " + jsonObject);
            // A null response changes nothing and does not call the listener.
            if (jsonObject != null) {
                JSONObject iaaJson = jsonObject.optJSONObject(activity.getString(R.string.iaa_json_name));
                if (iaaJson != null) {
                    // Three editors are applied in turn; apply updates the in-memory preferences
                    // at once, so later reads in this method see the new values.
                    SharedPreferences.Editor historyEditor = IaaPayloadBuilder.getPreferences(activity).edit();
                    // optString gives an empty string for a missing key, so a missing history
                    // still overwrites the stored one.
                    String history = iaaJson.optString(activity.getString(R.string.iaa_history_json_name));
                    historyEditor.putString(activity.getString(R.string.iaa_history_json_name), history);
                    historyEditor.apply();
                    SharedPreferences.Editor idEditor = IaaPayloadBuilder.getPreferences(activity).edit();
                    // -1 marks a missing id.
                    int iaaId = iaaJson.optInt(activity.getString(R.string.iaa_id), -1);
                    idEditor.putInt(activity.getString(R.string.pref_key_IAA_id), iaaId);
                    idEditor.apply();
                    SharedPreferences preferences = IaaPayloadBuilder.getPreferences(activity);
                    SharedPreferences.Editor runEditor = preferences.edit();
                    String iaaType = iaaJson.optString(activity.getString(R.string.iaa_type));
                    // Only promotion-type IAAs update the last-run markers: the run count is
                    // copied from the stored Run_Count (default 0) and the time is wall-clock
                    // milliseconds.
                    if (activity.getString(R.string.iaa_type_promotion).equals(iaaType)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        runEditor.putInt(activity.getString(R.string.pref_key_Last_IAA_Run_Count),
                                preferences.getInt(activity.getString(R.string.pref_key_Run_Count), 0));
                        runEditor.putLong(activity.getString(R.string.pref_key_Last_IAA_Time), currentTimeMillis);
                    }
                    runEditor.apply();

                    // Prefer an image IAA, fall back to an HTML one.
                    ImageIaaDialog.ImageIaaConfig imageConfig = new ImageIaaDialog.ImageIaaConfig(activity, iaaJson);
                    Object config = imageConfig;
                    if (!imageConfig.valid) {
                        HtmlIaaDialog.HtmlIaaConfig htmlConfig = new HtmlIaaDialog.HtmlIaaConfig(activity, iaaJson);
                        config = htmlConfig;
                        if (!htmlConfig.valid) {
                            config = null;
                        }
                    }
                    Pair dialogAndInfo;
                    if (config != null) {
                        int id = iaaJson.optInt(activity.getString(R.string.iaa_id), -1);
                        String type = iaaJson.optString(activity.getString(R.string.iaa_type));
                        if (config instanceof ImageIaaDialog.ImageIaaConfig) {
                            ImageIaaDialog dialog = new ImageIaaDialog((ImageIaaDialog.ImageIaaConfig) config);
                            // The id and type are read again from iaaJson; the fifth argument is 1
                            // for an image dialog and 2 for an HTML one, and only HTML supplies
                            // url and title.
                            IaaInfo info = new IaaInfo(id, null, null, type, 1, null);
                            dialogAndInfo = new Pair<>(dialog, info);
                        } else if (config instanceof HtmlIaaDialog.HtmlIaaConfig) {
                            HtmlIaaDialog.HtmlIaaConfig htmlConfig;
                            HtmlIaaDialog dialog = new HtmlIaaDialog(htmlConfig = (HtmlIaaDialog.HtmlIaaConfig) config);
                            String url = htmlConfig.url;
                            String title = htmlConfig.title;
                            IaaInfo info = new IaaInfo(id, url, title, type, 2, null);
                            dialogAndInfo = new Pair<>(dialog, info);
                        } else {
                            dialogAndInfo = null;
                        }
                    } else {
                        dialogAndInfo = null;
                    }
                    // Uses a null pair so the listener still gets called, with null info, when no
                    // config is valid.
                    if (dialogAndInfo == null) {
                        dialogAndInfo = new Pair<>(null, null);
                    }
                    BaseIaaDialog dialog = (BaseIaaDialog) dialogAndInfo.getFirst();
                    IaaPayload info = (IaaPayload) dialogAndInfo.getSecond();
                    // Static shared state: a response without a valid config sets it to null and
                    // drops any dialog kept from an earlier response.
                    IaaPayloadBuilder.currentDialog = dialog;
                    if (iaaListener != null) {
                        // currentDialog is set before this call, so the listener can already read
                        // it.
                        iaaListener.onIaaLoaded(info);
                    }
                    if (dialog == null) {
                        Log.e("IaaHandler",
                                "handleIaa without valid iaa parameters, jsonObject = " + iaaJson);
                    }
                }
                // Handled whether or not the main IAA object was present.
                JSONObject settingIaaJson = jsonObject.optJSONObject(activity.getString(R.string.setting_iaa_json_name));
                settingIaa: {
                    // An absent settings object resets id to -1 and clears url and title, but
                    // leaves the IsImageIaa flag as it was.
                    if (settingIaaJson == null) {
                        IaaPayloadBuilder.getPreferences(activity).edit().putInt(activity.getString(R.string.pref_key_setting_iaa_id), -1)
                                .putString(activity.getString(R.string.pref_key_setting_iaa_url), null)
                                .putString(activity.getString(R.string.pref_key_setting_iaa_title), null).apply();
                    } else {
                        ImageIaaDialog.ImageIaaConfig imageConfig = new ImageIaaDialog.ImageIaaConfig(activity, settingIaaJson);
                        BaseIaaDialog.PreferenceWriter config = imageConfig;
                        if (!imageConfig.valid) {
                            HtmlIaaDialog.HtmlIaaConfig htmlConfig = new HtmlIaaDialog.HtmlIaaConfig(activity, settingIaaJson);
                            config = htmlConfig;
                            if (!htmlConfig.valid) {
                                config = null;
                            }
                        }
                        // If neither config is valid nothing is written, so the stored settings
                        // entry is kept, unlike the absent case above.
                        if (config != null) {
                            SharedPreferences preferences = IaaPayloadBuilder.getPreferences(activity);
                            int id = settingIaaJson.optInt(activity.getString(R.string.iaa_id), -1);
                            String title = settingIaaJson.optString(activity.getString(R.string.iaa_title));
                            Pair imageAndUrl;
                            if (config instanceof ImageIaaDialog.ImageIaaConfig) {
                                Boolean isImage = Boolean.TRUE;
                                imageAndUrl = new Pair<>(isImage, null);
                            } else {
                                if (!(config instanceof HtmlIaaDialog.HtmlIaaConfig)) {
                                    break settingIaa;
                                }
                                Boolean isImage = Boolean.FALSE;
                                String url = ((HtmlIaaDialog.HtmlIaaConfig) config).url;
                                imageAndUrl = new Pair<>(isImage, url);
                            }
                            // For an image the stored url is null, so an earlier HTML url does not
                            // linger.
                            boolean isImageIaa = (Boolean) imageAndUrl.getFirst();
                            String url = (String) imageAndUrl.getSecond();
                            // Saves the config before the settings entry is saved.
                            config.save(activity, preferences);
                            // One apply after the save, so id, image flag, url and title change
                            // together.
                            IaaPayloadBuilder.getPreferences(activity).edit().putInt(activity.getString(R.string.pref_key_setting_iaa_id), id)
                                    .putBoolean(activity.getString(R.string.pref_key_IsImageIaa), isImageIaa)
                                    .putString(activity.getString(R.string.pref_key_setting_iaa_url), url)
                                    .putString(activity.getString(R.string.pref_key_setting_iaa_title), title).apply();
                        }
                    }
                }
                // Copied only when the key exists; otherwise the value from an earlier response
                // stays.
                if (jsonObject.has(activity.getString(R.string.need_check_install_apps))) {
                    String appIds = jsonObject.optString(activity.getString(R.string.need_check_install_apps));
                    SharedPreferences.Editor editor = IaaPayloadBuilder.getPreferences(activity).edit();
                    editor.putString(activity.getResources().getString(R.string.iaa_app_ids), appIds);
                    editor.apply();
                }
            }
        } else {
            Log.e("CommonLib", "GetIaaInfoTask: null JSON response.");
        }
    }
}
