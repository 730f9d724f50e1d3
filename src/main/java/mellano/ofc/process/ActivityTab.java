package mellano.ofc.process;

import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.List;

/**
 * Presentation object bound to a Negotiable activity through one Attribute. Its primary-key field
 * is "ObjName".
 */
public abstract class ActivityTab extends mellano.oms.ahi.Displayable implements AbstractBusinessObject
{
  /** FILEDS **/
  public static final String atch$ActivityTab$PrimaryKey = "ObjName";

    /** ACCESSORS **/
///////////////////////////////////////////////////////////////////////

    /**
        * Should be implemented by all concrete class
        */
    protected abstract Attribute getthisAtr();
    /**
	* Should be implemented by all concrete class
	*/
    protected abstract void setthisAtr(Attribute atr);

/////////////////////////////////////////////////////////////////////////

    /** OPERATIONS **/
public static IlEntity find(String pk){
  		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().
	    		findByPrimaryKey(ActivityTab.class,pk);
  	}

  	public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException{
	 	IlEntity ent = (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().
	      			  create(ActivityTab.class,pk);
	    return ent;

  	}
    /**
	 * Returns the Negotiable Activity which used to manage the Activity Tab
     * @return Negotiable The Negotiable Activity which own this ActivityTab.
     */
    public Negotiable getActivity()
    {
      // Never throws. On any exception it pushes message 3009 onto the session message stack and
      // returns null, so callers must check for null.
      try {
          return getactivityObjRef();
        } catch (Exception e)
        {
		  IlMessage msg= new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
          return null;
	    }
    }

	/**
	 * This method is called when the ActivityTab is initiated for the first time.
     * This method must be immplemented in the concrete class that extend the ActivityTab class.
     * Implementation of this method should load the display value from infrastructure.
	 * @return success or error code.
     */
    public abstract ErrorCode load(); 
    public abstract ErrorCode postLoad();
	/**
	 * Create new ActivityTab.
     * This method must be used to create all ActivityTab entity.
	 * Create new activity tab, which use to manage the presentation of the negotiable activity,
	 * other Activity Tab which represent the selections of the owning negotiable activity in 
	 * case of the exist of the Selection Group. The creation of all ActivityTabs is done
	 * recursively. 
	 *
	 * @param cls The class of the ActivityTab which will be created
	 * @param owningActivity the activity which will use the new ActivityTab
	 * @param atr Thie Squirrel Attribute which represent the ActivityTab
	 * @return The root Activity Tab or null if creation was fail.
	 */                                         
	public static ActivityTab create(Class cls, Negotiable owningActivity, Attribute atr)
	{
	  	
        // Returns null if the factory produces no entity or any later step fails.
        IlEntityHolder entH = new IlEntityHolder();
	    Factory.createEntity(cls, entH);

	    ActivityTab tab = (ActivityTab) entH.value;
        if (tab == null)
            return null;

        // set the tab for the activity and the tab together
        atr.getAccessor().set(owningActivity, tab);

     	// The tab is already linked to the activity at this point, so load and postLoad can reach
     	// it from either side.
     	if (tab.initialize(owningActivity, atr) != ErrorCode.successCN)
		    return null;
                   
        // create Related UI SB for each selection         
         if (!QuantityManager.getInstance().isSelectionGroupEnabled(owningActivity))
             return tab.initDisplayInfo() == ErrorCode.successCN ? tab : null;
         
         // Child tabs are built before initDisplayInfo runs on this root. When selection groups
         // are disabled, no child tab is built and only initDisplayInfo runs.
         if (tab.initIqTabs() != ErrorCode.successCN)
             return null;

         //initialize the display of the tab, according to it status
         if (tab.initDisplayInfo() != ErrorCode.successCN)
             return null;
         
		return tab;
	}

    
    /**
     * Recursive. Each selection's activity reuses a tab already stored under the same Attribute,
     * and only new tabs recurse further. An empty group returns success. The first failure aborts
     * with errorCN.
     */
    private ErrorCode initIqTabs()
    {
        ListSet selectionGroup = getActivity().getSelectionGroup();
        ActivitySelection s;
        ActivityTab iqTab;
        Negotiable act;           
        
        // For creation of all Tabs we can call the virtual create 
        Attribute atr = getthisAtr();
        
        for (java.util.Iterator _itr_s = selectionGroup.iterator(); _itr_s.hasNext();) 
        {
            s = (ActivitySelection) _itr_s.next();
            iqTab = null;
            act = s.getActivity();
            // Check if already exist related Tab for such related Negotiable Activity of the selection.
            if (act.isDetermined(atr))
                iqTab = (ActivityTab) atr.getAccessor().get(act);
            if (iqTab == null)
            {
                // create tab
                IlEntityHolder entH = new IlEntityHolder();
                // Children are created with this tab's concrete class.
                if (Factory.createEntity(this.getClass(), entH) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                iqTab = (ActivityTab) entH.value;
                    
                atr.getAccessor().set(act, iqTab);

                if (iqTab.initialize(act, atr) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                
                // create Related UI SB for each selection         
                if (iqTab.initDisplayInfo() != ErrorCode.successCN)
                    return ErrorCode.errorCN;

                if (iqTab.initIqTabs() != ErrorCode.successCN)
                    return ErrorCode.errorCN;
            }
            // Reused tabs are also attached here, and they get this tab as parent and the current
            // selection.
            addinQuantityDisps(iqTab);
            iqTab.setParentQuantityDispVal(this);
            iqTab.setQuantitySelectionObjVal(s);                
        }      
        return ErrorCode.successCN;
    }

    /**
     * Call load for init of the Activity Tab, and postLoad for initiate
     * specific attributes.
     *
     * @param activity Negotaible The owning Negotiable Activity
     * @param atr The Squirrel Attribute which represent the ActivityTab
     * @return success or error code.
     */
    private ErrorCode initialize(Negotiable activity, Attribute atr)
    {
        try {          
            // The attribute and activity are set before load because getField and setField depend
            // on both.
            setthisAtr(atr);            
            setactivityObjRef(activity);   
            
            if (load() != ErrorCode.successCN)
                return ErrorCode.errorCN;

            ProcessObject processObject = activity.getProcessObject();
            // Consolidated info is read only for a non-null consolidated process object. It runs
            // between load and postLoad.
            if (processObject != null && processObject.isConsolidated())
            {
                if (getInfoForConsolidated() != ErrorCode.successCN)
			        return ErrorCode.errorCN;
            }
            return postLoad();
        } catch (Exception e)
        {
		  IlMessage msg= new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }
    }
    
    /**
     * Delegates to the activity and passes this tab's Attribute as context. An exception pushes
     * message 3009 and returns errorCN.
     */
    public ErrorCode getField(Attribute io_attribute)
    {
        try {
            return getactivityObjRef().getRelatedField(io_attribute, getthisAtr());
        } catch (Exception e)
        {
		  IlMessage msg= new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }
    }

    public ErrorCode setField(Attribute atr, Object val)
    {
        try {
            return getactivityObjRef().setRelatedField(atr, val, getthisAtr());
        } catch (Exception e)
        {
		  IlMessage msg= new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }
    }
    
    /**
     * Returns false when an exception occurs, after pushing message 3009.
     */
    protected boolean updateQuantityDisplay()
    {
        try {
            return getactivityObjRef().refreshQuantityDisplay();
        } catch (Exception e)
        {
		  IlMessage msg= new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return false;
        }
    }

    // relevant only for consolidated - act refers to activity to be consolidated info for
    public ErrorCode loadConsolidatedInfo() 
    {
       // get activity consolidate key
        ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
     try {
        Activity activity = (Activity)getactivityObjRef();
        // This changes the activity's key. The finally block restores it on every exit path.
        String key = activityLayer.setConsolidatedKey(activity);

        //call api used to check whether the record for the consolidated
        //activity already exists
        String clsName = mellano.oms.infra.Uti.GetClassNameFromMem (activity);
        List results = checkConsoliExistInDB(clsName, key);
        //check the result of the first column of the result - the exists/not indicator
        String isValid=(String)results.get(0);
	    // Only "1" in the first result entry triggers readObject. Any other value returns success
	    // without reading. An empty result throws and is reported as errorCN.
	    if((isValid.equals("1"))){
            if (!readObject(this))
                return ErrorCode.errorCN;
         }
		return ErrorCode.successCN;
    } catch (Exception e)
    {
      IlMessage msg= new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
        activityLayer.restoreKey(getactivityObjRef());
    }

    }

    protected ErrorCode getInfoForConsolidated()
    {
      try {
          Negotiable activity = getactivityObjRef();
          ProcessTask task = activity.getTask();
        // A null task goes to the tree branch. If the task is applied and the screen was not
        // opened from the tree, the method returns success without loading.
        if (task != null && !task.isApplied()) {
            BaseStep step = task.getStep();
			  if (step != null && step.isConsolidated() && !activity.isToOpenConsolidatedWindow() &&
                  !activity.isInRedoMode())
              {
                  return loadConsolidatedInfo();
              }

          }
          else if (activity.isSBOpenFromTree())
          {
              loadConsolidatedInfo();
              return loadConsolidatedInfo();
          }
          return ErrorCode.successCN;
        } catch (Exception e)
        {
		  IlMessage msg= new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	      return ErrorCode.errorCN;
	    }
    }

}
