package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTaskHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.SimpleQuery;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.Date;
import java.util.List;

/**
 * SyncGroup entity type.
 */
public abstract class SyncGroup extends IlEntity implements Persistent, OnCreate
{
	/**
	 * Finds SyncGroup entity by primary key.
	 * 
	 * @param pk		primary key.
	 * @return 			SyncGroup entity instance with the given primary key value.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity) (DataManagerFactory.get().findByPrimaryKey(SyncGroup.class,pk));
	}

	/**
	 * Creates new SyncGroup entity.
	 * 
	 * @param pk		primary key - null for create.
	 * @return 			SyncGroup entity instance with the given primary key value.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) ( DataManagerFactory.get().create(SyncGroup.class,pk) );
	}

	/**
	 * Called by DataManager framework when object is created.
	 * 
	 * Initializes attribute values.
	 */
	public void onCreate()
	{
		super.onCreate();

		// proprietary attributes
		setgroupId(null);
		setactivityName(null);
		setcriteria(null);
		setreachingDate(null);
		setcompletionDate(null);
		
		// The group starts with the shared EMPTY_LISTSET. addAllsyncSteps copies the current set
		// before adding, so this shared instance is never changed through the group.
		setsyncSteps(EpiCollections.EMPTY_LISTSET);

		// non-proprietary attributes
		setnextAction(null);
	}

	public static final String atch$SyncGroup$PublishChange = "Yes";
	/**
	 * returns the primary attribute name
	 */
	public static final String atch$SyncGroup$PrimaryKey = "ObjName";

	/** Get-er for the <code>groupId</code> field. */
    protected abstract String getgroupId();
    
	/** Set-er for the <code>groupId</code> field. */
    protected abstract void setgroupId(String val);

	/** Get-er for the <code>activityName</code> field. */
    protected abstract String getactivityName();
    
	/** Set-er for the <code>activityName</code> field. */
    protected abstract void setactivityName(String val);

	/** Get-er for the <code>criteria</code> field. */
    protected abstract String getcriteria();
    
	/** Set-er for the <code>criteria</code> field. */
    protected abstract void setcriteria(String val);

	/** Get-er for the <code>reachingDate</code> field. */
    protected abstract Date getreachingDate();
    
	/** Set-er for the <code>reachingDate</code> field. */
    protected abstract void setreachingDate(Date val);

	/** Get-er for the <code>completionDate</code> field. */
    protected abstract Date getcompletionDate();
    
	/** Set-er for the <code>completionDate</code> field. */
    protected abstract void setcompletionDate(Date val);

	/** Get-er for the <code>syncSteps</code> field. */
    protected abstract ListSet getsyncSteps();
    
	/** Set-er for the <code>syncSteps</code> field. */
    protected abstract void setsyncSteps(ListSet val);
    
	/** Adder for the <code>syncSteps</code> field. */
    protected abstract boolean addsyncSteps(SyncStep val);
    /** Remover for the <code>syncSteps</code> field. */
    protected abstract boolean removesyncSteps(SyncStep val);
	/** Get-er for the <code>nextAction</code> field. */
    protected abstract SyncStepStatusTP.SyncStepStatus getnextAction();
    
	/** Set-er for the <code>nextAction</code> field. */
    protected abstract void setnextAction(SyncStepStatusTP.SyncStepStatus val);
    /**
     * Attribute objects
     */

    /** 	
     *	ahi_Attribute:activityName
     *	Image:AActivity
     */
    protected static final Attribute _activityName = Attribute.requireAttribute(SyncGroup.class, "activityName");

    /** 	
     *	ahi_Attribute:criteria
     *	String value that depends on the context of the caller program
     */
    protected static final Attribute _criteria = Attribute.requireAttribute(SyncGroup.class, "criteria");

    /** 	
     *	ahi_Attribute:reachingDate
     *	The date the representation step has been chosen
     */
    protected static final Attribute _reachingDate = Attribute.requireAttribute(SyncGroup.class, "reachingDate");

