package h.a.d.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's messenger: carries a call from the Dart side to the handler set
 * for that channel name, and events from the channels back to a Dart-side listener.
 */
public class Messenger {
    /** The Dart side's listener for events. */
    public interface Listener {
        void onEvent(String channel, String method, Object arguments);
    }

    private final Map<String, j_2.c_2> handlers = new HashMap<>();
    private Listener listener;

    void setHandler(String channel, j_2.c_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A call from the Dart side; with no handler set the caller is told not implemented. */
    public void call(String channel, String method, Map<String, Object> arguments, j_2.d_2 reply) {
        j_2.c_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.c();
        } else {
            // Runs the handler at once on the caller's thread, while the Flutter engine runs it on
            // the platform main thread.
            handler.h(new i_2(method, arguments), reply);
        }
    }

    void send(String channel, String method, Object arguments) {
        if (listener != null) {
            listener.onEvent(channel, method, arguments);
        }
    }
}
