package h.a.d.a;

/**
 * Stand-in for the Flutter engine's method channel, made on a messenger and a name.
 */
public class j_2 {
    /** Handles the calls that come from the Dart side. */
    public interface c_2 {
        void h(i_2 call, d_2 result);
    }

    /** The reply to one call: a success, an error or not implemented. */
    public interface d_2 {
        void a(Object result);

        void b(String code, String message, Object details);

        void c();
    }

    private final Messenger messenger;
    private final String name;

    public j_2(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the call handler, or clears it with null. */
    public void e(c_2 handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends an event to the Dart side. */
    public void c(String method, Object arguments) {
        // Delivered at once on any thread, unlike Flutter's invokeMethod, which is asynchronous
        // and belongs on the platform thread.
        messenger.send(name, method, arguments);
    }
}
