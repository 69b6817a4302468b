/*
 * Builds each event's argument map from alternating key and value arguments, then passes the
 * method name and the map to the channel's c method. Every handler subclass sends through send,
 * and sendError gives every onError event the same code and message keys.
 */
package app.ble.handler;

import app.ble.error.BleError;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to the Dart side on the plugin's channel: each a method name and its values as a
 * map.
 */
abstract class EventHandler {
    private final h.a.d.a.j_2 channel;

    EventHandler(h.a.d.a.j_2 channel) {
        this.channel = channel;
    }

    /**
     * keyValues alternates keys and their values.
     */
    void send(String method, Object... keyValues) {
        // A HashMap, so the entries, and the map's toString, are not in argument order; the tests'
        // expected strings follow this order, such as deviceType before mac.
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Needs an even count with a String at each even index: an odd count throws
            // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        channel.c(method, arguments);
    }

    void sendError(BleError error) {
        send("onError", "code", error.getCode(), "message", error.getMessage());
    }
}
