/*
 * Sends update events through EventHandler.send: onStart and onComplete with no values, onProgress
 * with a double under progress, and onStep with an int under step.
 */
package app.ble.handler;

public class OtaHandler extends EventHandler {
    public OtaHandler(h.a.d.a.j_2 channel) {
        super(channel);
    }

    public void onStart() {
        send("onStart");
    }

    public void onComplete() {
        send("onComplete");
    }

    public void onProgress(double progress) {
        send("onProgress", "progress", progress);
    }

    public void onStep(int step) {
        send("onStep", "step", step);
    }
}
