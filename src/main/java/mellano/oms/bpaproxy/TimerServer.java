/*
 * Drives periodic database scans for the order process. scanEarlyDateCB makes step instances
 * available once their milestones reach the early date. scanAutoLaunchCB hands due future requests
 * to AutoLaunch. Both scan callbacks fetch rows through _performQuery, which picks a named query,
 * binds the current time and an optional row limit, and fills a caller-supplied list. Each scan
 * pauses for a configured time after every batch of processed items. Errors are reported as
 * message 3009 on the session message stack instead of being thrown.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.MilestoneManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class TimerServer {


	private static final Log _log = LogManagerFactory.get().find(TimerServer.class);


	
	/**
	 * Runs the scan setups in order. The first exception stops the remaining ones and is pushed as
	 * message 3009 on the current session's message stack instead of propagating.
	 */
	public static void initialize() {
		try {
			initOverDueScan();
			
			initEarlyDateScan();
			
			initAutoLaunchScan();
		} catch(Exception exception) {
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	
	private static void initOverDueScan() {
		throw new mellano.epi.error.AssertionException("Function mellano.oms.bpaproxy.TimerServer.initOverDueScan() is not migrated yet");
	}

	public static void onStartOverdueScanCb(java.util.Timer tim) {}

	private static void initIntervalOverDueScan(int runTimes) {
	}
	
	
	private static void initEarlyDateScan() {
		throw new mellano.epi.error.AssertionException("Function mellano.oms.bpaproxy.TimerServer.initEarlyDateScan() is not migrated yet");
	}
	
	public static int onStartInterval = 300;
	public static int ms_autoLaunchTimeInterval = 0;
	public static boolean ms_autoLaunchOnce = false;
	public static boolean ms_autoLaunchOnStart = false;
	
	/**
	 * Runs in a borrowed session with one transaction per milestone, so a failure on one milestone
	 * rolls back only that milestone and the loop goes on to the next.
	 */
	public static void scanEarlyDateCB() {    
		ActivityManager mgr = ActivityManager.getInstance();
		MilestoneManager msMgr = MilestoneManager.getInstance();
		IlSession prevSession = null;
		IlSession newSession = null;
		
		try {
			
			// Saved so the finally block can make the caller's session current again.
			prevSession = IlSession.getSession();
			
			
			
			
			
			newSession = mgr.getAndActivateSession();
			
			StepInst lStepInst = null;
			List lObjList = new TypedList(Object.class);         
			
			
			
			
			
			
			if (_log.canLogDebug()) {
				_log.debug("Start Scan Early Date.");
			}
			
			
			
			
			
			
			
			ListHolder lObjListH = new ListHolder(lObjList);
			
			
			
			// A positive maximum selects the limited query, and _performQuery binds that count as
			// its row limit.
			if (EarlyDateScan.maxNumOfMilestonesToProcess <= 0) {
				_performQuery("reachedEarlyDateMilestones", lObjListH);
			} else {
				_performQuery("reachedEarlyDateMilestonesWithLimit", lObjListH);
			}
			
			// If the query was missing or failed, the holder's list is still empty and the loop
			// below does nothing.
			lObjList = new ProtectableList(lObjListH.value);
			
			
			if (_log.canLogDebug()) {
				_log.debug("Early Date scanner retrieved "+ lObjList.size() + " milestones from database.");
			}
			
			int milestoneCounter = 0;
			// Pausing needs both settings above zero. With 50 and 1000, for example, the scan
			// sleeps for one second after each 50 counted milestones.
			boolean doPause = EarlyDateScan.maxAvailableBeforeSleep > 0 && EarlyDateScan.threadSleepTime > 0;
			Iterator _itr_obj = lObjList.iterator();
			while (_itr_obj.hasNext()) {
				Object obj = _itr_obj.next();
				try {
					
					// Set current again on every item, because a pause in the finally block below
					// unsets it.
					newSession.setCurrentIlSession();
					// If the transaction cannot start, the milestone is skipped but still counts
					// toward the pause batch.
					ErrorCode transErrorCode = IlSession.startTransaction();
					
					if (transErrorCode == ErrorCode.successCN) {                                                
						try {
							// The query read the early date from the row, which may be newer than
							// the milestone in memory that onMilestone checks.
							((Persistent) obj).refresh(true);
							
							lStepInst = msMgr.getStepInstance((Milestone)obj);
							
							mgr.lockStepInstance(lStepInst);
							
							
							if (lStepInst != null) {
								ProcInstManagerFactory.get().makeStepInstsAvail(
                                                                                EpiCollections.singletonTypedList(StepInst.class, lStepInst),null);
							}
							
						}                        
                        catch(Exception exception) {
							// Rolls back this milestone alone. The continue skips the counter
							// increment, but the outer finally still runs the pause check.
							IlMessage msg = new IlMessage(3009, exception, true);
							IlSession.getSession().getMessageStack().push(msg);
							IlSession.endTransaction(false);                             
							
							continue;
						}                         
						IlSession.endTransaction(true);                        
						
						if (_log.canLogDebug() && lStepInst != null) {
							_log.debug("Handled Step Instance '" + lStepInst.getId() + "' has the status '" +
							lStepInst.getStatus() + "'.");   
						}                        
					}
					milestoneCounter++;
                }catch(Exception exception) {
					IlMessage msg = new IlMessage(3009, exception, true);
					IlSession.getSession().getMessageStack().push(msg);
					
					continue;
				}finally {
					// Runs after every item, skipped ones included. An InterruptedException from
					// the sleep escapes the loop and reaches the outer catch, which ends the whole
					// scan.
					if (doPause && milestoneCounter >= EarlyDateScan.maxAvailableBeforeSleep) {
						if (_log.canLogDebug()) {
							_log.debug("Early Date scanner finished processing "+
							milestoneCounter +
							" milestones and will end this iteration");
							
							_log.debug(
                                       "Early Date scanner: pausing the milestone processing for " +
							EarlyDateScan.threadSleepTime + " milliseconds.");
						}
						
						milestoneCounter = 0;
						newSession.unsetCurrentSession();
						Thread.sleep(EarlyDateScan.threadSleepTime);
					}
				}
			}
			
			if (_log.canLogDebug()) {
				// Full batches were already logged at each pause, so only the remainder is
				// reported here.
				if(milestoneCounter > 0) {
					_log.debug(
                               "Early Date scanner finished processing "+ milestoneCounter + " milestones and will end this iteration");
                    
				}
				_log.debug("Exit Scan - Finish.");
			}
			
			
        }catch(Exception exception) {            
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		} finally    {
			// Also runs after the return in the catch. It gives back the scan session, restores
			// the caller's session, then flushes the messages gathered in whichever session is
			// current.
			if (newSession != null) {
				mgr.returnAndDeactivateSession(newSession);
			}
			
			if (prevSession != null) {
				prevSession.setCurrentIlSession();
			}
			
			
			
			
		    
			if (IlSession.getSession() != null) {
				IlSession.getSession().getMESSAGE_STACKVal().flush();
			}
		}
		
	}
	

	private static void initAutoLaunchScan() {
		try {
			Timer lTimer = null;


			int runTimes = -1;
			int autoInterval;

			autoInterval = ms_autoLaunchTimeInterval;

			if (ms_autoLaunchOnce)
				runTimes = 1;
			if (ms_autoLaunchOnStart)
				autoInterval = onStartInterval;
			
			
		} catch (Exception exception) {
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * Unlike the early-date scan, it opens no transaction per item and restores no previous
	 * session. It also never flushes the message stack.
	 */
	public static void scanAutoLaunchCB() {    
		ActivityManager mgr = ActivityManager.getInstance();
		
		IlSession prevSession = null;
		IlSession newSession = null;

		try {
			prevSession = IlSession.getSession();

			// A session is borrowed only when the caller has none, and finally returns only that
			// borrowed session.
			if (prevSession == null) {
				newSession = mgr.getAndActivateSession();
			}

			
			FutureRequest lRequest = null;
			List lObjList = new TypedList(Object.class);

			if (_log.canLogDebug()) {
				_log.debug("Start Scan Auto Launch.");
			}


			ListHolder lObjListH = new ListHolder(lObjList);

			if (AutoLaunchScan.maxNumOfRequestsToProcess <= 0) {
				_performQuery("reachedRequest", lObjListH);
			} else {
				_performQuery("reachedRequestWithLimit", lObjListH);
			}

			lObjList = new ProtectableList(lObjListH.value);

			if (_log.canLogDebug()) {
				_log.debug("Auto Launch retrieved " + lObjList.size() + " requests from database.");
			}

			int requestCounter = 0;
			boolean doPause = AutoLaunchScan.maxAvailableBeforeSleep > 0 && AutoLaunchScan.threadSleepTime > 0;
			Iterator _itr_obj = lObjList.iterator();
			// There is no per-request catch here. An exception from one request leaves the loop
			// through the outer catch, and the remaining requests in this run are not processed.
			while (_itr_obj.hasNext()) {
				Object obj = _itr_obj.next();
				lRequest = (FutureRequest)obj;

				mellano.oms.ocs.AutoLaunch.handleRequest(lRequest.getRequestId());
				requestCounter++;

				
				// Same batching rule as the early-date scan, except that every handled request
				// counts.
				if (doPause && requestCounter >= AutoLaunchScan.maxAvailableBeforeSleep) {
					if (_log.canLogDebug())
						_log.debug("Auto Launch: pausing the request processing for " + AutoLaunchScan.threadSleepTime + " milliseconds.");

					Thread.sleep(AutoLaunchScan.threadSleepTime);
					requestCounter = 0;
				}
			}

			if (_log.canLogDebug()) {
				_log.debug("Exit Scan - Finish.");
			}

		}catch(Exception exception) {            
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		} finally    {
			if (newSession != null) {
				mgr.returnAndDeactivateSession(newSession);
			}
		}
	}


	
	/**
	 * Looks up a named query through a holder, binds its parameters according to the name and runs
	 * it into oResults.value. Names are compared case-insensitively. It never throws: problems are
	 * logged or pushed as message 3009, and the list is left as it stands.
	 */
	private static void _performQuery(String iQueryName,ListHolder oResults) {
		try {
			IlQuery lQuery = null;
			IlQueryHolder lQueryH = 
			new IlQueryHolder(lQuery);
			
			IlQuery.getTheQuery(iQueryName , lQueryH);

			lQuery = lQueryH.value;

			// With no query found, the list is left untouched, so the caller processes nothing.
			if(lQuery==null) {
				if (_log.canLogError()) {
					_log.error("Exit Scan - missing query.");
				}
				return;
			}
			
			
			// The limited variants are cast to NativeQuery. The row limit is added first, then the
			// current time as a parameter named after the unlimited query.
			if (iQueryName.equalsIgnoreCase("reachedEarlyDateMilestonesWithLimit")) {
				NativeQuery query = (NativeQuery) lQuery;

				query.addParameter(new Integer(EarlyDateScan.maxNumOfMilestonesToProcess));
				query.addParameter("reachedEarlyDateMilestones", DateTime.toOracleTime(DateTime.getDate()));
			}

			
			
			
			
			
			
			
			
			// The unlimited variants take only the current time, passed as a positional parameter.
			if (iQueryName.equalsIgnoreCase("reachedEarlyDateMilestones") || iQueryName.equalsIgnoreCase("reachedRequest")) {
				String Sysdate = DateTime.toOracleTime(DateTime.getDate());
				
				lQuery.addParameter(Sysdate);
			}

			if (iQueryName.equalsIgnoreCase("reachedRequestWithLimit")) {
				NativeQuery query = (NativeQuery) lQuery;

				query.addParameter(new Integer(AutoLaunchScan.maxNumOfRequestsToProcess));
				
				query.addParameter("reachedRequest", DateTime.toOracleTime(DateTime.getDate()));
			}
			
			
			
			lQuery.executeQuery(oResults.value);
        } catch (Exception e) {            
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
			return;
        }
        
		// Both branches return. The check only adds a debug line when the query found nothing.
		if (!oResults.value.isEmpty()) {
			return;
		} else {
			
			if (_log.canLogDebug()) {
				_log.debug("Exit Scan - Finish (empty query result).");
			}
			
			return;
		}
	}
}
