package e.f.a.a.m.k;

/** Stand-in for the Bluetooth LE library's MTU response. */
public interface c_2 {
    void a(int code, Integer mtu);
}
