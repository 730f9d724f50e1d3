package mellano.ofc.process;

import mellano.epi.util.ListSet;
import mellano.ofc.foundation.Entity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;

import java.util.Date;
import java.util.List;

/**
 * The Milestone Entity. .
@persistence:ofc
 */
public interface Milestone extends Entity, Schedulable {

	/*
	 * getStepInstanceId    String  
	 */
	public String getStepInstanceId();

	/*
	 * setStepInstanceId    void  
	 * @param milestone.stepinstanceid
	 */
	public void setStepInstanceId(String in_stepinstanceid);

	/*
	 * getProcessObject    ProcessObject  
	 */
	public ProcessObject getProcessObject();

	/*
	 * setProcessObject    void  
	 * @param milestone.processobject
	 */
	public void setProcessObject(ProcessObject in_processobject);

	/*
	 * getIndex    int  
	 */
	public int getIndex();

	/*
	 * setIndex    void  
	 * @param milestone.index
	 */
	public void setIndex(int in_index);

	/*
	 * isReached    boolean  
	 */
	public boolean isReached();

	/*
	 * isDependent    boolean  
	 */
	public boolean isDependent();

	/*
	 * getConfiguration    Configuration  
	 */
	public ConfigurationTP.Configuration getConfiguration();

	/*
	 * setConfiguration    void  
	 * @param milestone.configuration
	 */
	public void setConfiguration(ConfigurationTP.Configuration in_configuration);

	/*
	 * getMilestoneType    MilestoneType  
	 */
	public MilestoneTypeTP.MilestoneType getMilestoneType();

	/*
	 * setMilestoneType    void  
	 * @param milestone.milestonetype
	 */
	public void setMilestoneType(MilestoneTypeTP.MilestoneType in_milestonetype);

	/*
	 * getMilestoneStatus    MilestoneStatus  
	 */
	public MilestoneStatusTP.MilestoneStatus getMilestoneStatus();

	/*
	 * setMilestoneStatus    void  
	 * @param milestone.milestonestatus
	 */
	public void setMilestoneStatus(MilestoneStatusTP.MilestoneStatus in_milestonestatus);

	/*
	 * getInQuantityMilestones    List  
	 */
	public List getInQuantityMilestones();

	/*
	 * getEnablingMilestones    ListSet  
	 * @param  (Boolean) dominantOnly
	 */
	public ListSet getEnablingMilestones(boolean dominantOnly);

	/*
	 * getDependentMilestones ListSet  
	 * @param  (Boolean) dominantOnly
	 */
	public ListSet getDependentMilestones(boolean dominantOnly);

	/*
	 * getDependencies    List  
	 */
	public List getDependencies();

	/*
	 * getDominantDependencies    List  
	 */
	public List getDominantDependencies();

	/*
	 * addDependency void 
	 * @param dependency 
	 */
	public void addDependency(Dependency dependency);

	/**
	 * Counterpart of addDependency.
	 */
	public void removeDependency(Dependency dependency);

	/**
	 * getRendezvous	Rendezvous	
	 */
	public Rendezvous getRendezvous();

	/**
	 * setRendezvous 
	 * @param milestone.rendezvous
	 */
	public void setRendezvous(Rendezvous rendezvous);

	/**
	 * Kept separate from setRendezvous, so callers clear the rendezvous through this method rather
	 * than by passing a value.
	 */
	public void resetRendezvous();

	/**
	 * getEarlyDate 
	 */
	public Date getEarlyDate();

	public void setEarlyDate(Date earlyDate);

	/**
	 * Early, reaching and achievement dates each have a plain setter and an initiate method that
	 * takes the current date from the caller. The interface leaves it to the implementation what
	 * initiate stores.
	 */
	public Date getAchievementDate();

	public void setAchievementDate(Date last);

	public void initiateAchievementDate(Date currentDate);

	public Date getReachingDate();

	public void setReachingDate(Date reachingDate);

	public void initiateReachingDate(Date currentDate);

	public void initiateEarlyDate(Date currentDate);

	/**
	 * Takes the parent process object and the new process object of a split. Failure is reported
	 * through the returned ErrorCode.
	 */
	public ErrorCode handleInQuantityConstraintsForSplit(ProcessObject parentPO, ProcessObject newPO);

	public boolean isInInitialStatus();
}
