package e.f.a.a.m.k;

/** Stand-in for the Bluetooth LE library's connect response. */
public interface a {
    void a(int code, e.f.a.a.n.c_2 profile);
}
