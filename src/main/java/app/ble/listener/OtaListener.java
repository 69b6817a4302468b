/*
 * Callbacks for an update: start, completion, progress as a double, and step numbers.
 */
package app.ble.listener;

public interface OtaListener {
    void onStart();

    void onComplete();

    void onProgress(double progress);

    void onStep(int step);
}
