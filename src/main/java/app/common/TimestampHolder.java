/*
 * Holds one static, mutable Date shared through INSTANCE; it starts null.
 */
package app.common;

import java.util.Date;

@Deprecated
public class TimestampHolder {
    public static TimestampHolder INSTANCE = new TimestampHolder();
    public Date timestamp;
}
