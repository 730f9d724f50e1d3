// Stand-in for the platform's base class of stateless session beans (mellano.epi.session): binds a caller's session around a call.
package mellano.epi.session;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public abstract class EpiStatelessSessionBean implements SessionBean {
    private static final ThreadLocal<Deque<Object[]>> pushed = ThreadLocal.withInitial(ArrayDeque::new);
    private static final Object none = new Object();

    private SessionContext sessionContext;

    public void setSessionContext(SessionContext ctx) {
        sessionContext = ctx;
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    /** Makes the caller's session current for this call; popEpiSessionContext() restores what was before. */
    protected void pushEpiSessionContext(EpiSessionId id) throws InvalidSessionIdException {
        EpiSessionContext s = EpiSessionContext.findSession(id);
        EpiSessionContext prev = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
        SessionContext prevEjb = EpiSessionContext.getEJBContext();
        s.setCurrentSession();
        EpiSessionContext.setEJBContext(sessionContext);
        pushed.get().push(new Object[] {s, prev == null ? none : prev, prevEjb == null ? none : prevEjb});
    }

    protected void popEpiSessionContext() throws InvalidSessionIdException {
        Object[] top = pushed.get().poll();
        if (top == null) {
            throw new InvalidSessionIdException("No session was pushed on this thread");
        }
        EpiSessionContext s = (EpiSessionContext) top[0];
        s.unsetCurrentSession();
        if (top[2] == none) {
            EpiSessionContext.unsetEJBContext();
        } else {
            EpiSessionContext.setEJBContext((SessionContext) top[2]);
        }
        if (top[1] != none) {
            ((EpiSessionContext) top[1]).setCurrentSession();
        }
    }

    /** A new session (of the configured class) for a client; the id is what the client passes back. */
    protected EpiSessionId createSession() throws EpiSessionException {
        EpiSessionContext s = EpiSessionContext.create();
        return s.getSessionId();
    }
}
