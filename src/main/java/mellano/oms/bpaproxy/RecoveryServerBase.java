/*
 * Base for a recovery server that re-drives workflow steps. nudgeSteps stores the stuck-step age
 * and runs a RecoveryServerRunnable through EpiSessionContext. The runnable uses the synchronized
 * inProcess flag so that only one nudge works at a time. It creates a RecoveryScan escort, splits
 * the comma-separated ID strings and passes first the regular and then the quantity IDs to the
 * subclass's handleGroupedEvents. The other members are helpers for subclasses: chunking ID lists,
 * loading and filtering step instances, two-transaction handling of quantity steps, single-column
 * SQL queries and direct recovery of one step. Most failures are pushed as messages onto the
 * IlSession message stack instead of being thrown.
 */
package mellano.oms.bpaproxy;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.QtAvailStep;
import mellano.oms.alcore.QtGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ConfigurationTP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class RecoveryServerBase extends ConfigurableCls implements RecoveryServerBaseMBean {

	/**
	 * Marker element that separates groups of step IDs in a list. getPartialList counts it when
	 * boundary counting is on, and recoverStep appends one after its single ID.
	 */
	public static final String refTextBoundaryCN = "===ref text boundary===";
	
	/**
	 * Values of the quantity flag that handleRecoveryQuantity writes through io_oQuanFlag and
	 * isToRecoverSteps reads. QUAN_CHECKED means the step was rechecked and stamped; QUAN_DONE
	 * means it was handled inside a completed quantity group.
	 */
	public static final int QUAN_NONE = 0;
	public static final int QUAN_CHECKED = 1;
	public static final int QUAN_DONE = 2;
	
	protected static final int LOCK_WAIT_TIME_CN = -1;
	
	/**
	 * Defaults to 60. It is replaced by the "stuckStepAgeInMinutes" setting at construction and
	 * again on every nudgeSteps call.
	 */
	protected int stuckStepAgeInMinutes = 60;
	
	public void setStuckStepAgeInMinutes(int val) {
		stuckStepAgeInMinutes = val;
	}
	public int getStuckStepAgeInMinutes() {
		return stuckStepAgeInMinutes;
	}

	/**
	 * Defaults to 0 and may be replaced by the "numberOfDaysToRecover" setting at construction.
	 */
	protected int numberOfDaysToRecover = 0;
	
	public int getNumberOfDaysToRecover() {
	    return numberOfDaysToRecover;
	}
	
	public void setNumberOfDaysToRecover(int val) {
	    numberOfDaysToRecover = val;
	}
    
    protected long ThreadSleepTime = 0L;

    /**
     * Negative values are ignored and the old value is kept. The constructor assigns the setting
     * directly, without this check.
     */
    public void setThreadSleepTime(long val) {
        if (val >= 0)
            ThreadSleepTime = val;
    }
    
    public long getThreadSleepTime() {
        return ThreadSleepTime;
    }

    protected int MaxAvailableBeforeSleep = 0;
    
    /**
     * Negative values are ignored, as in setThreadSleepTime. The constructor assigns its setting
     * directly.
     */
    public void setMaxAvailableBeforeSleep(int val) {
        if (val >= 0)
            MaxAvailableBeforeSleep = val;
    }
    
    public int getMaxAvailableBeforeSleep() {
        return MaxAvailableBeforeSleep;
    }

	// special indicator whether the recovery server currently is doing
	// something
	private boolean inProcess = false;

	private synchronized boolean getInProcess() {
		return inProcess;
	}

	private synchronized void setNotInProcess() {
		inProcess = false;
	}

	/**
	 * Test-and-set under the instance monitor. Of two runnables that reach this point together,
	 * only the first gets true and the second skips all its work. The flag is reset by
	 * setNotInProcess in the runnable's finally block.
	 */
	private synchronized boolean startInProcess() {
		if (inProcess)
			return false;
		inProcess = true;
		return true;
	}

	/**
	 * Reports the flag only at the moment of the call; a nudge can start immediately afterwards.
	 */
	public Boolean isFree() {
		if (!getInProcess())
			return Boolean.TRUE; // it is free
		else
			return Boolean.FALSE;
	}

	/**
	 * Receives a list of step ID strings and an escort already initialized for the pass. From
	 * recoverStep the list also carries a trailing boundary marker.
	 */
	protected abstract void handleGroupedEvents(List steps,
			RecoveryScan escort);

	private static final Log _log = LogManagerFactory.get().find(
			RecoveryServerBase.class);

	protected int totalStepCounter = 0;
	protected int totalFailedStepCount = 0;
    
    /**
     * All four settings are optional. The casts require Integer values, except ThreadSleepTime,
     * which must be a Long, so an Integer there throws ClassCastException. Any such failure is
     * wrapped into a ManagementException.
     */
    public RecoveryServerBase(HashMap initialSettings) throws ManagementException
    {
        super( initialSettings );
        
        try
        {
            Integer stuckStepAge = (Integer) initialSettings.get( "stuckStepAgeInMinutes" );
            if( stuckStepAge != null )
                stuckStepAgeInMinutes = stuckStepAge;
            Integer numOfDaysToRecover = (Integer) initialSettings.get( "numberOfDaysToRecover" );
            if( numOfDaysToRecover != null )
                numberOfDaysToRecover = numOfDaysToRecover;
            Long threadSleepTimeValue = (Long) initialSettings.get( "ThreadSleepTime" );
            if( threadSleepTimeValue != null )
                this.ThreadSleepTime = threadSleepTimeValue;
            Integer maxAvailableBeforeSleepValue = (Integer) initialSettings.get( "MaxAvailableBeforeSleep" );
            if( maxAvailableBeforeSleepValue != null )
            	this.MaxAvailableBeforeSleep = maxAvailableBeforeSleepValue;
        }
        catch( Exception e )
        {
            throw new ManagementException( "Failed to start recovery server",e );
        }
    }
	
	/**
	 * @see mellano.oms.bpaproxy.RecoveryServerBaseMBean#nudgeSteps(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void nudgeSteps(String regularStepIds, String quantityStepIds,
			String stuckStepAgeInMinutes)
	{
	    // Integer.valueOf throws NumberFormatException for a non-numeric age, and only
	    // InterruptedException is caught here, so that error reaches the caller. The age is stored
	    // before the runnable runs, even if the runnable then finds another nudge active and does
	    // nothing.
	    try
        {
	        // stuck step age is passed in by the runtime operation
	        setStuckStepAgeInMinutes(Integer.valueOf(stuckStepAgeInMinutes));
	        
		    RecoveryServerRunnable recoveryRunnable = new RecoveryServerRunnable(
					this, regularStepIds, quantityStepIds);
		    
		    if (_log.canLogDebug())
				_log.debug("Recovery Server:1 InProcess = "+getInProcess()+" ");
            
		    // EpiSessionContext.run may throw InterruptedException, which is only logged.
		    EpiSessionContext.run(recoveryRunnable );
            
            if (_log.canLogDebug())
				_log.debug("Recovery Server:2 InProcess = "+getInProcess()+" ");
		}
		catch (InterruptedException ie)
		{
			if (_log.canLogError())
				_log.error("Recovery Server: InterruptedException caught "
						+ ie.getMessage()+" ");
		}
	}

	/**
	 * Splits on exactly ", ", so "a,b" stays a single element. Arrays.asList returns a fixed-size
	 * list, so it must be copied before being passed to anything that removes elements, such as
	 * getPartialList.
	 */
	protected List prepareList(String stepIds)
	{
		String stepIdsArr[] = stepIds.split(", ");
		return Arrays.asList(stepIdsArr);
	}

	/**
	 * Moves elements from the head of the input list into a new list
	 * until the counter reaches the limit. With boundary counting only
	 * boundary markers are counted, otherwise every element is counted.
	 * @param i_inList list to take elements from; taken elements are removed
	 * @param limiter maximal counter value
	 * @param iWithBoundary count boundary markers only
	 * @param o_counter receives the counter value
	 */
	public static List getPartialList(List i_inList, int limiter, boolean iWithBoundary, final IntegerHolder o_counter)
	{
		// Example: input [a, B, b, B, c], where B is the marker, with limiter 1 and boundary
		// counting returns [a, B] and leaves [b, B, c]. Without boundary counting and limiter 2,
		// it returns the same [a, B]. On an exception, for example an unmodifiable list, it pushes
		// 3009 and returns null.
		try
		{
			String il = null;
			o_counter.value = 0;
			List outList = new ArrayList();
			// If only one marker remains, it returns an empty list and leaves that marker in the
			// input list.
			if( i_inList.size() == 1 && ((String)i_inList.get(0)).equals(refTextBoundaryCN)  )
				return Collections.EMPTY_LIST;

			for (Iterator inIterator = i_inList.iterator(); inIterator.hasNext();) 
			{
				il = (String) inIterator.next();
				outList.add( il );
				inIterator.remove();
				if( iWithBoundary )
				{
					if( il.equals(refTextBoundaryCN) )
						o_counter.value++;
				}
				else
					o_counter.value++;

				// The limit is tested after an element is added, so a non-empty input always gives
				// at least one element, even with a limiter of 0 or less.
				if( o_counter.value >= limiter )
					break;
			}
			return outList;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}	
	
	/**
	 * An empty stepInsts list means the instances are loaded from the ID strings in steps;
	 * otherwise the given instances are fetched again. loadSteps returns null on an exception, so
	 * this method can return null as well as the empty list set.
	 */
	protected List prepareSteps(List stepInsts, List steps)
	{
		try
		{
			if (stepInsts.isEmpty())
				return loadSteps( steps );
			else
				return lockSteps( stepInsts );
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Looks up each ID with getStepInstance(id, true). Unknown IDs push message 144 and are
	 * skipped, so the result can be shorter than the input.
	 */
	private List loadSteps(List steps)
	{
		try
		{
			BaseStepInst stepInstance = null;
			List outSet = new ArrayList();
			for (Iterator stepIdIterator = steps.iterator(); stepIdIterator.hasNext();) 
			{
				String st = (String) stepIdIterator.next();
				stepInstance = ActivityManager.getInstance().getStepInstance(st, true);
				if (stepInstance == null) 
				{
					IlMessage msg = new IlMessage(144);
					IlSession.getSession().getMessageStack().push(msg);
					continue;
				}
				outSet.add( stepInstance );
			}
			return outSet;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Fetches each given instance again by its getId(), so the result holds the manager's returned
	 * objects rather than the input objects. Unknown ones push 144 and are skipped; an exception
	 * returns the empty list set.
	 */
	private List lockSteps(List steps)
	{
		try
		{
			BaseStepInst stepInstance = null;
			List outSet = new ArrayList();
			for (Iterator stepIterator = steps.iterator(); stepIterator.hasNext();) 
			{
				BaseStepInst st = (BaseStepInst) stepIterator.next();
				stepInstance = ActivityManager.getInstance().getStepInstance(st.getId(), true);
				if (stepInstance == null) 
				{
					IlMessage msg = new IlMessage(144);
					IlSession.getSession().getMessageStack().push(msg);
					continue;
				}
				outSet.add( stepInstance );
			}
			return outSet;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * With QUAN_CHECKED every step is passed through untouched. Otherwise only steps that pass
	 * isToRecoverStep are kept, and each kept step is stamped with the escort's current server
	 * value.
	 */
	protected List isToRecoverSteps(List steps, RecoveryScan escort, int quanFlag)
	{
		try
		{
			BaseStepInst st = null;
			List outSet = new ArrayList();
			for (Iterator stepIterator = steps.iterator(); stepIterator.hasNext();) 
			{
				st = (BaseStepInst) stepIterator.next();
				// steps already checked for quantity are taken as they are,
				// all others are checked for recovery and marked as handled
				if (quanFlag != QUAN_CHECKED)
				{
					if (isToRecoverStep(st, escort)) 
					{
							st.setIsHandledVal(escort.getCurrentServerVal()); 
							outSet.add( st );
					}
				}
				else
					outSet.add( st );
			}
			return outSet;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Works in two transactions, each locking the parent group of the quantity process and
	 * write-locking the quantity process. The first rechecks the step and stamps it. The second
	 * searches the completed quantity groups for the step's ID and, on a match, handles the step
	 * and links its quantity task. Processes whose parent is not a quantity ProcessObject with
	 * quantity above 1 get errorCN. The reassigned task parameter is not seen by the caller.
	 */
	protected ErrorCode handleRecoveryQuantity(BaseStepInst stepInstance
											,IntegerHolder io_oQuanFlag
											,ProcessTask task
											,RecoveryScan escort)
	{
		try
		{
			ProcessObject process = null;
			ProcessObjectGroup quanProcess = null;
			ProcessTask quanTask = null;
			List stepList = null;
			List groupList = null;
			ErrorCode status = null;
			IlSession currentSession = IlSession.getSession();
			LockManager tempLockMgr = LockManagerFactory.get();
			boolean isFirst = true;
			boolean commit = false;
			// A null process causes a NullPointerException here, which the outer Throwable catch
			// turns into 3009 and errorCN.
			process = ActivityManager.getInstance().getProcessObject( stepInstance.getParentProcInst() );
			quanProcess = process.getParent();
			if (quanProcess instanceof ProcessObject &&
					((ProcessObject)quanProcess).getQuantity() > 1)
			{
				// lock the process group of the quantity process and start a transaction
				List processGroupList = new ArrayList();
				processGroupList.add( ((ProcessObject)quanProcess).getParent() );
				if ( IlSession.lockAndStartTransaction( processGroupList ) != ErrorCode.successCN )
					return ErrorCode.errorCN;
				try 
				{
					tempLockMgr.lock(currentSession, quanProcess, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
					groupList = ((ProcessObject)quanProcess).getQuantityGroups();
					ActivityManager.getInstance().lockStepInstance(stepInstance);
					// If the locked step no longer qualifies, phase one commits and returns
					// success with the flag unchanged, so phase two never runs.
					if (!isToRecoverStep(stepInstance, escort)) 
					{
						commit = true;
						return ErrorCode.successCN;
					}
					stepInstance.setIsHandledVal(escort.getCurrentServerVal());
					io_oQuanFlag.value = QUAN_CHECKED;
					commit = true;
				}
				catch ( Exception e )
				{
					// The finally block still unlocks the process and ends the transaction; commit
					// is true only if the step was stamped before the failure.
					return ErrorCode.errorCN ; 
				} 
				finally {
					tempLockMgr.unlock(currentSession, quanProcess, LockType.writeCN);
					IlSession.endTransaction(commit);
				}
				// Second transaction. It reuses the groupList read under the first lock.
				if ( IlSession.lockAndStartTransaction( processGroupList ) != ErrorCode.successCN )
					return ErrorCode.errorCN;
				commit = false;
				try {
					tempLockMgr.lock(currentSession, quanProcess, LockType.writeCN, DataManagerFactory.get().getWaitTimeout());
					for (Iterator groupIterator = groupList.iterator(); groupIterator
							.hasNext();)
					{
						QtGroup gr = (QtGroup) groupIterator.next();
						stepList = gr.getALQTlistVal();
						for (Iterator stepIterator = stepList.iterator(); stepIterator
								.hasNext();)
						{
							QtAvailStep s = (QtAvailStep) stepIterator.next();
							// The step ID is compared as a string; the group must also be flagged
							// complete.
							if (s.getStepInstanceIdVal().equals(String.valueOf(stepInstance
									.getId()))
									&& gr.getIsCompleteVal() == BooleanValTP._1)
							{
								// the step belongs to a completed quantity group
								if (isFirst)
								{
									// release the quantity process lock before handling the step
									tempLockMgr.unlock(currentSession, quanProcess, LockType.writeCN);
									isFirst = false;
								}
								// Runs without the quantity-process write lock, which was released
								// just before.
								status = ActivityManager.getInstance().handleAvailableStep(
										stepInstance, process, true);

								if (status == ErrorCode.successCN)
								{
									// attach the quantity task to the recovered task
									task = ActivityManager.getInstance().getTask(
																stepInstance.getId()) ;
									
									if (_log.canLogDebug()) 
										_log.debug("Step with ID " + stepInstance.getId() + " was handled by Recovery Service");
									
									// Makes the session captured at entry current again before the
									// process entity is locked.
									currentSession.setCurrentIlSession();
									// If there is no task or the process lock fails, the quantity
									// task is not linked, but the method still returns success
									// with QUAN_DONE.
									if ( task != null &&
										 process.lockEntityInTransaction() == ErrorCode.successCN)
									{	
										quanTask = task.getQuantityTask() ;
										task.addInQuantityTask( quanTask );
										task.setQuantityStepInstanceId( quanTask.getStepInstanceId() );
										quanTask.setQuantityState();
									}
									io_oQuanFlag.value = QUAN_DONE;
									commit = true;
									return ErrorCode.successCN;
								} 
								else
								{
									task = null;
									commit = false;
									if (_log.canLogDebug())
										_log.debug("Recovery Service failed to handle step with ID " +
												stepInstance.getId());
									return ErrorCode.errorCN;
								}
							}
						}
					}
					// No completed group contains the step: the transaction commits and the method
					// returns success with the flag left at QUAN_CHECKED.
					commit = true;
				}
				catch (Exception e)
				{
					return ErrorCode.errorCN;
				}
				finally
				{
					// This runs even when the lock was already released before
					// handleAvailableStep.
					tempLockMgr.unlock(currentSession, quanProcess, LockType.writeCN);
					IlSession.endTransaction(commit);
				}
			}
			else
			{
				return ErrorCode.errorCN;
			}
		}
		catch( Throwable e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Creates a RecoveryScan with a fresh unique ID, stores it in the holder and appends it to
	 * scanList. Returns null on success and "Can't Create Object" (message 394) on failure. An
	 * exception also returns null, so callers also check io_obj.value, as doNudgeSteps does.
	 */
	protected String instantiateEscort(RecoveryScanHolder io_obj, List scanList)
	{
		try
		{
			String objId = IdGen.uniqueId();
			String err = null;
			ErrorCode stat = null;
			IlEntityHolder objValueHolder = new IlEntityHolder(io_obj.value);
			stat = Factory.createEntity(RecoveryScan.class, objId,
					objValueHolder);
			io_obj.value = (RecoveryScan) objValueHolder.value;
			if (stat != ErrorCode.successCN || io_obj.value == null)
			{
				err = "Can't Create Object";
				IlMessage msg = new IlMessage(394, err);
				IlSession.getSession().getMessageStack().push(msg);
				return err;
			}
			if (err == null)
				scanList.add(io_obj.value);
			return err;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Returns false in three cases: a direct or timely scan finds no handled marker; a timely
	 * scan's interval has not passed; a direct scan's scanned server differs from the handled
	 * marker. Everything else, including other modes and a null scanned server, returns true.
	 * Example: direct scan, scanned "S1", handled "S2" gives false, and handled "S1" gives true.
	 * An exception pushes 3009 and gives false.
	 */
	private boolean isToRecoverStep(BaseStepInst stepInstance,
			RecoveryScan escort)
	{
		try
		{
			final Mode scanType = escort.getScanTypeVal();
			boolean ret = true;
			String strHandled = null;
			String scannedServ = escort.getScannedServerVal();
			strHandled = stepInstance.getIsHandledVal();
			if (strHandled == null
				 && (scanType == Mode.directRecoveryCN ||
					  scanType == Mode.timelyRecoveryCN) )
			{
				ret = false;
			}
			else if( scanType == Mode.timelyRecoveryCN 
						&& !hasRecoveryIntervalPassed(Utils.strCast(stepInstance)) )
			{
				ret = false;
			}
			else if( scanType == Mode.directRecoveryCN
					 && scannedServ != null	&& ! scannedServ.equals( strHandled ) )
			{
				ret = false;
			}
			return ret;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Decides for timely scans whether a step may be retried yet.
	 */
	protected abstract boolean hasRecoveryIntervalPassed(
			final String stepInstanceId) ;

	/**
	 * Runs the SQL text as given and returns column 1 of every row as strings. oErrStr is never
	 * written. Any failure pushes 3009 and returns the immutable Collections.EMPTY_LIST. The inner
	 * finally closes the connection, statement and result set.
	 */
	public List doSelectQuerySQL(String sql, StringHolder oErrStr)
	{
		try
		{
			Connection conn = DbUtil.getConnection();
			
			Statement stmt = conn.createStatement();
			List res = new ArrayList();
			ResultSet rs = null;
			try
			{
				rs = stmt.executeQuery(sql);
				if( rs != null)
				{
					while (rs.next())
					{
						res.add(rs.getString(1));
					}
				}
				else
					return Collections.EMPTY_LIST;
			}
			catch( Exception b)
			{
				IlMessage msg = new IlMessage( 3009, b, true);
				IlSession.getSession().getMessageStack().push(msg);
				return Collections.EMPTY_LIST;
			}
			finally
			{
				DbUtil.closeDbResources(conn,stmt,rs);
			}
			return res;
		}
		catch( Exception e )
		{
			IlMessage msg = new IlMessage( 3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

    /**
     * Binds the first two elements of bindingParam as strings to placeholders 1 and 2, in that
     * order. A list with fewer than two elements throws IndexOutOfBoundsException, which ends in
     * 3009 and an empty list.
     */
    public List doSelectQuerySQL( String sql, StringHolder oErrStr, List<String> bindingParam )
	{
		try
		{
            Connection conn = DbUtil.getConnection();

            PreparedStatement stmt = null;
            
			List res = new ArrayList();
			ResultSet rs = null;
			try
			{
				stmt = conn.prepareStatement( sql );
				String stepId = bindingParam.get( 0 );
				String calculatedDate = bindingParam.get( 1 );
				stmt.setString( 1, stepId );
				stmt.setString( 2, calculatedDate );
				rs = stmt.executeQuery();
				if (rs != null)
				{
					while (rs.next())
					{
						res.add(rs.getString(1));
					}
				}
				else
					return Collections.EMPTY_LIST;
			}
			catch (Exception b)
			{
				IlMessage msg = new IlMessage( 3009, b, true );
				IlSession.getSession().getMessageStack().push(msg);
				return Collections.EMPTY_LIST;
			}
			finally
			{
				DbUtil.closeDbResources( conn, stmt, rs );
			}
			return res;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
    }

    /**
     * Recovers one step immediately as a direct scan of [id, marker]. It does not check the
     * inProcess flag, so it can overlap a running nudge. An invalid ID or a step without a process
     * raises AssertionException, which is shown with displayMsg rather than pushed. The previous
     * session is restored in finally.
     */
    public void recoverStep( String id )
    {
        IlSession session = null;
        IlSession.getSession();
        ActivityManager mgr = ActivityManager.getInstance();

        try
        {
            List steps = new ArrayList();
            steps.add( id );
            steps.add(refTextBoundaryCN);

            session = ActivityManager.getInstance().setSessionAndGetPrevSession();

            BaseStepInst stepInstance = mgr.getStepInstance( id, false );
            if( stepInstance == null)
            {
                throw new AssertionException( "The step instance ID " + id + " is invalid" );
            }
            
            ProcessObject process = mgr.getProcessObject( stepInstance.getParentProcInst() );
            if( process == null)
            {
                throw new AssertionException( "There is no Order Action for step instance ID " + id );
            }
            
            RecoveryScan escort = null;
            RecoveryScanHolder escortHolder = new RecoveryScanHolder( escort );
            List scanList = new ArrayList();
            instantiateEscort( escortHolder, scanList );
            escort = escortHolder.value;	
            if( process.getConfiguration() == ConfigurationTP.I )
            	escort.initEscort( Mode.directRecoveryCN, true, null, null, Boolean.TRUE);
            else
            	escort.initEscort( Mode.directRecoveryCN, true, null, null, Boolean.FALSE);
            
            handleGroupedEvents( steps, escort);
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            msg.displayMsg();
        }
        finally
        {
            ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession( session );
        }
    }

    
	/**
	 * Carries the server and the two raw ID strings from nudgeSteps into the session context that
	 * runs it.
	 */
	private class RecoveryServerRunnable implements Runnable
	{
		private RecoveryServerBase recoveryServer;
		private String regularStepIds;
		private String quantityStepIds;

	    
	    protected void setRegularStepIds(String val) {
	        regularStepIds = val;
	    }
	    
	    protected String getRegularStepIds() {
	        return regularStepIds;
	    }
	    
	    protected void setQuantityStepIds(String val) {
	        quantityStepIds = val;
	    }
	    
	    protected String getQuantityStepIds() {
	        return quantityStepIds;
	    }
	    
	    protected void setRecoveryServer(RecoveryServerBase val) {
	        recoveryServer = val;
	    }
	    
	    protected RecoveryServerBase getRecoveryServer() {
	        return recoveryServer;
	    }
	    
	    protected RecoveryServerRunnable(RecoveryServerBase recoveryServerBase, String regularStepIds, String quantityStepIds) {
	        setRecoveryServer(recoveryServerBase);
	        setRegularStepIds(regularStepIds);
	        setQuantityStepIds(quantityStepIds);
	    }
        
	    public void run() {
	        if (RecoveryServerBase._log.canLogDebug())
	            RecoveryServerBase._log.debug("Recovery Server:3 InProcess = "+recoveryServer.getInProcess()+" ");
	        
	        doNudgeSteps();
	        
	        if (RecoveryServerBase._log.canLogDebug())
	            RecoveryServerBase._log.debug("Recovery Server:4 InProcess = "+recoveryServer.getInProcess()+" ");
	    }
	    
	    private void doNudgeSteps(){
	        if (RecoveryServerBase._log.canLogDebug())
	            RecoveryServerBase._log.debug("Recovery Server:5 InProcess = "+recoveryServer.getInProcess()+" ");
	        // If a nudge is already active, this run ends here and its IDs are dropped, not
	        // queued.
	        if (recoveryServer.startInProcess()) {
	            if (RecoveryServerBase._log.canLogDebug())
	                RecoveryServerBase._log.debug("Recovery Server:6 InProcess = "+recoveryServer.getInProcess()+" ");
	            if (RecoveryServerBase._log.canLogDebug())
	                RecoveryServerBase._log.debug("Recovery Server:7 InProcess = "+recoveryServer.getInProcess()+" ");
	            IlSession session = null;
	            try
	            {
	                List listOfRegStepIds = null;
	                List listOfQuanStepIds = null;
	                final Mode scanMode = Mode.timelyRecoveryCN;
	                String err = null;
	                RecoveryScan escort = null;
	                List scanList = new ArrayList();
	                
	                //set session as current session
	                session = ActivityManager.getInstance().setSessionAndGetPrevSession();

	                //create escort
	                RecoveryScanHolder escortHolder = new RecoveryScanHolder(escort);
	                err = recoveryServer.instantiateEscort(escortHolder, scanList);
	                escort = escortHolder.value;
	                // A failed escort creation aborts through the catch below, which still resets
	                // the flag and the session.
	                if (err != null || escort == null) {
	                    throw new AssertionException("Recovery Server: Cannot instantiate escort");
	                }
	                
	                //Regular steps: prepare list
	                if (regularStepIds != null && !"".equals(regularStepIds)) {
	                    listOfRegStepIds = recoveryServer.prepareList(regularStepIds);
	                }
	                // Regular pass: timely scan, second argument true, last argument FALSE.
	                if (listOfRegStepIds != null && !listOfRegStepIds.isEmpty()) {
	                    escort.initEscort(scanMode, true, null, null, Boolean.FALSE);
	                    recoveryServer.handleGroupedEvents(listOfRegStepIds, escort);
	                }
	                
	                //Quantity steps: prepare list
	                if (quantityStepIds != null && !"".equals(quantityStepIds)) {
	                    listOfQuanStepIds = recoveryServer.prepareList(quantityStepIds);
	                }
	                if (listOfQuanStepIds != null && !listOfQuanStepIds.isEmpty()) {
	                    // The same escort is reinitialized for the quantity pass (second argument
	                    // false, last argument TRUE), which runs after the regular pass.
	                    escort.initEscort(scanMode, false, null, null, Boolean.TRUE);
	                    recoveryServer.handleGroupedEvents(listOfQuanStepIds, escort);
	                }
	                
	            }
	            catch (Exception e) {
                    if (RecoveryServerBase._log.canLogDebug())
                        RecoveryServerBase._log.debug("Recovery Server:8 InProcess = "+recoveryServer.getInProcess()+" ");
	                IlMessage msg = new IlMessage(3009, e, true);
	                IlSession.getSession().getMessageStack().push(msg);
	            }	
	            finally	            
	            {
                    if (RecoveryServerBase._log.canLogDebug())
                        RecoveryServerBase._log.debug("Recovery Server:9 InProcess = "+recoveryServer.getInProcess()+" ");
	                
	                // Resetting the flag in finally keeps an exception from leaving the server
	                // marked busy for later nudges.
	                recoveryServer.setNotInProcess();
	                if (RecoveryServerBase._log.canLogDebug())
	                    RecoveryServerBase._log.debug("Recovery Server:10 InProcess = "+recoveryServer.getInProcess()+" ");
	                
	                //unset session and set previous session as current session
	                ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(session);
	            }
	        }
	    }
	}
}
