// Stand-in for the process engine's default locking strategy (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.ArrayList;
import java.util.Collection;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.session.EpiSessionContext;

/** Write locks of the platform's lock manager, held by the current session (or thread). */
public class LockerCls implements Locker
{
    public LockerCls()
    {
    }

    protected Object getOwner()
    {
        return EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : Thread.currentThread();
    }

    protected long getTimeout()
    {
        return DataManagerFactory.get().getWaitTimeout();
    }

    public void lockRootProcInst(ProcInst rootProcInst, LockReason reason)
    {
        try {
            LockManagerFactory.get().lock(getOwner(), rootProcInst, LockType.writeCN, getTimeout());
        } catch (LockException le) {
            throw new LockerException(Msg.def.get(490), le);
        }
    }

    public void unlockRootProcInst(ProcInst rootProcInst, LockReason reason)
    {
        try {
            LockManagerFactory.get().unlock(getOwner(), rootProcInst, LockType.writeCN);
        } catch (Exception e) {
            throw new LockerException(Msg.def.get(490), e);
        }
    }

    public void lockCollection(BpmLockable lockedObj, Collection others, MultiLockReason reason)
    {
        if (others == null || others.isEmpty()) return;
        try {
            LockManagerFactory.get().lock(getOwner(), new ArrayList(others), LockType.writeCN, getTimeout());
        } catch (LockException le) {
            throw new LockerException(Msg.def.get(490), le);
        }
    }
}
