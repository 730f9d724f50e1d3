// Stand-in for the platform's serializable description of a lock owner (mellano.epi.session), written from the project's calls.
package mellano.epi.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RemoteLockOwner implements EpiSession, Serializable {
    private transient EpiSessionId sessionId;
    private transient String principalName;
    private transient String threadName;

    public RemoteLockOwner(EpiSessionContext session, boolean showCurrentThread, boolean showAllLocks) {
        this.sessionId = session.getSessionId();
        this.principalName = session.getPrincipalName();
        this.threadName = showCurrentThread ? Thread.currentThread().getName() : null;
    }

    public EpiSessionId getSessionId() {
        return sessionId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    /** Writes the session part; subclasses add their own fields. */
    protected void sessionToSerializable(ObjectOutputStream out) throws IOException {
        out.writeObject(sessionId);
        out.writeObject(principalName);
        out.writeObject(threadName);
    }

    protected void serializableToSession(ObjectInputStream in) throws IOException, ClassNotFoundException {
        sessionId = (EpiSessionId) in.readObject();
        principalName = (String) in.readObject();
        threadName = (String) in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        sessionToSerializable(out);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        serializableToSession(in);
    }

    public String toString() {
        return "session " + sessionId + " [" + principalName + "]" + (threadName != null ? " on " + threadName : "");
    }
}
