package mellano.ofc.process;

import mellano.oms.ahi.ahsynch.SyncStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.SyncStepStatusTP;

import java.util.List;

/**
 * An activity that synchronizes process objects at a sync step. It adds the sync step, the
 * synchronized process objects, the parent and child sync activities and criteria calculation to
 * Activity. Most operations report their outcome as an ErrorCode rather than by throwing.
 */
public interface Synchronizable extends Activity {
    
    
    
    /**
     * SyncStep associated with this activity
     * @return sync step 
     */
    public SyncStep getSyncStep();
    
  
        /**
         * set SyncStep associated with this activity
         * @param syncStep
         */
        public void setSyncStep(SyncStep syncStep);
    
      
        /**
         * Get the process objects synchronized at this step
         * 
         * @return a List of process objects synchronized at this step
         */
        public List getSynchronizedProcessObjects();
    
        /**
         * Set the process objects synchronized at this step
         * 
         * @param processObjects a List of process objects synchronized at this step
         */
        public void setSynchronizedProcessObjects(List processObjects);
        /**
         * Is this a step where process object are synchronized
         * @return true if process objects are synchronized at this step
         */
        public boolean isMarkedAsSynchronized();
        /**
         * Set whether process objects are synchronized at this step
         * @param markedAsSynchronized whether process objects are synchronized at this step
         */
        public void setMarkedAsSynchronized(boolean markedAsSynchronized);
    
        /**
         * Set the completion status of the sync step of this activity
         * @param completionStatus the completion status of that instance
         * @param stepStatus the status of that instance
         * @return the error code of the operation
         */
        public ErrorCode setSyncStepCompletionStatus(String completionStatus,
                ActivityCompletionStatusTP.ActivityCompletionStatus stepStatus);
        
        /**
         * Get the status ( inprocess/completed ) of the sync step of this process object 
         * - indicate whether the sync step activies need to be added to process queues or not.
         *  
         * @param completionStatus the completion status of that instance
         * @return stepStatus the status of the completion step
         */
        public SyncStepStatusTP.SyncStepStatus getActivityProcessingMode(ActivityCompletionStatusHolder completionStatus);
        
        /**
         * Complete all activities in this SyncStep (other than 'this' activity)
         *     
         * @return the error code of the operation
         */
        public ErrorCode processAllOtherSyncActivities();
    
        
        /**
         * Suspend all activities in this SyncStep (other than 'this' activity)
         *     
         * @return the error code of the operation
         */
        public ErrorCode suspendActivity();
        
        
        /**
         * Resume all activities in this SyncStep (other than 'this' activity)
         *     
         * @return the error code of the operation
         */
        public ErrorCode resumeActivity();        
        

    /**
     * @param po ProcessObject
     * @return true if a po can be synchronized by this activity.
     */
    boolean isValidForSynchronization(ProcessObject po);

    /**
     * Compute the synchronization criteria from the passed process object. Two
     * process objects will be synchronized if their synchronization criteria
     * (attributes to which the SQL condition evaluates) match.
     * 
     * @param po the synchronizing process object
     * @return the synchronizing attributes
     */
    public String calculateCriteria(ProcessObject po);
    
    /**
     * Computes a delivery-group criteria string from the passed process object. It is declared
     * alongside calculateCriteria and is separate from it.
     */
    public String calculateDeliveryGroupCriteria(ProcessObject po);

    /**
     * The list of synchronized parallel activities.
     * 
     * @return the list of synchronized activities
     */
    public List getSynchronizedActivities();

    /**
     * @param syncActivities the list of synchronized parallel activities.
     */
    public void setSynchronizedActivities(List syncActivities);
    /**
     * set parent synchronization activity
     * @param parent set parent synchronization activity
     */
    public void setParentSyncActivity(Synchronizable parent);
    
    /**
     * Returns the activity given to setParentSyncActivity. postStartNegotiationInSync and
     * postActivityCheckDataInSync also act on the activities that share this parent.
     */
    public Synchronizable getParentSyncActivity();
     
    /**
     * Set all the synchronized parallel activities in NEGOTIATING or NEGOTIATED state.
     * Set all the activities having parentSync had as the parent
     * @return the error code of the operation
     */
    public ErrorCode postStartNegotiationInSync();
    
    /**
     * Set all the synchronized parallel activities in PROCESS_OBJECT_LOCKED state.
     * Set all the activities having parentSync had as the parent
     * @return the error code of the operation
     */
    public ErrorCode postActivityCheckDataInSync();
}
