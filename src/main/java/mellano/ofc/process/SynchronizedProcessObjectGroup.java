package mellano.ofc.process;

/**
 * Represents a group of process objects to be syncronized by some activity.
 * All the process objects have the same synchronization criteria.
 */
public interface SynchronizedProcessObjectGroup extends ProcessEntity {
    /**
     * @return the activity definition name that holds all the process objects
     */
    public String getActivityName();
    
    /**
     * @param activityName the activity definition name that holds
     * all the process objects
     */
    public void setActivityName(String activityName);
    
    /**
     * @return the synchronization criteria of all the process objects
     * in this group (calculated by the synchronizable activity definition)
     */
    public String getCriteria();
    
    /**
     * @param criteria the synchronization criteria of all the process objects
     * in this group (calculated by the synchronizable activity definition)
     */
    public void setCriteria(String criteria);
    
    /**
     * Sets the group's status as initial during the creation of it;
     */
    public void setInitial();
    
    /**
     * @return true if the group's status is initial
     */
    public boolean isInitial();
    
    /**
     * Sets the group's status as inprocess once one of it's process
     * objects are about to be syncronized by the defined synchronizable
     * activity.
     */
    public void setInProcess();
    
    /**
     * @return true if the group's status is inprocess during the
     * synchronization by some activity
     */
	public boolean isInProcess();    
}
