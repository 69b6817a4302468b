/*
 * Process-wide singleton that runs an over-the-air update through an engine object and relays its
 * progress, step and finish callbacks to one OtaListener. init builds the engine with this object
 * as its callback target; startOta then stores the listener, posts the engine call to the handler
 * and reports onStart. Each callback posts its delivery to the handler, so the listener runs on
 * the Looper of the thread that first called getInstance.
 */
package app.ble;

import android.app.Application;
import android.os.Handler;

import app.ble.listener.OtaListener;

public class OtaManager implements e.g.a.a.e.a{

    private static OtaManager instance;

    public static synchronized OtaManager getInstance() {
        if (instance == null) {
            instance = new OtaManager();
        }
        return instance;
    }

    private OtaManager() {
    }

    private Handler handler = new Handler();

    private Application application;

    private OtaListener listener;

    @Override
    public void a(float progress) {
        if (listener != null) {
            // The posted runnable reads listener when it runs, so a later startOta redirects
            // events that are still pending, or drops them when its listener is null.
            handler.post(() -> postProgress(progress));
        }
    }

    private void postProgress(float progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void b(int step) {
        if (listener != null) {
            handler.post(() -> postStep(step));
        }
    }

    private void postStep(int step) {
        if (listener != null) {
            listener.onStep(step);
        }
    }

    @Override
    public void c() {
        if (listener != null) {
            handler.post(() -> postFinished());
        }
    }

    private void postFinished() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    e.g.a.a.a otaEngine;

    public void init(Application application) {
        this.application = application;
        otaEngine = new e.g.a.a.a(application, this);
    }


    public void startOta(String mac, String path, OtaListener listener) {
        this.listener = listener;
        // A null listener is still stored, replacing the previous one, but no update is started.
        if (listener != null) {
            // Posting defers sendData to the handler's Looper, so when startOta runs on that
            // thread onStart on the next line is delivered before the engine starts.
            handler.post(() -> sendData(mac, path));
            listener.onStart();
        }
    }

    private void sendData(String mac, String path) {
        otaEngine.y(mac, path);
    }

    public void stop() {
        otaEngine.w();
    }
}
