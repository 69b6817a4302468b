package e.f.a.a.m.i;

/**
 * Stand-in for the Bluetooth LE library's connect options. A stand-in device in range connects at
 * once, so the retries and timeouts that the builder takes change nothing.
 */
public class a {
    public static class b_2 {
        public b_2 f(int connectRetry) {
            return this;
        }

        public b_2 g(int connectTimeout) {
            return this;
        }

        public b_2 h(int discoverRetry) {
            return this;
        }

        public b_2 i(int discoverTimeout) {
            return this;
        }

        public a e() {
            return new a();
        }
    }
}
