package app.ble;

import android.os.Handler;

import app.ble.listener.WriteMultiListener;

import java.util.ArrayList;
import java.util.List;

class MultiReadThread extends Thread {
    final MultiWriteCallback parent;

    MultiReadThread(MultiWriteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        List<String> datas = new ArrayList<>();
        String result;
        // Collection ends after 1500 ms with no new value: 1500/50 = 30 repeats, so 31 sleeps,
        // about 1.55 s.
        while ((result = parent.bleClient.pollResponse(50, 1500)) != null) {
            datas.add(result);
        }
        Handler handler = parent.bleClient.handler;
        WriteMultiListener listener = parent.listener;
        String mac = parent.mac;

        // onResponses is called exactly once, possibly with an empty list.
        handler.post(() -> {
            listener.onResponses(mac, datas);
        });
    }
}
