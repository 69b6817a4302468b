package io.flutter.embedding.engine.i;

import android.content.Context;

import h.a.d.a.Messenger;

/**
 * Stand-in for the Flutter engine's plug-in interface (the host that loads BlePlugin): d attaches,
 * g detaches.
 */
public interface a {
    void d(b_2 binding);

    void g(b_2 binding);

    /** What the engine hands a plug-in: the application Context and the messenger. */
    class b_2 {
        private final Context context;
        private final Messenger messenger;

        public b_2(Context context, Messenger messenger) {
            this.context = context;
            this.messenger = messenger;
        }

        public Context a() {
            // Returns whatever Context was passed in, while the engine's binding always gives the
            // application Context.
            return context;
        }

        public Messenger b() {
            return messenger;
        }
    }
}
