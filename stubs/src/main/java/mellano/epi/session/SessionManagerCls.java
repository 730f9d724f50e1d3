// Stand-in for the platform's session manager service (mellano.epi.session): ends sessions on request and idle ones on its schedule.
package mellano.epi.session;

import java.util.HashMap;
import java.util.Iterator;

import mellano.epi.management.ManagementException;
import mellano.epi.management.SchedulableCls;

public class SessionManagerCls extends SchedulableCls implements SessionManager, SessionManagerClsMBean {
    /** Setting: idle time (Long or Integer, milliseconds) after which an expiring session ends; default 30 minutes. */
    private static final String sessionTimeoutCN = "SessionTimeout";

    private final long sessionTimeout;

    public SessionManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object t = getInitialSettings().get(sessionTimeoutCN);
        if (t != null && !(t instanceof Number)) {
            throw new ManagementException("Setting " + sessionTimeoutCN + " must be a Long");
        }
        sessionTimeout = t == null ? 30L * 60 * 1000 : ((Number) t).longValue();
        SessionManagerFactory.set(this);
    }

    public void interruptSession(EpiSessionId id) throws InvalidSessionIdException {
        EpiSessionContext.findSession(id).terminate();
    }

    public void removeSession(int sessionId) throws InvalidSessionIdException {
        interruptSession(new EpiSessionId(sessionId));
    }

    /** Ends the expiring sessions idle for longer than the timeout. */
    public void doScheduledTask() {
        long now = System.currentTimeMillis();
        for (Iterator it = EpiSessionContext.getAllSessions().iterator(); it.hasNext();) {
            EpiSessionContext s = (EpiSessionContext) it.next();
            if (s.isExpires() && now - s.getLastAccessTime() > sessionTimeout && !isRunningTaskSession(s)) {
                try {
                    s.terminate();
                } catch (RuntimeException e) {
                    System.err.println("Session " + s.getSessionId() + " failed to end: " + e);
                }
            }
        }
    }

    private static boolean isRunningTaskSession(EpiSessionContext s) {
        return EpiSessionContext.isSessionSet() && EpiSessionContext.getCurrentSession() == s;
    }
}
