/*
 * Receives progress updates as an integer percentage value.
 */
package app.plate.net;

public interface ProgressCallback {
    void onProgress(int percent);
}
