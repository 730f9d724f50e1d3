/*
 * Acquires write locks on BPM objects through the LockManager for the current IlSession and
 * records each locked object in that session. Every lock method first asks the session whether the
 * object is already locked and skips it if so, so a repeat call does not lock twice. A
 * LockException becomes a LockerException with a message from Msg.def. The session record is
 * updated only after the lock succeeds. Unlocking a root process instance delegates to LockerCls
 * and then clears the record.
 */
package mellano.ofc.process;

import mellano.bpm.BpmLockable;
import mellano.bpm.Dependency;
import mellano.bpm.LockReason;
import mellano.bpm.LockerCls;
import mellano.bpm.LockerException;
import mellano.bpm.Msg;
import mellano.bpm.MultiLockReason;
import mellano.bpm.ProcInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ProcessLocker extends LockerCls
{
	public ProcessLocker()
	{
		super();
	}

	public void lockCollection( BpmLockable lockedBpaObjectNotUsed,
								Collection otherBpaLockablesCol,
							    MultiLockReason multiLockReason	 )
	{
		// Copies the collection, so that dropping already-locked entries below does not alter the
		// caller's collection.
		List objsToLock = new ArrayList( otherBpaLockablesCol );

		IlSession ilSession = IlSession.getSession();

		// Remove objects that are already locked
		Iterator it = objsToLock.iterator();
		BpmLockable obj ;
		while ( it.hasNext() )
		{
			obj = (BpmLockable) it.next() ;
			if ( ilSession.isObjLocked( obj ) )
				it.remove();
		}

		if ( !objsToLock.isEmpty() )
		{
			if ( lockedBpaObjectNotUsed instanceof Dependency )
			{
				// For a Dependency, the list returned by the activity layer replaces the current
				// one. It is checked for emptiness again before locking.
				objsToLock = ActivityManager.getInstance().getActivityLayer()
		             .getAndSortProcessInstances2Lock( (Dependency) lockedBpaObjectNotUsed, objsToLock );
			}

			if ( !objsToLock.isEmpty() )
			{
		        try
	            {
		          LockManager lockMgr = LockManagerFactory.get() ;

		          // Locks the whole list in one call, using the data manager's wait timeout. If it
		          // throws, nothing is added to the session record.
		          lockMgr.lock( ilSession, objsToLock, LockType.writeCN,
                                            DataManagerFactory.get().getWaitTimeout() );
	            } catch(LockException le)
	            {
	               throw new LockerException(Msg.def.get(490), le);
	            }

		         ilSession.addLockedBpaObjects( objsToLock );
			}
        }
	}

	public void lock(BpmLockable lockedBpaObjectNotUsed,
					 BpmLockable otherBpaLockable,
					 MultiLockReason multiLockReason )
	{
		IlSession ilSession = IlSession.getSession();

		// Skips objects the session already holds, so a second call for the same object does
		// nothing.
		if ( !ilSession.isObjLocked( otherBpaLockable ) )
		{
		   try
		   {
		     LockManager lockMgr = LockManagerFactory.get() ;

		     lockMgr.lock( ilSession, otherBpaLockable, LockType.writeCN,
                          DataManagerFactory.get().getWaitTimeout() );
		   } catch(LockException le)
		   {
		      throw new LockerException(Msg.def.get(490), le);
		   }
            ilSession.addLockedBpaObject( otherBpaLockable );
		}

	}

	public void lockRootProcInst( ProcInst rootProcInst, LockReason reason )
	{
		IlSession ilSession = IlSession.getSession();

		// No lock is taken when the reason is beginStepInstAvailableCN, even if the instance is
		// not yet locked.
		if ( !ilSession.isObjLocked( rootProcInst ) &&
			  reason != LockReason.beginStepInstAvailableCN )
		{
		   try
		   {
		     LockManager lockMgr = LockManagerFactory.get() ;

		     lockMgr.lock( ilSession, rootProcInst, LockType.writeCN,
                        DataManagerFactory.get().getWaitTimeout() );
		   } catch(LockException le)
		   {
			   throw new LockerException(Msg.def.get(490), le);
		   }
            ilSession.addLockedBpaObject( rootProcInst );
		}
	}

    public void unlockRootProcInst(ProcInst rootProcInst, LockReason reason)
    {
        IlSession ilSession = IlSession.getSession();

        // Only instances that this session records as locked reach the superclass unlock. The
        // record is cleared after that call returns; if it throws, the record stays.
        if (ilSession.isObjLocked(rootProcInst))
        {
           super.unlockRootProcInst( rootProcInst, reason );
           ilSession.removeLockedBpaObject(rootProcInst);
        }
    }
}
