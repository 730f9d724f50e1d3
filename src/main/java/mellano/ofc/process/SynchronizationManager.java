/*
 * Coordinates synchronized activities, which are steps of different process objects grouped into
 * SyncGroups by a computed criteria string and then started, checked, saved and completed
 * together. A single shared instance holds the ActivityManager, QuantityManager and ActivityLayer,
 * and these must be injected through the package-level setters before any method that uses them
 * runs. Subscription methods compute a Criteria per synchronized activity name and move SyncSteps
 * between groups. Release helpers take a step out of its group and record on that group a next
 * action, which a second pass then performs. Lifecycle methods fan each call out over the
 * activity's synchronized activities inside IlSession transactions and fold the returned statuses
 * into one.
 */
package mellano.ofc.process;

import mellano.bpm.StepInst;
import mellano.epi.error.AssertionException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.EventTypeTP;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The manager that synchronizes activities according to the sync step status.
 */
public class SynchronizationManager {

    /**
	 * Get the singleton
	 */
    public static SynchronizationManager getInstance() {
        // Lazy creation: this unsynchronized check skips locking once the instance exists, and
        // createInstance repeats the check under the class lock. The returned instance has no
        // collaborators until setActivityManager, setQuantityManager and setActivityLayer have
        // been called on it.
        if (manager == null) createInstance();
        return manager;
    }

    /**
     * Synchronized on the class. The second null check below is what stops a second instance when
     * two threads both saw null in getInstance, and the volatile field makes the stored reference
     * visible to threads that skip the lock.
     */
    private static synchronized void createInstance() {
        if (manager == null) {
            manager = (SynchronizationManager) Factory
                    .CreateAnon(SynchronizationManager.class);
        }
    }

    /**
	 * Set the activity manager
	 */
    void setActivityManager(ActivityManager activityManager) {
        // No null check is made here. Methods that read activityManager fail with a
        // NullPointerException if they run before this setter.
        this.activityManager = activityManager;
    }

    void setQuantityManager(QuantityManager quantityManager) {
        // Read only by doStartNegotiation, which switches selection mode on I-configured
        // activities.
        this.quantityManager = quantityManager;
    }

    void setActivityLayer(ActivityLayer appLayer) {
        // The activity layer is the lookup used throughout for tasks and process objects by id,
        // and for group activity names.
        this.activityLayer = appLayer;
    }

    /**
     * Precondition: a SyncStep must exist for the task's step instance id, because the loaded step
     * is dereferenced without a check. The step is stored on the activity before the
     * process-object list is computed.
     */
    void initSynchronizable(Synchronizable activity) {
        AnyObjectHolder syncStepH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncStep.class, activity.getTask()
                .getStepInstanceId(), syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;
        activity.setSyncStep(syncStep);

        SyncGroup syncGroup = syncStep.getContainingSyncGroup();
        List syncSteps = null;
        if (syncGroup != null) syncSteps = syncGroup.getSteps();

        List synchronizedProcessObjects = new ArrayList();
        // With no group, or a group with no steps, the activity synchronizes only its own process
        // object. A null own process object gives an empty list.
        if (syncSteps == null || syncSteps.isEmpty()) {
            ProcessObject processObject = activity.getProcessObject();
            if (processObject != null)
                synchronizedProcessObjects.add(processObject);
        } else {
            for (Iterator it = syncSteps.iterator(); it.hasNext();) {
                SyncStep s = (SyncStep) it.next();

                // Steps whose status is CO are left out. Each other member must resolve to a
                // loaded and active process object, otherwise an AssertionException ends the
                // method before the new list is stored.
                if (s.getStepStatusVal() != SyncStepStatusTP.CO) {
                    ProcessObject processObject = activityLayer
                            .getProcessObject(s.getProcessObjectIdVal());

                    if (processObject == null)
                        throw new AssertionException(
                                "Failed to load process object for SyncStep "
                                        + s.getId());
                    else if (!processObject.isActive())
                        throw new AssertionException(
                                "Inactive process object for SyncStep "
                                        + s.getId());

                    synchronizedProcessObjects.add(processObject);
                }
            }
        }

        // The list is written only after every member passed the checks above, so a thrown
        // assertion leaves the activity's previous process-object list in place. The SyncStep,
        // however, has already been set.
        activity.setSynchronizedProcessObjects(synchronizedProcessObjects);
    }

    /** Create activities for the synchronizable activity */
    ErrorCode createSyncActivities(Synchronizable activity) {
        // The triggering activity is added first, so it always sits at index 0. One new activity
        // is then created for every other step in the group.
        List synchronizedActivities = new ArrayList();
        synchronizedActivities.add(activity);

        List syncSteps = getSynchronizedSteps(activity);
        String currStepInstId = activity.getStepInstanceId();

        for (Iterator it = syncSteps.iterator(); it.hasNext();) {
            SyncStep syncStep = (SyncStep) it.next();
            String stepInstId = syncStep.getId();
            // The activity's own step is matched by step instance id and skipped, so it is not
            // created twice. Example: group steps S1, S2 and S3 with current step S2 give the list
            // [activity(S2), new(S1), new(S3)].
            if (!stepInstId.equals(currStepInstId)) {
                Negotiable syncActivity = activityManager
                        .doCreateActivity(stepInstId);
                // A failed creation returns errorCN at once. Activities created before it are not
                // attached, and the activity's synchronized list is not replaced.
                if (syncActivity == null) return ErrorCode.errorCN;

                synchronizedActivities.add(syncActivity);
            }
        }

        activity.setSynchronizedActivities(synchronizedActivities);

        // Every member, the activity itself included, gets the activity as its parent, so
        // updateSynchronization can reach the shared list from any member.
        for (Iterator it = synchronizedActivities.iterator(); it.hasNext();) {
            Synchronizable act = (Synchronizable) it.next();
            act.setParentSyncActivity(activity);
        }

        return ErrorCode.successCN;
    }

    /**
     * Brings a parent's synchronized activities in line with its group when steps were added after
     * creation. It works on copies of the parent's two lists and writes both back only at the end,
     * so a thrown assertion leaves the parent's lists as they were.
     */
    public void updateSynchronization(Synchronizable activity) {
        Synchronizable parentActivity = activity.getParentSyncActivity();
        List synchronizedActivities = new ArrayList(parentActivity
                .getSynchronizedActivities());
        List syncSteps = getSynchronizedSteps(parentActivity);
        // Equal counts are taken to mean nothing changed. Example: 3 activities and 3 steps return
        // at once, while 3 activities and 4 steps go on to look for the new member.
        if (synchronizedActivities.size() == syncSteps.size()) {
            return;
        }
        List synchronizedProcessObjects = new ArrayList(parentActivity
                .getSynchronizedProcessObjects());

        for (Iterator it = syncSteps.iterator(); it.hasNext();) {
            SyncStep syncStep = (SyncStep) it.next();
            String stepInstId = syncStep.getId();
            // Unlike initSynchronizable, steps with status CO are not skipped here. Every group
            // member must therefore resolve to a loaded and active process object, or an
            // AssertionException is thrown.
            ProcessObject processObject = activityLayer
                    .getProcessObject(syncStep.getProcessObjectIdVal());
            if (processObject == null) {
                throw new AssertionException(
                        "Failed to load process object for SyncStep "
                                + syncStep.getId());
            } else if (!processObject.isActive()) {
                throw new AssertionException(
                        "Inactive process object for SyncStep "
                                + syncStep.getId());
            }
            // Membership is decided by process object, not by step id: a step whose process object
            // is already in the list gets no new activity. A new activity gets the parent set, and
            // both working lists grow by one entry together.
            if (!synchronizedProcessObjects.contains(processObject)) {
                Negotiable syncActivity = activityManager
                        .doCreateActivity(stepInstId);
                if (syncActivity == null) {
                    throw new AssertionException(
                            "Failed to create an activity for SyncStep "
                                    + syncStep.getId());
                } else {
                    ((Synchronizable) syncActivity)
                            .setParentSyncActivity(parentActivity);
                    synchronizedActivities.add(syncActivity);
                    synchronizedProcessObjects.add(processObject);
                }
            }
        }

        parentActivity.setSynchronizedActivities(synchronizedActivities);
        parentActivity.setSynchronizedProcessObjects(synchronizedProcessObjects);
    }

    ErrorCode activityPreInitActivityHandler(Synchronizable activity) {
        // Starting from errorCN means an activity with no synchronized members returns errorCN.
        // Otherwise each member's pre-init handler runs in list order, the first non-success
        // status stops the loop, and that status is returned; members after it do not run.
        ErrorCode returnStatus = ErrorCode.errorCN;

        for (Iterator it = activity.getSynchronizedActivities().iterator(); it
                .hasNext();) {
            AbstractActivity syncActivity = (AbstractActivity) it.next();
            returnStatus = syncActivity.doPreInitActivityHandler();
            if (returnStatus != ErrorCode.successCN) break;
        }

        return returnStatus;
    }

