// Stand-in for the platform's thread helper (mellano.epi.session).
package mellano.epi.session;

public final class EpiThread {
    private EpiThread() {
    }

    /** Interrupts a worker thread (for example one stuck in an outside call). */
    public static void interrupt(Thread t) {
        if (t != null) {
            t.interrupt();
        }
    }
}
