// Stand-in for the platform's session information record (mellano.epi.management); the class used is set in the configuration.
package mellano.epi.management;

import java.io.Serializable;
import java.util.Date;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;

public class SessionInfoCls implements SessionInfo, Serializable {
    private static volatile Class infoClass = SessionInfoCls.class;

    private Date creationDate;
    private String principalName;
    private EpiSessionId id;

    public SessionInfoCls() {
    }

    /** Hook for subclasses: copies what they need from the session. */
    public void initialize(EpiSessionContext ctx) {
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public EpiSessionId getSessionId() {
        return id;
    }

    /** Sets the class (SessionInfoCls or a subclass) whose instances describe sessions. */
    public static void setInfoClass(Class cls) {
        if (!SessionInfoCls.class.isAssignableFrom(cls)) {
            throw new ManagementRuntimeException(cls.getName() + " does not extend " + SessionInfoCls.class.getName());
        }
        infoClass = cls;
    }

    /** A new record of the configured class describing ctx. */
    public static SessionInfoCls describe(EpiSessionContext ctx) {
        try {
            SessionInfoCls info = (SessionInfoCls) infoClass.getDeclaredConstructor().newInstance();
            info.creationDate = ctx.getCreationDate();
            info.principalName = ctx.getPrincipalName();
            info.id = ctx.getSessionId();
            info.initialize(ctx);
            return info;
        } catch (ReflectiveOperationException e) {
            throw new ManagementRuntimeException("Cannot create " + infoClass.getName(), e);
        }
    }
}