    /**
     * Starts the activity's own transaction and, if that works, sets its task to AC, stamps its
     * execution dates and writes an Activity_Started log entry. Used by the completedCN and
     * waitingCN branches of runAutomaticSynchronizedActivity.
     */
    ErrorCode fastStart(Synchronizable activity) {
        try {
            if (_log.canLogDebug())
                _log.debug("fastStart() started for "
                        + Uti.getClassNameFromMem(this));

            // Only errorCN from startTransaction stops the method here. Any other status falls
            // through, and the activity is still marked as started.
            if (activity.startTransaction() == ErrorCode.errorCN)
                return ErrorCode.errorCN;

            activity.setTaskState(AssignmentStateTP.AC);
            activity.setExecutionDates();
            activity.writeLog(EventTypeTP.Activity_Started);
            return ErrorCode.successCN;

        } catch (Exception e) {
            // Any exception becomes a message on the session message stack plus an errorCN result,
            // so callers get a status instead of an exception.
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    ErrorCode fastCommit(Synchronizable activity,
            ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus) {
        try {
            if (_log.canLogDebug())
                _log.debug("fastCommit() started for "
                        + Uti.getClassNameFromMem(this));

            // Only Negotiable activities can be committed this way. The AssertionException raised
            // for any other kind is caught below and turned into errorCN with a pushed message.
            if (!(activity instanceof Negotiable)) {
                throw new AssertionException(
                        "fastCommit can only be called on Negotiable activities");
            }

            Negotiable negotiable = (Negotiable) activity;
            ErrorCode returnStatus = negotiable
                    .completeNegotiableActivity(completionStatus);
            // The transaction is committed only when completion succeeded, and the commit's own
            // status then becomes the result. When completion fails, the transaction is rolled
            // back and the completion status is returned.
            if (returnStatus == ErrorCode.successCN) {
                returnStatus = negotiable.endTransaction(true);
            } else {
                negotiable.endTransaction(false);
            }
            return returnStatus;

        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /** Load data for the negotiable activity. */
    ErrorCode doStartNegotiation(Negotiable activity, BooleanHolder oPromptForm) {
        // Loads a negotiable activity and its synchronized members for negotiation. It chooses
        // between a plain start, a single-instance load that copies state to the other members,
        // and a load of every member in turn.
        ErrorCode returnStatus = ErrorCode.successCN;
        ConfigurationTP.Configuration config = activity.getConfiguration();
        ProcessTask task = activity.getTask();
        AssignmentStateTP.AssignmentState state = task.getTaskState();

        // Q-configured activities, and any activity whose task is already CO, skip synchronized
        // loading and go straight to the activity manager's normal negotiation start, without
        // opening the transaction below.
        if (config == ConfigurationTP.Q || state == AssignmentStateTP.CO)
            return activityManager.doStartNegotiation(activity, oPromptForm);

        if (config == ConfigurationTP.I && state == AssignmentStateTP.CO) {
            quantityManager.setSelectionMode(activity, false);
            return activity.startTransaction();
        }

        // From here on a session transaction is open. Every return below ends it, and the final
        // end commits only when the status is successCN or informationalCN.
        IlSession.startTransaction();

        // Lock step before load all
        if (activity.lockBeforeInit()) {
            // A lock failure rolls the transaction back and returns fatalCN rather than errorCN,
            // so callers can tell it apart from a load failure.
            if (activity.lockActivity() != ErrorCode.successCN) {
                IlSession.endTransaction(false);
                return ErrorCode.fatalCN;
            }
        }

        ActivityCompletionStatusHolder completionStatusH = new ActivityCompletionStatusHolder();
        // When the activity yields no processing mode, the task's display name is reported in a
        // message, the transaction is rolled back and errorCN is returned before anything is
        // loaded.
        SyncStepStatusTP.SyncStepStatus activityMode = activity
                .getActivityProcessingMode(completionStatusH);

        if (activityMode == null) {
            IlMessage msg = new IlMessage(15, task
                            .getDisplayNameForGUI());
            mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(
                    msg);
            IlSession.endTransaction(false);
            return ErrorCode.errorCN;
        }

        // For an I-configured activity, the quantity manager is put into selection mode for it
        // before loading.
        if (config == ConfigurationTP.I) {
            quantityManager.setSelectionMode(activity, true);
        }

        // Single-instance synchronization loads only the triggering activity through the activity
        // manager and then pushes its state out to the other members. The else branch loads every
        // member separately.
        if (activity instanceof SynchronizableSingleInst) {
            returnStatus = activityManager.doStartNegotiation(activity,
                    oPromptForm);
            if (returnStatus == ErrorCode.successCN
                    || returnStatus == ErrorCode.informationalCN) {
                for (Iterator it = activity.getSynchronizedActivities()
                        .iterator(); it.hasNext();) {
                    Negotiable syncActivity = (Negotiable) it.next();

                    if (syncActivity != activity) {
                        ProcessTask syncTask = syncActivity.getTask();
                        if (syncTask != null) {
                            // The rule reads the triggering task's state, not the member's. SF is
                            // copied as is. Any state other than AC puts the member to AC. When
                            // the triggering task is AC, a member goes to AC only if it is SU, the
                            // triggering task's category is AU and the activity is in negotiation.
                            // Example: triggering task AC with member SU, category AU and in
                            // negotiation gives member AC; with a category other than AU the
                            // member stays SU.
                            if (task.getTaskState() == AssignmentStateTP.SF) {
                                syncActivity
                                        .setTaskState(AssignmentStateTP.SF);
                            } else {
                                if (task.getTaskState() != AssignmentStateTP.AC) {
                                    syncActivity
                                            .setTaskState(AssignmentStateTP.AC);
                                } else if (syncTask.getTaskState() == AssignmentStateTP.SU
                                        && task.getActivityCategory() == ActivityCategoryTP.AU
                                        && activity.isInNegotiation()) {
                                    syncActivity
                                            .setTaskState(AssignmentStateTP.AC);
                                }
                            }
                            // Each member's process object records the member task as last
                            // negotiated and is flagged as in negotiation. Every member other than
                            // the triggering activity then gets execution dates and an
                            // Activity_Started entry, even when its task is null.
                            syncTask.updateNavigationFlags(activity);
                            ProcessObject processObj = syncTask
                                    .getProcessObject();
                            if (processObj != null) {
                                processObj.setLastNegotiatedTask(syncTask);
                                processObj.setInNegotiation(true);
                            }
                        }
                        syncActivity.setExecutionDates();
                        syncActivity.writeLog(EventTypeTP.Activity_Started);
                    }
                }
            }
        } else {
            // In the multi-instance path every member, the triggering activity included, is loaded
            // through the activity manager. The first status that is neither successCN nor
            // informationalCN stops the loop, and later members stay unloaded.
            for (Iterator it = activity.getSynchronizedActivities().iterator(); it
                    .hasNext();) {
                Negotiable syncActivity = (Negotiable) it.next();
                returnStatus = activityManager.doStartNegotiation(syncActivity,
                        oPromptForm);
                if (returnStatus != ErrorCode.successCN
                        && returnStatus != ErrorCode.informationalCN) break;

                // After each load the session's current activity is set back to the triggering
                // activity. A commit is issued after each member other than the triggering
                // activity, ahead of the final end of the transaction below.
                IlSession.getSession().setActivityVal(activity);

                if (syncActivity != activity) IlSession.endTransaction(true);
            }

            if (returnStatus == ErrorCode.successCN
                    || returnStatus == ErrorCode.informationalCN) {
                // The post-load hook runs only when every member loaded with successCN or
                // informationalCN. The result is the more severe of the two statuses, as
                // ErrorCode.computeMostSevereSeverity decides.
                ErrorCode postLoadStatus = activity.postStartNegotiationInSync();
                returnStatus = ErrorCode.computeMostSevereSeverity(
                        returnStatus, postLoadStatus);
            }
        }

        if (returnStatus == ErrorCode.successCN
                || returnStatus == ErrorCode.informationalCN)
            IlSession.endTransaction(true);
        else
            IlSession.endTransaction(false);

        return returnStatus;
    }

    ErrorCode processAllAutomaticSyncActivities(final String stepInstanceId,
            boolean includeThis) {
        try {
            // The group is advanced through processGroup first. If that does not succeed, no
            // member is run and errorCN is returned.
            if (processGroup(stepInstanceId) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            List syncSteps = getSynchronizedSteps(stepInstanceId);
            for (Iterator it = syncSteps.iterator(); it.hasNext();) {
                SyncStep s = (SyncStep) it.next();
                // This condition reduces to "the step is the caller's own and includeThis is
                // false". The caller's step is therefore skipped unless includeThis is true, and
                // no other step is skipped by it.
                if (s.getId().equals(stepInstanceId)
                        && (!s.getId().equals(stepInstanceId) || !includeThis))
                    continue;

                // A member whose task cannot be found, or is already CO, is left alone. Every
                // other member task is handed to the activity manager to run.
                ProcessTask task = activityLayer.getTask(s.getId());
                if (task != null
                        && task.getTaskState() != AssignmentStateTP.CO) {
                    activityManager.runActivity(task);
                }
            }
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        
        return ErrorCode.successCN;
    }

    ErrorCode processAllNegotiableSyncActivities(String stepInstanceId,
            boolean includeThis) {
        try {
            if (processGroup(stepInstanceId) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            ListSet syncSteps = getSynchronizedSteps(stepInstanceId);
            
            
    		// The caller's own task supplies the configuration and the parent group used to filter
    		// members. A missing task pushes a message and returns errorCN before any member is
    		// touched.
    		ProcessTask task = activityLayer.getTask( stepInstanceId );
    		
    		if(task == null)
			{
            	IlMessage msg = new IlMessage(3226);
        		IlSession.getSession().getMessageStack().push(msg);
            	return ErrorCode.errorCN;
			}
    		
    		// When the caller's task is I-configured, members whose process object has the same
    		// parent group as the caller's process object are skipped below.
    		boolean inQunatity = task.getConfiguration() == ConfigurationTP.I;
    		ProcessObject processObject = task.getProcessObject();
    		ProcessObjectGroup processObjectGroup = processObject.getParent();
    		String userId = IlSession.getSession( ).getUserId( );
    		
            for (Iterator it = syncSteps.iterator(); it.hasNext(); ) {
                SyncStep s = (SyncStep) it.next();
                // As in processAllAutomaticSyncActivities, this reduces to skipping the caller's
                // own step unless includeThis is true.
                if ( s.getId().equals( stepInstanceId ) && ( ! s.getId().equals(stepInstanceId) || ! includeThis ) )
                	continue;
                
               SyncStepStatusTP.SyncStepStatus status = s.getStepStatusVal( ) ;
               // A step with status CO is skipped only if its task is also CO. A CO step whose
               // task is in any other state is processed like the rest.
               if( status == SyncStepStatusTP.CO )
               {
                	ProcessTask t = activityManager.getTask( s.getId( ) );
                	if( t.getTaskState( ) == AssignmentStateTP.CO )
                		continue;
               }
                // A member whose process object cannot be loaded ends the whole pass with a pushed
                // message and errorCN. Members handled before it are not revisited.
                ProcessObject po = activityLayer.getProcessObject( s.getProcessObjectIdVal( ) ) ;
                
                if( po == null )
                {
                	IlMessage msg = new IlMessage(3223);
            		IlSession.getSession().getMessageStack().push(msg);
                	return ErrorCode.errorCN;
                }               
                
                if( inQunatity && po.getParent() == processObjectGroup )
                	continue;
                
    	        BooleanHolder isToPromptFormH = new BooleanHolder(false);
    	        NegotiableHolder activityH = new NegotiableHolder();
    	        StringHolder taskIdH = new StringHolder();
    			// Each remaining member gets a fresh activity, instantiated and initialized for
    			// the current session user, and its entity data is then committed. The first
    			// failure of either step returns errorCN.
    			if(activityManager.instantiateAndInitActivity(s.getId(), isToPromptFormH, userId, null, activityH, taskIdH) != ErrorCode.successCN)
    			{
    				return ErrorCode.errorCN;
    			}
    			
    			Negotiable activity = activityH.value;
    	        
    	        ActivityCompletionStatusHolder completionStatusH = new ActivityCompletionStatusHolder();
    	        if(activity.commitEntityData(completionStatusH) != ErrorCode.successCN)
    	        	return ErrorCode.errorCN;
            }
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    ErrorCode runAutomaticSynchronizedActivity(Synchronizable activity) {
        try {
            // Runs an automatic activity according to its processing mode inside one session
            // transaction. The transaction is committed when the chosen branch ends with successCN
            // and rolled back otherwise.
            ErrorCode returnStatus = ErrorCode.errorCN;
            if (!(activity instanceof Automatic)) {
                throw new AssertionException(
                        "runAutomaticSynchronizedActivity() can only be called on Automatic activities");
            }
            Automatic automaticActivity = (Automatic) activity;
            IlSession.startTransaction();

            activity.getProcessObject();
            ActivityCompletionStatusHolder completionStatusH = new ActivityCompletionStatusHolder();
            SyncStepStatusTP.SyncStepStatus activityMode = activity
                    .getActivityProcessingMode(completionStatusH);
            // The completion status is used only by the completedCN branch below, which completes
            // the activity with it.
            ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus = completionStatusH.value;

            if (activityMode == null) {
                IlMessage msg = new IlMessage(15,
                        activity.getTask().getDisplayNameForGUI());
                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal()
                        .push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            // completedCN resumes, fast-starts and completes the activity with the stored
            // completion status. waitingCN resumes, fast-starts and marks the activity semi-final.
            // inProcessCN performs the actual run. Any other mode suspends the activity.
            if (activityMode == SyncStep.completedCN) {
                returnStatus = activity.resumeActivity();
                if (returnStatus == ErrorCode.successCN) {
                    returnStatus = fastStart(activity);
                    if (returnStatus == ErrorCode.successCN) {
                        returnStatus = automaticActivity.complete(completionStatus);
                        if (returnStatus != ErrorCode.successCN) {
                            IlSession.endTransaction(false);
                        }
                    }
                }
            } else if (activityMode == SyncStep.waitingCN) {
                returnStatus = activity.resumeActivity();
                if (returnStatus == ErrorCode.successCN) {
                    returnStatus = fastStart(activity);
                    if (returnStatus == ErrorCode.successCN) {
                        returnStatus = automaticActivity.markAsSemiFinal();
                    }
                }
            } else if (activityMode == SyncStep.inProcessCN) {                
                returnStatus = doRunAutomaticSynchronizedActivity(automaticActivity);
            } else {
                returnStatus = activity.suspendActivity();
            }

            if (returnStatus == ErrorCode.successCN) {
                returnStatus = IlSession.endTransaction(true);
            } else {
                // The task's state is read before the rollback because the rollback can change it.
                // The check after the rollback compares the two readings and, only for AC before
                // and RE after, sets AC again in a separate short transaction.
                boolean wasActivated = false;
                ProcessTask task = activity.getTask();
                if (task.getTaskState() == AssignmentStateTP.AC) wasActivated = true;
                
                IlSession.endTransaction(false);  
                
                // restore the active state lost by the rollback
                if(wasActivated && task.getTaskState() == AssignmentStateTP.RE) {
                    IlSession.startTransaction();
                    activity.setTaskState(AssignmentStateTP.AC);    
                    IlSession.endTransaction(true);
                }                                    
            }

            return returnStatus;
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    private ErrorCode doRunAutomaticSynchronizedActivity(Automatic activity) {
        try {

            ErrorCode returnStatus = ErrorCode.successCN;
            // When the activity asks to be locked before init, all synchronized process objects
            // are locked through the activity layer first. Only errorCN counts as a lock failure,
            // which pushes a message and returns without running anything.
            if (activity.lockBeforeInit()) {
                returnStatus = activityManager.getActivityLayer()
                        .lockAllSynchronizedProcessObjects(
                                (AbstractActivity) activity);
                if (returnStatus == ErrorCode.errorCN) {
                    IlMessage msg = new IlMessage(151);
                    mellano.oms.infra.IlSession.getSession()
                            .getMessageStack().push(msg);
                    return returnStatus;
                }
            }

            // After a successful run the task's new state selects the follow-up: SF advances the
            // group through processGroup, and CO makes the activity process its other synchronized
            // activities. Any other state returns the run status unchanged.
            returnStatus = activityManager.doRunAutomaticActivity(activity);

            if (returnStatus == ErrorCode.successCN) {
                ProcessTask task = activity.getTask();
                AssignmentStateTP.AssignmentState state = task.getTaskState();

                if (state == AssignmentStateTP.SF) {
                    returnStatus = processGroup(activity.getStepInstanceId());
                } else if (state == AssignmentStateTP.CO) {
                    // run on all the other active syncs as well.
                    Synchronizable  synchronizedActivity = (Synchronizable) activity;
                    returnStatus = synchronizedActivity.processAllOtherSyncActivities();
                }
            }

            return returnStatus;
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
	 * Check the user-entered data
	 */
    protected ErrorCode activityCheckData(AbstractActivity activity) {
        try {
            // Checks entered data for the activity, or for all its synchronized members, and
            // returns the folded status.
            ErrorCode returnStatus = ErrorCode.successCN;
            ConfigurationTP.Configuration config = activity.getConfiguration();
            ProcessTask task = activity.getTask();
            AssignmentStateTP.AssignmentState state = task.getTaskState();

            // I-configured activities whose task is already CO pass without any check.
            if (config == ConfigurationTP.I && state == AssignmentStateTP.CO)
                return ErrorCode.successCN;

            // Single-instance activities check only themselves and skip the post-check hook.
            if (activity instanceof SynchronizableSingleInst) {
                returnStatus = activity.doCheckActivityData();
            } else {
                ErrorCode theWorstStatus = ErrorCode.successCN;

                // Check data for all synchronizable activities
                for (Iterator it = activity.getSynchronizedActivities()
                        .iterator(); it.hasNext();) {
                    AbstractActivity syncActivity = (AbstractActivity) it
                            .next();

                    // Every member is checked, even after one has failed, with the member set as
                    // the session's current activity while its check runs. The statuses are folded
                    // with determineTheWorstCheckStatus.
                    IlSession.getSession().setActivityVal(syncActivity);
                    returnStatus = syncActivity.doCheckActivityData();
                    theWorstStatus = determineTheWorstCheckStatus(
                            theWorstStatus, returnStatus);
                }

                returnStatus = theWorstStatus;
                // The session's current activity is put back to the triggering activity before the
                // post-check hook. That hook runs only when the folded status is successCN or
                // informationalCN.
                IlSession.getSession().setActivityVal(activity);
                if (returnStatus == ErrorCode.successCN
                        || returnStatus == ErrorCode.informationalCN) {
                    ErrorCode status = activity.postActivityCheckDataInSync();
                    returnStatus = ErrorCode.computeMostSevereSeverity(
                            returnStatus, status);
                }
            }

            return returnStatus;
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
	 * Update the user-entered data
	 */
    ErrorCode activitySaveData(AbstractActivity activity,
            ActivityCompletionStatusHolder oCompletionStatus) {
        try {
            // Saves entered data for the activity and its synchronized members, then advances the
            // group. A single session transaction covers resolving the mode, saving and processing
            // the group; it is committed on successCN or commitWithoutCompleteCN and rolled back
            // otherwise.
            ErrorCode returnStatus = ErrorCode.errorCN;
            ConfigurationTP.Configuration config = activity.getConfiguration();
            ProcessTask task = activity.getTask();
            AssignmentStateTP.AssignmentState state = task.getTaskState();

            if (config == ConfigurationTP.I && state == AssignmentStateTP.CO)
                return ErrorCode.successCN;

            // I-configured activities with a CO task returned success above, before this
            // transaction is opened.
            IlSession.startTransaction();

            SyncStepStatusTP.SyncStepStatus activityMode = activity
                    .getActivityProcessingMode(oCompletionStatus);
            if (activityMode == null) {
                IlMessage msg = new IlMessage(15, task
                                .getDisplayNameForGUI());
                mellano.oms.infra.IlSession.getSession()
                        .getMESSAGE_STACKVal().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            // Single-instance path: all synchronized process objects are locked, only the
            // triggering activity is saved, and the task state is read again because the save may
            // have changed it. That state is then applied to the other members: SF marks each one
            // semi-final, and any other state completes each with the saved completion status,
            // stopping at the first failure.
            if (activity instanceof SynchronizableSingleInst) {
                activity.lockAllSynchronizedProcessObjects();
                returnStatus = activity.doSaveActivityData(oCompletionStatus);
                if (returnStatus == ErrorCode.successCN) {
                    state = task.getTaskState();

                    for (Iterator it = activity.getSynchronizedActivities()
                            .iterator(); it.hasNext();) {
                        AbstractActivity syncActivity = (AbstractActivity) it
                                .next();
                        if (syncActivity != activity) {
                            if (state == AssignmentStateTP.SF) {
                                syncActivity.doMarkAsSemiFinal();
                            } else {
                                returnStatus = syncActivity
                                        .completeNegotiableActivity(oCompletionStatus.value);
                                if (returnStatus != ErrorCode.successCN) break;
                            }
                        }
                    }
                }
            } else {
                // The loop runs over a copy because the activity's synchronized list can grow
                // while members are saved. The check after the loop compares the live list with
                // this copy to find members added in the meantime.
                List syncActivities = new ArrayList(activity
                        .getSynchronizedActivities());

                for (Iterator it = syncActivities.iterator(); it.hasNext();) {
                    AbstractActivity syncActivity = (AbstractActivity) it
                            .next();

                    // Each member other than the triggering activity opens its own transaction
                    // before saving. The triggering activity saves inside the transaction opened
                    // above.
                    if (syncActivity != activity) IlSession.startTransaction();

                    IlSession.getSession().setActivityVal(syncActivity);
                    returnStatus = syncActivity
                            .doSaveActivityData(oCompletionStatus);
                    // On a failed save, the session's current activity is restored and the loop
                    // stops. On success, the member's sync step for its process object is marked
                    // Success, and that call's status becomes the running result.
                    if (returnStatus != ErrorCode.successCN) {
                        IlSession.getSession().setActivityVal(activity);
                        break;
                    }
                    returnStatus = syncActivity.setSyncStepCompletionStatus(
                            syncActivity.getProcessObject().getId(),
                            ActivityCompletionStatusTP.Success);
                }

                // Members that joined while saving are not saved. Each is completed with the
                // completion status and, if that succeeds, its sync step is marked Success.
                // Example: a copy of 2 members against a live list of 3 completes only the third.
                if (activity.getSynchronizedActivities().size() > syncActivities
                        .size()) {
                    for (Iterator allSyncIt = activity
                            .getSynchronizedActivities().iterator(); allSyncIt
                            .hasNext();) {
                        AbstractActivity syncActivity = (AbstractActivity) allSyncIt
                                .next();
                        if (!syncActivities.contains(syncActivity)) {
                            returnStatus = syncActivity
                                    .completeNegotiableActivity(oCompletionStatus.value);

                            if (returnStatus == ErrorCode.successCN) {
                                returnStatus = syncActivity
                                        .setSyncStepCompletionStatus(
                                                syncActivity.getProcessObject()
                                                        .getId(),
                                                ActivityCompletionStatusTP.Success);
                            }
                        }
                    }
                }
            }

            // The group is advanced only when every step so far succeeded. Its status then decides
            // between commit and rollback.
            if (returnStatus == ErrorCode.successCN) {
                returnStatus = processGroup(activity.getStepInstanceIdVal());
            }

            if (returnStatus == ErrorCode.successCN
                    || returnStatus == ErrorCode.commitWithoutCompleteCN) {
                returnStatus = IlSession.endTransaction(true);
            } else
                IlSession.endTransaction(false);

            return returnStatus;

        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    ErrorCode activityPostSaveData(AbstractActivity activity,
            ErrorCode status) {
        // Starting from errorCN means a multi-instance activity with no members returns errorCN.
        // Otherwise the single-instance activity's own result is returned, or the members' results
        // in order up to the first non-success.
        ErrorCode returnStatus = ErrorCode.errorCN;

        if (activity instanceof SynchronizableSingleInst) {
            returnStatus = activity.doPostSaveActivityData(status);
        } else {
            for (Iterator it = activity.getSynchronizedActivities().iterator(); it
                    .hasNext();) {
                AbstractActivity syncActivity = (AbstractActivity) it.next();
                returnStatus = syncActivity.doPostSaveActivityData(status);

                if (returnStatus != ErrorCode.successCN) break;
            }
        }

        return returnStatus;
    }

    public void updateSyncGroup(BaseStepInst stepInstance) {
        // Records that a step instance has been reached. The step's status becomes RE with the
        // current time; when the step is in a group, the group is locked and its readiness decides
        // the state of the step's task.
        String stepInstanceId = stepInstance.getId();
        
        AnyObjectHolder syncStepH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncStep.class, stepInstanceId, syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;

        // Step instances without a SyncStep are not synchronized and are ignored.
        if( syncStep == null )
        	return;

        // A step that is found completed gets onBack applied before it is marked as reached again.
        if (syncStep.getStepStatusVal() == SyncStep.completedCN) {
            syncStep.onBack( );
        }
        
        Date currentDateTime = DateTime.getDate();
        SyncGroup syncGroup = syncStep.getContainingSyncGroup();

        if (syncGroup != null) {
            syncGroup.lockInTransaction();
            syncStep.setStepStatusVal(SyncStepStatusTP.RE);
            syncStep.setReachingDateVal(currentDateTime);

            // If the activity layer has no task for this step instance yet, one is created from
            // the step instance and the process object of its parent process instance. A failed
            // creation throws.
            ProcessTask task = activityLayer.getTask(stepInstanceId);
            if (task == null) {
                ProcessObject processObject = activityLayer
                        .getProcessObject(stepInstance.getParentProcInst());
                task = activityManager.createTask(stepInstance, processObject);
                if (task == null) {
                    throw new AssertionException("Failed to create a task for "
                            + stepInstance);
                }
            }

            // Group not ready: this task goes to SU and the step instance's handled flag is
            // cleared. Group ready: the reaching date is refreshed and isTaskReady decides whether
            // the task can move on.
            if (syncGroup.isReadyForExecution()) {
                ProcessObject processObject = activityLayer
                        .getProcessObject(stepInstance.getParentProcInst());

                syncGroup.setReachingDateVal(currentDateTime);

                if (isTaskReady(task, syncGroup.getSteps())) {
                    // AU tasks, and any task of a process object in auto mode, only set this task
                    // to RE. Before that, if the representation step's task is SF, that step goes
                    // back to reachedCN, its task to SU and its mid-status to 1.
                    if (task.getActivityCategory() == ActivityCategoryTP.AU
                            || processObject.isAutoMode()) {
                        SyncStep representationStep = syncGroup
                                .getRepresentationStep();

                        if (representationStep != null) {
                            ProcessTask representationTask = activityLayer
                                    .getTask(representationStep.getId());
                            if (representationTask == null) {
                                throw new AssertionException(
                                        "Failed to get task for representation step"
                                                + representationStep);
                            } else if (representationTask.getTaskState() == AssignmentStateTP.SF) {
                                representationStep
                                        .setStepStatusVal(SyncStep.reachedCN);
                                representationTask
                                        .setTaskState(AssignmentStateTP.SU);
                                representationTask.setMidStat(1);
                            }
                        }

                        task.setTaskState(AssignmentStateTP.RE);
                    } else {
                        // Other tasks move every member task of the group to RE together, and
                        // update quantity state where needed.
                        handleReadyTask(task, syncGroup.getSteps());
                    }
                } else {
                    // Some I-configured member is still blocked by its quantity task, so this task
                    // waits in SU and its step instance's handled flag is cleared.
                    task.setTaskState(AssignmentStateTP.SU);
                    stepInstance.setIsHandledVal(null);
                }
            } else {
                task.setTaskState(AssignmentStateTP.SU);
                stepInstance.setIsHandledVal(null);
            }
        } else {
            syncStep.setStepStatusVal(SyncStepStatusTP.RE);
            syncStep.setReachingDateVal(currentDateTime);
        }
    }

    public void handleReadyTask(ProcessTask task, List syncSteps) {
        // Sets every member task of the group to RE. The given task object is used for its own
        // step; other member tasks are looked up and must exist, or an AssertionException is
        // thrown.
        String prevQuantityStepInstId = "";
        ProcessTask quantityTask = null;

        for (Iterator it = syncSteps.iterator(); it.hasNext();) {
            SyncStep s = (SyncStep) it.next();
            ProcessTask memberTask = null;

            if (task.getStepInstanceId().equals(s.getId())) {
                memberTask = task;
            } else {
            	memberTask = activityLayer.getTask(s.getId());
                if (memberTask == null) {
                    throw new AssertionException(
                            "Failed to get task for " + s);
                }
            }

            memberTask.setTaskState(AssignmentStateTP.RE);

            // For an I-configured member, the quantity task is asked to set its quantity state. A
            // member with no quantity step instance id is left at RE and skipped. Consecutive
            // members with the same quantity id reuse the last lookup. Example: quantity ids Q1,
            // Q1, Q2 look up Q1 once and Q2 once, while setQuantityState is called three times.
            if (memberTask.getConfiguration() == ConfigurationTP.I) {
                String lastQuantityStepInstId = memberTask
                        .getQuantityStepInstanceId();
                
                if (lastQuantityStepInstId == null) continue;
                
                if (!lastQuantityStepInstId.equals(prevQuantityStepInstId)) {
                    prevQuantityStepInstId = lastQuantityStepInstId;
                    quantityTask = activityLayer
                            .getTask(lastQuantityStepInstId);
                }

                if (quantityTask != null) {
                    quantityTask.setQuantityState();
                } else {
                    throw new AssertionException(
                            "Failed to get quantity task for "
                                    + memberTask);
                }
            }
        }
    }

    public boolean isTaskReady(ProcessTask task, List syncSteps) {
        // Returns false as soon as a member whose step is not CO is I-configured and either has no
        // quantity step instance id or has a quantity task in state LO or CO. Every other case
        // returns true, an empty step list included. Example: members A with step CO (skipped) and
        // B I-configured with quantity task LO give false.
        ProcessTask memberTask = null;

        for (Iterator it = syncSteps.iterator(); it.hasNext();) {
            SyncStep s = (SyncStep) it.next();
            if (s.getStepStatusVal() == SyncStepStatusTP.CO) continue;

            memberTask = activityLayer.getTask(s.getId());
            if (memberTask == null)
                throw new AssertionException("Failed to get task for " + s);

            // Members that are not I-configured never block readiness; only the quantity link of
            // I-configured members is examined.
            if (memberTask.getConfiguration() == ConfigurationTP.I) {
                String quantityStepInstId = memberTask
                        .getQuantityStepInstanceId();
                if (quantityStepInstId == null) return false;

                ProcessTask quantityTask = activityLayer
                        .getTask(quantityStepInstId);
                if (quantityTask == null) {
                    throw new AssertionException(
                            "Failed to get quantity task for "
                                    + memberTask);
                }
                AssignmentStateTP.AssignmentState state = quantityTask
                        .getTaskState();
                if (state == AssignmentStateTP.LO
                        || state == AssignmentStateTP.CO) {
                    return false;
                }
            }
        }

        return true;
    }

    public ErrorCode subscribeToSynchronization(ProcessObject processObject) {
        // The IllegalArgumentException for a null process object is caught below and becomes
        // errorCN with a pushed message.
        try {
            if (processObject == null) {
                throw new IllegalArgumentException("processObject is null");
            }

            // For each synchronized activity name of the process object, the method finds the
            // synchronizable step instance, gets or creates its SyncStep and resubscribes it by
            // criteria. Groups released by these moves go into a set, so each group is acted on
            // once, after every name has been handled.
            List activityLogicalNames = getSynchronizedActivityNames(processObject);

            Set pendingSyncGroupSet = new HashSet();
            Iterator anIterator = activityLogicalNames.iterator();
            while (anIterator.hasNext()) {
                String an = (String) anIterator.next();
                StepInst stepInstance = getSynchronizedStepInst(processObject,
                        an);

                // A name with no synchronizable step instance stops the whole subscription with
                // errorCN. Groups released for earlier names are then not acted on.
                if (stepInstance == null) {
                    IlMessage msg = new IlMessage(1, an,
                            Utils.strCast(processObject));
                    mellano.oms.infra.IlSession.getSession().getMessageStack()
                            .push(msg);
                    return ErrorCode.errorCN;
                }
                SyncStep syncStep = SyncStep.getOrCreateStep(stepInstance
                        .getId(), processObject);
                String activityName = ActivityManager.getInstance()
                        .getActivityClassName(stepInstance.getStep());
                SyncGroup pendingSyncGroup = subscribeStepToSynchronization(
                        processObject, syncStep, activityName, an);
                if (pendingSyncGroup != null) {
                    pendingSyncGroupSet.add(pendingSyncGroup);
                }
            }
            // Deferred release actions run only after every step has moved, so each group's next
            // action is performed on its final membership.
            if (_performActionOnSetOfReleasedGroups(pendingSyncGroupSet) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    protected SyncGroup subscribeStepToSynchronization(
            ProcessObject processObject, SyncStep syncStep,
            String activityName, String logicalName) {
        // Resubscribes one step and the process object's delivery group according to the current
        // criteria. Only a group that lost the step is returned, for the caller to act on later.
        SyncGroup syncGroup = null;
        SyncGroup retGroup = null;

        // Process the synchronization groups
        List groupActivityNames = activityLayer.getGroupActivityNames();
        // The Criteria for this activity name and process object decides membership. When
        // calculate() returns true the step belongs to the group of its current criteria string;
        // otherwise it leaves any group it is in.
        Criteria criteria = Criteria.getOrCreateCriteria(activityName,
                processObject);
        
        if(criteria.calculate()) {
            String lastCriteria = criteria.getCriteriaVal();
            
            // Completed steps keep their group. Other steps change group only when the criteria
            // string differs from the group's. Example: group criteria X and new criteria Y remove
            // the group from the process object, release the step and add it to the Y group.
            if (syncStep.getStepStatusVal( ) != SyncStep.completedCN) {
                syncGroup = syncStep.getContainingSyncGroup();

                if (syncGroup != null) {
                    String prevCriteria = syncGroup.getCriteriaVal();

                    // The release is recorded before the step is added to its new group, so the
                    // returned group reflects losing this step.
                    if (!lastCriteria.equals(prevCriteria)) {
                        processObject.removeSyncGroup(syncGroup);
                        retGroup = _releaseStepFromSyncWOAction(syncStep,
                                lastCriteria);
                        addStepToSyncGroup(syncStep, processObject,
                                logicalName, lastCriteria);
                    }
                } else {
                    addStepToSyncGroup(syncStep, processObject, logicalName,
                            lastCriteria);
                }
            }

            // Activity names listed as group activities also keep the process object in a delivery
            // group keyed by the delivery criteria. It is moved the same way when that criteria
            // changes, and added when there is no group yet.
            if (groupActivityNames.contains(activityName)) {
                // Process the delivery groups
                String lastDeliveryGroupCriteria = criteria
                        .getDeliveryCriteriaVal();

                SynchronizedProcessObjectGroup poGroup = processObject
                        .getGroupByActivityName(activityName);
                if (poGroup != null) {
                    String prevDeliveryCriteria = poGroup.getCriteria();

                    if (!lastDeliveryGroupCriteria
                            .equals(prevDeliveryCriteria)) {
                        poGroup.removeChild(processObject);
                        addProcessObjectToGroup(processObject, activityName,
                                lastDeliveryGroupCriteria);
                    }
                } else {
                    addProcessObjectToGroup(processObject, activityName,
                            lastDeliveryGroupCriteria);
                }
            }
        } else {
            // When the criteria no longer holds, the step is released with no new criteria, and
            // the process object also leaves its delivery group for this activity name.
            if (syncStep != null) {
                syncGroup = syncStep.getContainingSyncGroup();

                if (syncGroup != null) {
                    processObject.removeSyncGroup(syncGroup);
                    retGroup = _releaseStepFromSyncWOAction(syncStep, null);
                }
            }

            if (groupActivityNames.contains(activityName)) {
                SynchronizedProcessObjectGroup poGroup = processObject
                        .getGroupByActivityName(activityName);
                if (poGroup != null) {
                    poGroup.removeChild(processObject);
                }
            }
        }        

        // A step that simply joined a group, or one that needs no move, returns null.
        return retGroup;
    }

    private void addStepToSyncGroup(SyncStep syncStep,
            ProcessObject processObject, String activityName, String criteria) {

        // The group for this name and criteria is reused or created; a null result throws.
        SyncGroup syncGroup = SyncGroup.getOrCreateGroup(activityName, criteria);
        if (syncGroup == null) {
            throw new AssertionException(
                    "Failed to create sync group for " + activityName);
        }

        // Before the step joins, every member whose step status is RE and whose task is AC or RE
        // is set back to SU. A task still in any other state keeps it.
        List syncSteps = syncGroup.getSteps();
        if (syncSteps != null && !syncSteps.isEmpty()) {
            for (Iterator it = syncSteps.iterator(); it.hasNext();) {
                SyncStep step = (SyncStep) it.next();
                if (step.getStepStatusVal() == SyncStepStatusTP.RE) {
                	ProcessTask task = activityManager.getTask(step.getId());
                    AssignmentStateTP.AssignmentState state = task.getTaskState();
                    if(state == AssignmentStateTP.AC || state == AssignmentStateTP.RE)
                    	task.setTaskState(AssignmentStateTP.SU);
                }
            }
        }

        // The step is added as a one-element set, and the group is registered on the process
        // object.
        syncGroup.addSyncSteps(EpiCollections.singletonListSet(syncStep));
        processObject.addSyncGroup(syncGroup);
    }

    private void addProcessObjectToGroup(ProcessObject processObject,
            String activityName, String criteria) {
        // The activity layer returns an existing delivery group for this name and criteria, or
        // creates one; null throws.
        SynchronizedProcessObjectGroup poGroup = activityLayer
                .getOrderCreateGroup(activityName, criteria);
        if (poGroup == null) {
            throw new AssertionException(
                    "Failed to create synchronized group for " + activityName);
        }

        poGroup.addChild(processObject);
    }

    public SyncStepStatusTP.SyncStepStatus getActivityProcessingMode(
            SyncStep syncStep, ProcessObject processObject,
            ActivityCompletionStatusHolder oCompletionStatus) {

        // Resolves, and stores on the step, the status a step should be processed in. Any status
        // other than reachedCN or completedCN is returned unchanged.
        if (syncStep == null) {
            throw new IllegalArgumentException("null syncStep");
        } else if (processObject == null) {
            throw new IllegalArgumentException("null processObject");
        }

        SyncStepStatusTP.SyncStepStatus stepStatus = syncStep
                .getStepStatusVal();

        // A reachedCN step in a ready group becomes inProcessCN, stamps the group's reaching date
        // if it has none, and moves an initial delivery group to in process. In a group already in
        // process it stays reachedCN. With no group it becomes inProcessCN. Example: reachedCN in
        // a ready group returns inProcessCN.
        if (stepStatus == SyncStep.reachedCN) {
            SyncGroup syncGroup = syncStep.getContainingSyncGroup();

            if (syncGroup != null) {
                if (syncGroup.isReadyForExecution()) {
                    stepStatus = SyncStep.inProcessCN;
                    syncStep.setStepStatusVal(stepStatus);
                    Date reachingDate = syncGroup.getReachingDateVal();
                    
                    if (reachingDate == null) {
                        reachingDate = DateTime.getDate();            
                        syncGroup.setReachingDateVal(reachingDate);
                    }

                    SynchronizedProcessObjectGroup poGroup = processObject
                            .getGroupByActivityName(syncGroup.getActivityNameVal());
                    if (poGroup != null && poGroup.isInitial()) {
                        poGroup.setInProcess();
                    }
                } else if (syncGroup.isInProcess()) {
                    stepStatus = SyncStep.reachedCN;
                    syncStep.setStepStatusVal(stepStatus);
                }
            } else {
                stepStatus = SyncStep.inProcessCN;
                syncStep.setStepStatusVal(stepStatus);
            }
        } else if (stepStatus == SyncStep.completedCN) {
            // Completed steps report the completion status stored on the step through the holder,
            // which runAutomaticSynchronizedActivity uses to complete the activity.
            oCompletionStatus.value = syncStep.getActivityCompletionStatusVal();
        }

        return stepStatus;
    }

    public ErrorCode processGroup(String stepInstId) {
        try {
            // Advances synchronization once a member finishes. A missing SyncStep counts as
            // success.
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, stepInstId, syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep != null) {
                SyncGroup syncGroup = syncStep.getContainingSyncGroup();
                if (syncGroup != null) {
                    // An initial group is an error. A group that is neither initial nor completed
                    // must accept proceed(), or it is an error. A completed group needs nothing
                    // more.
                    if (syncGroup.isInitial()) {
                        IlMessage msg = new IlMessage(10);
                        mellano.oms.infra.IlSession.getSession()
                                .getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    } else if (!syncGroup.isCompleted()) {
                        if (!syncGroup.proceed()) {
                            IlMessage msg = new IlMessage(10);
                            mellano.oms.infra.IlSession.getSession()
                                    .getMessageStack().push(msg);
                            return ErrorCode.errorCN;
                        }
                    }
                } else {
                    // A step without a group is completed directly if it is inProcessCN, waitingCN
                    // or cancelledCN. Any other status is an error whose message carries the step
                    // instance id.
                    SyncStepStatusTP.SyncStepStatus stepStat = syncStep.getStepStatusVal();
                    if (stepStat == SyncStep.inProcessCN
                            || stepStat == SyncStep.waitingCN
                            || stepStat == SyncStep.cancelledCN) {
                        syncStep.complete();
                    } else {
                        IlMessage msg = new IlMessage(8, stepInstId);
                        mellano.oms.infra.IlSession.getSession()
                                .getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    public ErrorCode removeFromSynchronization(ProcessObject processObject) {
        try {
            if (processObject == null)
                throw new AssertionException("null processObject");

            // The process object's group list is cleared here as a whole, so the removal below
            // passes false and does not remove groups one by one.
            processObject.setSyncGroups(Collections.EMPTY_LIST);

            List activityLogicalNames = getSynchronizedActivityNames(processObject);
            return removeStepsFromSynchronization(processObject,
                    activityLogicalNames, false);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode removeNegotiationProcessFromSynchronization(
            ProcessObject processObject) {
        try {
            if (processObject == null)
                throw new AssertionException("null processObject");

            ActivityManager mgr = ActivityManager.getInstance();

            // Chooses which process instance's synchronized names to remove. With one id, nothing
            // is done while the object is still in its initial process, otherwise that id is used.
            // With several ids, the second is used; for example [P1, P2] uses P2. An empty list
            // makes get(1) throw, which the catch turns into errorCN.
            List ids = processObject.getProcessInstanceIDs();
            String id = null;
            if (ids.size() == 1) {
                if (processObject.isCurrentlyInInitialProcess()) {
                    return ErrorCode.successCN;
                } else {
                    id = (String) ids.get(0);
                }
            } else
                id = (String) ids.get(1);

            BaseProcInst procInst = mgr.getProcessInstance(id,
                    false);

            BaseBusinessProcess proc = (BaseBusinessProcess) procInst
                    .getBusProc();
            List activityLogicalNames = proc.getSyncActivityNames();

            return removeStepsFromSynchronization(processObject,
                    activityLogicalNames, true);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode removePassedStepsFromSynchronization(
            ProcessObject processObject) {
        try {
            if (processObject == null)
                throw new AssertionException("null processObject");

            // Releases only steps that are already past the points listed below. Unlike
            // removeStepsFromSynchronization, delivery groups are not touched.
            List activityLogicalNames = getSynchronizedActivityNames(processObject);

            activityLayer.getGroupActivityNames();

            Set pendingSyncGroupSet = new HashSet();

            processObject.getRootParent();

            for (Iterator nameIterator = activityLogicalNames.iterator(); nameIterator
                    .hasNext();) {
                String an = (String) nameIterator.next();
                StepInst stepInst = getSynchronizedStepInst(processObject, an);

                if (stepInst == null) {
                    IlMessage msg = new IlMessage(1, an,
                            Utils.strCast(processObject));
                    mellano.oms.infra.IlSession.getSession().getMessageStack()
                            .push(msg);
                    return ErrorCode.errorCN;
                }

                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, stepInst.getId(),
                        syncStepH);
                SyncStep syncStep = (SyncStep) syncStepH.value;

                if (syncStep != null) {
                    SyncStepStatusTP.SyncStepStatus status = syncStep.getStepStatusVal();
                    // Only steps with status CA, CO, RE or IP are released. Each released group is
                    // removed from the process object, and all of them are acted on once after the
                    // loop.
                    if (status == SyncStepStatusTP.CA
                            || status == SyncStepStatusTP.CO
                            || status == SyncStepStatusTP.RE
                            || status == SyncStepStatusTP.IP) {

                        SyncGroup pendingSyncGroup = _releaseStepFromSyncWOAction(
                                syncStep, null);
                        if (pendingSyncGroup != null) {
                            pendingSyncGroupSet.add(pendingSyncGroup);
                            processObject.removeSyncGroup(pendingSyncGroup);
                        }
                    }
                }
            }

            if (_performActionOnSetOfReleasedGroups(pendingSyncGroupSet) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode removeStepsFromSynchronization(
            ProcessObject processObject, List activityLogicalNames,
            boolean removeSyncGroup) {
        try {
            // Releases the step of every given activity name and takes the process object out of
            // the matching delivery groups. The resulting group actions run once, after all names
            // are handled.
            List groupActivityNames = activityLayer.getGroupActivityNames();

            Set pendingSyncGroupSet = new HashSet();

            for (Iterator nameIterator = activityLogicalNames.iterator(); nameIterator
                    .hasNext();) {
                String an = (String) nameIterator.next();
                StepInst stepInst = getSynchronizedStepInst(processObject, an);
                if (stepInst == null) {
                    IlMessage msg = new IlMessage(1, an,
                            Utils.strCast(processObject));
                    mellano.oms.infra.IlSession.getSession().getMessageStack()
                            .push(msg);
                    return ErrorCode.errorCN;
                }

                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, stepInst.getId(),
                        syncStepH);
                SyncStep syncStep = (SyncStep) syncStepH.value;
                // Names whose step instance has no SyncStep are skipped for release but still
                // leave their delivery group.
                if (syncStep != null) {
                    SyncGroup pendingSyncGroup = _releaseStepFromSyncWOAction(
                            syncStep, null);
                    if (pendingSyncGroup != null) {
                        pendingSyncGroupSet.add(pendingSyncGroup);
                        // Callers that cleared the process object's group list beforehand pass
                        // false here.
                        if (removeSyncGroup)
                            processObject.removeSyncGroup(pendingSyncGroup);
                    }
                }

                if (groupActivityNames.contains(an)) {
                    SynchronizedProcessObjectGroup poGroup = processObject
                            .getGroupByActivityName(an);
                    if (poGroup != null) {
                        poGroup.removeChild(processObject);
                    }
                }
            }
            if (_performActionOnSetOfReleasedGroups(pendingSyncGroupSet) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode releaseStepFromSynchronization(SyncStep syncStep,
            String criteria) {
        try {
            // Releases the step and performs the group's next action at once, instead of
            // collecting groups the way the subscription and removal paths do.
            SyncGroup syncGroup = _releaseStepFromSyncWOAction(syncStep,
                    criteria);
            _performActionOnReleasedGroup(syncGroup);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
	 * Release step from sync group subscription. Does not perform any action;
	 * the group returned could be further considered for its consequent
	 * action. getNextActionVal() of the returned SyncGroup holds the status
	 * for the next action required.
	 * 
	 * @param syncStep  SyncStep
	 * @param criteria  the new criteria, may be a temporary one
	 * 
	 * @return the released group, or null if no further action is required
	 */
    private SyncGroup _releaseStepFromSyncWOAction(SyncStep syncStep,
            String criteria) {
        // The else-if chain checks the group's state before the step's own state, so the first
        // matching group state decides what is returned. Only the last branch looks at whether the
        // step is cancelled.
        SyncGroup ret = null;

        if (syncStep == null) {
            throw new IllegalArgumentException("null syncStep");
        }

        SyncGroup syncGroup = syncStep.getContainingSyncGroup();

        // A step with no group needs no release, and null is returned.
        if (syncGroup == null) {
            return ret;
        }

        boolean isTmpCriteria = false;

        // Only a non-null criteria can be temporary. A null criteria is passed by the removal
        // paths.
        if (criteria != null && Criteria.isTmpCriteria(criteria))
            isTmpCriteria = true;

        // With a temporary criteria, or a group in process, the step is removed and nothing is
        // returned. A group in process with a null or non-temporary criteria throws an
        // AssertionException.
        if (isTmpCriteria || syncGroup.isInProcess()) {
            if (criteria != null && Criteria.isTmpCriteria(criteria)) {
                syncGroup.deleteSyncSteps(EpiCollections
                        .singletonListSet(syncStep));
            } else {
                throw new AssertionException("unknown criteria");
            }
        } else if (syncGroup.isCompleted()) {
            // A completed group loses the step and is returned with next action completedCN, which
            // _performActionOnReleasedGroup treats as needing nothing.
            syncGroup
                    .deleteSyncSteps(EpiCollections.singletonListSet(syncStep));
            ret = syncGroup;
            ret.setNextActionVal(SyncStep.completedCN);
        } else if (syncGroup.isWaiting()) {
            // A waiting group is returned with waitingCN only when the removed step was itself
            // waitingCN; otherwise the step is removed and null is returned.
            syncGroup
                    .deleteSyncSteps(EpiCollections.singletonListSet(syncStep));
            if (syncStep.getStepStatusVal() == SyncStep.waitingCN) {
                ret = syncGroup;
                ret.setNextActionVal(SyncStep.waitingCN);
            }
        } else if (syncGroup.isReached()) {
            // A reached group is returned with waitingCN when the removed step is automatic, and
            // with reachedCN otherwise.
            syncGroup
                    .deleteSyncSteps(EpiCollections.singletonListSet(syncStep));
            ret = syncGroup;
            if (syncStep.isAutomatic()) {
                ret.setNextActionVal(SyncStep.waitingCN);
            } else {
                ret.setNextActionVal(SyncStep.reachedCN);
            }
        } else if (syncGroup.isCancelled()) {

            // A cancelled group loses the step and is returned with cancelledCN.
            syncGroup
                    .deleteSyncSteps(EpiCollections.singletonListSet(syncStep));
            ret = syncGroup;
            ret.setNextActionVal(SyncStep.cancelledCN);
        } else if (syncGroup.isInitial() || syncStep.isCancelled()) {
            // Reached for an initial group, or for a cancelled step in a group not in any state
            // above. The step is removed, and the group is returned only if the removal left it
            // reached.
            syncGroup
                    .deleteSyncSteps(EpiCollections.singletonListSet(syncStep));
            // With only automatic steps left, the next action is null, which
            // _performActionOnReleasedGroup treats as start. Otherwise, when the released step was
            // cancelled, every remaining member task is set to RE, and the next action is
            // reachedCN.
            if (syncGroup.isReached()) {
                ret = syncGroup;
                
                //If sync group has only automatic steps that should not pass to
                //reached status
                if (isSyncGroupCreatedForAutomaticActivity(syncGroup)) {
                    ret.setNextActionVal(null);
                } else {
                    if (syncStep.isCancelled())
                        for (Iterator it = syncGroup.getSteps().iterator(); it
                                .hasNext();) {
                            SyncStep sStep = (SyncStep) it.next();
                            ProcessTask task = activityLayer
                                    .getTask(sStep.getId());
                            task
                                    .setTaskState(AssignmentStateTP.RE);
                        }
    
                    ret.setNextActionVal(SyncStep.reachedCN);
                }
            }
        }

        return ret;
    }

    /**
     * Check if syncGroup that is created only from automatic activities.
     * @param syncGroup
     * @return true if all activities in syncGroup are automatic
     */
    private boolean isSyncGroupCreatedForAutomaticActivity(SyncGroup syncGroup) {
        // A group with no steps counts as automatic only, and true is returned.
        for (Iterator<SyncStep> iterator = syncGroup.getSteps().iterator(); iterator.hasNext(); ) {
            SyncStep syncStep = iterator.next();
            if (!syncStep.isAutomatic())
                return false;
        }
        return true;
    }

    private ErrorCode _performActionOnSetOfReleasedGroups(Set pendingSyncGroupSet) {
        // The groups come from a HashSet, so their order is not fixed. The first failing action
        // stops the loop with an error log entry, and the groups not yet reached are left
        // unhandled.
        ErrorCode ret = ErrorCode.successCN;

        for (Iterator it = pendingSyncGroupSet.iterator(); it.hasNext();) {
            SyncGroup pendingSyncGroup = (SyncGroup) it.next();
            if (_log.canLogDebug())
                _log.debug("[SYNC] Release activated for group "
                        + mellano.oms.infra.Utils
                                .strCast(pendingSyncGroup));
            if (_performActionOnReleasedGroup(pendingSyncGroup) != ErrorCode.successCN) {
                if (_log.canLogError())
                    _log.error("[SYNC] Release failed for group "
                            + mellano.oms.infra.Utils
                                    .strCast(pendingSyncGroup));
                return ErrorCode.errorCN;
            }
        }
        return ret;
    }

    /**
     * perform action on SyncGroup released by SyncStep removal.
     * 
     * @param group
     *            the Sync Group to handle, may be null
     * 
     * @return ErrorCode success/failure.
     */
    private ErrorCode _performActionOnReleasedGroup(SyncGroup group) {

        // A null group comes from a release that needed no action.
        if (group == null) return ErrorCode.successCN;

        SyncStepStatusTP.SyncStepStatus nextAction = group.getNextActionVal();

        // A null next action starts the group. CO or CA needs nothing. Any other status, when the
        // group still has steps, releases a new representation step with that status. A group with
        // no steps and any other status returns success.
        if (nextAction == null) {
            // do start:
            if (!group.start()) {
                return ErrorCode.errorCN;
            }
        } else if (nextAction == SyncStepStatusTP.CO
                || nextAction == SyncStepStatusTP.CA) {
            return ErrorCode.successCN;
        } else if (group.hasSteps()) {
            // use next status to set/create representation step
            return group.releaseNewRepresentationStep(nextAction)
                    ? ErrorCode.successCN : ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    public ListSet getSynchronizedSteps(String stepInstId) {
        try {
            // Returns the steps of the group containing this step instance. It returns the shared
            // empty ListSet when there is no step or no group, and also after an exception once a
            // message is pushed, so an empty result alone does not show which case happened.
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, stepInstId, syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep != null) {
                SyncGroup syncGroup = syncStep.getContainingSyncGroup();

                if (syncGroup != null) return syncGroup.getSteps();
            }
            return EpiCollections.EMPTY_LISTSET;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public ListSet getSynchronizedSteps(Synchronizable activity) {
        try {
            // The SyncStep cached on the activity is used first, with a lookup by step instance id
            // as the fallback. Unlike undo, the looked-up step is not stored back on the activity.
            SyncStep syncStep = activity.getSyncStep();
            if (syncStep == null) {
                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, activity
                        .getStepInstanceId(), syncStepH);
                syncStep = (SyncStep) syncStepH.value;
            }

            if (syncStep != null) {
                SyncGroup syncGroup = syncStep.getContainingSyncGroup();

                if (syncGroup != null) return syncGroup.getSteps();
            }
            return EpiCollections.EMPTY_LISTSET;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public List getSynchronizedTasks(ProcessTask task) {
        try {
            // Returns null for no step, no group or an exception. Otherwise it returns the tasks
            // of the group members in group order, leaving out members without a task.
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, task.getStepInstanceId(),
                    syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep == null) return null;

            SyncGroup syncGroup = syncStep.getContainingSyncGroup();
            if (syncGroup == null) return null;

            List syncTasks = new ArrayList();
            List syncSteps = syncGroup.getSteps();
            for (Iterator it = syncSteps.iterator(); it.hasNext();) {
                SyncStep s = (SyncStep) it.next();
                ProcessTask t = activityLayer.getTask(s.getId());
                if (t != null) {
                    syncTasks.add(t);
                }
            }
            return syncTasks;

        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ListSet getIdenticalSyncGroups(String stepInstId) {
        try {
            // With no step or no group the result is a new empty set typed to SyncGroup. Otherwise
            // it holds the reached groups that share this group's activity name and criteria, as
            // SyncGroup.getReachedGroups finds them.
            ListSet syncGroups = new TypedListSet(SyncGroup.class);
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, stepInstId, syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep != null) {
                SyncGroup syncGroup = syncStep.getContainingSyncGroup();

                if (syncGroup != null) {
                    syncGroups = SyncGroup.getReachedGroups(syncGroup
                            .getActivityNameVal(), syncGroup.getCriteriaVal());
                }
            }
            return syncGroups;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public String getSyncGroupRepresentationStepId(String syncGroupId) {
        // Returns null both for a missing group and for a group without a representation step.
        AnyObjectHolder syncGroupH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncGroup.class, syncGroupId, syncGroupH);
        SyncGroup syncGroup = (SyncGroup) syncGroupH.value;
        if (syncGroup == null) {
            return null;
        }
        SyncStep syncStep = syncGroup.getRepresentationStep();

        if (syncStep != null)
            return syncStep.getId();
        else
            return null;
    }

    public boolean isSyncGroupValidForAsyncResponse(final String syncGroupId) {
        // Any existing group that is not in its initial status is valid; a missing group is not.
        AnyObjectHolder syncGroupH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncGroup.class, syncGroupId, syncGroupH);
        SyncGroup syncGroup = (SyncGroup) syncGroupH.value;
        if (syncGroup == null) {
            return false;
        }

        // Sync Group is not valid for asynch response if its status is
        // Initial
        if (syncGroup.isInitial() == false) {
            return true;
        }

        return false;
    }

    /*
     * If the sync group of the suspended task is reached, checks whether the
     * task is ready now and if so moves it (or all group tasks) to ready.
     */
    public void handleSuspendedTaskAfterSplit(ProcessTask task) {

        // check if the related process object is in sync group
        AnyObjectHolder syncStepH = new AnyObjectHolder();
        // Unlike updateSyncGroup, a missing SyncStep throws an AssertionException here instead of
        // being ignored.
        IlQuery.getEntityByKey(SyncStep.class, task.getStepInstanceId(),
                syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;
        if (syncStep == null) {
            throw new AssertionException("Failed to load SyncStep for " + task);
        }
        SyncGroup syncGroup = syncStep.getContainingSyncGroup();
        if (syncGroup != null) {
            // Only a reached group refreshes its reaching date and re-checks readiness. Groups in
            // any other state, and steps without a group, are left as they are.
            if (syncGroup.isReached()) {
                Date currentDateTime = DateTime.getDate();
                syncGroup.setReachingDateVal(currentDateTime);

                // check if all the process objects in sync group
                // are ready, if so move this task to ready
                if (isTaskReady(task, syncGroup.getSteps( ))) {
                    // Only the task's category picks the path here; the process object's auto
                    // mode, which updateSyncGroup also consults, is not read.
                    if (task.getActivityCategory() == ActivityCategoryTP.AU) {
                        task.setTaskState(AssignmentStateTP.RE);
                    } else {
                        handleReadyTask(task, syncGroup.getSteps());
                    }
                }
            } // else: nothing to be done
        } // else: nothing to be done
    }

    /*
     * Moves to ready the in-quantity tasks of the quantity task whose reached
     * sync groups are ready now.
     */
    ErrorCode handleSuspendedQuantity(ProcessTask quantityTask) {
        try {
            // sync groups already processed
            Set syncGroups = new HashSet();
            // Every in-quantity task must have a SyncStep and a group; either one missing throws,
            // and the catch turns that into errorCN.
            List inquantityTasks = quantityTask.getInQuantityTasks();

            // go over inQuantity tasks
            // search for sync groups to which they belong

            for (Iterator itr = inquantityTasks.iterator(); itr.hasNext();) {
                ProcessTask t = (ProcessTask) itr.next();
                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, t.getStepInstanceId(),
                        syncStepH);
                SyncStep syncStep = (SyncStep) syncStepH.value;
                if (syncStep == null) {
                    throw new AssertionException(
                            "Failed to load SyncStep for "
                                    + t.getStepInstanceId());
                }
                SyncGroup syncGroup = syncStep.getContainingSyncGroup();
                if (syncGroup == null) {
                    throw new AssertionException("Failed to load SyncGroup for "
                            + t.getStepInstanceId());
                }
                // if the sync group was already processed then continue
                if (syncGroups.contains(syncGroup)) continue;

                syncGroups.add(syncGroup);
                // A group is locked the first time one of its tasks is met, before its state is
                // read. The set makes sure a group shared by several in-quantity tasks is examined
                // only once.
                syncGroup.lockInTransaction();

                // check the state of the sync group
                if (syncGroup.isReached() == false) continue;

                List syncSteps = syncGroup.getSteps();
                if (isTaskReady(t, syncSteps) == false) continue;

                // AU tasks are set to RE and queued on the activity manager. Other tasks move
                // their whole group to RE through handleReadyTask.
                if (t.getActivityCategory() == ActivityCategoryTP.AU) {
                    t.setTaskState(AssignmentStateTP.RE);
                    activityManager.enqueue(t);
                } else {
                    handleReadyTask(t, syncSteps);
                }
                // The loop ends once the quantity task itself has reached RE, so in-quantity tasks
                // after that point are not examined.
                if (quantityTask.getTaskState( ) == AssignmentStateTP.RE)
                	break;
            } // for

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public List getActiveProcessObjectsBySyncGroupId(String syncGroupId) {
        // A missing group throws, and it is not caught here. Members whose process object is
        // missing or inactive are left out of the result.
        AnyObjectHolder syncGroupH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncGroup.class, syncGroupId, syncGroupH);
        SyncGroup syncGroup = (SyncGroup) syncGroupH.value;

        if (syncGroup == null) {
            throw new AssertionException("Failed to load SyncGroup "
                    + syncGroupId);
        }

        List ret = new ArrayList();

        for (Iterator stepIterator = syncGroup.getSteps().iterator(); stepIterator
                .hasNext();) {
            SyncStep syncStep = (SyncStep) stepIterator.next();
            ProcessObject processObject = activityLayer
                    .getProcessObject(syncStep.getProcessObjectIdVal());

            if (processObject != null && processObject.isActive()) {
                ret.add(processObject);
            }
        }

        return ret;
    }

    public ErrorCode sendToTmpSynchronization(ProcessObject processObject) {
        try {
            // Switches the process object's criteria to their temporary form and then resubscribes
            // it. With no stored criteria, a Criteria is got or created for each synchronized
            // activity name and must calculate true, otherwise a message is pushed and errorCN
            // returned.
            List criteriaList = processObject.getSynchronizationCriteria();
            if (criteriaList.isEmpty()) {
                List syncActivities = getSynchronizedActivityNames(processObject);
                Iterator syncActivityIterator = syncActivities.iterator();
                while (syncActivityIterator.hasNext()) {
                    String sa = (String) syncActivityIterator.next();
                    StepInst stepInst = getSynchronizedStepInst(processObject,
                            sa);
                    if (stepInst == null) {
                        IlMessage msg = new IlMessage(1,
                                sa, Utils.strCast(processObject));
                        mellano.oms.infra.IlSession.getSession()
                                .getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                    String activityName = ActivityManager.getInstance()
                            .getActivityClassName(stepInst.getStep());
                    Criteria criteria = Criteria.getOrCreateCriteria(Utils
                            .strCast(activityName), processObject);
                    if (!criteria.calculate()) {
                        IlMessage msg = new IlMessage(4);
                        mellano.oms.infra.IlSession.getSession()
                                .getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                    // Only criteria that calculated true reach this switch; a single failure ends
                    // the method before the remaining names are handled.
                    criteria.changeToTmpCriteria();
                }
            } else {
                Iterator criteriaIterator = criteriaList.iterator();
                while (criteriaIterator.hasNext()) {
                    Criteria cr = (Criteria) criteriaIterator.next();
                    cr.changeToTmpCriteria();
                }
            }
            return subscribeToSynchronization(processObject);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode returnFromTmpSynchronization(ProcessObject processObject) {
        try {
            // Mirror of sendToTmpSynchronization that returns each criteria from its temporary
            // form and then resubscribes.
            List criteriaList = processObject.getSynchronizationCriteria();
            if (criteriaList.isEmpty()) {
                List syncActivities = getSynchronizedActivityNames(processObject);
                Iterator syncActivityIterator = syncActivities.iterator();
                while (syncActivityIterator.hasNext()) {
                    String sa = (String) syncActivityIterator.next();
                    StepInst stepInst = getSynchronizedStepInst(processObject,
                            sa);
                    if (stepInst == null) {
                        IlMessage msg = new IlMessage(1,
                                sa, Utils.strCast(processObject));
                        mellano.oms.infra.IlSession.getSession()
                                .getMessageStack().push(msg);
                        return ErrorCode.errorCN;
                    }
                    String activityName = ActivityManager.getInstance()
                            .getActivityClassName(stepInst.getStep());
                    Criteria criteria = Criteria.getOrCreateCriteria(Utils
                            .strCast(activityName), processObject);
                    // Here a criteria that does not calculate is skipped rather than failing the
                    // call.
                    if (criteria.calculate()) {
                        criteria.returnFromTmpCriteria();
                    }
                }
            } else {
                Iterator criteriaIterator = criteriaList.iterator();
                while (criteriaIterator.hasNext()) {
                    Criteria cr = (Criteria) criteriaIterator.next();
                    cr.returnFromTmpCriteria();
                }
            }
            return subscribeToSynchronization(processObject);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Return the logical names of the sync activities of all the process
     * instances of the process object.
     *
     * @return the list of sync activity names, empty for quantity objects
     */
    public List getSynchronizedActivityNames(ProcessObject processObject) {
        // Q-configured process objects take part in no synchronization and get the shared
        // immutable empty list.
        if (processObject.getConfiguration() == ConfigurationTP.Q)
            return Collections.EMPTY_LIST;

        ActivityManager mgr = ActivityManager.getInstance();
        // get process instances for process object
        List ids = processObject.getProcessInstanceIDs();
        // get list of sync steps
        List syncActivities = new ArrayList();

        // Names are appended per process instance id in list order, so a name used in two
        // processes appears twice and is handled twice by callers.
        Iterator iter = ids.iterator();
        while (iter.hasNext()) {
            String id = (String) iter.next();
            BaseProcInst procInst = mgr.getProcessInstance(id,
                    false);
            BaseBusinessProcess proc = (BaseBusinessProcess) procInst
                    .getBusProc();
            syncActivities.addAll(proc.getSyncActivityNames());
        }

        return syncActivities;
    }

    public ErrorCode reset(Synchronizable activity) {
        try {
            // Puts the step back to RE and the activity's task to SU. With no step nothing changes
            // and success is returned.
            SyncStep syncStep = activity.getSyncStep();

            if (syncStep == null) {
                String stepInstanceId = activity.getStepInstanceId();
                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, stepInstanceId,
                        syncStepH);
                syncStep = (SyncStep) syncStepH.value;
            }

            if (syncStep != null) {
                syncStep.setStepStatusVal(SyncStepStatusTP.RE);
                ProcessTask task = activity.getTask();
                task.setTaskState(AssignmentStateTP.SU);
            }
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode undo(Synchronizable activity) {
        try {
            // Unlike reset, a looked-up SyncStep is stored on the activity, so later calls use it
            // directly.
            SyncStep syncStep = activity.getSyncStep();
            if (syncStep == null) {
                String stepInstanceId = activity.getStepInstanceId();
                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, stepInstanceId,
                        syncStepH);
                syncStep = (SyncStep) syncStepH.value;
                activity.setSyncStep(syncStep);
            }
            if (syncStep != null) {
                // The MULTI return mode calls onBack; any other mode, null included, calls
                // onBackSingle.
                ActivityManager.ReturnToStepMode mode = activityManager.getReturnToStepMode();
                if (mode != null && mode == ActivityManager.ReturnToStepMode.MULTI) {
                    syncStep.onBack();
                } else {
                    syncStep.onBackSingle();
                }
                ProcessTask task = activity.getTask();
                task.setMidStat(3);

                ProcessObject processObject = task.getProcessObject();
                // If the process object is still valid for synchronization, the step is
                // resubscribed, with the task's step implementation function as the activity name
                // and the activity's logical name for sync as the logical name.
                if (activity.isValidForSynchronization(processObject)) {
                    subscribeStepToSynchronization(processObject, syncStep, task.getStepImplementationFunction(), ((AbstractActivity)activity).getLogicalNameForSync());
                }
            }
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    protected ErrorCode checkSynchronization(List<ProcessTask> tasks) {
        // The list must not be empty, because the first task is read without a check. Success is
        // returned on every path that does not throw.
        ProcessTask task = tasks.get(0);

        String stepInstanceId = task.getStepInstanceId();
        AnyObjectHolder syncStepH = new AnyObjectHolder();
        IlQuery.getEntityByKey(SyncStep.class, stepInstanceId, syncStepH);
        SyncStep syncStep = (SyncStep) syncStepH.value;

        if (syncStep != null) {
            SyncGroup syncGroup = syncStep.getContainingSyncGroup();

            if (syncGroup != null) {
                ProcessObject processObject = task.getProcessObject();
                String currentCriteria = syncGroup.getCriteriaVal();

                // Only a group that currently uses a temporary criteria is changed. The first
                // task's criteria returns from its temporary form, and the group takes the
                // resulting criteria string.
                if (Criteria.isTmpCriteria(currentCriteria)) {
                    Criteria criteria = Criteria.getOrCreateCriteria(task
                            .getStepImplementationFunction(), processObject);
                    criteria.returnFromTmpCriteria();
                    syncGroup.setCriteriaVal(criteria.getCriteriaVal());

                    // Every other task's criteria is also returned from its temporary form, but
                    // only the first task's result is written to the group.
                    for (ProcessTask t : tasks)
                        if (t != task) {
                            criteria = Criteria.getOrCreateCriteria(t
                                    .getStepImplementationFunction(), t
                                    .getProcessObject());
                            criteria.returnFromTmpCriteria();
                        }
                }
            }
        }

        return ErrorCode.successCN;
    }

    public ListSet getPendingProcessObjects(ProcessTask task) {
        try {
            // Collects, without duplicates, the active process objects of the other members of
            // this task's group. The task's own step is excluded, and a missing SyncStep gives the
            // shared empty set.
            String stepInstanceId = task.getStepInstanceId();
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, stepInstanceId, syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;

            if (syncStep != null) {
                ListSet processObjects = new UniqueList();
                SyncGroup syncGroup = syncStep.getContainingSyncGroup();

                if (syncGroup != null) {
                    List syncSteps = syncGroup.getSteps();
                    for (Iterator it = syncSteps.iterator(); it.hasNext();) {
                        SyncStep s = (SyncStep) it.next();

                        ProcessObject processObject= null;
                        if( ! s.getId().equals(stepInstanceId) )
                        {
                            // A member whose step status is IN contributes its process object, or
                            // that object's parent when the object is I-configured.
                            if( s.getStepStatusVal( ) == SyncStepStatusTP.IN )
                            {
                                processObject = activityLayer.getProcessObject(s.getProcessObjectIdVal());

                                if( processObject.getConfiguration() == ConfigurationTP.I )
                                {
                                    processObject = (ProcessObject) processObject.getParent( );
                                }
                            }
                            else
                            {
                                // Other members go through their task. An I-configured task with
                                // no quantity step instance id contributes its process object's
                                // parent, and one with an id contributes nothing. Any other task
                                // contributes its own process object.
                                ProcessTask memberTask = activityLayer
                                        .getTask(s.getId());
                                if (memberTask.getConfiguration() == ConfigurationTP.I) {
                                    String quantityStepInstId = memberTask
                                            .getQuantityStepInstanceId();
    
                                    processObject = (ProcessObject) (quantityStepInstId == null ? activityLayer
                                            .getProcessObject(s.getProcessObjectIdVal())
                                            .getParent()
                                            : null);
                                } else {
                                    processObject = activityLayer
                                            .getProcessObject(s.getProcessObjectIdVal());
                                }
                            }
                        }


                        // Only non-null, active process objects are kept. The UniqueList drops a
                        // process object that several members yield.
                        if (processObject != null && processObject.isActive()) {
                            processObjects.add(processObject);
                        }
                    }
                }

                return processObjects;
            } else
                return EpiCollections.EMPTY_LISTSET;

        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    public StepInst getSynchronizedStepInst(
            ProcessObject processObject, String logicalName) {
        try {
            // Returns the first synchronizable step instance found for the logical name. Further
            // matches do not fail the call; they are gathered into one info log entry that names
            // each step and its process.
            List stepInsts = activityManager.getStepInstancesByLogicalActivityName(
                    processObject, logicalName);
            StepInst syncStepInst = null;
            String moreThanOneSyncStepMsg = null;
            boolean areMoreThanOneSyncStepFound = false;
            for (Iterator i = stepInsts.iterator(); i.hasNext();) {
                StepInst si = (StepInst) i.next();
                BaseStep step = (BaseStep) si.getStep();

                // The heading and the first match are written only when a second match is found.
                // Example: three matches log one heading with three lines and return the first.
                if (step.isSynchronizable()) {
                    if (syncStepInst == null) {
                        syncStepInst = si;
                    } else {
                        if (!areMoreThanOneSyncStepFound) {
                            moreThanOneSyncStepMsg = "Found more than one sync steps with the same synchronization key '"
                                    + logicalName + "':";
                            BaseStep syncStep = (BaseStep) syncStepInst
                                    .getStep();
                            moreThanOneSyncStepMsg += "\n - '"
                                    + syncStep.getName() + "' in process '"
                                    + syncStep.getParentProcess().getName()
                                    + "'";
                            areMoreThanOneSyncStepFound = true;
                        }
                        moreThanOneSyncStepMsg += "\n - '" + step.getName()
                                + "' in process '"
                                + step.getParentProcess().getName() + "'";
                    }
                }
            }

            // Errors while searching push a message and return null, which callers treat the same
            // as no step instance found.
            if (areMoreThanOneSyncStepFound) {
                _log.info(moreThanOneSyncStepMsg);
            }
            return syncStepInst;
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode markCancelledSyncs(ProcessObject processObject,
            boolean isCancel) {
        try {
            // Each synchronized activity name must have a synchronizable step instance, or errorCN
            // is returned with a message naming the activity and the process object id.
            List activityLogicalNames = getSynchronizedActivityNames(processObject);

            for (Iterator nameIterator = activityLogicalNames.iterator(); nameIterator
                    .hasNext();) {
                String an = (String) nameIterator.next();
                StepInst stepInst = getSynchronizedStepInst(processObject, an);

                if (stepInst == null) {
                    IlMessage msg = new IlMessage(1, an,
                            processObject.getId());
                    mellano.oms.infra.IlSession.getSession().getMessageStack()
                            .push(msg);
                    return ErrorCode.errorCN;
                }

                String stepInstId = stepInst.getId();

                AnyObjectHolder syncStepH = new AnyObjectHolder();
                IlQuery.getEntityByKey(SyncStep.class, stepInstId, syncStepH);
                SyncStep syncStep = (SyncStep) syncStepH.value;
                if (syncStep != null) {
                    SyncGroup syncGroup = syncStep.getContainingSyncGroup();

                    // Cancelling: a reachedCN step becomes cancelledCN, and if its group is
                    // reached, every member task is first set to SU. An initialCN step becomes
                    // cancelledCN, and other statuses are left alone.
                    if (isCancel) {
                        if (syncStep.getStepStatusVal() == SyncStep.reachedCN) {
                            if (syncGroup != null && syncGroup.isReached()) {
                                for (Iterator it = syncGroup.getSteps()
                                        .iterator(); it.hasNext();) {
                                    SyncStep sStep = (SyncStep) it.next();
                                    ProcessTask task = activityLayer
                                            .getTask(sStep.getId());
                                    task
                                            .setTaskState(AssignmentStateTP.SU);
                                }
                            }
                            syncStep.setStepStatusVal(SyncStep.cancelledCN);
                        } else if (syncStep.getStepStatusVal() == SyncStep.initialCN) {
                            syncStep.setStepStatusVal(SyncStep.cancelledCN);
                        }
                    } else {
                        // Restoring: a cancelledCN step becomes reachedCN when its task exists and
                        // is SU, and then, with a reached group, every member task goes to RE.
                        // Otherwise the step becomes initialCN. Steps not cancelledCN are left
                        // alone.
                        if (syncStep.getStepStatusVal() == SyncStep.cancelledCN) {
                            ProcessTask task = activityLayer
                                    .getTask(syncStep.getId());
                            if (task != null && 
                                    task.getTaskState() == AssignmentStateTP.SU) {
                                syncStep.setStepStatusVal(SyncStep.reachedCN);
                                if (syncGroup != null && syncGroup.isReached()) {
                                    for (Iterator it = syncGroup.getSteps()
                                            .iterator(); it.hasNext();) {
                                        SyncStep sStep = (SyncStep) it.next();
                                        task = activityLayer.getTask(sStep.getId());
                                        task
                                                .setTaskState(AssignmentStateTP.RE);
                                    }
                                }
                            } else {
                                syncStep.setStepStatusVal(SyncStep.initialCN);
                            }
                        }
                    }
                }
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public ErrorCode markCancelledSyncsGroup(String stepId) {
        try {
            AnyObjectHolder syncStepH = new AnyObjectHolder();
            IlQuery.getEntityByKey(SyncStep.class, stepId, syncStepH);
            SyncStep syncStep = (SyncStep) syncStepH.value;
            // A missing step or group returns errorCN without pushing a message.
            if (syncStep == null) {
                return ErrorCode.errorCN;
            }
            SyncGroup stepGroup = syncStep.getContainingSyncGroup();
            if (stepGroup == null) {
                return ErrorCode.errorCN;
            }

            // Every step of the group, the given one included, is set to cancelledCN without
            // looking at its current status.
            for (Iterator it = stepGroup.getSteps().iterator(); it.hasNext();) {
                SyncStep s = (SyncStep) it.next();
                s.setStepStatusVal(SyncStep.cancelledCN);
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public Synchronizable getSyncActivityByProcessObject(
            Synchronizable activity, ProcessObject processObj) {
        // Process objects are compared by reference. The first member with the same object is
        // returned, and null when none matches.
        for (Iterator it = activity.getSynchronizedActivities().iterator(); it
                .hasNext();) {
            AbstractActivity syncActivity = (AbstractActivity) it.next();
            if (syncActivity.getProcessObject() == processObj)
                return syncActivity;
        }

        return null;
    }

    public ErrorCode determineTheWorstCheckStatus(ErrorCode currentStatus,
            ErrorCode newStatus) {
        // Folds two check statuses into the one to keep. A successCN new status keeps the current
        // one. A successCN or warningCN current status takes the new one. errorCN always wins. A
        // confirmationCN current status gives way to anything but warningCN. Examples: (warningCN,
        // confirmationCN) gives confirmationCN, (confirmationCN, warningCN) gives confirmationCN,
        // (errorCN, confirmationCN) gives errorCN, (confirmationCN, informationalCN) gives
        // informationalCN.
        if (newStatus == ErrorCode.successCN)
            return currentStatus;
        else if (currentStatus == ErrorCode.successCN
                || currentStatus == ErrorCode.warningCN)
            return newStatus;
        else if (newStatus == ErrorCode.errorCN)
            return newStatus;
        else if (currentStatus == ErrorCode.confirmationCN
                && newStatus != ErrorCode.warningCN)
            return newStatus;
        else
            return currentStatus;
    }

    /**
     * Set once by createInstance. It is volatile so that the unlocked check in getInstance sees
     * the instance after it has been fully built.
     */
    private static volatile SynchronizationManager manager;
    /**
     * Injected by setActivityManager; creates, loads and runs activities and tasks. Some paths
     * call ActivityManager.getInstance() directly instead of using this field.
     */
    private ActivityManager activityManager;
    /**
     * Injected by setQuantityManager.
     */
    private QuantityManager quantityManager;
    /**
     * Injected by setActivityLayer; resolves tasks and process objects by id and lists the group
     * activity names.
     */
    private ActivityLayer activityLayer;

    /**
     * Debug output is built only after canLogDebug() returns true. Release failures are logged at
     * error level, and duplicate sync steps at info level.
     */
    private final static mellano.epi.log.Log _log = mellano.epi.log.LogManagerFactory
            .get().find(SynchronizationManager.class);
    private final static mellano.epi.log.Log _plog = mellano.epi.log.LogManagerFactory
    		.get().findPerformance(SynchronizationManager.class);
}
