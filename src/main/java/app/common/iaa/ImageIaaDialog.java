/*
 * Shows a remote image in a dialog with a styled accept button and a cancel area, built from a
 * JSON-derived ImageIaaConfig, and logs loadIAA, showIAA and pressButton events. show builds the
 * views, then lets Picasso load the image and shows the dialog only from the load's success
 * callback. A minDisplayDuration other than -1 starts an AcceptCountDownTimer that locks the
 * cancel area until it ends; otherwise the cancel area closes the dialog at once. Accepting, by
 * tap or by auto-redirect, goes through handleAccept.
 */
package app.common.iaa;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mixerbox.weather.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.common.ActionLogCallback;
import app.common.ExternalLinkClient;
import app.common.JsonPostRequest;
import app.common.RequestQueueManager;
import app.common.RequestRetryPolicy;
import app.common.RoundedCornersTransform;
import app.common.VolleyErrorLogger;
import app.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ImageIaaDialog extends BaseIaaDialog {
    /**
     * Set by startCountdown and cleared by the dismiss listener or by a failed show; null means no
     * countdown is running.
     */
    public CountDownTimer countDownTimer = null;

    public final ImageIaaConfig config;

    public ImageIaaDialog(ImageIaaConfig imageIaaConfig) {
        this.config = imageIaaConfig;
    }

    /**
     * Needs dialog.dialog already built by show, because the cancel views are looked up on it. The
     * timer ticks every 100 ms over minDisplayDuration ms. The dismiss listener is set right
     * after, so any close, including handleAccept's, stops the timer.
     */
    public static void startCountdown(final ImageIaaDialog dialog, final Context context, final ExternalLinkClient handler) {
        final TextView cancelButton = dialog.dialog.findViewById(R.id.cancel_button);
        final FrameLayout cancelLayout = dialog.dialog.findViewById(R.id.cancel_button_fl);
        dialog.countDownTimer = (new AcceptCountDownTimer(dialog, dialog.config.minDisplayDuration, 100L, cancelButton, cancelLayout, context, handler)).start();
        dialog.dialog.setOnDismissListener(new TimerCancelOnDismissListener(dialog));
    }

    /**
     * Builds one action-log record and queues it on the app-wide request queue, with the map as
     * the JSON body. The device is identified by its Settings.Secure android_id. variantName is
     * added only when non-empty, and because StatsInfo reads it with optString, a missing key
     * gives an empty string and leaves it out.
     */
    public static void logEvent(Context context, String action, StatsInfo info) {
        String iaaName = info.iaaName;
        String appFrom = info.appFrom;
        String appTo = info.appTo;
        String variant = info.variantName;
        String uuid = Settings.Secure.getString(context.getContentResolver(), "android_id");
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("country", ActivityUtils.getCountry(context));
        map.put("action", action);
        map.put("iaaName", iaaName);
        map.put("appFrom", appFrom);
        map.put("appTo", appTo);
        if (variant != null && !variant.isEmpty())
            map.put("variantName", variant);
        Log.d("ImageIaa", map.toString());
        JSONObject jsonObject = new JSONObject(map);
        RequestRetryPolicy retryPolicy = new RequestRetryPolicy();
        JsonPostRequest jsonPostRequest = new JsonPostRequest(retryPolicy, 1, "https://iaa-stats.example/prod/iaastatistics/actionlog", ActionLogCallback.INSTANCE, VolleyErrorLogger.INSTANCE, jsonObject);
        RequestQueueManager.getInstance(context.getApplicationContext()).addToQueue(jsonPostRequest);
    }

    @Override
    public void show(final Context context, final BaseIaaDialog.DialogParams dialogParams) {
        // Any dialog still showing from an earlier show is closed first, which also fires its
        // dismiss listener and cancels its countdown.
        dismiss();
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.image_iaa_dialog);
        if (this.dialog.getWindow() == null) {
            Log.e("ImageIaa", "alertDialog window is null");
            return;
        }
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Not cancelable, so the back key and outside touches do nothing; the cancel area is the
        // user's way out.
        this.dialog.setCancelable(false);
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        int width;
        if (windowManager == null) {
            Log.e("ImageIaa", "context windowManager is null");
            width = 0;
        } else {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The image and the bottom bar share 90% of the screen width, for example 972 px on a
            // 1080 px screen.
            width = (size.x * 90) / 100;
        }
        // Without a window manager the width is 0 and the dialog is never shown.
        if (width == 0)
            return;
        LinearLayout bottomLayout = this.dialog.findViewById(R.id.ll);
        int bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.iaa_image_dialog_bottom_layout_height);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(width, bottomHeight));
        TextView okButton = this.dialog.findViewById(R.id.ok_button);
        String acceptText = this.config.acceptText;
        String acceptTextColor = this.config.acceptTextColor;
        String acceptBgColor = this.config.acceptBgColor;
        // Maps the config style to Typeface style constants (0 normal, 1 bold, 2 italic, 3 bold
        // italic); a missing or unknown style stays normal.
        int textStyle = 0;
        if ("normal".equals(this.config.acceptTextStyle)) {
            textStyle = 0;
        } else if ("bold".equals(this.config.acceptTextStyle)) {
            textStyle = 1;
        } else if (("italic".equals(this.config.acceptTextStyle))) {
            textStyle = 2;
        } else if (("bold_italic".equals(this.config.acceptTextStyle))) {
            textStyle = 3;
        }
        int textSize = this.config.acceptTextSize;
        // The size is in sp (unit 2); 0, the default when the key is missing, keeps the layout's
        // own size.
        if (textSize != 0)
            okButton.setTextSize(2, textSize);
        okButton.setTypeface(okButton.getTypeface(), textStyle);
        okButton.setText(acceptText);
        // Color.parseColor throws on an empty or malformed string, so these config colors must be
        // parseable, and the button backgrounds must be GradientDrawables for the casts.
        okButton.setTextColor(Color.parseColor(acceptTextColor));
        ((GradientDrawable)okButton.getBackground()).setColor(Color.parseColor(acceptBgColor));
        // The accept button and the image run the same accept action.
        okButton.setOnClickListener(new ActionClickListener(this, context, dialogParams.handler));
        ((TextView)this.dialog.findViewById(R.id.cancel_button)).setTextColor(Color.parseColor(this.config.cancelTextColor));
        final FrameLayout cancelLayout = this.dialog.findViewById(R.id.cancel_button_fl);
        String cancelBgColor = this.config.cancelBgColor;
        ((GradientDrawable)cancelLayout.getBackground()).setColor(Color.parseColor(cancelBgColor));
        ImageView imageView = this.dialog.findViewById(R.id.image);
        String imageUrl = this.config.imageUrl;
        // A 6 dp corner radius in pixels, for example 18 px at density 3.
        int cornerRadius = (int)(context.getResources().getDisplayMetrics().density * 6.0F);
        imageView.setOnClickListener(new ActionClickListener(this, context, dialogParams.handler));
        // loadIAA is logged as loading starts, before the image arrives; showIAA comes only from
        // the success callback.
        logEvent(context, "loadIAA", this.config.statsInfo);
        RequestCreator requestCreator = Picasso.get().load(imageUrl);
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(cornerRadius, 0, 6);
        requestCreator.transform(roundedCornersTransform);
        // Height 0 lets Picasso scale the height to keep the image's aspect ratio at the given
        // width.
        requestCreator.resize(width, 0);
        requestCreator.into(imageView, new Callback() {
                    public void onSuccess() {
                        // The context is cast to Activity here, so show needs an Activity context;
                        // a dead activity gets no dialog shown.
                        if (!ActivityUtils.isActivityAlive((Activity)context))
                            return;
                        try {
                            // -1 is the config default when no minimum display time is given.
                            if (ImageIaaDialog.this.config.minDisplayDuration != -1) {
                                ImageIaaDialog.startCountdown(ImageIaaDialog.this, context, dialogParams.handler);
                            } else {
                                cancelLayout.setOnClickListener(new CancelDialogClickListener(ImageIaaDialog.this));
                            }
                            ImageIaaDialog.this.dialog.show();
                        } catch (Exception exception) {
                            // show can throw if the activity's window is gone. The timer has
                            // already started and no dismiss will come to cancel it, so it is
                            // stopped here to keep onFinish from running.
                            if (ImageIaaDialog.this.countDownTimer != null) {
                                ImageIaaDialog.this.countDownTimer.cancel();
                                ImageIaaDialog.this.countDownTimer = null;
                            }
                            exception.printStackTrace();
                        }
                        ImageIaaDialog.logEvent(context, "showIAA", ImageIaaDialog.this.config.statsInfo);
                    }

                    // A failed image load leaves the dialog built but never shown.
                    public void onError(Exception e) {}
                });
    }

    /**
     * Needs an Activity context, because it is cast. The press is logged before the link is
     * opened, and a missing app for the link is caught and logged; the dialog is dismissed
     * afterwards in that case too.
     */
    public void handleAccept(Context context, ExternalLinkClient externalLinkClient) {
        String marketUrl = this.config.marketUrl;
        try {
            logEvent(context, "pressButton", this.config.statsInfo);
            if (externalLinkClient != null) {
                externalLinkClient.handleUrl((Activity)context, marketUrl);
            } else {
                ExternalLinkClient newClient = new ExternalLinkClient();
                newClient.handleUrl((Activity)context, marketUrl);
            }
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
        dismiss();
    }

    /**
     * Config parsed from JSON with keys read from string resources. optString gives an empty
     * string for a missing key, which valid then rejects. acceptTextStyle is null when its key is
     * absent; acceptTextSize defaults to 0, minDisplayDuration to -1 and autoRedirect to false.
     */
    public static class ImageIaaConfig implements BaseIaaDialog.PreferenceWriter {
        public final boolean autoRedirect;

        public final String acceptBgColor;

        public final String acceptText;

        public final String acceptTextColor;

        public final String acceptTextStyle;

        public final int acceptTextSize;

        public final String cancelBgColor;

        public final String cancelTextColor;

        public final String imageUrl;

        public final int minDisplayDuration;

        public final String marketUrl;

        public final ImageIaaDialog.StatsInfo statsInfo;

        public final boolean valid;

        public ImageIaaConfig(Activity activity, JSONObject jsonObject) {
            this.imageUrl = jsonObject.optString(activity.getString(R.string.iaa_image_url));
            this.acceptText = jsonObject.optString(activity.getString(R.string.iaa_acceptBtnText));
            this.acceptTextColor = jsonObject.optString(activity.getString(R.string.iaa_acceptBtnTextColor));
            this.acceptBgColor = jsonObject.optString(activity.getString(R.string.iaa_acceptBtnBgColor));
            this.cancelTextColor = jsonObject.optString(activity.getString(R.string.iaa_cancelBtnTextColor));
            this.cancelBgColor = jsonObject.optString(activity.getString(R.string.iaa_cancelBtnBgColor));
            this.marketUrl = jsonObject.optString(activity.getString(R.string.iaa_marketUrl));
            String acceptTextStyleKey = activity.getString(R.string.iaa_acceptBtnTextStyle);
            this.acceptTextStyle = jsonObject.has(acceptTextStyleKey) ? jsonObject.optString(acceptTextStyleKey) : null;
            this.acceptTextSize = jsonObject.optInt(activity.getString(R.string.iaa_acceptBtnTextSize), 0);
            this.minDisplayDuration = jsonObject.optInt(activity.getString(R.string.iaa_minDisplayDuration), -1);
            this.autoRedirect = jsonObject.optBoolean(activity.getString(R.string.iaa_autoRedirect), false);
            this.statsInfo = new ImageIaaDialog.StatsInfo(activity, jsonObject);
            // valid requires every string above except acceptTextStyle to be non-blank; the
            // numbers, flags and stats fields are not checked.
            boolean isValid = true;
            if (this.imageUrl == null || this.acceptText == null || this.acceptTextColor == null || this.acceptBgColor == null || this.cancelTextColor == null || this.cancelBgColor == null || this.marketUrl == null || this.imageUrl

                    .trim().isEmpty() || this.acceptText.trim().isEmpty() || this.acceptTextColor.trim().isEmpty() || this.acceptBgColor.trim().isEmpty() || this.cancelTextColor
                    .trim().isEmpty() || this.cancelBgColor.trim().isEmpty() || this.marketUrl.trim().isEmpty())
                isValid = false;
            this.valid = isValid;
        }

        /**
         * Writes the settings in one batch and the stats fields in a second; a null
         * acceptTextStyle removes its stored key.
         */
        public void save(Activity activity, SharedPreferences preferences) {
            preferences.edit().putString(activity.getString(R.string.pref_key_imageUrl), this.imageUrl).putString(activity.getString(R.string.pref_key_acceptBtnText), this.acceptText).putString(activity.getString(R.string.pref_key_acceptBtnBgColor), this.acceptBgColor).putString(activity.getString(R.string.pref_key_acceptBtnTextColor), this.acceptTextColor).putString(activity.getString(R.string.pref_key_cancelBtnTextColor), this.cancelTextColor).putString(activity.getString(R.string.pref_key_cancelBtnBgColor), this.cancelBgColor).putString(activity.getString(R.string.pref_key_marketUrl), this.marketUrl).putString(activity.getString(R.string.pref_key_acceptBtnTextStyle), this.acceptTextStyle).putInt(activity.getString(R.string.pref_key_acceptBtnTextSize), this.acceptTextSize).putInt(activity.getString(R.string.pref_key_iaa_minDisplayDuration), this.minDisplayDuration).putBoolean(activity.getString(R.string.pref_key_iaa_autoRedirect), this.autoRedirect).apply();
            ImageIaaDialog.StatsInfo iaaInfo = this.statsInfo;
            preferences.edit().putString(activity.getString(R.string.pref_key_iaaName), iaaInfo.iaaName)
                    .putString(activity.getString(R.string.pref_key_appFrom), iaaInfo.appFrom)
                    .putString(activity.getString(R.string.pref_key_appTo), iaaInfo.appTo)
                    .putString(activity.getString(R.string.pref_key_variantName), iaaInfo.variantName).apply();
        }
    }

    /**
     * Names sent with each logged event; each field is empty when its key is missing.
     */
    public static class StatsInfo {
        public final String iaaName;

        public final String appFrom;

        public final String appTo;

        public final String variantName;

        public StatsInfo(Activity activity, JSONObject jsonObject) {
            this.iaaName = jsonObject.optString(activity.getString(R.string.iaa_name));
            this.appFrom = jsonObject.optString(activity.getString(R.string.iaa_appFrom));
            this.appTo = jsonObject.optString(activity.getString(R.string.iaa_appTo));
            this.variantName = jsonObject.optString(activity.getString(R.string.iaa_variantName));
        }
    }
}
