package e.f.a.a.m.i;

/** Stand-in for the Bluetooth LE library's connect options: retries and timeouts. */
public class a {
    int connectRetry;
    int connectTimeout;
    int discoverRetry;
    int discoverTimeout;

    public static class b_2 {
        private final a options = new a();

        public b_2 f(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public b_2 g(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public b_2 h(int retry) {
            options.discoverRetry = retry;
            return this;
        }

        public b_2 i(int timeout) {
            options.discoverTimeout = timeout;
            return this;
        }

        public a e() {
            return options;
        }
    }
}
