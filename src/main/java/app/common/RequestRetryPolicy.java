/*
 * Empty class with no state; JsonPostRequest takes an instance when constructed.
 */
package app.common;

public class RequestRetryPolicy {
}
