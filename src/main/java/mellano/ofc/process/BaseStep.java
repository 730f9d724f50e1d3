/*
 * Step type that holds the per-activity settings of a process definition: synchronization,
 * consolidation, GUI form, and allowed user actions such as redo, back, apply, resend and submit.
 * Many settings have two getter/setter pairs, one with a Val suffix and one plain or lowercase,
 * and both pairs read and write the same field, so a value set through either is seen through
 * both. isSynchronizable, isSubmitAllowed, isLastNegotiableStep and getSyncKey derive their
 * answers. BaseBusinessProcess and BaseProcInst use getSyncKey to index synchronizable steps.
 */
package mellano.ofc.process;

import mellano.bpm.Step;
import mellano.oms.bpaproxy.ConsolidatedBehaviour;
import mellano.oms.bpaproxy.SelectionGroupMode;
import mellano.oms.bpaproxy.SynchronizationMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseStep extends Step 
{	
    /**
     * The default notSynchronizedCN keeps isSynchronizable false until another mode is set.
     */
    private SynchronizationMode synchronizationMode = SynchronizationMode.notSynchronizedCN;
    /**
     * When null, getSyncKey falls back to the activity class name from ActivityManager.
     */
    private String logicalName = null;
    /**
     * Read through isConsolidated; BaseBusinessProcess.initStep adds the activity name of each
     * consolidated step to its process's consolidated list.
     */
    private boolean Consolidated = false;
	private String GuiFormName = null;
	/**
	 * Redo, resend, back and apply default to allowed; skip-if-completed, manual completion,
	 * submit and split default to off.
	 */
	private boolean RedoAllowedInd = true;
	private boolean SkipIfCompleted = false;
	private boolean ResendAllowedInd = true;
	private boolean ManualCompletionAllowedInd = false;
	private boolean BackAllowedInd = true;
	private boolean ApplyAllowedInd = true;
	/**
	 * Defaults to singleOrQuantityCN; both setters store any value, null included, without checks.
	 */
	private SelectionGroupMode SelectionGroupAllowedInd = SelectionGroupMode.singleOrQuantityCN;	
	private boolean SplitRequiredInd = false;	
	/**
	 * A non-blank value here makes both isSubmitAllowed and isLastNegotiableStep return true,
	 * whatever their own flags hold.
	 */
	private String LastStep = null;	
    private boolean AutomaticCompleteInformational = false;
	private boolean SubmitAllowedInd = false;	
	private boolean LastNegotiableStep = false;
	private ConsolidatedBehaviour consolidatedBehaviour = 
		ConsolidatedBehaviour.uIADCN;
	private String nextServiceType = null;
	/**
	 * Has no initializer, so it starts as null like nextServiceType.
	 */
	private String nextProcessName;
	/**
	 * Both lists start empty and can be replaced through their setters, even with null; the
	 * getters turn null into an empty list.
	 */
	private List relatedInterfaces = new ArrayList();
	private List defaultResponseTime = new ArrayList();
	private boolean fireTimerOnRedo = false;
	/**
	 * Defaults to 1; the setters enforce no range.
	 */
	private int ActivityPriority = 1;
	/**
	 * Optional suffix for the sync key; null or empty adds nothing.
	 */
	private String StepSequenceForSynch = null;
	/**
	 * Accessed through getIsAlwaysDisplayActivity and setIsAlwaysDisplayActivity, not through a
	 * getter named after the field.
	 */
	private boolean AlwaysDisplayActivity = false;
	
    public SynchronizationMode getSynchronizationMode()
    {
        return synchronizationMode;
    }

    public void setSynchronizationMode(SynchronizationMode val)
    {
        synchronizationMode = val;
    }

    /**
     * Any mode other than notSynchronizedCN counts, so a step with any newly added mode is treated
     * as synchronizable.
     */
    public boolean isSynchronizable()
    {
        if(synchronizationMode == 
        	SynchronizationMode.notSynchronizedCN) 
        {
            return false;
        } 
        else 
        {
            return true;
        }
    }
    
	public boolean getRedoAllowedIndVal()
	{
		return RedoAllowedInd;
	}
	public void setRedoAllowedIndVal(boolean newval)
	{
		RedoAllowedInd = newval;
	}
	public boolean getRedoAllowedInd()
	{
		return RedoAllowedInd;
	}
	public void setRedoAllowedInd(boolean newval)
	{
		RedoAllowedInd = newval;
	}
	public void setSkipIfCompletedInd(boolean newval)
	{
		SkipIfCompleted = newval;
	}
	public boolean getSkipIfCompletedInd()
	{
		return SkipIfCompleted;
	}
	public String getNextServiceTypeVal()
    {
        return nextServiceType;
    }
	 
    public void setNextServiceTypeVal(String newval)
    {
        nextServiceType = newval;
    }	 
    public String getnextServiceType()
    {
        return nextServiceType;
    }
	 
    public void setnextServiceType(String newval)
    {
        nextServiceType = newval;
    }

	public String getNextProcessNameVal()
    {
        return nextProcessName;
    }
	 
    public void setNextProcessNameVal(String newval)
    {
        nextProcessName = newval;
    }	 
    public String getnextProcessName()
    {
        return nextProcessName;
    }
	 
    public void setnextProcessName(String newval)
    {
        nextProcessName = newval;
    }
    
	public boolean getBackAllowedIndVal()
	{
		return BackAllowedInd;
	}
	public void setBackAllowedIndVal(boolean newval)
	{
		BackAllowedInd = newval;
	}
	public boolean getBackAllowedInd()
	{
		return BackAllowedInd;
	}
	public void setBackAllowedInd(boolean newval)
	{
		BackAllowedInd = newval;
	}	
	public String getGuiFormNameVal()
	{
		return GuiFormName;
	}
	public void setGuiFormNameVal(String newval)
	{
		GuiFormName = newval;
	}
	public String getGuiFormName()
	{
		return GuiFormName;
	}
	public void setGuiFormName(String newval)
	{
		GuiFormName = newval;
	}	
	public boolean getApplyAllowedIndVal()
	{
		return ApplyAllowedInd;
	}
	public void setApplyAllowedIndVal(boolean newval)
	{
		ApplyAllowedInd = newval;
	}
	public boolean getApplyAllowedInd()
	{
		return ApplyAllowedInd;
	}
	public void setApplyAllowedInd(boolean newval)
	{
		ApplyAllowedInd = newval;
	}	
	 public ConsolidatedBehaviour getConsolidatedBehaviourVal()
    {
        return consolidatedBehaviour;
    }
	 
    public void setConsolidatedBehaviourVal(
    		ConsolidatedBehaviour newval)
    {
        consolidatedBehaviour = newval;
    }	    
    public ConsolidatedBehaviour getconsolidatedBehaviour()
    {
        return consolidatedBehaviour;
    }
	 
    public void setconsolidatedBehaviour(ConsolidatedBehaviour newval)
    {
        consolidatedBehaviour = newval;
    }	        
	public SelectionGroupMode getSelectionGroupAllowedIndVal()
	{
		return SelectionGroupAllowedInd;
	}
	public void setSelectionGroupAllowedIndVal(SelectionGroupMode newval)
	{
		SelectionGroupAllowedInd = newval;
	}
	public SelectionGroupMode getSelectionGroupAllowedInd()
	{
		return SelectionGroupAllowedInd;
	}
	public void setSelectionGroupAllowedInd(SelectionGroupMode newval)
	{
		SelectionGroupAllowedInd = newval;
	}	
	
	public String getLastStepVal()
	{
		return LastStep;
	}
	public void setLastStepVal(String newval)
	{
		LastStep = newval;
	}
	public String getLastStep()
	{
		return LastStep;
	}
	public void setLastStep(String newval)
	{
		LastStep = newval;
	}	
    public boolean getAutomaticCompleteInformational()
    {
        return AutomaticCompleteInformational;
    }
    
    public void setAutomaticCompleteInformational(boolean newval)
    {
    	AutomaticCompleteInformational = newval;
    }
    
    
	public boolean getSubmitAllowedInd()
	{
		return SubmitAllowedInd;
	}
	public void setSubmitAllowedInd(boolean newval)
	{
		SubmitAllowedInd = newval;
	}
	/**
	 * For example, a LastStep of "  " trims to empty, so the result is getSubmitAllowedInd(); a
	 * LastStep of "X" gives true even when SubmitAllowedInd is false.
	 */
	public boolean isSubmitAllowed()
	{
		if(getLastStepVal() != null &&
			getLastStepVal().trim().length() > 0) {
			return true;
		} else {
			return getSubmitAllowedInd();
		}
	}	
	public boolean getLastNegotiableStep()
	{
		return LastNegotiableStep;
	}
	public void setLastNegotiableStep(boolean newval)
	{
		LastNegotiableStep = newval;
	}
	/**
	 * Same rule as isSubmitAllowed, but it falls back to the LastNegotiableStep flag when LastStep
	 * is null or blank.
	 */
	public boolean isLastNegotiableStep()
	{
		if(getLastStepVal() != null &&
			getLastStepVal().trim().length() > 0) {
			return true;
		} else {
			return getLastNegotiableStep();
		}
	}	
	public boolean getResendAllowedIndVal()
	{
		return ResendAllowedInd;
	}
	public void setResendAllowedIndVal(boolean newval)
	{
		ResendAllowedInd = newval;
	}
	public boolean getResendAllowedInd()
	{
		return ResendAllowedInd;
	}
	public void setResendAllowedInd(boolean newval)
	{
		ResendAllowedInd = newval;
	}	
	public boolean getManualCompletionAllowedIndVal()
	{
		return ManualCompletionAllowedInd;
	}
	public void setManualCompletionAllowedIndVal(boolean newval)
	{
		ManualCompletionAllowedInd = newval;
	}
	public boolean getManualCompletionAllowedInd()
	{
		return ManualCompletionAllowedInd;
	}
	public void setManualCompletionAllowedInd(boolean newval)
	{
		ManualCompletionAllowedInd = newval;
	}
	
	public int getActivityPriorityVal()
	{
		return ActivityPriority;
	}
	public void setActivityPriorityVal(int newval)
	{
		ActivityPriority = newval;
	}
	public int getActivityPriority()
	{
		return ActivityPriority;
	}
	public void setActivityPriority(int newval)
	{
		ActivityPriority = newval;
	}
		
	public boolean getSplitRequiredIndVal()
	{
		return SplitRequiredInd;
	}
	public void setSplitRequiredIndVal(boolean newval)
	{
		SplitRequiredInd = newval;
	}
	public boolean getSplitRequiredInd()
	{
		return SplitRequiredInd;
	}
	public void setSplitRequiredInd(boolean newval)
	{
		SplitRequiredInd = newval;
	}
 	/**
 	 * Delegates to isConsolidated, so a subclass override of isConsolidated changes both results.
 	 */
 	public boolean getConsolidated() 
 	{
 		return isConsolidated();
 	}	 	
 	public void setConsolidated(boolean val) 
 	{
 		Consolidated = val;
 	}	 	
 	public boolean isConsolidated()
 	{
 		return Consolidated;
 	}	 	
	/**
	 * Returns the stored list itself, so changes made by the caller alter this step; a null field
	 * yields the shared immutable empty list.
	 */
	public List getrelatedInterfaces()
	{
		if(relatedInterfaces == null) {
			return Collections.EMPTY_LIST;
		} else {
			return relatedInterfaces;
		}
	}
	public void setrelatedInterfaces(List val)
	{
		relatedInterfaces = val;
	}
	/**
	 * The Val form goes through the lowercase getter, so it gets the same null-to-empty handling;
	 * the same holds for the other two Val getters below.
	 */
	public List getRelatedInterfacesVal()
	{
		return getrelatedInterfaces();
	}
	public List getdefaultResponseTime()
	{
		if(defaultResponseTime == null) {
			return Collections.EMPTY_LIST;
		} else {
			return defaultResponseTime;
		}
	}
	public void setdefaultResponseTime(List val)
	{
		defaultResponseTime = val;
	}
	public List getDefaultResponseTimeVal()
	{
		return getdefaultResponseTime();
	}	
	public boolean getfireTimerOnRedo()
	{
		return fireTimerOnRedo;
	}
	public void setfireTimerOnRedo(boolean val)
	{
		fireTimerOnRedo = val;
	}
	public boolean getFireTimerOnRedoVal()
	{
		return getfireTimerOnRedo();
	}	
	public String getLogicalName()
	{
		return logicalName;
	}

	public void setLogicalName(String val)
	{
		logicalName = val;
	}
	
	public String getStepSequenceForSynch()
	{
		return StepSequenceForSynch;
	}
	
	public void setStepSequenceForSynch(String stepSequenceForSynch)
	{
		StepSequenceForSynch = stepSequenceForSynch;
	}	

    /**
     * We add the sequence number (for synch) to the base which is either
     * the explicit logical step name or the full activity name. 
     * 
     * @return
     */
    public String getSyncKey()
    {
        String syncKey = null;
        String logicalName = getLogicalName();
        // The logical name is used whenever it is non-null, even if empty; only a null logical
        // name switches to the activity class name.
        if(logicalName != null) {
            syncKey = logicalName;
        } else {
            ActivityManager mgr = ActivityManager.getInstance();
            String activityName = mgr.getActivityClassName(this);
            syncKey = activityName;
        }
        
        String sequenceForSynch = getStepSequenceForSynch();
        // For example, logical name "Ship" with sequence "2" gives "Ship_2", and a null or empty
        // sequence leaves "Ship"; a null base stays null and gets no suffix.
        if(syncKey != null && sequenceForSynch != null && 
        		sequenceForSynch.length() > 0)
        {
            syncKey = syncKey + "_" + sequenceForSynch;
        }
        
        return syncKey;
    }
    public boolean getIsAlwaysDisplayActivity() {
		return AlwaysDisplayActivity;
	}
	public void setIsAlwaysDisplayActivity(boolean alwaysDisplayActivity) {
		this.AlwaysDisplayActivity = alwaysDisplayActivity;
	}	
}
