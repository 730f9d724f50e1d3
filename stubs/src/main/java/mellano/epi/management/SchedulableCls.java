// Stand-in for the platform's base class of scheduled services (mellano.epi.management), written from the project's calls.
package mellano.epi.management;

import java.util.HashMap;

import mellano.epi.session.EpiSessionContext;

public abstract class SchedulableCls extends ConfigurableCls implements Schedulable {
    /** Setting (Long or Integer, milliseconds) read when the configuration gives no interval attribute. */
    private static final String intervalCN = "Interval";

    private long interval;
    private EpiSessionContext taskSession;

    public SchedulableCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object v = getInitialSettings().get(intervalCN);
        interval = v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** The scheduled work, run by the platform every interval. */
    protected abstract void doScheduledTask();

    /** One run of the scheduled task, under this service's own session. Called by the platform's timer. */
    public void runScheduledTask() {
        EpiSessionContext prev = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
        try {
            synchronized (this) {
                if (taskSession == null || taskSession.isTerminated()) {
                    taskSession = EpiSessionContext.create(getName());
                }
            }
            taskSession.setCurrentSession();
            try {
                doScheduledTask();
            } finally {
                taskSession.unsetCurrentSession();
            }
        } catch (Throwable t) {
            System.err.println("Scheduled task of service '" + getName() + "' failed: " + t);
            t.printStackTrace();
        } finally {
            if (prev != null) {
                try {
                    prev.setCurrentSession();
                } catch (Exception ignore) {
                    // the previous session ended meanwhile
                }
            }
        }
    }
}
