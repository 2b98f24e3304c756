/*
 * Handles the setup result of an Install Referrer connection and passes the outcome to a
 * ReferrerListener. On success it reads the details from the shared ActivityUtils.referrerClient
 * and hands over the referrer URL. On failure it hands over an error tag, or a disconnect notice.
 * The client must be started with this handler as its state listener before
 * onInstallReferrerSetupFinished can run. Each listed response code leads to a callback; any other
 * code matches no case and only ends the connection.
 */
package app.common;

import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.util.ActivityUtils;

public class InstallReferrerHandler implements InstallReferrerStateListener {
    public final ReferrerListener callback;

    public InstallReferrerHandler(ReferrerListener callback) {
        this.callback = callback;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        ReferrerDetails response;
        // Error tags are plain strings built from the response or exception name, e.g.
        // install_referrer_DEVELOPER_ERROR, so ReferrerListener implementations can log them
        // without further mapping.
        switch (responseCode) {
            case InstallReferrerResponse.OK:
                try {
                    // getInstallReferrer is a remote call on the client, which is why
                    // RemoteException gets its own catch below.
                    response = ActivityUtils.referrerClient.getInstallReferrer();

                    String referrerUrl = response.getInstallReferrer();
                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                    // Ends the connection once the three values are read; if a read throws, it is
                    // ended after the switch, as for the other response codes.
                    ActivityUtils.referrerClient.endConnection();

                    Log.d("InstallReferrerUtil", "Install Referrer = " + referrerUrl);
                    Log.d("InstallReferrerUtil", "Click Timestamp = " + referrerClickTime);
                    Log.d("InstallReferrerUtil", "Install Timestamp = " + appInstallTime);

                    callback.onReferrerReceived(referrerUrl);
                } catch (RemoteException e) {
                    Log.e("InstallReferrerUtil", "" + e.getMessage());
                    callback.onReferrerError("install_referrer_RemoteException");
                } catch (IllegalStateException e) {
                    Log.e("InstallReferrerUtil", "" + e.getMessage());
                    callback.onReferrerError("install_referrer_IllegalStateException");
                } catch (Exception e) {
                    Log.e("InstallReferrerUtil", "" + e.getMessage());
                    // The specific catches above must come first, or this broader one would take
                    // them; here the tag uses the exception's simple class name, e.g.
                    // install_referrer_NullPointerException.
                    callback.onReferrerError("install_referrer_" + e.getClass().getSimpleName());
                }

                break;
            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                callback.onReferrerError("install_referrer_FEATURE_NOT_SUPPORTED");
                break;
            case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                callback.onReferrerError("install_referrer_SERVICE_UNAVAILABLE");
                break;
            case InstallReferrerResponse.DEVELOPER_ERROR:
                callback.onReferrerError("install_referrer_DEVELOPER_ERROR");
                break;
            case InstallReferrerResponse.SERVICE_DISCONNECTED:
                // This code alone goes to onDisconnected rather than onReferrerError.
                callback.onDisconnected();
                break;
        }
        // Runs after every branch, including codes that match no case, so the connection is always
        // closed once the switch exits normally.
        ActivityUtils.referrerClient.endConnection();
    }

    /**
     * A loss of the service after setup is ignored here; only the SERVICE_DISCONNECTED setup code
     * reaches onDisconnected.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
