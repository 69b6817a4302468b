package e.g.a.a.e;

/** Stand-in for the OTA engine's callback: progress, steps and completion. */
public interface a {
    void a(float progress);

    void b(int step);

    void c();
}
