// Stand-in for the platform's scheduled service whose runs never overlap (mellano.epi.management).
package mellano.epi.management;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SerialSchedulableCls extends SchedulableCls {
    private final AtomicBoolean running = new AtomicBoolean(false);

    public SerialSchedulableCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
    }

    /** A run that starts while the previous one is still working is skipped. */
    protected final void doScheduledTask() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            doSerialScheduledTask();
        } finally {
            running.set(false);
        }
    }

    protected abstract void doSerialScheduledTask();
}
