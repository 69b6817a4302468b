package e.f.a.a.m.k;

/** Stand-in for the Bluetooth LE library's write response. */
public interface g_2 {
    void b(int code);
}
