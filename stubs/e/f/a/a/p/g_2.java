package e.f.a.a.p;

/** Stand-in for the Bluetooth LE library's search request: how long to search. */
public class g_2 {
    public final int duration;

    g_2(int duration) {
        this.duration = duration;
    }

    public static class b_2 {
        private int duration;

        public b_2 b(int ms) {
            duration = ms;
            return this;
        }

        public g_2 a() {
            return new g_2(duration);
        }
    }
}
