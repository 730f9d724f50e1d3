/*
 * Holds what an information grid shows to a user: a window title, a grid description, a button
 * explanation, rows of strings, column captions and a confirmation flag. The abstract get/set
 * pairs are the stored properties. Each ...Val wrapper calls one of them and, on any exception,
 * pushes message 3009 with that exception onto the session message stack instead of throwing.
 * createGridMsg is the entry point: when the session returns no grid from
 * getInformationGridForServer(true), it creates and registers one through createInfoGrid, fills
 * every property from the captions map and the data lists, and returns the caller's grid type.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class InformationGrid extends IlEntity implements BusinessObject, OnCreate, NonTransactional {

    // Beginning of Business Object Metadata
    public static final String atch$InformationGrid$NoTransaction = "yes";
    public static final String atch$InformationGrid$PrimaryKey = "ObjName";

    // Keys of the captions map passed to createGridMsg
    public static final String WINDOW_TITLE = "WT";
    /**
     * Each key may be absent: createGridMsg then stores an empty string for WT, GD and BE, and
     * passes null to setCaptionsVal for CC.
     */
    public static final String GRID_DESCRITION = "GD";
    public static final String BUTTON_EXPLANATIONS = "BE";
    public static final String COLUMN_CAPTIONS = "CC";

    /**
     * Looks up by primary key through the current data manager and returns the result as an
     * IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(InformationGrid.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(InformationGrid.class, pk);
    }

    /**
     * Runs the inherited creation logic first, then starts every new grid unconfirmed.
     */
    public void onCreate() {
        super.onCreate();
        setisConfirmed(false);
    }

    public InformationGrid() {
    }

    public static final String atch$msgGrid$ElementType = "java.lang.String";
    public abstract String getwindowTitle();

    public abstract void setwindowTitle(String windowTitle);

    public abstract String getgridDescription();

    public abstract void setgridDescription(String gridDescription);

    public abstract java.util.List getmsgGrid();

    public abstract void setmsgGrid(java.util.List msgGrid);

    public static final String atch$captions$ElementType = "java.lang.String";
    public abstract java.util.List getcaptions();

    public abstract void setcaptions(java.util.List captions);

    public abstract String getbuttonExplanation();

    public abstract void setbuttonExplanation(String buttonExplanation);

    public abstract boolean getisConfirmed();

    public abstract void setisConfirmed(boolean isConfirmed);


    /**
     * Stores the title; a failure is only reported on the message stack, so callers receive no
     * exception or status.
     */
    public void setWindowTitleVal(String newval) {
        try {
            setwindowTitle(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void setGridDescriptionVal(String newval) {
        try {
            setgridDescription(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Takes a message name, not caption text. The name is resolved to its message text, which is
     * passed with the ^ separator to Filter.brakeBySep to build the caption list.
     */
    public void setCaptionsVal(String messageDef) {
        try {
            String messageText = getTextFromErrorMessage(messageDef);
            setcaptions(Filter.brakeBySep(messageText, "^"));
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Builds an IlMessage with no arguments from the id of the named message and returns its text.
     * On failure it pushes message 3009 and returns null, which is then handed on to brakeBySep.
     */
    private String getTextFromErrorMessage(String iMessageName) {
        try {
            IlMessage newMsg = null;
            String tempText = null;
            newMsg = new IlMessage(IlMessage.getMsgId(iMessageName), new Object[0], null, null, null, null, "0");
            if (newMsg != null) {
                tempText = newMsg.getMsgText();
                newMsg = null;
            }
            return tempText;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    
    /**
     * Converts the objects into string rows with the given attribute names via
     * UIservices.ObjArrayToStrArray and stores them as msgGrid.
     */
    public void setMsgGridVal(java.util.List objs,java.util.List atrNames) {
        try {
            setmsgGrid(UIservices.ObjArrayToStrArray(objs,atrNames));  
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void setButtonExplanationVal(String newval) {
        try {
            setbuttonExplanation(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Passes an empty holder to Factory.createEntity and reads the created entity back from
     * holder.value. A null result returns null without touching the session; otherwise the grid
     * becomes the session's information grid before it is returned. Any exception yields null.
     */
    public static InformationGrid createInfoGrid() {
        try {
            InformationGrid newGrid = null;
            IlEntityHolder newGridH = new IlEntityHolder(newGrid);
            Factory.createEntity(InformationGrid.class, newGridH);
            newGrid = (InformationGrid) newGridH.value;
            if (newGrid == null) {
                return null;
            }
            IlSession.getSession().setInformationGrid(newGrid);
            return newGrid;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /** the method return isConfirmed status 
    *
    */
    public boolean getIsConfirmedVal() {
        // A failed read reports false, so it cannot be told apart from an unconfirmed grid.
        try {
            return getisConfirmed();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    /**
     * Returns iGridType when a new grid was built and filled, and errorCN when the session already
     * has a grid, when creation fails, or on any exception. Example: a map holding only
     * WT="Orders" gives title "Orders", an empty description and button explanation,
     * setCaptionsVal(null), and iGridType as the result.
     */
    public static ErrorCode createGridMsg(ListSet displayedAttributes,ListSet dataSource,java.util.Map dataCaptionsMap,ErrorCode iGridType)
    {
    	try{
            InformationGrid informGrid = null;
            // A non-null grid from the session means nothing is built: the existing grid is left
            // as it is and errorCN is returned.
            informGrid = IlSession.getSession().getInformationGridForServer(true);
            if (informGrid == null) {
            	informGrid = InformationGrid.createInfoGrid();
            	if (informGrid == null) {
                    // Creation failed: message 730 goes on the stack before errorCN is returned.
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
                    return ErrorCode.errorCN;
                }
	            // Missing entries become empty strings, so these three properties are set even
	            // when the map lacks them.
	            String windowTitle = (String) dataCaptionsMap.get(InformationGrid.WINDOW_TITLE);
	            if (windowTitle != null) {
	            	informGrid.setWindowTitleVal(windowTitle);
	            } else {            		
	            	informGrid.setWindowTitleVal("");            		
	            }
	            
	            String gridDescription = (String) dataCaptionsMap.get(InformationGrid.GRID_DESCRITION);
	            if (gridDescription != null) {
	            	informGrid.setGridDescriptionVal(gridDescription);
	            } else { 
	            	informGrid.setGridDescriptionVal("");         		
	            }
	            
	            String ButtonExplanation = (String) dataCaptionsMap.get(InformationGrid.BUTTON_EXPLANATIONS);
	            if (ButtonExplanation != null) {
	            	informGrid.setButtonExplanationVal(ButtonExplanation);
	            } else {
	            	informGrid.setButtonExplanationVal("");          
	            }
	            		
               // The argument order differs from this method's own: data rows first, attribute
               // names second.
               informGrid.setMsgGridVal(dataSource,displayedAttributes);             
               
               
                // Both branches return iGridType, because failures inside setCaptionsVal only push
                // messages. If dataCaptionsMap is null, the first get throws and the catch returns
                // errorCN, while the newly created grid stays registered on the session.
                String captions = (String) dataCaptionsMap.get(InformationGrid.COLUMN_CAPTIONS);
	            if (captions != null)  {
	            	informGrid.setCaptionsVal(captions);  
	            	return iGridType;           
	            } else { 
	            	informGrid.setCaptionsVal(null);
	            	return iGridType;           
	            }
            	
            } else {
                return ErrorCode.errorCN;
                
           }
  
    	}   catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }	    	
    }
}