    /** 	
     *	ahi_Attribute:completionDate
     *	The date of completion
     */
    protected static final Attribute _completionDate = Attribute.requireAttribute(SyncGroup.class, "completionDate");
	/**
	 * returns the relation TypedName to extend
	 */
	public static final String atch$syncSteps$ElementType = "mellano.oms.ahi.ahsynch.SyncStep";
    /**
     * Add all of the contents of the specified list to this list.
     *
     * @param   val     The specified list.
     */
    protected void addAllsyncSteps(ListSet val)
    {
		// The current set may still be the shared EMPTY_LISTSET from onCreate. It is therefore
		// copied into a new ProtectableListSet, extended, and stored back instead of being changed
		// in place.
		ListSet newSet = new ProtectableListSet(getsyncSteps());
		newSet.addAll(val);
		setsyncSteps(newSet);
    }


	/**
	 * 
     *	The group is initial if it has at least one step in Initial state.
     */
	public boolean isInitial()
	{
		try {
			// This is an exists-check, so a group with no steps is not initial. Statuses are
			// compared by identity against the SyncStep constants.
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				if ( s.getStepStatusVal() == SyncStep.initialCN )
				{
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			// This is the error convention used throughout the class: the exception is pushed onto
			// the session message stack as message 3009 and the caller sees only the fallback
			// return value, here false.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	The group is cancelled iff all steps are cancelled
     */
	public boolean isCancelled()
	{
		try {
			// This is an all-check, so a group with no steps counts as cancelled, and in the same
			// way as reached and completed. Any exception yields false instead.
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				if ( s.getStepStatusVal() == SyncStep.cancelledCN )
				{
					continue;
				}
				else
				{
					return false;
				}
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	The group is reached iff each step is reached
     */
	public boolean isReached()
	{
		try {
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				if ( s.getStepStatusVal() == SyncStep.reachedCN )
				{
					continue;
				}
				else
				{
					return false;
				}
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	The group is ready for execution if and only if each step is in Reached or Completed state.
     */
	public boolean isReadyForExecution()
	{
		try {
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				// Reached and Completed steps may be mixed. A group with no steps is ready.
				if ( !(s.getStepStatusVal() == SyncStep.reachedCN || s.getStepStatusVal() == SyncStep.completedCN) )
				{
					return false;
				}
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	The group is in process if it has at least one step in IP state
     */
	public boolean isInProcess()
	{
		try {
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				if ( s.getStepStatusVal() == SyncStep.inProcessCN )
				{
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	The group is waiting if it has at least one step in WA state
     */
	public boolean isWaiting()
	{
		try {
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				if ( s.getStepStatusVal() == SyncStep.waitingCN )
				{
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	The group is completed iff each step is completed
     */
	public boolean isCompleted()
	{
		try {
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				if ( s.getStepStatusVal() == SyncStep.completedCN )
				{
					continue;
				}
				else
				{
					return false;
				}
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return false;
	}

	/**
	 * 
     *	Adds a list of steps to a group.
     */
	public ErrorCode addSyncSteps(ListSet newSteps)
	{
		try {
			// An empty list changes nothing and still returns successCN. A null list throws, and
			// the catch returns errorCN.
			if (!newSteps.isEmpty())
			{
				getsyncSteps();
				addAllsyncSteps( newSteps );
				java.util.Iterator<Object> _t = newSteps.iterator();
				while (_t.hasNext())
				{
					SyncStep s = (SyncStep)_t.next();
					// The group already holds all the new steps before this loop runs. If linking
					// fails partway, the remaining steps stay in the group without a back-link to
					// it.
					s.addToSyncGroup(this);
				}
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Deletes a list of steps from a group.
     */
	public ErrorCode deleteSyncSteps(ListSet oldSteps)
	{
		try {
			// When the group has no steps, nothing happens, and the listed steps keep whatever
			// group link they had.
			if (!getsyncSteps().isEmpty())
			{
				if (!oldSteps.isEmpty())
				{
					java.util.Iterator<Object> _t = oldSteps.iterator();
					while (_t.hasNext())
					{
						SyncStep s = (SyncStep)_t.next();
						removesyncSteps( s );
						// removeSyncGroup runs for every listed step, whatever removesyncSteps
						// returned for it.
						s.removeSyncGroup();
					}
				}
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Fetches all steps of a group.
     */
	public ListSet getSteps()
	{
		try {
			return getsyncSteps();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * 
     *	Set the reaching date of a group.
     */
	public ErrorCode setReachingDateVal(java.util.Date newval)
	{
		try {
			setreachingDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Fetches a reaching date of a group.
     */
	public java.util.Date getReachingDateVal()
	{
		try {
			return getreachingDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Set a completion date of a group.
     */
	public ErrorCode setCompletionDateVal(java.util.Date newval)
	{
		try {
			setcompletionDate(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Fetches a completion date of a group.
     */
	public java.util.Date getCompletionDateVal()
	{
		try {
			return getcompletionDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Set the id of a group. Set only at creation time.
     */
	protected ErrorCode setId(String newval)
	{
		try {
			setgroupId(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Fetches a id of a group.
     */
	public String getId()
	{
		try {
			return getgroupId();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Set the activity name of a group.
     */
	public ErrorCode setActivityNameVal(String newval)
	{
		try {
			setactivityName(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Fetches a activity name of a group.
     */
	public String getActivityNameVal()
	{
		try {
			return getactivityName();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Set the criteria of a group.
     */
	public ErrorCode setCriteriaVal(String newval)
	{
		try {
			setcriteria(newval);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * 
     *	Fetches a criteria of a group.
     */
	public String getCriteriaVal()
	{
		try {
			return getcriteria();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     * 		Creates a new group and sets its key identifiers.
     */
	public static SyncGroup createNewGroup(String activityName, String criteria)
	{
		try {
			SyncGroup syncGroup = null;
			IlEntityHolder syncGroupH  = new IlEntityHolder(syncGroup);
			// The factory fills the holder. If no entity was made, the value stays null and null
			// is returned.
			Factory.createEntity(SyncGroup.class, syncGroupH);
			syncGroup = (SyncGroup) syncGroupH.value;

			if (syncGroup != null)
			{
				// The id is taken from Utils.strCast of the new entity itself, so it can only be
				// set once creation has succeeded.
				syncGroup.setId(Utils.strCast(syncGroup));
				syncGroup.setActivityNameVal(activityName);
				syncGroup.setCriteriaVal(criteria);
				syncGroup.setreachingDate(null);
				syncGroup.setcompletionDate(null);
				syncGroup.setsyncSteps(EpiCollections.EMPTY_LISTSET);
			}

			return syncGroup;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Looks up the active group for an activity (e.g. MakePayment) and criteria (e.g. account_id). It can be either a new group of the current transaction or a stored group that has not been completed and is neither in process nor waiting.
     */
	public static SyncGroup getActiveGroup(String activityName, String criteria)
	{
		try {
			SyncGroup syncGroup = null;
			SyncGroup syncGroupWorthCaseFromCache = null;
			SyncGroup syncGroupWorthCaseFromDB = null;
			List<Object> syncSteps = null;
			IlSession session = IlSession.getSession();
			Transaction trn = session.getTransaction();
			// The first pass looks only at objects created in the current transaction. Among
			// those, only the in-process state is checked; waiting state and completion date are
			// not.
			List<Object> newObjs = trn.getCreated();

			for (int i = 0; i < newObjs.size() ; i++)
			{
				Object newObj = newObjs.get(i);
				if (newObj instanceof SyncGroup)
				{
					SyncGroup candidate = (SyncGroup) newObj ;
					// If a created group has a null criteria or activity name, this throws. The
					// whole lookup then returns null after pushing message 3009.
					if ( candidate.getcriteria().equals(criteria) )
					{
						if ( candidate.getactivityName().equals(activityName) )
						{
							if (! candidate.isInProcess() )
							{
								syncSteps = candidate.getsyncSteps();
								// A matching group that has steps wins at once. A matching empty
								// group is kept only as a fallback, and a later one replaces an
								// earlier one.
								if (syncSteps != null && (! syncSteps.isEmpty()))
								{
									syncGroup = candidate;
									break;
								}
								else
								{
									syncGroupWorthCaseFromCache = candidate;
								}
							}
						}
					}
				}
			}

			// The store is queried only when the transaction gave no matching group that has
			// steps.
			if (syncGroup == null)
			{
				List<Object> objList = new TypedList(Object.class);
				Attribute[] likeAtrs = new Attribute[3];
				DataManager dm = DataManagerFactory.get();
				SyncGroup example = (SyncGroup) dm.createTemporary(SyncGroup.class);
				example.setactivityName(activityName);
				example.setcriteria(criteria);
				// The example matches on activity name, criteria and an unset completion date, as
				// listed in likeAtrs.
				example.setcompletionDate(null);
				likeAtrs[0] = _activityName;
				likeAtrs[1] = _criteria;
				likeAtrs[2] = _completionDate;
				dm.queryByExample(example, likeAtrs, objList);
				java.util.Iterator<Object> objIt = objList.iterator();
				while (objIt.hasNext())
				{
					SyncGroup group = (SyncGroup) objIt.next();
					// The completion date is checked again in memory, so a completed group is
					// never taken from this pass. Groups that are in process or waiting are
					// skipped too.
					if (group.getcompletionDate() == null)
					{
						if (! group.isInProcess() )
						{
							if (! group.isWaiting() )
							{
								syncSteps = group.getsyncSteps();
								if (syncSteps != null && (! syncSteps.isEmpty()))
								{
									syncGroup = group;
									break;
								}
								else
								{
									syncGroupWorthCaseFromDB = group;
								}
							}
						}
					}
				}
			}

			// Precedence is: non-empty from the transaction, then non-empty from the store, then
			// empty from the transaction, then empty from the store. For example, with only an
			// empty created group and an empty stored group, the created one is returned.
			if (syncGroup == null)
			{
				if (syncGroupWorthCaseFromCache != null)
				{
					syncGroup = syncGroupWorthCaseFromCache;
				}
				else
				{
					if (syncGroupWorthCaseFromDB != null)
					{
						syncGroup = syncGroupWorthCaseFromDB;
					}
				}
			}

			return syncGroup;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Given activity name and criteria, looks for a group of steps when all steps reached. It is assumed that for a given combination of activity name and criteria there can be only few active groups which should be used for synchronization and decision making.
     */
	public static ListSet getReachedGroups(String activityName, String criteria)
	{
		try {
			ListSet syncGroups = new TypedListSet(SyncGroup.class);
			SimpleQuery reachedGroupQuery = null;
			List<Object> objList = new TypedList(Object.class);
			IlQueryHolder reachedGroupQueryH = new IlQueryHolder(reachedGroupQuery);
			// The query is looked up by name. Parameters are added in the order activity name,
			// then criteria. If no query by that name exists, objList stays empty and an empty set
			// is returned.
			IlQuery.getTheQuery("ReachedGroupByActivityNameAndCriteria", reachedGroupQueryH);
			reachedGroupQuery = (SimpleQuery) reachedGroupQueryH.value;

			if (reachedGroupQuery != null)
			{
				reachedGroupQuery.addParameter(activityName);
				reachedGroupQuery.addParameter(criteria);
				reachedGroupQuery.executeQuery(objList);
			}

			// A result that is not a SyncGroup fails the cast below. The catch then returns
			// EMPTY_LISTSET.
			java.util.Iterator<Object> sgIt = objList.iterator();
			while (sgIt.hasNext())
			{
				Object sg = sgIt.next();

				((SyncGroup) sg).getsyncSteps();

				syncGroups.add(sg);
			}

			return syncGroups;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * 
     *	Given activity name and criteria, looks for a group of steps when all steps completed. It is assumed that for a given combination of activity name and criteria there can be only few completed groups which should be used for synchronization and decision making. (e.g. active groups - no action needed, reached groups - skip steps, completed groups - wait on this group)
     */
	public static ListSet getCompletedGroups(String activityName, String criteria)
	{
		try {
			ListSet syncGroups = new TypedListSet(SyncGroup.class);
			SimpleQuery completedGroupQuery = null;
			List<Object> objList = new TypedList(Object.class);
			IlQueryHolder completedGroupQueryH = new IlQueryHolder(completedGroupQuery);
			IlQuery.getTheQuery("CompletedGroupByActivityNameAndCriteria", completedGroupQueryH);
			completedGroupQuery = (SimpleQuery) completedGroupQueryH.value;

			if (completedGroupQuery != null)
			{
				completedGroupQuery.addParameter(activityName);
				completedGroupQuery.addParameter(criteria);
				completedGroupQuery.executeQuery(objList);
			}

			java.util.Iterator<Object> sgIt = objList.iterator();
			while (sgIt.hasNext())
			{
				Object sg = sgIt.next();

				((SyncGroup) sg).getsyncSteps();

				syncGroups.add(sg);
			}

			return syncGroups;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * 
     *	Given activity name and criteria, looks for a group of steps when all steps completed or cancelled. It is assumed that for a given combination of activity name and criteria there can be only few closed groups which should be used for synchronization and decision making. (e.g. active groups - no action needed, reached groups - skip steps, completed/cancelled groups - wait on this group)
     */
	public static ListSet getClosedGroups(String activityName, String criteria)
	{
		try {
			ListSet syncGroups = new TypedListSet(SyncGroup.class);
			SimpleQuery closedGroupQuery = null;
			List<Object> objList = new TypedList(Object.class);
			IlQueryHolder closedGroupQueryH = new IlQueryHolder(closedGroupQuery);
			IlQuery.getTheQuery("ClosedGroupByActivityNameAndCriteria", closedGroupQueryH);
			closedGroupQuery = (SimpleQuery) closedGroupQueryH.value;

			if (closedGroupQuery != null)
			{
				closedGroupQuery.addParameter(activityName);
				closedGroupQuery.addParameter(criteria);
				closedGroupQuery.executeQuery(objList);
			}

			java.util.Iterator<Object> sgIt = objList.iterator();
			while (sgIt.hasNext())
			{
				Object sg = sgIt.next();

				((SyncGroup) sg).getsyncSteps();

				syncGroups.add(sg);
			}

			return syncGroups;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * 
     * 		Returns active group, if one exists. If not, creates a new one.
     */
	public static SyncGroup getOrCreateGroup(String activityName, String criteria)
	{
		try {
			// getActiveGroup returns null both when nothing matches and when it fails, and in
			// either case a new group is created. The result is still null if creation also fails.
			SyncGroup syncGroup = getActiveGroup(activityName, criteria);

			if (syncGroup == null)
			{
				syncGroup = createNewGroup(activityName, criteria);
			}

			return syncGroup;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	This function is used to represent the group in case of additional steps were added to the group (join during execution).
     */
	public boolean releaseNewRepresentationStep(SyncStepStatusTP.SyncStepStatus stepStatus)
	{
		try {
			boolean success = false;
			// All releases share this one holder. At most one activity runs after the loop, using
			// whatever the holder holds after the last release.
			ProcessTaskHolder task2Run = new ProcessTaskHolder();
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus = s.getActivityCompletionStatusVal();
				
				// Steps that already have an activity completion status are skipped, and only the
				// others are released with the given status.
				if (activityCompletionStatus != null)
				{
					continue;
				}
				else
				{	
					success = s.release(stepStatus,task2Run);
				}
				
				if (!success)  
				{
					// If a release fails, the method returns without running any activity. Steps
					// released earlier in the loop stay released.
					return false;
				}
				
			}

			// With no steps, or with all of them skipped, nothing runs and the result is true.
			if (task2Run.value != null)
			{
				ActivityManager.getInstance().runActivity(task2Run.value);
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * 
     *	The first step in the group becomes a representation step.
     */
	public boolean start()
	{
		try {
			Date currentDateTime = DateTime.getDate();

			// The reaching date is set only on the first start. Later calls keep the original
			// date.
			if ( getreachingDate() == null)
			{
				setReachingDateVal(currentDateTime);
			}

			if (this.hasSteps())
			{
				SyncStepStatusTP.SyncStepStatus syncStepStatus = null;
				ProcessTaskHolder task2Run = new ProcessTaskHolder();
				// The first step in list order becomes the representation step.
				SyncStep syncStep = (SyncStep) getsyncSteps().get(0);
				// The status is captured before the release so it can be restored if the activity
				// fails to run.
				syncStepStatus = syncStep.getstepStatus();

				if (syncStep.release(SyncStepStatusTP.IP, task2Run))
				{
					if (task2Run.value != null)
					{
						ErrorCode status = ActivityManager.getInstance().runActivity(task2Run.value);

						if (status != ErrorCode.successCN)
						{
							// The step goes back to its earlier status. start still returns true
							// in this case.
							syncStep.setstepStatus(syncStepStatus);
						}
					}
				}
				else
				{
					return false;
				}
			}
			else
			{
				// A group with no steps is completed at once, with the same timestamp as its
				// reaching date when this is the first start.
				setCompletionDateVal(currentDateTime);
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * 
     *	Request complete from all the steps in the group.
     */
	public boolean proceed()
	{
		try {
			Date currentDateTime = DateTime.getDate();
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				// All steps are stamped with the same time. The loop stops at the first refusal,
				// leaving earlier steps proceeded and no completion date set.
				if ( s.proceed(currentDateTime) )
				{
					continue;
				}
				else
				{
					return false;
				}
			}
			// A group with no steps counts as completed here, so it receives a completion date.
			if (this.isCompleted())
			{
				this.setCompletionDateVal(currentDateTime);
				return true;
			}
			else
			{
				// A new representation step is released, as WA, only when no step is already
				// waiting.
				if (!this.isWaiting())
				{
					return releaseNewRepresentationStep(SyncStepStatusTP.WA);
				}
				return true;
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * 
     *	Fetches a representation step of the group.
     */
	public SyncStep getRepresentationStep()
	{
		try {
			java.util.Iterator<Object> _t = getsyncSteps().iterator();
			while (_t.hasNext())
			{
				SyncStep s = (SyncStep)_t.next();
				SyncStepStatusTP.SyncStepStatus stepStatus = s.getStepStatusVal();
				// Returns the first In-Process or Waiting step in list order, and null when there
				// is none.
				if ( stepStatus == SyncStep.inProcessCN || stepStatus == SyncStep.waitingCN )
				{
					return s;
				}
			}

			return null;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return null;
	}

	/**
	 * 
     *	Fetches NextAction value.
     */
	public SyncStepStatusTP.SyncStepStatus getNextActionVal()
	{
		try {
			return getnextAction();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * 
     *	Set NextAction value.
     */
	public void setNextActionVal(SyncStepStatusTP.SyncStepStatus val)
	{
		try {
			setnextAction ( val);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * 
     *	Verifies whether the group has steps.
     */
	public boolean hasSteps()
	{
		// Unlike the other methods, this one has no catch, so an exception from getsyncSteps
		// reaches the caller.
		return (!getsyncSteps().isEmpty());
	}

}
