/*
 * Receives a referrer URL, an error tag, or a disconnect notice.
 */
package app.common;

public interface ReferrerListener {
    void onReferrerReceived(String referrerUrl);
    void onReferrerError(String error);
    void onDisconnected();
}
