package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockNotAvailableException;
import mellano.epi.lock.SharedLockManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for
 * - locking a list of objects along with their related objects
 * - unlocking all objects of a session
 * through the shared lock manager.
 */
public class LockerMgr {
    private static final Log _log = LogManagerFactory.get().find(LockerMgr.class);
    private static final Log _plog = LogManagerFactory.get().findPerformance(LockerMgr.class);

    /**
     * Iterate over list of input objects and collect related objects to it
     * @param objs  list of objects to be locked along with the objects connected
     *                     to it
     * @param keyData ignored
     */
    public boolean lockObjects(List objs, String keyData) {
      return lockObjects(objs);
    }

/**
 * Iterate over list of input objects and collect related objects to it
 * @param objs  list of objects to be locked along with the objects connected to it
 */
    public boolean lockObjects(List objs) {
      long startTime = _plog.canLogPerformance() ? System.currentTimeMillis() : 0;

          // The set holds the inputs together with their related objects, so any shared object is
          // locked once. Entries that are not IlEntity are locked without related objects.
          Set relatedEntities = new HashSet(objs);
          int num = objs.size();
          for(int i=0;i<num;++i){
            Object o =  objs.get(i);
            if (o instanceof IlEntity) {
                relatedEntities.addAll( ((IlEntity)o).getRelatedObjects() );
            }
          }

          if(_log.canLogDebug())
            _log.debug("LockerMgr: locking: " + relatedEntities);

          boolean stat =  lockRefs(relatedEntities);

        // Performance statistics
          if(_plog.canLogPerformance()) {
              StringBuffer sb = new StringBuffer();
              long elapsedTime = System.currentTimeMillis() - startTime;

              if(_plog.canLogPerformance(elapsedTime)) {
                sb.append(" |@CM: ");
                sb.append("LockerMgr::lockObjects");
                sb.append(" |@FT: ");
                sb.append(relatedEntities);
                _plog.performance(elapsedTime, sb.toString());
              }
          }

          return stat;
    }

    private boolean lockRefs(Set objRefs)
    {
      try {
        boolean retStat = false;
        IlSession session = IlSession.getSession();

        // An empty set returns false without pushing any message.
        if (objRefs.isEmpty())
          return false;

        try {
          // Server and ICS sessions wait for the locks
          int msec = 0;
          // Server and ICS sessions wait up to the data manager timeout. All other sessions pass
          // 0.
          if (session.isServerSession() ||
        		session.isIcsSession()) {
            msec = DataManagerFactory.get().getWaitTimeout();
          }
          SharedLockManagerFactory.get().sharedLock(session, objRefs, msec);
          retStat = true;

        } catch(LockNotAvailableException lnae) {
          if(_log.canLogDebug()) {
            _log.debug("## [IL] Failed to lock objects " + objRefs);
            _log.debug(lnae.getMessage());
          }
        } catch(LockException le) {
          if(_log.canLogDebug()) {
            _log.debug("## [IL] Failed to lock objects" + objRefs);
            _log.debug(le.getMessage());
          }
        }

        // Any lock failure pushes message 425 onto the session's message stack.
        if(!retStat) {
    	  IlMessage msg =
     	    new IlMessage(425);
          session.getMessageStack().push(msg);
        }
        return retStat;
      } catch(Exception e) {
          // Unexpected failures push message 3009 instead of propagating.
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
      }
    }

    /**
     * Unlock all objects for current session
     * @param modifiedObjs  ignored
     */
    public boolean unlockObjects(List modifiedObjs) {
      // Every shared lock of the session is released, whatever list is given.
      return unlockObjects();
    }

    /**
     * unlock all objects for current session
     */
    public boolean unlockObjects()
    {
      IlSession session  = IlSession.getSession();
      return unlockObjects(session);
    }

    public boolean unlockObjects(IlSession session)
    {
      long startTime = _plog.canLogPerformance() ? System.currentTimeMillis() : 0;

		try {
		    if(_log.canLogDebug())
	            _log.debug("LockerMgr: unlocking: " + session.getSharedLocks());

	        // unlock all objects locked for this session
	        SharedLockManagerFactory.get().sharedUnlockAll(session);
	       
	        return true;
        } catch(Exception e) {
            // The message goes to the current session's stack, which may differ from the session
            // passed in.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        } finally {
            // Performance statistics
            if(_plog.canLogPerformance()) {
                  StringBuffer sb = new StringBuffer();
                  long elapsedTime = System.currentTimeMillis() - startTime;

                  if(_plog.canLogPerformance(elapsedTime)) {
                    sb.append(" |@CM: ");
                    sb.append("LockerMgr::unlockObjects");
                    sb.append(" |@FT: ");
                    sb.append(session.getSharedLocks());
                    _plog.performance(elapsedTime, sb.toString());
                  }
            }

        }


    }
}
