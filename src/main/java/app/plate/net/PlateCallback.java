/*
 * Reports an operation's outcome: plain success, or failure with a message string.
 */
package app.plate.net;

public interface PlateCallback {
    void onSuccess();
    void onFail(String msg);
}
