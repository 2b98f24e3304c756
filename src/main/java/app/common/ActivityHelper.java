/*
 * Holds one public, reassignable callback reference supplied at construction.
 */
package app.common;

public class ActivityHelper {

    public ActivityHelper(ActivityCallback options) {
        this.options = options;
    }

    public ActivityCallback options = null;

    public interface ActivityCallback {}
}
