package mellano.ofc.process;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class CancelProcess extends IlEntity implements BusinessObject, NonTransactional, OnCreate
{

	/**
	 * Metadata strings for the persistence layer: cache managed, no transaction, and "ObjName" as
	 * the primary key attribute that find and create take as pk.
	 */
	public static final String atch$CancelProcess$CacheManagedClass = "Yes";
	
	public static final String atch$CancelProcess$NoTransaction = "Yes";
	
	public static final String atch$CancelProcess$PrimaryKey = "ObjName";
	
	/**
	 * Starts true. doTwoStepCancellation sets it to false and nothing in this class sets it back,
	 * so it stays false on this instance for all later calls.
	 */
	protected boolean includeBA =true;
	
	// cancel modes
	public static final String cmImmedeate = "I";
	/**
	 * These string codes sit beside the CancelModeTP.I and CancelModeTP.D values, which are what
	 * getCancelMode and doCancelProcessObject actually compare.
	 */
	public static final String cmDefault = "D";
	
	// cancel statuses
	public static final String csCancel = "CA";
	public static final String csTobeCanceled = "TC";
	
	// cancel relations
	public static final String crSelect = "S";
	public static final String crDependent = "D";
	public static final String crRendezvous = "R";
	public static final String crChild = "C";
	
	/**
	 * Element class names for the three list attributes; they match the casts used when iterating
	 * those lists.
	 */
	public static final String atch$validForCancelPOs$ElementType = "mellano.ofc.process.ProcessObject";
	public static final String atch$cancellingPOs$ElementType = "mellano.ofc.process.ProcessObject";
	public static final String atch$validForCancelPOBuilders$ElementType = "mellano.ofc.process.ProcessBldr";
	
	
	/**
	 * Looks the entity up by primary key through the data manager; the result is typed as
	 * IlEntity, so callers cast it.
	 */
	public static IlEntity find(java.lang.String pk) {
		return ((IlEntity)((DataManagerFactory.get()).findByPrimaryKey(CancelProcess.class, pk)));
	}
	
	/**
	 * Creates and registers a persisted instance with the given key. Any DataManagerException is
	 * passed on to the caller.
	 */
	public static IlEntity create(java.lang.String pk) throws DataManagerException {
		return ((IlEntity)((DataManagerFactory.get()).create(CancelProcess.class, pk)));
	}
	
	// class attributes
	
	protected abstract CancelModeTP.CancelMode getactualCancelMode();
	protected abstract void setactualCancelMode( CancelModeTP.CancelMode value);

	/**
	* process objects that are valid for cancellation.
	*/
	public abstract ListSet getvalidForCancelPOs();
	public abstract void setvalidForCancelPOs( ListSet value);
	public abstract boolean addvalidForCancelPOs( ProcessObject obj);

	/**
	* process objects that perform the cancellation.
	*/
	public abstract ListSet getcancellingPOs();
	public abstract void setcancellingPOs( ListSet value);

	/**
	* process builders whose parent processes are handled by the cancellation.
	*/
	public abstract ListSet getvalidForCancelPOBuilders();
	public abstract void setvalidForCancelPOBuilders( ListSet value);
	public abstract boolean addvalidForCancelPOBuilders( ProcessBldr obj);
	public abstract boolean removevalidForCancelPOBuilders( ProcessBldr obj);

	/**
	* id of the process the valid-for-cancel lists were built for.
	*/
	public abstract String getworkingProcessId();
	public abstract void setworkingProcessId( String value);

	//entity operations

	/**
	* description:creates object by class name
	* param: objName
	* return: CancelProcess
	*/
	public static CancelProcess createObject( java.lang.String objName)
	{
		// Loads the class by its fully qualified name and builds an instance through
		// Factory.CreateAnon. Errors are not thrown: a null instance pushes message 459, and any
		// exception (unknown class, failed cast) pushes message 3009. Both cases return null, so
		// callers must check for null.
		try
		{
				Class cancelProcessObject=Class.forName(objName);
				CancelProcess cp = (CancelProcess) Factory.CreateAnon(cancelProcessObject);
				if(cp!=null) return cp;
				else 
				{
					IlMessage msg = new IlMessage(459);
					(IlSession.getSession().getMESSAGE_STACKVal()).push(msg);
					 return null;	
				}
		}
		catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return null;
		}
	}

	/**
	* description:the cancellation process that runs in two-step cancellation.
	* @return ErrorCode
	*/
	 public ErrorCode doTwoStepCancellation(ProcessObjectGroup process)
	 {
		 // Tracks whether lockAndStartTransaction succeeded, so the catch block rolls back only a
		 // transaction that was actually opened.
		 boolean inTransaction = false;
		 try
		 {
			ErrorCode retStatus = ErrorCode.successCN;
			List processesToLock = new TypedList(ProcessObjectGroup.class);
			ProcessObject po = null;
			ListSet poBuilders = new TypedListSet(ProcessBldr.class);

			// Cleared at the start of every two-step run, before any locking is tried.
			includeBA =false;
			
			//collect the parent groups of the valid-for-cancel process objects
			if (getvalidForCancelPOs() != null && !getvalidForCancelPOs().isEmpty())
			{
				// Each valid-for-cancel object adds its parent group to the lock list. An empty or
				// null list leaves nothing to lock, and the transaction still starts.
				Iterator processIter = getvalidForCancelPOs().iterator();
				while (processIter.hasNext())
				{
					po = (ProcessObject) processIter.next();
					processesToLock.add(po.getParent());
				}
			}
			//lock them and start a transaction
			if (IlSession.lockAndStartTransaction(processesToLock) ==ErrorCode.errorCN)
			{
				// On a lock failure no transaction is open, so the method returns without calling
				// endTransaction.
				return ErrorCode.errorCN;
			}
			// From here on, every early return must call endTransaction(false), as each branch
			// below does.
			inTransaction = true;

			//reset internal attributes
			retStatus = reset(process);

			// reset may replace the valid-for-cancel list, so the loops below read the list only
			// after this check.
			if (retStatus != ErrorCode.successCN)
			{
				IlSession.endTransaction(false);
				return retStatus;
			}
			
			//mark cancelled synchronizations and remove passed steps
			SynchronizationManager syncMgr = SynchronizationManager.getInstance();
			// For each valid-for-cancel object, cancelled synchronizations are marked, then passed
			// steps are removed, then the object leaves the activity history. The first failure
			// rolls back the whole transaction.
			for (Iterator poIter = getvalidForCancelPOs().iterator();poIter.hasNext();)
			{
				ProcessObject  p = ((ProcessObject) poIter.next());
				if(syncMgr.markCancelledSyncs(p,true)!=ErrorCode.successCN)
				{
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
				if(syncMgr.removePassedStepsFromSynchronization(p)!=ErrorCode.successCN)
				{
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
				
				//remove the process object from the activity history
				ActivityManager.getInstance().removeProcessObjectFromHistory(p);
			}
			//find all involved process builders if none are set
			if (this.getvalidForCancelPOBuilders().isEmpty())
			{
				// Builders are looked up only when none were stored earlier. The base
				// getAllInvolvedPOBuilders always returns errorCN, so without an override an empty
				// builder list rolls the run back here.
				ListSetHolder poBuildersH = new ListSetHolder(poBuilders);
				if (getAllInvolvedPOBuilders(process, poBuildersH) != ErrorCode.successCN)
				{
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
				// The found builders are wrapped in a ProtectableListSet before being stored on
				// the entity.
				poBuilders = new ProtectableListSet(poBuildersH.value);
				setvalidForCancelPOBuilders(poBuilders);
			}
			
			//filter the valid-for-cancel process objects
			ListSet tempValidForCancelPOs = getvalidForCancelPOs();
			// The list is filtered in place and then stored back, so a subclass filter that
			// removes entries changes what later steps see.
			if (filterParentMigrate(tempValidForCancelPOs) != ErrorCode.successCN)
			{
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
			}
			setvalidForCancelPOs(tempValidForCancelPOs);
			
			//create the cancelling process objects
			ListSetHolder cancellingPOsH = new ListSetHolder(getcancellingPOs());
			// The cancelling list goes in and out through a holder. The result is stored before
			// the status check, so even on failure the entity keeps whatever the hook produced.
			retStatus = createCancellingPOs(cancellingPOsH);
			setcancellingPOs(cancellingPOsH.value);
			if (retStatus != ErrorCode.successCN)
			{
				(IlSession.getSession().getMESSAGE_STACKVal()).push(516,new TypedList(String.class),null,null,null,null,0);
				IlSession.endTransaction(false);
				return retStatus;
			}
			
			// Receives the list that was just stored, so a subscription covers exactly the objects
			// createCancellingPOs returned.
			subscribeToSync(getcancellingPOs());
			
			//set the original processes to the TC status
			retStatus = handleOriginalProcesses(getTCstatus());
			// Original processes get the to-be-cancelled status from getTCstatus. That hook
			// returns null in the base class.
			if (retStatus != ErrorCode.successCN)
			{
				(IlSession.getSession().getMESSAGE_STACKVal()).push(515,new TypedList(String.class),null,null,null,null,0);
				IlSession.endTransaction(false);
				return retStatus;
			}
			
			//handle the milestones
			retStatus = handleMilestones(getcancellingPOs());
			if (retStatus != ErrorCode.successCN)
			{
				(IlSession.getSession().getMESSAGE_STACKVal()).push(517,new TypedList(String.class),null,null,null,null,0);
				IlSession.endTransaction(false);
				return retStatus;
			}
			
			// Commits only after milestones succeed. Messages 515, 516 and 517 tell apart failures
			// in the original-process, cancelling-creation and milestone steps.
			IlSession.endTransaction(true);
			return ErrorCode.successCN;
		}catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			if (inTransaction)
				IlSession.endTransaction(false);
			return ErrorCode.errorCN;
		}
	}

	/**
	* rebuilds the valid-for-cancel lists when they belong to another process or are empty.
	*/
	  protected ErrorCode reset(ProcessObjectGroup po)
	 {
		 try
		 {
			ErrorCode retStatus =null;
			// workingProcessId marks which process the cached lists belong to. While it is null,
			// only an empty valid-for-cancel list triggers a rebuild.
			String workingId = getworkingProcessId();
			// Example: lists built for "P1", then called with "P2": the ids differ, so both lists
			// are emptied and rebuilt for P2. A second call with "P2" and a non-empty list keeps
			// the cache.
			if ((workingId != null && !(workingId.equals(po.getId())))|| (getvalidForCancelPOs()).isEmpty())
			{
				// Both lists are emptied and the new id is stored before collecting, so
				// getAllInvolvedPOs adds to a fresh list, and the builder list is empty again for
				// doTwoStepCancellation.
				setvalidForCancelPOBuilders(EpiCollections.EMPTY_LISTSET);
				setvalidForCancelPOs(EpiCollections.EMPTY_LISTSET);
				setworkingProcessId(po.getId());
				// Passes promptErrorMessage true, so a process that is not valid for cancel makes
				// reset fail. The list built so far is still stored.
				retStatus = getAllInvolvedPOs(po, true, null);
				if (retStatus != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;
		}catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
		}
	}

	  /**
	   * Base version always reports errorCN and leaves the holder untouched; subclasses supply the
	   * builder search.
	   */
	  public ErrorCode getAllInvolvedPOBuilders(ProcessObjectGroup process, ListSetHolder involvedPOBuilders_H)
	 {
		 try
		 {
			// base implementation does not find any builders
			return ErrorCode.errorCN;
		}catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
		}
	}

	  /**
	   * Works in two passes over the builders. The first pass prepares every parent process and
	   * runs its status actions. Only if all of them succeed does the second pass set the given
	   * status, so a failure partway leaves no status changed by this method. The base
	   * prepareProcessForCancel returns errorCN, so without an override the first builder stops
	   * the method. A builder with no parent process pushes message 459 and fails.
	   */
	  protected ErrorCode handleOriginalProcesses(ProcessStatus status)
	 {
		 try
		 {
			ErrorCode retStatus = ErrorCode.successCN;
			ProcessObject originalPO = null;

			//call for each poBuilder the doAction 
			for (Iterator cancelPOBuilderIter = getvalidForCancelPOBuilders().iterator();cancelPOBuilderIter.hasNext();)
			{
				ProcessBldr cancelPOBuilder = (ProcessBldr) cancelPOBuilderIter.next();
				originalPO = cancelPOBuilder.getParentProcess();
				if(originalPO==null)
				{
					(IlSession.getSession().getMESSAGE_STACKVal()).push(new IlMessage(459));
					return ErrorCode.errorCN;
				}
				if (prepareProcessForCancel(originalPO) != ErrorCode.successCN)
				{
					return ErrorCode.errorCN;
				}
				doActionsAccordingToProcessStatus(originalPO);
			}
			
			for (Iterator cancelPOBuilderIter1 = getvalidForCancelPOBuilders().iterator();cancelPOBuilderIter1.hasNext();)
			{
				ProcessBldr cancelPOBuilder = (ProcessBldr) cancelPOBuilderIter1.next();
				originalPO = cancelPOBuilder.getParentProcess();
				//set the given status to the original PO
				originalPO.setProcessStatus(status);
			}
			
			return retStatus;
		}catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
		}
	}

	  /**
	   * Base hook leaves the holder's list unchanged and succeeds.
	   */
	  protected ErrorCode createCancellingPOs(ListSetHolder cancellingPOs_H)
	 {
		 try
		 {
			return ErrorCode.successCN;
		 }catch(Exception e)
		 {
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
			}
	}

	/**
	* description:Returns attribute value
	* return: String
	*/
	public String getActualCancelModeVal()
	{
		try
		{
		// Converts the stored CancelMode to its string form. Any exception is reported as message
		// 3009 and gives null.
		return Utils.strCast(getactualCancelMode());
		}catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return null;
		}
	}

	/**
	* description:Set attribute value
	* param: newval
	* return: ErrorCode
	*/
	public ErrorCode setActualCancelModeVal( CancelModeTP.CancelMode newval)
	 {
		 try
		 {
			setactualCancelMode(newval);
			return ErrorCode.successCN;
		 }catch(Exception e)
		 {
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
			}
	}

	/**
	* description:Returns attribute value
	* return: ListSet
	*/
	public ListSet getValidForCancelPOsVal()
	{
		try
		{
		return getvalidForCancelPOs();
		}catch(Exception e)
		{
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			// Falls back to the shared empty list set rather than null, so callers can iterate the
			// result without a null check.
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	* description:Set attribute value
	* param: newval
	* return: ErrorCode
	*/
	public ErrorCode setValidForCancelPOsVal( ListSet newval)
	 {
		 try
		 {
			setvalidForCancelPOs(newval);
			return ErrorCode.successCN;
		 }catch(Exception e)
		 {
			IlMessage	msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
			}
	}

	/**
	* determines the cancel mode: I (immediate) or D (two step).
	* a discontinue is always immediate.
	* @return ErrorCode
	*/
	 public ErrorCode getCancelMode(ProcessObjectGroup process, CancelModeHolder mode_H)
	 {
		 try{
			CancelModeTP.CancelMode cancelMode_H=null;
			// A discontinue skips the per-object check and is always immediate (I).
			if (!this.getIsDiscontinue()){
				if (this.reset(process) == ErrorCode.errorCN){
					return ErrorCode.errorCN;
				}
				CancelModeHolder cancelModeH = new CancelModeHolder();
				for (Iterator tmpprIter = (this.getvalidForCancelPOs()).iterator();tmpprIter.hasNext();){
					ProcessObject tmppr = (ProcessObject) tmpprIter.next();
					// Each object is handed the mode found so far, so its getCancelMode can see
					// the earlier result before giving its own.
					cancelModeH.value = cancelMode_H;
					if (tmppr.getCancelMode(cancelModeH)!= ErrorCode.successCN){
						(IlSession.getSession().getMESSAGE_STACKVal()).push(507,new TypedList(String.class),null,null,null,null,0);
						return ErrorCode.errorCN;
					}
					cancelMode_H = cancelModeH.value;
					//stop at the first process object that requires two step mode
					if (cancelMode_H==CancelModeTP.D)
						break; 
				}
			} else {
				cancelMode_H=CancelModeTP.I;
			}
			// The mode is stored on the entity before being returned through the holder, so
			// getActualCancelModeVal reflects the last decision.
			this.setactualCancelMode(cancelMode_H);
			mode_H.value=this.getactualCancelMode();
			return ErrorCode.successCN;
		 } catch(Exception e)
		 {
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
			}
	}

	/**
	* collects the process objects involved in the cancellation.
	* @T.p(2) parameters: promptErrorMessage 
	* @T.p(2) description: when true, an invalid process returns error
	* @return ErrorCode
	*/
	 public ErrorCode getAllInvolvedPOs(CancelProcessParameters cancelProcessParameters, boolean promptErrorMessage)
	 {
		 try
		 {
			ProcessObject currentPO = null;
			boolean setCancelReason = true;
			// A single process object is added to the valid list itself before validation; a group
			// adds nothing here.
			if (cancelProcessParameters.process instanceof ProcessObject)
			{
				currentPO = (ProcessObject) cancelProcessParameters.process;
				this.addvalidForCancelPOs(currentPO);
			}
			//work on a copy of the valid-for-cancel list
			cancelProcessParameters.validForCancelPOs = new UniqueList(getvalidForCancelPOs());
			// Validation works on a UniqueList copy held in the parameters object. The copy,
			// possibly changed, is stored back whether or not the process is valid.
			if (!cancelProcessParameters.process.isValidForDiscontinueCancel(cancelProcessParameters))
			{
				// With promptErrorMessage false, an invalid process is not an error and the caller
				// still gets successCN.
				setvalidForCancelPOs(cancelProcessParameters.validForCancelPOs);
				if (promptErrorMessage) return ErrorCode.errorCN;
			} else
			{
				setvalidForCancelPOs(cancelProcessParameters.validForCancelPOs);
			}
			return ErrorCode.successCN;
		 }catch(Exception e)
		 {
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
			}
	}

	/**
	* collects the process objects involved in the cancellation.
	* @T.p(1) parameters: process
	* @T.p(2) parameters: promptErrorMessage 
	* @T.p(2) description: when true, an invalid process returns error
	* @T.p(3) parameters: problem 
	* @T.p(3) description:  holds CancelProblem
	* @return ErrorCode
	*/
	 public ErrorCode getAllInvolvedPOs(ProcessObjectGroup process, boolean promptErrorMessage, CancelProblemHolder problem_H)
	 {
		 try
		 {
			ProcessObject currentPO = null;
			boolean setCancelReason = true;
			//add the given primitive process object to the context
			if (process instanceof ProcessObject)
			{
				currentPO = (ProcessObject) process;
				this.addvalidForCancelPOs(currentPO);
			}
			// Same collection as the parameters overload, but the list travels in a holder and
			// validity also depends on getIsDiscontinue. setCancelReason is always passed as true.
			ListSetHolder validForCancelPOsH = new ListSetHolder(getvalidForCancelPOs());
			if (!process.isValidForDiscontinueCancel(validForCancelPOsH, setCancelReason, getIsDiscontinue(), problem_H))
			{
				// The list from the holder replaces the stored one in both branches. Any cancel
				// problem is reported only through problem_H.
				setvalidForCancelPOs(validForCancelPOsH.value);
				if (promptErrorMessage)	return ErrorCode.errorCN;
			} else
			{
				setvalidForCancelPOs(validForCancelPOsH.value);
			}
			return ErrorCode.successCN;
		 }catch(Exception e)
		 {
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
			}
	}

	/**
	* executes immediate cancellation in one transaction.
	* @T.p(1) parameters: status
	* @T.p(1) description: the status to be set on the cancelled process objects
	* @T.p(2) parameters: process
	* @T.p(3) parameters: includeDPRT
	* @T.p(3) description: when true, all valid-for-cancel process objects are cancelled, else only the given process
	* @T.p(4) parameters: CancelProduct
	* @T.p(4) description: determines if to cancel the product
	* @return ErrorCode
	*/
	 public ErrorCode doImmediateCancel(ProcessStatus status, ProcessObjectGroup process, boolean includeDPRT, boolean CancelProduct)
	 {
		 try
		 {
			ProcessObject tempProcess = null;
			// Locks the parent groups of the valid-for-cancel list as it stands when the method is
			// entered.
			List processesToLock = new TypedList(ProcessObjectGroup.class);
			for (Iterator processIter = (getvalidForCancelPOs()).iterator();processIter.hasNext();)
			{
				ProcessObject p = ((ProcessObject) processIter.next());
				processesToLock.add(p.getParent());
			}
			// If locking fails, locks found by checkAndForceUnlockObjects are released and locking
			// is tried once more; a second failure returns errorCN with no transaction open.
			if (IlSession.lockAndStartTransaction(processesToLock) == ErrorCode.errorCN)
			{
				IlSessionManagerCls mgr =(IlSessionManagerCls)SessionManagerFactory.get();
				if (mgr.checkAndForceUnlockObjects(processesToLock) != ErrorCode.successCN)
					return ErrorCode.errorCN;
				if (IlSession.lockAndStartTransaction(processesToLock) == ErrorCode.errorCN)
					return ErrorCode.errorCN;
			}
				SynchronizationManager syncMgr = SynchronizationManager.getInstance();
				ProcessObject p1;
				// doCancelProcessObject always passes true, so the branch below is its path. False
				// cancels only the given process object.
				if (includeDPRT)
				{
					// Reset runs inside the already opened transaction, so a failure here must
					// roll back.
					if (this.reset(process) != ErrorCode.successCN ){
						IlSession.endTransaction(false);
						return ErrorCode.errorCN;
					} 
					// All synchronizations are marked first, in a separate loop, before any object
					// is amended or cancelled.
					for (Iterator poIter = (getvalidForCancelPOs()).iterator();poIter.hasNext();)
					{
						ProcessObject  p = ((ProcessObject) poIter.next());
						if(syncMgr.markCancelledSyncs(p,true)!=ErrorCode.successCN)
						{
							IlSession.endTransaction(false);
							return ErrorCode.errorCN;
						}
					}
					// For each object, amended processes are handled before the object itself is
					// cancelled. The first failure rolls back everything done in this transaction.
					for (Iterator processIter1 = (getvalidForCancelPOs()).iterator();processIter1.hasNext();)
					{
						p1 = ((ProcessObject) processIter1.next());
						if (handleAmendedPOs(p1,status, CancelProduct)!= ErrorCode.successCN)
						{
							IlSession.endTransaction(false);
							return ErrorCode.errorCN;
						}
						
						// Message 518 marks a failed immediate cancel, separately from a failed
						// amendment step.
						if (executeImmediateCancel(p1,status,CancelProduct)!=  ErrorCode.successCN) {
							(IlSession.getSession().getMESSAGE_STACKVal()).push(518,new TypedList(String.class),null,null,null,null,0);
							IlSession.endTransaction(false);
							return ErrorCode.errorCN;
						}
					}
					IlSession.endTransaction(true);
					return ErrorCode.successCN;
				}
				//only the given process object is cancelled
				if (process instanceof ProcessObject)
				{
					// With includeDPRT false, reset is not called. If the given process is a group
					// and not a process object, nothing is cancelled and the empty transaction
					// commits with successCN.
					tempProcess = (ProcessObject) process;
					if(syncMgr.markCancelledSyncs(tempProcess,true)!=ErrorCode.successCN)
					{
						IlSession.endTransaction(false);
						return ErrorCode.errorCN;
					}
					if (handleAmendedPOs((ProcessObject) process,status, CancelProduct)!= ErrorCode.successCN)
					{
						IlSession.endTransaction(false);
						return ErrorCode.errorCN;
					}
					
					if (executeImmediateCancel((ProcessObject) process,status,CancelProduct)!=  ErrorCode.successCN) {
						(IlSession.getSession().getMESSAGE_STACKVal()).push(518,new TypedList(String.class),null,null,null,null,0);
						IlSession.endTransaction(false);
						return ErrorCode.errorCN;
					}
				}
				IlSession.endTransaction(true);
				return ErrorCode.successCN;
		 }catch(Exception e)
		 {
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	* @T.p(1) parameters: po
	* @T.p(2) parameters: status
	* @T.p(2) description: check description at: doImmediateCancel
	* @T.p(3) parameters: isCancelProduct
	* @T.p(3) description: check description at: doImmediateCancel
	* @return ErrorCode
	*/
	 protected ErrorCode executeImmediateCancelPO(ProcessObject po, ProcessStatus status, boolean isCancelProduct)
	 {
		 // Does not open or end a transaction; the callers roll back when this returns an error.
		 try
		 {
			ErrorCode retStatus = null;
			Date currentDate = null;
			ProcessObject parentPO = null;
			// The status may be replaced first, so the status set below and passed to
			// doFinalizeAmendedPO is the possibly changed one.
			status = changeStatusIfDiscontinueIsValid(status);
			if (prepareProcessForCancel(po) != ErrorCode.successCN)	{
					return ErrorCode.errorCN;
			}
			if (handleReferencedProcesses(po)!=ErrorCode.successCN)
			{
					return ErrorCode.errorCN;
			}
			// The status is set before the activity manager cancels the object by id, so later
			// hooks see the object already marked.
			po.setProcessStatus(status);
			
			retStatus = ActivityManager.getInstance().cancelProcessObject(po.getId());
			
			if (retStatus != ErrorCode.successCN)
			{
				return retStatus;
			}
			
			retStatus= completeImmediateCancelHook(po);
			if (retStatus != ErrorCode.successCN)
			{
				return retStatus;
			}
			if (cancelProduct(po, isCancelProduct)!= ErrorCode.successCN){return ErrorCode.errorCN;}
			
			//Amendment
			if(doFinalizeAmendedPO(po,status)!= ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			// cancelRequest returns nothing, so its failure cannot stop the sequence; only
			// removeConstraints can still fail after it.
			cancelRequest(po);
			if(removeConstraints(po)!= ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	* cancels the given process: two step cancellation for mode D,
	* immediate cancellation for mode I or a discontinue.
	* @T.p(1) parameters: process
	* @return ErrorCode
	*/
			 public ErrorCode doCancelProcessObject(ProcessObjectGroup process)
			 {
				 try{
					CancelModeTP.CancelMode cancelMode_H=null;
					CancelModeHolder cancelModeHolder=new CancelModeHolder(cancelMode_H);
					// Both flags are fixed to true, so this entry point always cancels every
					// valid-for-cancel object and the product.
					boolean includeDPRT= true;
					boolean CancelProduct = true;
					// An informational-grid result is passed straight back before any mode is
					// computed; other results, including errors, let the cancellation go on.
					if (checkIfAdditionalProcessShouldBeOpened(process) == ErrorCode.informationalGridCN)
					{
						return ErrorCode.informationalGridCN;
					}
					if (getCancelMode(process, cancelModeHolder)!=ErrorCode.successCN){
						return ErrorCode.errorCN;
					} else
					{
						cancelMode_H=cancelModeHolder.value;
					}
					 if (cancelMode_H==CancelModeTP.D && !getIsDiscontinue()) {
					 	if (doTwoStepCancellation(process)!=ErrorCode.successCN){
							return ErrorCode.errorCN;
						}  
					 } else {
						 // Reached with mode I, with a discontinue, or with a null mode. A null
						 // mode (empty valid list) without a discontinue ends here with errorCN.
						 if (cancelMode_H!=CancelModeTP.I && !this.getIsDiscontinue()){
							 return ErrorCode.errorCN;
						 }
						// The base getCancelProcessStatus returns null, so the immediate path
						// needs a subclass that supplies a status.
						ProcessStatus caStatus = this.getCancelProcessStatus();
						if (caStatus == null) {
							return ErrorCode.errorCN;
						}
						if (doImmediateCancel(caStatus, process,includeDPRT, CancelProduct)!=ErrorCode.successCN){
							return  ErrorCode.errorCN;
						}
				}	
				return ErrorCode.successCN;
				}catch(Exception e)
				{
					IlMessage msg = new IlMessage(3009,e,true);
					(IlSession.getSession().getMessageStack()).push(msg);
					return ErrorCode.errorCN;
				}
			}

			/**
			* if the given ProcessObjectGroup has no child process objects,
			* its group status is set to the cancel/discontinue status.
			* @T.p(1) parameters: process
			* @T.p(1) description: ProcessObjectGroup to check
			*/
			public ErrorCode doCancelEmptyProcessObjectGroup(ProcessObjectGroup process){
				try{
					List children = new TypedList(ProcessObject.class);
					// Only groups are handled; a ProcessObject passes straight to successCN
					// without any locking.
					if (!(process instanceof ProcessObject)){
						children = process.getChildProcessObjects();
						if ((children.isEmpty()) || (children.size()==0)) {
							// Only the group itself is locked, and message 33 reports a lock
							// failure.
							if(IlSession.lockAndStartTransaction(EpiCollections.singletonTypedList(Object.class,process)) != ErrorCode.successCN) { 
								(IlSession.getSession().getMESSAGE_STACKVal()).push(33,new TypedList(String.class),null,null,null,null,0);
								return ErrorCode.errorCN;
							}
							ProcessObjectGroupStatus status= null;
							// A discontinue uses the discontinue group status, otherwise the
							// cancel status. The base versions of both return null.
							if(getIsDiscontinue()){
								 status = getDiscontinueProcessGroupStatus();
							}else{
								status = getCancelProcessGroupStatus();
							}
							// A null status or a failed set takes the rollback branch. The method
							// returns errorCN even when the rollback succeeds.
							if(status != null && process.setProcessGroupStatus(status) == ErrorCode.successCN){
									if(IlSession.endTransaction(true) != ErrorCode.successCN) {
										(IlSession.getSession().getMESSAGE_STACKVal()).push(453,new TypedList(String.class),null,null,null,null,0);
										return ErrorCode.errorCN;	
									}
							} else{
								if(IlSession.endTransaction(false) != ErrorCode.successCN) {
									(IlSession.getSession().getMESSAGE_STACKVal()).push(453,new TypedList(String.class),null,null,null,null,0);
								}
						    	return ErrorCode.errorCN;
							}
						} else return ErrorCode.successCN;
					}
					return ErrorCode.successCN;
				}catch(Exception e)
				{
					IlMessage msg = new IlMessage(3009,e,true);
					(IlSession.getSession().getMessageStack()).push(msg);
					return ErrorCode.errorCN;
				}
			}

	/**
	 * Cancels every amended process of po immediately, using the same status and product flag.
	 */
	protected ErrorCode executeImmediateCancelForAmendingPOs(ProcessObject po, ProcessStatus status, boolean isCancelProduct){
		try{
			ListSetHolder amendedPOs = new ListSetHolder();
			// The base getAmendedProcesses returns null, which never equals successCN, so without
			// an override this method returns errorCN.
			if	(getAmendedProcesses(po,amendedPOs)==ErrorCode.successCN){
				for (Iterator poAmendIter = amendedPOs.value.iterator();poAmendIter.hasNext();){
					ProcessObject amendedPO = (ProcessObject) poAmendIter.next();
					//execute immediate cancel on the amended PO
					if (executeImmediateCancel(amendedPO,status, isCancelProduct)!=  ErrorCode.successCN) {
						(IlSession.getSession().getMESSAGE_STACKVal()).push(518,new TypedList(String.class),null,null,null,null,0);
						// Unlike the other hooks, this method ends the surrounding transaction
						// itself when an amended process fails to cancel.
						IlSession.endTransaction(false);
						return ErrorCode.errorCN;
					}
				}
				return ErrorCode.successCN;
			}else return ErrorCode.errorCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	* discontinues the given process by activating the given discontinue service.
	* @T.p(1) parameters: processId
	* @T.p(1) description: the process object or process group id.
	* @T.p(2) parameters: discontinueService
	* @T.p(2) description:  the discontinue service to be executed
	*/	
	public ErrorCode DiscontinueProcess(String processId, String discontinueService){
		ErrorCode res=null;
		try{
			BooleanHolder isToPromptFromH=new BooleanHolder();
			NegotiableHolder negActivityH=new NegotiableHolder();
			String[] context = null;
			// The id is put into one of two context slots. If it resolves to a process object, it
			// goes in the second slot and the first is null. Otherwise it is taken as a group id
			// and goes in the first slot.
			if(ActivityManager.getInstance().getProcessObject(processId)!=null){
				context = new String[]{null,processId};
				res = ActivityManager.getInstance().instantiateAndInitService(discontinueService, context, isToPromptFromH, negActivityH);
			}else{
				context = new String[]{processId,null};
				res = ActivityManager.getInstance().instantiateAndInitService(discontinueService, context, isToPromptFromH, negActivityH);
			}
			// Entity data is committed only when service setup succeeded and produced a negotiable
			// activity; otherwise the setup result is returned as is.
			if(res==ErrorCode.successCN && negActivityH.value!=null){
				res =negActivityH.value.commitEntityData(new ActivityCompletionStatusHolder());
			}
			return res;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			(IlSession.getSession().getMessageStack()).push(msg);
			// Unlike the other methods here, a failure is both pushed as message 3009 and rethrown
			// as an AssertionException.
			throw new AssertionException("Failed to Discontinue process.",e);
		} 
	}

	     /**
	      * Hook: the base keeps the list unchanged.
	      */
	     protected ErrorCode filterParentMigrate(ListSet validForCancelPOs)
	    {
	        return ErrorCode.successCN;
	    }
	
	     /**
	      * Hook: the base does not subscribe anything.
	      */
	     protected void subscribeToSync(ListSet cancellingPOs)
	    {
	        
	    }

	     /**
	      * The base fails every call, so handleOriginalProcesses and executeImmediateCancelPO fail
	      * unless a subclass overrides it.
	      */
	     protected ErrorCode prepareProcessForCancel(ProcessObject po)
	    {
	    			return ErrorCode.errorCN;
	    }

	     protected ErrorCode handleMilestones(ListSet cancellingPOs)
	    {
	    			return ErrorCode.successCN;
	    }

	    /**
	     * The base never discontinues, so getCancelMode checks each object's mode and
	     * doCancelEmptyProcessObjectGroup uses the cancel group status.
	     */
	    public boolean getIsDiscontinue()
	    {
	    	
	    	return false;
	    }

	     protected ErrorCode handleAmendedPOs(ProcessObject po,ProcessStatus status, boolean CancelProduct)
	    {
	    	return ErrorCode.successCN;
	    }

	     /**
	      * Status given to original processes in two-step cancellation; the base gives null.
	      */
	     protected ProcessStatus getTCstatus()
	    {
	    	return null;
	    }

	     protected void doActionsAccordingToProcessStatus(ProcessObject originalPO)
	    {
	        return;
	    }
	    
	      protected ProcessStatus changeStatusIfDiscontinueIsValid(ProcessStatus status)
	    {
	    	return status;
	    }

	      protected ErrorCode handleReferencedProcesses(ProcessObject po) {
	    			return ErrorCode.successCN;
	    	}

	     protected ErrorCode completeImmediateCancelHook(ProcessObject po)
	    {
	    	return ErrorCode.successCN;
	    	
	    }

	     protected ErrorCode cancelProduct(ProcessObject po, boolean isCancelProduct){
	    			return ErrorCode.successCN;
	    	}

	     protected ErrorCode doFinalizeAmendedPO(ProcessObject po, ProcessStatus status)
	    {
	    	return ErrorCode.successCN;
	    }

	     protected void cancelRequest(ProcessObject po)
	    {
	        return;
	    	
	    }
	    
	    protected ErrorCode removeConstraints(ProcessObject po)
	    {
	    	return ErrorCode.successCN;
	    	
	    }
	     protected ErrorCode checkIfAdditionalProcessShouldBeOpened(ProcessObjectGroup po) {
	    			return ErrorCode.successCN;
	    	}
	     /**
	      * A null result makes doCancelProcessObject fail before doImmediateCancel is reached.
	      */
	     protected ProcessStatus getCancelProcessStatus() {
	    			return null;
	    	}
	     protected ProcessObjectGroupStatus getCancelProcessGroupStatus() {
	    			return null;
	    	}
	     protected ProcessStatus getDiscontinueProcessStatus() {
	    			return null;
	    	}
	     protected ProcessObjectGroupStatus getDiscontinueProcessGroupStatus() {
	         			return null;
	     	}
	     /**
	      * A null result counts as failure in executeImmediateCancelForAmendingPOs, which compares
	      * it with successCN.
	      */
	     protected ErrorCode getAmendedProcesses(ProcessObject po, ListSetHolder amendedPOs)
	    {
	    	 return null;
	    	
	    }
	     /**
	      * Per-object override point used by both immediate paths and by the amending-PO cancel;
	      * the base runs the full executeImmediateCancelPO sequence.
	      */
	     protected ErrorCode executeImmediateCancel(ProcessObject po,ProcessStatus status, boolean isCancelProduct)
	    {
	    	return executeImmediateCancelPO(po,status,isCancelProduct);
	    }

} //CancelProcess
