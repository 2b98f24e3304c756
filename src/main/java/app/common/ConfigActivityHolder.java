/*
 * Wraps one public, reassignable RateDialogOptions value set at construction.
 */
package app.common;

public class ConfigActivityHolder {

    public ConfigActivityHolder(RateDialogOptions options) {
        this.options = options;
    }

    public RateDialogOptions options = null;

    public interface RateDialogOptions {}
}
