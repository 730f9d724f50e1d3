/*
 * Keeps per-attribute display properties (enabled, visible, bold, mandatory, plus any named
 * property) for a business object and links displayables into quantity trees, where a parent
 * displayable stands for a group of member displayables that share a key. Static display info is
 * found by walking up the class hierarchy, copied into a per-object DisplayInfoTable on first use,
 * and flattened to a string list by strGetDisplayInfo. createOrJoinDisp, createAndAdd and adopt
 * build the trees: a new child is stored on its owner, then mirrored up each parent quantity level
 * with one super-displayable per attribute and key. doGetField, doSetField and setFieldToAll move
 * attribute values between a quantity parent and its members, and selection bitmaps compare which
 * ActivitySelections an object belongs to. Many methods catch exceptions, push an IlMessage onto
 * the session message stack and return a neutral value instead of throwing.
 */
package mellano.oms.ahi;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UnconfinedLoad;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ActivitySelection;
import mellano.ofc.process.DisplayableObject;
import mellano.ofc.process.Negotiable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ConfigurationTP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * State lives in attributes reached only through the abstract accessors below. Because the class
 * itself implements BusinessObject, every instance passes an instanceof BusinessObject test, which
 * loadDisplayInfo relies on.
 */
public abstract class Displayable extends IlEntity 
        implements DisplayableObject, BusinessObject, NonTransactional,
                OnCreate, OnLoad, AttributeStatus, UnconfinedLoad {
    private static final Log _log = LogManagerFactory.get().find(Displayable.class);
    /**
     * These atch$ constants are class metadata looked up by name; no method in this class reads
     * them directly.
     */
    public static final String atch$Displayable$NoTransaction = "yes";
    public static final String atch$Displayable$PrimaryKey = "ObjName";
    public static final String atch$Displayable$Propagate = "NoTransaction";

    /**
     * Looks up an instance by primary key through the DataManager from DataManagerFactory, always
     * under Displayable.class, and casts the result to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Displayable.class, pk);
    }

    /**
     * Creates through the same DataManager under Displayable.class; DataManagerException
     * propagates to the caller.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(Displayable.class, pk);
    }

    /**
     * Resets the transient display state after the parent's creation logic: no disabled
     * attributes, no cached strings, no base key, common display on and quantity display off.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setquantityDisabled(Collections.EMPTY_LIST);
        setdisplayInfo(Collections.EMPTY_LIST);
        setbaseKey(null);
        setisCommonDisp(true);
        setisQuantityDisp(false);
    }

    /**
     * Applies the same defaults as onCreate, so an object loaded from storage starts with the same
     * display state as a new one; unlike onCreate it does not call a parent implementation first.
     */
    public void onLoad() {
            setquantityDisabled(Collections.EMPTY_LIST);
            setdisplayInfo(Collections.EMPTY_LIST);
            setbaseKey(null);
            setisCommonDisp(true);
            setisQuantityDisp(false);
    }
    /**
     * Storage hooks implemented by the concrete subclass. The add* methods append single elements,
     * and the add results are ignored by every caller in this class.
     */
    protected abstract DisplayInfoTable getdisplayInfoTable();
    protected abstract void setdisplayInfoTable(DisplayInfoTable value);
    protected abstract List getquantityDisabled();
    protected abstract void setquantityDisabled(List value);
    protected abstract boolean addquantityDisabled(String atr);
    protected abstract boolean removequantityDisabled(String atr);
    protected abstract List getdisplayInfo();
    protected abstract void setdisplayInfo(List value);
    protected abstract DisplayInfoSet getstaticDisplayInfo();
    protected abstract void setstaticDisplayInfo(DisplayInfoSet value);
    public abstract String    getbaseKey();
    public abstract void setbaseKey(String value);
    protected abstract ListSet getinQuantityDisps();
    protected abstract void setinQuantityDisps(ListSet value);
    protected abstract boolean addinQuantityDisps(Displayable disp);
    protected abstract Displayable getparentQuantityDisp();
    protected abstract void setparentQuantityDisp(Displayable value);
    protected abstract Negotiable getactivityObjRef();
    protected abstract void setactivityObjRef(Negotiable value);
    protected abstract ActivitySelection getquantitySelectionObj();
    protected abstract void setquantitySelectionObj(ActivitySelection value);
    protected abstract ListSet getdispsLists();
    protected abstract void setdispsLists(ListSet value);
    protected abstract boolean adddispsLists(DisplayableTable table);
    protected abstract List getcommonSelected();
    protected abstract void setcommonSelected(List value);
    protected abstract boolean addcommonSelected(Integer value);
    public abstract boolean getisCommonDisp();
    public abstract void setisCommonDisp(boolean value);
    public abstract boolean getisQuantityDisp();
    public abstract void setisQuantityDisp(boolean value);

    /**
     * Attribute handle for the display table, used with isDetermined and setUndetermined to tell
     * whether the table has been loaded since the last reset.
     */
    public static final Attribute _displayInfoTable =
        Utils.requireAttribute(Displayable.class,"displayInfoTable");
    /**
     * ElementType constants name the element class of each collection attribute; inQuantityDisps
     * holds Displayables and dispsLists holds DisplayableTables.
     */
    public static final String atch$quantityDisabled$ElementType = "java.lang.String";
    public static final String atch$displayInfo$ElementType = "java.lang.String";
    public static final String atch$inQuantityDisps$ElementType = "mellano.oms.ahi.Displayable";
    /**
     * Handle for the member set of a quantity; deleteInQuantityDisp uses it both to match
     * DisplayableTables and as the set to rewrite.
     */
    public static final Attribute _inQuantityDisps =
        Utils.requireAttribute(Displayable.class,"inQuantityDisps");   
    public static final String atch$dispsLists$ElementType = "mellano.oms.ahi.DisplayableTable";
    public static final String atch$commonSelected$ElementType = "java.lang.Integer";
    
    /**
     * Lazy accessor for the per-object display table; every property setter goes through it so the
     * table is built from static info before the first write.
     */
    protected DisplayInfoTable getdisplayInfoTableVal() {

        // loadDisplayTable returns null when it fails, so the table stays null and the next call
        // tries again.
        if (getdisplayInfoTable() == null) {
            // load the table lazily from the static display info
            setdisplayInfoTable(loadDisplayTable());
        }
        return getdisplayInfoTable();
    }
    
    /****************************************
    * method: setDisplayInfoVal
    ****************************************/
    public void setDisplayInfoVal(String atr, String property, String value)  
    {
        try {
            // The entry for an attribute is created on first use, so a property can be set for an
            // attribute that has no static DisplayInfo.
            DisplayInfo disp = (DisplayInfo) 
                getdisplayInfoTableVal().get(atr);
            if (disp == null) {
                disp = DisplayInfo.New(atr);
                // By this point the lazy call above has filled the table, so the plain getter sees
                // the same table; if loading failed, the null table throws here and ends in the
                // catch.
                getdisplayInfoTable().put(atr, disp);
            }
            // Properties are stored as strings; the boolean setters below always pass "1" for true
            // and "0" for false.
            disp.setProperty(property, value);
        } catch (Exception ex) {
           // Failures become an IlMessage on the session message stack rather than an exception,
           // so a caller only sees a failure through that stack.
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
        } 
    }
    
    /****************************************
    * method: setEnabled
    ****************************************/
    public void setEnabled(String atr, boolean value) {
        // Example: setEnabled("qty", false) stores enabled="0" on the DisplayInfo for "qty",
        // creating that entry if needed.
        try {
                 if(value == true)
                    setDisplayInfoVal(atr, "enabled", "1");
                 else
                    setDisplayInfoVal(atr, "enabled", "0");
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: setVisible
    ****************************************/
    public void setVisible(String atr, boolean value) {
        // Same pattern as setEnabled, writing the "visible" property.
        try {
                if(value)
                   setDisplayInfoVal(atr, "visible", "1");
                 else
                   setDisplayInfoVal(atr, "visible", "0");
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: setBold
    ****************************************/
    public void setBold(String atr, boolean value) {
        // Same pattern, writing the "bold" property.
        try {
            if(value)
               setDisplayInfoVal(atr, "bold", "1");
             else
               setDisplayInfoVal(atr, "bold", "0");
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: setMandatory
    ****************************************/
    public void setMandatory(String atr, boolean value)  {
        // Same pattern, writing the "mandatory" property.
        try {
            if(value)
               setDisplayInfoVal(atr, "mandatory", "1");
            else
               setDisplayInfoVal(atr, "mandatory", "0");
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: setQuantityDisabledVal
    ****************************************/
    public void setQuantityDisabledVal(String atr, boolean value) {
        // Keeps the list of attribute names that strGetDisplayInfo disables when
        // updateQuantityDisplay returns true.
        try {
                if(value == true) {
                    // The contains check keeps each name at most once, so repeated true calls do
                    // not add duplicates; removal is attempted without a check.
                    if (!getquantityDisabled().contains(atr))
                        addquantityDisabled(atr);
                }
                else
                    removequantityDisabled(atr);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * ExportAsMethod metadata for the IsQuantityDispVal accessor pair; its value is null.
     */
    public static final String atch$IsQuantityDispVal$ExportAsMethod = null;
    /****************************************
    * method: getIsQuantityDispVal
    ****************************************/
    public boolean getIsQuantityDispVal() {
        // Returns false after a failed read, the same value as a non-quantity object, so a caller
        // cannot tell the two apart without the message stack.
        try {
                  return getisQuantityDisp();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return false;
    }
    
    /****************************************
    * method: setIsQuantityDispVal
    ****************************************/
    public void setIsQuantityDispVal(boolean newVal) {
        try {
                    setisQuantityDisp(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: isCommon
    ****************************************/
    public boolean isCommon() {
        // Reports whether this object was last classified as commonly selected;
        // getCommonlySelectedFromSet sets the flag.
        try {
                return getisCommonDisp();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    /**
     * The metadata signature describes an Integer array, while the Java method returns a List of
     * Integer sequence numbers filled by getCurrentlySelected.
     */
    public static final String atch$getCommonSelectedVal$Signature = 
        "java.lang.Integer[] getCommonSelectedVal( )";
    /****************************************
    * method: getCommonSelectedVal
    ****************************************/
    public List getCommonSelectedVal() {
        // Returns Collections.EMPTY_LIST after a failure so callers can still iterate.
        try {
                return getcommonSelected();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }
    
    /****************************************
    * method: setIsCommon
    ****************************************/
    public void setIsCommon(boolean newVal) {
        try {
                setisCommonDisp(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: isQuantitySelected
    ****************************************/
    public boolean isQuantitySelected() {
        try {
            // With no selection object the call throws, the message is pushed and the member
            // counts as not selected.
            return getquantitySelectionObj().isSelected();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    
    /****************************************
    * method: addDispToSet
    ****************************************/
    public void addDispToSet(Displayable newVal) {
        // Adds a member to this quantity's set; adopt calls it on the super-displayable for each
        // child it attaches.
        try {
            addinQuantityDisps(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
      
    /****************************************
    * method: isQuanityConfiguration
    ****************************************/
    public boolean isQuanityConfiguration() {
        // True only for configuration Q or C; an object without an activity reference is never in
        // a quantity configuration.
        ConfigurationTP.Configuration aconfig = null;
        Activity actRef = getactivityObjRef();
        if (actRef != null) {
            // The Negotiable reference is assigned to an Activity variable, so the stored
            // reference must be an Activity for its configuration to be read.
            aconfig = actRef.getConfiguration();
            try {
                return aconfig == ConfigurationTP.Q || aconfig == ConfigurationTP.C;
            } catch (Exception ex) {
                IlMessage msg = new IlMessage(3009, ex, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }
        } else {
            return false;
        }
    }
    
    /****************************************
    * method: isConsolidatedConfiguration
    ****************************************/
    public boolean isConsolidatedConfiguration() {
        // Narrower test than isQuanityConfiguration: true only for configuration C.
        ConfigurationTP.Configuration aconfig = null;
        Activity actRef = getactivityObjRef();
        if (actRef != null) {
            aconfig = actRef.getConfiguration();
            try {
                return aconfig == ConfigurationTP.C;
            } catch (Exception ex) {
                IlMessage msg = new IlMessage(3009, ex, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }
        } else {
            return false;
        }
    }
    
    /****************************************
    * method: addTableToList
    ****************************************/
    public void addTableToList(DisplayableTable newVal) {
        // Registers a per-attribute key table; adopt calls this the first time a level sees a
        // given attribute.
        try {
             adddispsLists(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Replaces the whole member set instead of adding to it.
     */
    public void setInQuantityDispsVal(ListSet newVal) {
        try {
            setinQuantityDisps(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }      
    }
    
    /****************************************
    * method: getParentQuantityDispVal
    ****************************************/
    public Displayable getParentQuantityDispVal() {
        // Returns null both when there is no parent quantity and after a failure.
        try {
            return getparentQuantityDisp();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }      
    }

    /****************************************
    * method: setActivityObjRefVal
    ****************************************/
    public void setActivityObjRefVal(Negotiable newVal) {
        // The activity reference is copied from owner to child in createAndAdd, so every
        // displayable in a tree shares the owner's activity.
        try {
           setactivityObjRef(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        
    }
    
    /****************************************
    * method: getActivityObjRefVal
    ****************************************/
    public Negotiable getActivityObjRefVal() {
        try {
                return getactivityObjRef();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        } 
    }
    
    /****************************************
    * method: getInQuantityDispsVal
    ****************************************/
    public ListSet getInQuantityDispsVal() {
        try {
                 return getinQuantityDisps();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }  
        // Returns the shared empty ListSet after a failure so loops over members simply do
        // nothing.
        return EpiCollections.EMPTY_LISTSET; 
    }
    
    /****************************************
    * method: setParentQuantityDispVal
    ****************************************/
    public void setParentQuantityDispVal(Displayable newVal) {
        try {
                setparentQuantityDisp(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: getQuantitySelectionObjVal
    ****************************************/
    public ActivitySelection getQuantitySelectionObjVal() {
        // Returns null on failure; createAndAdd passes this value on to each new child.
        try {
            return getquantitySelectionObj();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        } 
    }
    
    /****************************************
    * method: setQuantitySelectionObjVal
    ****************************************/
    public void setQuantitySelectionObjVal(ActivitySelection newVal) {
        try {
              setquantitySelectionObj(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: getDispsListsVal
    ****************************************/
    public ListSet getDispsListsVal() {
        try {
                return getdispsLists();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Same empty-set fallback as getInQuantityDispsVal.
        return EpiCollections.EMPTY_LISTSET;
    }
    
    public static final String atch$BaseKeyVal$ExportAsMethod = null;
    /****************************************
    * method: setBaseKeyVal
    ****************************************/
    public void setBaseKeyVal(String newVal) {
        // The base key is the key under which adopt filed this object at its parent quantity
        // level; deleteInQuantityDisp uses it to remove the table entry.
        try {
              setbaseKey(newVal);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }  
    }
    
    /****************************************
    * method: getBaseKeyVal
    ****************************************/
    public String getBaseKeyVal() {
        try {
            return getbaseKey();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }   
    }
    
    public static final String atch$strGetDisplayInfo$Signature =
    "java.lang.String[] strGetDisplayInfo( )";
    /**
     * Loads static display info first and then runs the dynamic step, which delegates to
     * setDisplayFieldInformationVal; any failure returns errorCN.
     */
    public ErrorCode initDisplayInfo() {
        try {
           loadDisplayInfo();
           return setDynmaicDisplayInfo();
        } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
        }
    }
    
    /**
     * Dynamic display step that does nothing and returns success; setDynmaicDisplayInfo reaches
     * this method and it can be overridden.
     */
    public ErrorCode setDisplayFieldInformationVal() {
        return ErrorCode.successCN;
    }
    
    /**
     * Builds the display strings: optionally disables quantity-locked attributes, reloads the
     * table if it has been marked undetermined, then turns its entries into a string list.
     */
    public List strGetDisplayInfo() {
        try {
            // updateQuantityDisplay returns false in this class, so this loop only runs when it is
            // overridden; each listed attribute gets enabled="0".
            if(updateQuantityDisplay()) {
                Iterator quantityDisabledIterator = getquantityDisabled().iterator();
                while (quantityDisabledIterator.hasNext()) {
                    String quantityAtr = (String) quantityDisabledIterator.next();
                    setEnabled(quantityAtr, false);
                }
            }

            // Only reload the table while it is undetermined, so that
            // attributes already modified are not overwritten
            if(!this.isDetermined(_displayInfoTable)) {
                // The determined flag is cleared by resetDisplayInfo, so this reload follows a
                // reloadDisplayInfo call.
                this.setdisplayInfoTable(loadDisplayTable());
            }
            
            // If the table is null or empty the cached string list is left as it was, for example
            // the list copied from static info by loadDisplayInfo.
            if(getdisplayInfoTable() != null && getdisplayInfoTable().size() > 0) {
               // Table values are wrapped in a UniqueList and a holder because
               // DisplayInfo.toStringList takes a ListSetHolder.
               ListSet displaySet = new UniqueList(getdisplayInfoTable().values());
               ListSetHolder displaySetH = new ListSetHolder(displaySet);
               setdisplayInfo(DisplayInfo.toStringList(displaySetH));
            }
            // Returns the cached list, so a second call with no changes returns the same strings.
            return getdisplayInfo();
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }
    
    /**
     * Empty hook for setting default values.
     */
    public void setDefaultValues() {
    }
    
    /**
     * Controls whether strGetDisplayInfo disables the quantity-disabled attributes;
     * refreshQuantityDisplay exposes the same value.
     */
    protected boolean updateQuantityDisplay() {
        return false;
    }    
    
    //** Display Info Code **
    public void loadDisplayInfo() {
       // Since every instance is a BusinessObject, the search always starts at the superclass of
       // the runtime class. Example: for runtime class C extending B extending Displayable, only B
       // is tried; for a class directly extending Displayable the loop does not run and static
       // info is left as it was.
       Class cls = this.getClass();
       if(this instanceof BusinessObject) {
          cls = cls.getSuperclass();
       }

       while(cls != Displayable.class) {
           // Each class name is looked up in turn and the result is stored even when nothing is
           // found, so after the loop the field holds the last lookup made.
           setstaticDisplayInfo(DisplayInfoSet.find(cls.getName()));
          if (getstaticDisplayInfo() != null) {
             // The first class in the chain that has static info supplies both the
             // disabled-attribute list and the cached display strings, and the search stops there.
             setquantityDisabled(this.getstaticDisplayInfo().getquantityDisabled());
             setdisplayInfo(this.getstaticDisplayInfo().getdisplayInfo());
             break;
          } 
          cls = cls.getSuperclass();
        }
    }
    
    /**
     * Clears all display state and then reloads static info; the per-object table is not rebuilt
     * here but on the next lazy access or strGetDisplayInfo call.
     */
    public void reloadDisplayInfo() {
        try {
            resetDisplayInfo();
            loadDisplayInfo();
        } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    protected void resetDisplayInfo() {
        try {
          // Resetting the disabled list and cached strings here means loadDisplayInfo leaves them
          // empty if no static info is found.
          setquantityDisabled(Collections.EMPTY_LIST);
          
          // Mark the table undetermined so it is reloaded on the next request
          setdisplayInfoTable(null);
          setUndetermined(_displayInfoTable);
          
          setdisplayInfo(Collections.EMPTY_LIST);
          // Static info is cleared last so a later loadDisplayTable before loadDisplayInfo builds
          // an empty table.
          setstaticDisplayInfo(null);
        } catch (Exception ex) {
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    
    /****************************************
    * method: loadDisplayTable
    ****************************************/
    private DisplayInfoTable loadDisplayTable() {
        try {
            DisplayInfoTable table = null;
            // Capacity is ten plus the number of static entries. Example: five static DisplayInfos
            // give DisplayInfoTable.New(15).
            int size = 10;
            DisplayInfo dispInfo = null;

            // The null check on static info comes first, so an object without static info gets a
            // table of capacity ten.
            if (getstaticDisplayInfo() != null && !getstaticDisplayInfo().getdisplayInfoSet().isEmpty()) {
                size += getstaticDisplayInfo().getdisplayInfoSet().size();
            }

            table = DisplayInfoTable.New(size);

            if (getstaticDisplayInfo() != null) {

                Iterator displayInfoIterator = getstaticDisplayInfo().getdisplayInfoSet().iterator();
                while (displayInfoIterator.hasNext()) {
                    DisplayInfo info = (DisplayInfo) displayInfoIterator.next();
                    // make sure we create a new copy of the DisplayInfo to
                    // prevent 
                    // another object in memory from being overwritten.
                    dispInfo = DisplayInfo.New(info);
                    // Entries are keyed by the attribute name of each DisplayInfo, which is the
                    // key setDisplayInfoVal looks up.
                    table.put(dispInfo.getAtrVal(), dispInfo);
                }
            }

            return table;

        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Returns null on failure; getdisplayInfoTableVal then leaves the table null.
            return null;
        } 
    }
    
    // functions for creating and adopting displayable objects
    
    /**
     * this method instantiates the displayable object from the dispCls
     * and calls createAndAdd method, passing the new displayable object
     */
    public static Displayable createAndAddDisp(Class dispCls, Displayable owningDisp, Attribute dispAtr, String key) {
        // Passing a class and no object makes createAndAdd build a new instance, with no name
        // given to the factory.
        return createOrJoinDisp(null, dispCls, null, owningDisp, dispAtr, key);
    }
    
    // This is like createAndAddDisp but creates the object with the given name
    public static Displayable createAndAddDispReadOnlyDisp(Class dispCls, String dispName, Displayable owningDisp, Attribute dispAtr, String key) {
        // Same as createAndAddDisp but passes dispName to Factory.createEntity for the new object.
        return createOrJoinDisp(null, dispCls, dispName, owningDisp, dispAtr, key);
    }

    /**
     * this method adds the given displayable object through the
     * createAndAdd method instead of instantiating a new one
     */
    public static void addDisp(Displayable disp, Displayable owningDisp, Attribute dispAtr, String key) {
        // Passing an existing object and no class makes createAndAdd skip creation and only wire
        // and store it.
        createOrJoinDisp(disp, null, null, owningDisp, dispAtr, key);
    }
    
    /**
     * owningDisp must not be null: it is dereferenced before any check. The child is first stored
     * on the owner, then adopted into the owner's parent quantity under the key.
     */
    private static Displayable createOrJoinDisp(Displayable disp, Class dispCls, String dispName, Displayable owningDisp, Attribute dispAtr, String key) {
      // this method simply calls the actual add then adds that added object to the quantity parent (with key)
      // the owningDisp object is simply the one that "owns" the newly created displayable (or contains it in the set)
        
      Displayable newDisp = owningDisp.createAndAdd(disp, dispCls, dispName, dispAtr);
      // Only owners that already belong to a quantity pass the child upward; a standalone owner
      // just keeps the child.
      Displayable quantityDisplayableObj = owningDisp.getParentQuantityDispVal();              
      if (quantityDisplayableObj != null) {
          quantityDisplayableObj.adopt(newDisp, dispAtr, key);
      }
      
      return newDisp;
    }
    
    /***************************************
    * method: createAndAdd
    * internal method for creating displayable objects
    ****************************************/
    private Displayable createAndAdd(Displayable disp, Class dispCls, String dispName, Attribute dispAtr) {
            Negotiable activityObj = getActivityObjRefVal();
            IlEntityHolder h;
            
            if (disp == null) {
                h = new IlEntityHolder();
                // Factory.createEntity returns the new object through the holder; the cast
                // requires dispCls to be a Displayable subclass.
                Factory.createEntity(dispCls, dispName, h);
                disp = (Displayable)h.value;
            } 
            
            // An owner that has no activity reference but is itself Negotiable becomes the
            // activity for the new child.
            if ((activityObj == null) && (this instanceof Negotiable)) {
                activityObj = (Negotiable)this;
            }
            
            // The child inherits both the activity and the owner's quantity selection object
            // before it is stored on the owner.
            disp.setActivityObjRefVal(activityObj);
            disp.setQuantitySelectionObjVal(getQuantitySelectionObjVal());
            setOrAddToAtr(this, dispAtr, disp);
             
            return disp;
    } 
    
   
    /***************************************
    * method: adopt
    * Each business object calls this method recursively up its parent
    * quantities while adding a matching object to each parent quantity. This way, each 
    * business object "adopts" its child to its parent(s)
    ****************************************/
    private void adopt(Displayable newDisp, Attribute dispAtr, String key) {
       Attribute currentTableSet = null;
       Displayable newSuperDisp = null;
       DisplayableTable relevantTable = null;
       ListSet superDispTables = null;    
       Class dispClass = null;         
       Displayable nextParentObj = null;
       
       // check to see if a table for this dispAtr already holds a super-disp
       // for the key, since newDisp may already exist as part of another quantity
       superDispTables = getDispsListsVal();
       Iterator it = superDispTables.iterator();
       while(it.hasNext()) {
           DisplayableTable table = (DisplayableTable)it.next();
           currentTableSet = table.getRelatedSetVal();
           // Tables are matched by Attribute identity, not equality, so the same Attribute object
           // must be passed at every level.
           if(dispAtr == currentTableSet) {
               // There already is a set of quantities related to this 
               // newDisp, so access this set instead
               relevantTable = table;
               // A table for this attribute may exist while the key is new, in which case the
               // lookup yields null and a super-displayable is created below.
               newSuperDisp = (Displayable)table.get(key);
               break;
           }
       }

       if(relevantTable == null) {
            // The first adoption for an attribute at this level creates and registers its key
            // table.
            relevantTable = DisplayableTable.New(dispAtr);
            addTableToList(relevantTable);
       }
       
       if ( newSuperDisp == null) {
            // the newSuperDisp was not found - it does not exist.
            // create newSuperDisp of the same class as newDisp
            // and put it in the quantity map for this dispAtr
            dispClass = newDisp.getClass();
            // createAndAdd runs on this level's object, so the new super-displayable gets this
            // level's activity and selection and is stored in its dispAtr attribute.
            newSuperDisp = createAndAdd(null, dispClass, null, dispAtr);
            // The table is always non-null here because the block above creates one when none
            // matched.
            if (relevantTable != null) {
                relevantTable.addDisp(key, newSuperDisp);
            }
       }
       
       // make sure the newSuperDisp is marked as isQuantity - this will be reflected down
       // the line as well -i.e., this newSuperDisp is an inQuantityDisp of its
       // parent quantity and so on.
       newSuperDisp.setIsQuantityDispVal(true);
       
       // add the newDisp to the inQuantityDisps for this newSuperDisp
       newSuperDisp.addDispToSet(newDisp);
       
       // Parent and base key are set on every adopt, so a child adopted again takes the latest
       // parent and key.
       newDisp.setParentQuantityDispVal(newSuperDisp);
       newDisp.setBaseKeyVal(key);
            
       // Add this superDisp to the quantity chain
       nextParentObj = getParentQuantityDispVal();            
       if (nextParentObj != null) {
           // Recursion ends at the first level without a parent quantity; each level passes the
           // super-displayable it just used, not the original child.
           nextParentObj.adopt(newSuperDisp, dispAtr, key);
       }
    }
    
    /***************************************
    * method: setOrAddToAtr
    * checks the type of the attribute and either sets the value
    * or adds it to the attribute's list, set, or unique list
    ****************************************/
    public static boolean setOrAddToAtr(Displayable obj, Attribute atr, Displayable val) {
            // Attributes whose type is a Collection receive a copy with the value added; the new
            // collection replaces the old one and the old instance is not changed. Other
            // attributes are set to the value directly.
            try {
                Class atrType = atr.getType();
                AttributeAccessor atrAcc = atr.getAccessor();

                // collections are rebuilt as a new copy with the value added
                if (Collection.class.isAssignableFrom(atrType)) {
                    Collection oldVal = (Collection)atrAcc.get(obj);
                    Collection newVal = null;

                    // ListSet is tested first, so a ListSet value is rebuilt as a UniqueList even
                    // if it is also a List or Set.
                    if (oldVal instanceof ListSet) {
                        newVal = new UniqueList(oldVal);
                    } 
                    else if (oldVal instanceof Set) {
                        newVal = new HashSet(oldVal);
                    } 
                    else if (oldVal instanceof List) {
                        newVal = new ArrayList(oldVal);
                    } 
                    else {
                        // A null collection or one of another kind reaches this throw, which the
                        // catch turns into a message and a false result.
                        throw new AssertionException("Collection is not a List, Set, or ListSet");
                    }
                    newVal.add(val);
                    atrAcc.set(obj, newVal);
                } 
                else
                {// simple add
                    atrAcc.set(obj, val);
                }
            } catch(Exception ex) {
               IlMessage msg = new IlMessage(3009, ex, true);
               IlSession.getSession().getMessageStack().push(msg); 
               return false;
            }   
                
            // True means the attribute was written; false always comes with a message on the
            // stack.
            return true;
    } 
    
    /****************************************
    * method: removeDispFromSet
    * removes displayable from the set in the displayable (dispAtrObj)
    * passed in. The disp is removed from both the parent quantity object
    * and the current object.
    ****************************************/
    public static void removeDispFromSet(Object dispAtrObj, Attribute dispAtrSet, Displayable dispToRemove) {
        try {
            // Removal happens in two places: first from the parent quantity's member set and key
            // table, then from the given object's set attribute.
            Displayable parentSuperDisp = dispToRemove.getParentQuantityDispVal();
            if (parentSuperDisp != null) {
               
                // The parent's set is copied before the membership test.
                ListSet parentInQuantityDisps = new ProtectableListSet(parentSuperDisp.getinQuantityDisps());
                // Only a current member is removed from the parent, so an object already detached
                // skips straight to the local removal.
                if (Uti.memInList(dispToRemove, parentInQuantityDisps)) {
                        parentSuperDisp.deleteInQuantityDisp(dispToRemove);
                }
            }
            deleteDispFromSet(dispAtrObj, dispAtrSet, dispToRemove);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /****************************************
    * method: deleteDispFromSet
    * removes displayable from a set in the displayable passed in.
    * The disp is only removed from the current object the parent quantity 
    * object is not referenced by this method.
    ****************************************/
    private static boolean deleteDispFromSet(Object dispAtrObj, Attribute dispAtrSet, Object objToRemove) {
        try {
             // The attribute must hold a ListSet; other collection types fail the cast and return
             // false.
             ListSet tmpList = (ListSet)dispAtrSet.getAccessor().get(dispAtrObj);
             // Works on a copy and writes it back through the accessor, so the attribute is
             // replaced rather than edited in place.
             tmpList = new ProtectableListSet(tmpList);
             tmpList.remove(objToRemove);

             dispAtrSet.getAccessor().set(dispAtrObj, tmpList);
        } catch (Exception ex) {
               IlMessage msg = new IlMessage(3009, ex, true);
               IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
        return true;
        
    }
    
    /****************************************
    * method: deleteInQuantityDisp
    * removes the disp passed in from the quantity and related map.
    ****************************************/
    public void deleteInQuantityDisp(Displayable actualDisp) {
        try {
            Attribute curTabeSet = null;
            // Uses the member-set attribute both to choose which key table to clean and which set
            // to remove from.
            Attribute dispAtr = _inQuantityDisps;

            ListSet superDispTables = getDispsListsVal();
            Iterator tableIterator = superDispTables.iterator();
            while (tableIterator.hasNext()) {
                DisplayableTable table = (DisplayableTable)tableIterator.next();
                curTabeSet = table.getRelatedSetVal();
                // Matching is by Attribute identity, like adopt; only tables whose related set is
                // the member-set attribute lose the key.
                if(dispAtr == curTabeSet) {
                    // clean up the related map at this level of the quantity
                    table.remove(actualDisp.getBaseKeyVal());
                }
            }
            // remove current disp from the quantity
            deleteDispFromSet(this, dispAtr, actualDisp);
        } catch (Exception ex) {
                IlMessage msg = new IlMessage(3009, ex, true);
                IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Refreshes one field of this object from its selected members, with no reference attribute.
     */
    public ErrorCode getField(Attribute atr) {
        return doGetField(atr, null);
    }
    
    /**
     * Writes one field on this object and its selected members, with no reference attribute.
     */
    public ErrorCode setField(Attribute atr, Object val) {
        return doSetField(atr, val, null);
    }


	/****************************************
	* method: doSetField 
	****************************************/
    protected ErrorCode doSetField(Attribute field,Object iVal,Attribute objRefAtr) {
        try {
            AttributeAccessor fieldAcc = field.getAccessor();
            Object prevVal = null;
            Displayable thisObj = null, inQuantity = null;
            if (objRefAtr != null) {
               AttributeAccessor refAcc = objRefAtr.getAccessor();
               thisObj = (Displayable)refAcc.get(this);
               if (thisObj == null) {
                 return ErrorCode.successCN;
               }
            } else {
               thisObj = this;
            }

            // In a Q or C configuration the write is pushed to this object's selected members
            // first, unless both old and new values are null; each member repeats the same step,
            // so the write reaches every selected level below.
            if (thisObj.isQuanityConfiguration()) {
               prevVal = fieldAcc.get(thisObj);
               if ((prevVal != null) || (iVal != null)) {
                   Iterator it = null;
                   it = getinQuantityDisps().iterator();
                   while (it.hasNext()) {
                      inQuantity = (Displayable) it.next();
                      if (inQuantity.isQuantitySelected()) {
                         inQuantity.doSetField(field, iVal, objRefAtr);
                      }
                   }
                }
            }
            // The unchanged check runs after the push to members, so members are updated even when
            // this object's own value is already equal. Example: previous "A", new "A" returns
            // success without setting.
            if (thisObj.isDetermined(field)) {
               prevVal = fieldAcc.get(thisObj);
               if (((prevVal == null) && (iVal == null)) ||
                    ((prevVal != null) && (prevVal.equals(iVal)))) {
                  return ErrorCode.successCN;
               }
            }
            // Undetermined fields are always written, even when the new value is null.
            fieldAcc.set(thisObj, iVal);
            return ErrorCode.successCN;
        } catch(Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg); 
            return ErrorCode.errorCN;
        }
	}
    
    /****************************************
    * method: doGetField 
    ****************************************/
    protected ErrorCode doGetField(Attribute field, Attribute objRefAtr) {
        try {
           // An object with no members keeps its current value.
           if (getinQuantityDisps().isEmpty()) {
                return ErrorCode.successCN;
           }
           AttributeAccessor refAcc = null;
           Object thisObj = null;
           if (objRefAtr != null) {
              refAcc = objRefAtr.getAccessor();
              thisObj = refAcc.get(this);
              if (thisObj == null) {
                return ErrorCode.successCN;
              }
           } else {
              thisObj = this;
           }

           AttributeAccessor fieldAcc = field.getAccessor();
           Object val;
           Object commonVal = null;
           Iterator it = getinQuantityDisps().iterator();
           Displayable inQuantity = null;
           while (it.hasNext()) {
              inQuantity = (Displayable)it.next();
              if (!inQuantity.isQuantitySelected()) {
                 continue;
              }
              // Each selected member is refreshed from its own members first, so values are
              // compared bottom-up.
              inQuantity.doGetField(field, objRefAtr);
              Displayable inQuantityObj;
              if (refAcc != null) {
                 inQuantityObj = (Displayable) refAcc.get(inQuantity);
                 // A member without a referenced object, or with the field undetermined, ends the
                 // whole call successfully with this object's value unchanged.
                 if (inQuantityObj == null) {
                    return ErrorCode.successCN;
                 }
              } else {
                 inQuantityObj = inQuantity;
              }
              if (!inQuantityObj.isDetermined(field)) {
                 return ErrorCode.successCN;
              }
              val = fieldAcc.get(inQuantityObj);
              // The first non-null value becomes the candidate; a later null or different value
              // clears it and stops. Example: values "X","X" give "X"; "X","Y" give no common
              // value; a null first value also gives none.
              if ((val != null) && (commonVal == null)) {
                 commonVal = val;
              } else if ((val == null) || (!val.equals(commonVal))) {
                  commonVal = null;
                  break;
              } 
           }
           if (commonVal != null) {
                
                fieldAcc.set(thisObj, commonVal);
           } else {
                // With no common value, including when no member is selected, the field becomes
                // unknown; primitive boolean fields are set to false instead.
                if (field.getType() != boolean.class) {
                    fieldAcc.setToUnknown(thisObj);
                } else {
                    fieldAcc.setBoolean(thisObj, false);
                }
           }
           return ErrorCode.successCN;
        } catch(Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg); 
            return ErrorCode.errorCN;
        } 
    }
    
    /**********************************************
    * This method gets the ActivitySelection object
    * for every quantity that this is part of. 
    * If these selections are all equal, then the displayable
    * is part of this activitySelection. Otherwise, this is the
    * selection for this displayable.
    **********************************************/
    public ListSet getCurrentlySelected() {
        try {
            ListSet selectedQuantityDisps = getSelectedInQuantityDisps();
            ListSet selectedAHQuantitySelection = new TypedListSet(ActivitySelection.class);
            ActivitySelection selectedQuantityObj = null;
            Displayable selectedDisp = null;
            // The sequence list is cleared first, so it ends up holding exactly the sequence
            // numbers of the currently selected members, in member order.
            setcommonSelected(Collections.EMPTY_LIST);
            for(Iterator selectedDispIterator = selectedQuantityDisps.iterator(); selectedDispIterator.hasNext();)
            {
                selectedDisp = (Displayable)selectedDispIterator.next();
                selectedQuantityObj  = selectedDisp.getQuantitySelectionObjVal();
                selectedAHQuantitySelection.add(selectedQuantityObj);
                // A selected member without a selection object throws here and the method returns
                // the empty set.
                addcommonSelected(new Integer(selectedQuantityObj.getSequenceNumber()));
            }
            return selectedAHQuantitySelection;
        } catch(Exception ex) {
               IlMessage msg = new IlMessage(3009, ex, true);
               IlSession.getSession().getMessageStack().push(msg); 
               return EpiCollections.EMPTY_LISTSET;
       }
    }
        
    /**********************************************
    * this method returns true if the current displayable
    * is commonly selected among all quantities. This method
    * will compare the currently selected quantities against the common
    * quantity selections. The common quantity selections is 
    * produced from the getCurrentlySelected method.
    * Basically it makes a bitmap comparison with the passed 
    * in currentlySelectedQuantities.
    **********************************************/
    public boolean isCommonlySelected(int currentlySelectedQuantities) {
        try {
            int commonlySelectedDisps = Uti.unknownIntCN;
            // Example: selections with indexes 0 and 2 give bits 1|4 = 5, which matches only a
            // currentlySelectedQuantities value of 5.
            commonlySelectedDisps = calculateSelectionBits(getCurrentlySelected());
            return commonlySelectedDisps == currentlySelectedQuantities;
        } catch(Exception ex) {
               IlMessage msg = new IlMessage(3009, ex, true);
               IlSession.getSession().getMessageStack().push(msg); 
               return false;
       }
    }
    
    /**************************************
    * This method isolates two sets of currently selected. One set
    * is the current objects selections and the overall quantity selections.
    * These selections are then made into bitmaps. The given set
    * is then iterated through to isolate the various states that each 
    * object is in. inPartOfSelectedGroup and notInSelectedGroup are state representations 
    * that the current existing objects have. 
    * If the isCommonlySelected function is true
    * then the object's selection is part of the overall selection, and 
    * therefore is part of the returned in-all-selected group.
    *************************************/
    public ListSet getCommonlySelectedFromSet(ListSet atrSet , 
        ListSetHolder o_inPartOfSelectedGroup, 
        ListSetHolder o_notInSelectedGroup) {
        try { 
                // Both holder values are replaced with copies before objects are added, so the
                // caller's original sets are not changed.
                o_inPartOfSelectedGroup.value = new ProtectableListSet(o_inPartOfSelectedGroup.value);
                o_notInSelectedGroup.value = new ProtectableListSet(o_notInSelectedGroup.value);
                ListSet inAllSelectedGroup = new TypedListSet(Displayable.class);
                // The target bitmap comes from the selections of the activity reference; a missing
                // activity reference throws and returns the empty set.
                int currentlySelectedBits = calculateSelectionBits(getactivityObjRef().getCurrentlySelected());
                List selectedOAs = new TypedList(Integer.class);
                Iterator atrSetIterator = atrSet.iterator();
                while (atrSetIterator.hasNext()) {
                        Displayable inQuantityDisp = (Displayable) atrSetIterator.next();
                        // isCommonlySelected calls getCurrentlySelected on the element, which
                        // refreshes that element's commonSelected list; the else branch below
                        // reads that list, so it must come after this call.
                        if (inQuantityDisp.isCommonlySelected(currentlySelectedBits)) {
                                inQuantityDisp.setIsCommon(true);
                                inAllSelectedGroup.add(inQuantityDisp);
                        } 
                        else {
                                inQuantityDisp.setIsCommon(false);
                                selectedOAs = new ProtectableList(inQuantityDisp.getCommonSelectedVal());
                                // An element with no selected members goes to the not-selected
                                // group; one with some selected members that do not match the full
                                // bitmap goes to the partly-selected group.
                                if (selectedOAs.isEmpty()) {
                                        o_notInSelectedGroup.value.add(inQuantityDisp);
                                } 
                                else {
                                        o_inPartOfSelectedGroup.value.add(inQuantityDisp);
                                }
                        }
                }
                return inAllSelectedGroup;
         } catch(Exception ex) {
               IlMessage msg = new IlMessage(3009, ex, true);
               IlSession.getSession().getMessageStack().push(msg); 
               return EpiCollections.EMPTY_LISTSET;
       }
    }
    
    /**************************************
    * This method generates a bitmap to represent the selection of
    * the selection objects passed in
    **************************************/
    private int calculateSelectionBits(ListSet objectSet) {
        try {
            int baseNumber = 0;
            Iterator selectionIterator = objectSet.iterator();
            while(selectionIterator.hasNext()) {
                ActivitySelection selection = (ActivitySelection)selectionIterator.next();
                // Each selection contributes bit 2^index, and repeated indexes collapse. Only
                // indexes 0 to 30 map to their own bit; larger values narrow to Integer.MAX_VALUE
                // through the double-to-int cast.
                baseNumber |= (int)Math.pow(2,(double)selection.getSelectionIndex());
            }
            return baseNumber;
        } catch(Exception ex) {
               int invalidBitMap = Uti.unknownIntCN;
               IlMessage msg = new IlMessage(3009, ex, true);
               IlSession.getSession().getMessageStack().push(msg);
               // On failure returns Uti.unknownIntCN in place of a bitmap.
               return invalidBitMap;
        }
    }
    
    /**************************************
    * method: getSelectedInQuantityDisps 
    **************************************/
    public ListSet getSelectedInQuantityDisps() {
        try {
            // Keeps the members whose selection object reports selected, in member order.
            ListSet selectedInQuantityDisps = new TypedListSet(Displayable.class);
            Iterator inQuantityIterator = getinQuantityDisps().iterator();
            while (inQuantityIterator.hasNext()) {
                Displayable inQuantityDisp = (Displayable) inQuantityIterator.next();
                if (inQuantityDisp.isQuantitySelected()) {
                    selectedInQuantityDisps.add(inQuantityDisp);
                }
            }
            return selectedInQuantityDisps;
        } catch(Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg); 
            return EpiCollections.EMPTY_LISTSET;
        }
    }        
    
    /**************************************
    * method: areAllInQuantitiesSelected
    **************************************/
    public ListSet areAllInQuantitiesSelected() {
        // Returns the full member set only if every member is selected, otherwise the shared empty
        // set; with no members the empty member set itself is returned.
        try {
            ListSet inQuantityDisps = getInQuantityDispsVal();
            Iterator inQuantityIterator = inQuantityDisps.iterator();
            while (inQuantityIterator.hasNext()) {
                Displayable inQuantityDisp = (Displayable) inQuantityIterator.next();
                if (!inQuantityDisp.isQuantitySelected()) {
                    return EpiCollections.EMPTY_LISTSET;
                }
            }
            return inQuantityDisps;
        } catch(Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg); 
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**************************************
    * method: setFieldToAll
    **************************************/
    public ErrorCode setFieldToAll(Attribute field, Object iVal) {
        try {
                Object prevVal = null;
                Displayable parent = getparentQuantityDisp();
                ListSet dispSet = new TypedListSet(Displayable.class);
                AttributeAccessor atrAcc = field.getAccessor();
                // This logic below checks for normal cases. If the displayable is not part of a 
                // quantity business object then simply set the attribute and return.
                if(getinQuantityDisps().isEmpty() && getparentQuantityDisp() == null) {
                   atrAcc.set(this, iVal); 
                   return ErrorCode.successCN;
                }

                // nothing to do if the value is unchanged
                prevVal = atrAcc.get(this);
                if (prevVal == null) {
                    if (iVal == null) {
                        return ErrorCode.successCN;
                    }
                } 
                else if (prevVal.equals(iVal)) {
                  return ErrorCode.successCN;
                }
                    
                // Example: for a member M of parent P, the value goes to P and all of P's members
                // except M, then to M last; when this object is itself the parent, it goes to its
                // members and then to itself.
                if (parent == null) {
                    parent = this;
                } 

                // Works on a copy of the parent's members plus the parent, so the parent's stored
                // set is not changed.
                dispSet = new ProtectableListSet(parent.getInQuantityDispsVal());
                dispSet.add(parent);
                
                Iterator i = dispSet.iterator();
                while (i.hasNext()) {
                    Displayable d = (Displayable)i.next();
                   // This object is skipped in the loop and written after it, so it is written
                   // exactly once and last.
                   if (d == this) {
                        continue;
                   }
                   atrAcc.set(d, iVal);
                }
                atrAcc.set(this, iVal);
                 return ErrorCode.successCN;
            
        } catch(Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);                   
            return ErrorCode.errorCN;
        }
    }
        
	/**
	 * Saves this object's attributes to the GEN_DS data store
	 */
	
	public void saveToPersistence() throws Exception {
		// Only Persistent objects are written; all attributes of the runtime class go to the data
		// store named GEN_DS, and any exception is thrown to the caller.
		if (this instanceof Persistent) {
			DataStore ds = DataStore.find("GEN_DS");
			Attribute atrs[] = Attribute.getAttributes(this.getClass());
			ds.updateOrInsert((Persistent) this, atrs);
		}
	}
    
    /**
	 * Reads the given object's attributes from the GEN_DS data store
	 */
	
	public static boolean readObject(Displayable readObj) {
		// Returns true without reading for non-Persistent objects or classes without attributes;
		// false only when the read throws.
		if ((readObj instanceof Persistent)) {
			try {
				Attribute atrs[] = Attribute.getAttributes(readObj.getClass());
				if(atrs.length > 0) {
					DataStore ds = DataStore.find("GEN_DS");
					ds.readAttributes((Persistent)readObj, atrs);
				}
			} catch (Exception e) {
				return false;
			}
		}

		return true;
	}
    
    /**
     * Checks consolidation validity and consolidation applied status for a
     * particular service activity, using the select statement of the activity layer.
     * @param iClassName service activity className
     * @param key objName
     * @return list with isValid and isApplied for the passed in service activity.
     */
	
    public static List checkConsoliExistInDB(String iClassName, String key) {
        
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {                
            String isValid = "";
            String isApplied = "";
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
            // The statement comes from the activity layer; parameter 1 is bound to the key and
            // parameter 2 to the class name.
            String selectStatement = activityLayer.getSelectStatementForConsolidatedActivity();
            con = DbUtil.getConnection();
            stmt = con.prepareStatement(selectStatement);
            stmt.setString(1, key);
            stmt.setString(2, iClassName);

            rs = stmt.executeQuery();
            // Only the first row is read; with no row both values stay empty strings, so the list
            // always has two entries unless an error occurs.
            if (rs.next()) {                    
                    isValid = rs.getString(1);
                    isApplied = rs.getString(2);                    
            }	

            List results = new ArrayList();
            results.add(isValid);
            results.add(isApplied);
            return results;
                
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(590, ex.toString());
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            // A failure returns an empty list, which callers can tell apart from the two-entry
            // success result.
            return Collections.EMPTY_LIST;
        } finally {
            // must close resources in the reverse order from construction
            if ( rs != null ) {
                // Resources are closed even on failure; each close failure is reported separately
                // and does not stop the later closes.
                try {
                    rs.close();
                } catch ( Exception e ) {
                       IlMessage msg = new IlMessage(1000507, "ResultSet", e,true);
                       IlSession.getSession().getMessageStack().push(msg);   
                }
            }
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch ( Exception e ) {
                       IlMessage msg = new IlMessage(1000507, "Statement", e,true);
                       IlSession.getSession().getMessageStack().push(msg);       
                }
            }
            if ( con != null ) {
                try {
                    // Connection cleanup runs first and the close sits in a finally, so the
                    // connection is closed even if cleanup throws.
                    AppServerInfoFactory.get().cleanupConnection(con);
                } finally {
                    try {
                        con.close();
                    } catch (SQLException e) {
                          IlMessage msg = new IlMessage(1000507, "Connection", e,true);
                          IlSession.getSession().getMessageStack().push(msg);         
                    }
                }
            }
        }
    }
    
    /**
     * Gets an attribute for the quantity; this only works for objects which need to return a set of
     * common values (eg, each object is a collection of attributes which are common for that object).
     * Only works for collection type attributes. 
     * @param callback
     * @param comparator uses this to get a common value, not using ListSet.retainAll. Pass null to use retainAll
     * @return
     */
    protected ListSet getCommon(SelectionCallback callback, Comparator comparator) {

        // Computes the values shared by all selected members: the first member's values are
        // copied, then narrowed by each later member. Example: {x,y,z}, {y,z}, {z} give {z}. No
        // selected members give the empty set; with one member its full list is returned as a
        // UniqueList.
        ListSet commonValues = null;
        ListSet selected = getSelectedInQuantityDisps();
        if (selected.isEmpty()) {
            return EpiCollections.EMPTY_LISTSET;
        }
        
        for (Iterator i = selected.iterator(); i.hasNext();) {
            ListSet values = callback.get((Displayable)i.next());

            if (commonValues == null) {
                commonValues = new UniqueList(values);
            } else {
                // Without a comparator, equality decides membership through retainAll.
                if (comparator == null) {
                    commonValues.retainAll(values);
                } else {        
                    // for each value in the common set, look for it in the new values, if
                    // not found then remove it from the set
                    for (Iterator j = commonValues.iterator(); j.hasNext();) {
                        Object obj = j.next();
                        boolean found = false;
                        for (Iterator k = values.iterator(); k.hasNext();) {
                            // With a comparator, a value stays only if it compares as 0 with some
                            // value of the current member; non-matching values are removed through
                            // the iterator.
                            if (comparator.compare(obj, k.next()) == 0) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            j.remove();
                        }
                    }
                }
                
                // Once nothing is common, later members cannot add values back, so the loop stops.
                if (commonValues.isEmpty()) {
                    break;
                }                
            }
        }

        return commonValues;                   
    }
        
    /**
     * Calls '<code>getCommon(callback, null)</code>.' See the documentation for 
     * {@link #getCommon(SelectionCallback, Comparator)} for more information.
     * @param callback
     * @return
     */
    protected ListSet getCommon(SelectionCallback callback) {
        return getCommon(callback, null);
    }
    
    // -----------------------------------------------------------------------------------------------------------
    // DisplayableObject implementation
    // -----------------------------------------------------------------------------------------------------------

    /**
     * @return List of DisplayableObject in given quantity
     */
    @Override
    public List getInQuantityDisplayableObjects() {
        // Returns the member set as a List; after a failure this is the shared empty set.
        return getInQuantityDispsVal();
    }
    
    /**
     * @return DisplayableObject's Parent Quantity display object
     */
    @Override
    public DisplayableObject getQuantityDisplayableObject() {
        return getParentQuantityDispVal();
    }
    
    /**
     * @return <code>true</code> if Quantity Display
     */
    @Override
    public boolean isQuantity() {
        // Delegates to the wrapped getter, which returns false after a failed read.
        return getIsQuantityDispVal();
    }
    
    /**
     * Refresh Quantity Display
     * @return <code>true</code> if the quantity display should be updated
     */
    @Override
    public boolean refreshQuantityDisplay() {
        return updateQuantityDisplay();
    }
    
    /**
     * Set List of DisplayableObjects in given quantity
     * @param childList List of Child quantity DisplayableObjects in given quantity
     */
    @Override
    public void setInQuantityDisplayableObjects(List childList) {
        // Copies the given list into a UniqueList before storing it as the member set.
        setInQuantityDispsVal(new UniqueList(childList));
    }

    /**
     * Set Quantity parent
     * @param parent Parent Quantity DisplayableObject
     */
    @Override
    public void setQuantityDisplayableObject(DisplayableObject parent) {
        // The cast runs outside any try block, so a parent that is not a Displayable throws
        // ClassCastException to the caller; null is accepted.
        setParentQuantityDispVal((Displayable)parent);
    }

    /**
     * @return Sequence of commonly selected objects based on Activity Layer business object's selection
     */
    @Override
    public List getCurrentlySelectedSequence() {
        // Returns the sequence numbers filled by the last getCurrentlySelected call, not a fresh
        // computation.
        return getCommonSelectedVal();
    }

    /**
     * @return Business object's Key Value
     */
    @Override
    public String getKey() {
        // The key is the base key set by adopt, null until this object has been filed in a parent
        // quantity.
        return getBaseKeyVal();
    }

    /**
     * Set Dynamic Display Information
     * @return
     */
    @Override
    public ErrorCode setDynmaicDisplayInfo() {
        // Delegates to setDisplayFieldInformationVal, which returns success in this class.
        return setDisplayFieldInformationVal();
    }

    /**
     * Set a Display Property on a given element or attribute
     * @param atr
     * @param property
     * @param value
     */
    @Override
    public void setDisplayProperty(String atr, String property, String value) {
        // Same path as setDisplayInfoVal, creating the attribute entry when missing.
        setDisplayInfoVal(atr, property, value);        
    }

    /**
     * Set a given attribute as quantity disabled ie UI should disable it for this 
     * element as the value will be same for all its child quantity objects
     * @param atr the attribute to set
     * @param value quantity disabled
     */
    @Override
    public void setQuantityDisabled(String atr, boolean value) {
        // Adds or removes the attribute name in the quantity-disabled list used by
        // strGetDisplayInfo.
        setQuantityDisabledVal(atr, value);        
    }
}
