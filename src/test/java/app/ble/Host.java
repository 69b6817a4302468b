/*
 * Attaches a new BlePlugin to a binding built from the Robolectric Application and a new
 * Messenger, and writes every event to the given log as text. call turns a method and its
 * arguments into a map and the reply into one string. pass moves real time and the main looper
 * forward together, which the tests need: LockDevice answers from its own threads, while client a
 * answers on the main looper.
 */
package app.ble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import h.a.d.a.Messenger;
import h.a.d.a.j_2;

import io.flutter.embedding.engine.i.a;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/**
 * Does the Flutter engine's part: attaches BlePlugin with the Application and the stand-in
 * messenger, sends calls on "devicesdk" as Dart does and hands each event to a log.
 */
class Host {
    /**
     * Time moves in 10 ms steps, so pass(15) advances 20 ms and pass(0) only idles.
     */
    private static final long STEP = 10;

    final a.b_2 binding = new a.b_2(RuntimeEnvironment.getApplication(), new Messenger());
    final BlePlugin plugin = new BlePlugin();

    Host(Consumer<String> log) {
        // The channel name is dropped; each log entry is the method, a space, and the map's
        // toString.
        binding.b().setListener((channel, method, arguments) -> log.accept(method + " " + arguments));
        plugin.d(binding);
    }

    /** Sends a call with its arguments (keys and values alternating) and returns the reply. */
    String call(String method, Object... keyValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Only callbacks that run before call returns fill this; a reply given later is lost, and
        // the returned string is empty.
        StringBuilder reply = new StringBuilder();
        binding.b().call("devicesdk", method, arguments, new j_2.d_2() {
            @Override
            public void a(Object result) {
                reply.append("success ").append(result);
            }

            @Override
            public void b(String code, String message, Object details) {
                reply.append("error ").append(code).append(' ').append(message);
            }

            @Override
            public void c() {
                reply.append("not implemented");
            }
        });
        return reply.toString();
    }

    /**
     * Lets ms pass in real time, for background threads, and on the main looper's clock, for posted
     * and delayed events.
     */
    static void pass(long ms) {
        for (long passed = 0; passed < ms; passed += STEP) {
            try {
                Thread.sleep(STEP);
            } catch (InterruptedException e) {
                // Restoring the flag makes each later sleep throw at once, so the remaining steps
                // move only the looper clock.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        }
        // Runs whatever became due at the last step, including work that a background thread
        // posted during it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
