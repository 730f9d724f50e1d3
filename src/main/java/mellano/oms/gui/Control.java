/*
 * Represents one persistent, non-transactional GUI control record: its project, form, control
 * name, caption and tooltip string ids, language, property, index and resolved caption text.
 * Static find and create go through the data manager, keyed by the ObjName primary key.
 * getControls runs the named query GUIGetControls for a project and form and resolves each
 * control's caption id through GuiString. It returns only controls that resolved, stamped with the
 * requested language, and Form.getFormByFormId stores that set on a form. The public *Val
 * accessors wrap the abstract protected ones so that an exception becomes message 3009 on the
 * session stack plus a fallback return value, instead of propagating.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.util.Iterator;
import java.util.List;

public abstract class Control extends mellano.oms.infra.IlEntity
	implements Persistent, NonTransactional
{
	// <Attribute Descriptor>
	public static final String atch$Control$NoTransaction = "yes";
	/**
	 * ObjName is the key value that find and create receive as _objName.
	 */
	public static final String atch$Control$PrimaryKey = "ObjName";
	// </Attribute>

	// <Entity Methods>

	/** Finds an existing persistent entity by its primary key
	@param _objName		value of application specified ID
	@return IlEntity		instance, or null if none
	*/
	public static IlEntity find(String _objName)
	{
		// The data manager result is cast to IlEntity; the caller still has to cast it to Control.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Control.class, _objName);
	}

	/** Create a new persistent entity of type Control.
	@param _objName		value of application specified ID
	*/
	public static IlEntity create(String _objName)
		throws DataManagerException
	{
		// Unlike the other methods here, create lets DataManagerException reach the caller instead
		// of pushing a message.
		return (IlEntity)DataManagerFactory.get().create(Control.class, _objName);
	}

	// </Entity Methods>


	// <Access Methods>

	/** gettter for member 'projectName' */
	protected abstract String getprojectName();
	/** settter for member 'projectName' */
	protected abstract void setprojectName(String newValue);

	/** gettter for member 'formName' */
	protected abstract String getformName();
	/** settter for member 'formName' */
	protected abstract void setformName(String newValue);

	/** gettter for member 'controlName' */
	protected abstract String getcontrolName();
	/** settter for member 'controlName' */
	protected abstract void setcontrolName(String newValue);

	/** gettter for member 'caption' */
	protected abstract String getcaptionId();
	/** settter for member 'caption' */
	protected abstract void setcaptionId(String newValue);

	/** gettter for member 'toolTip' */
	protected abstract String gettoolTipId();
	/** settter for member 'toolTip' */
	protected abstract void settoolTipId(String newValue);

	/** gettter for member 'languageId' */
	protected abstract String getlanguageId();
	/** settter for member 'languageId' */
	protected abstract void setlanguageId(String newValue);

	/** gettter for member 'propertyName' */
	protected abstract String getpropertyName();
	/** settter for member 'propertyName' */
	protected abstract void setpropertyName(String newValue);

	/** gettter for member 'indexId' */
	protected abstract int getindexId();
	/** settter for member 'indexId' */
	protected abstract void setindexId(int newValue);

	/** gettter for member 'captionText' */
	protected abstract String getcaptionText();
	/** settter for member 'captionText' */
	protected abstract void setcaptionText(String newValue);

	// </Access Methods>

	// <Entity Methods>



	/** Gets the controls from the table according the Form name
	@param	iFormName		A gui form
	@return ListSet representing the Control objects for the specified Form whose caption string was found
	*/
	public static ListSet /* [Control] */ getControls(
	    String iProjectName,
	    String iFormName,
	    String iLanguageId)
	{
	  // Any exception in the body becomes message 3009 and an empty set. This includes a
	  // ClassCastException from a query row that is not a Control.
	  try{

	    // executeQuery fills a list of untyped rows; each row is cast to Control in the loop
	    // below.
	    List /* Object */ objreadlist = new TypedList(Object.class);
	    ListSet /* Control */ objSetGuiControl = new TypedListSet(Control.class);
	    Control objGuiControl = null;

	    String strText = null;
	    String tmp = null;

	    IlQuery ilQuery = null;

		// The query failures below push codes 1111, 1113 and 1112 on this stack, so the returned
		// empty set alone does not distinguish a failure from a form with no controls.
		IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();

	    // The holder is an out-parameter: ilQuery stays null until getTheQuery writes the prepared
	    // query into ilQueryH.value.
	    IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
	    if (IlQuery.getTheQuery("GUIGetControls", ilQueryH) != ErrorCode.successCN) {
                ilQuery = ilQueryH.value;
		msgStack.push(1111, new TypedList(String.class), null, null, null, null, 0);
		return EpiCollections.EMPTY_LISTSET;
	    } else {
                ilQuery = ilQueryH.value;
	        // Adding the query parameters
	        if (ilQuery.addParameter(iProjectName) != ErrorCode.successCN) {
		  msgStack.push(1113, new TypedList(String.class), null, null, null, null, 0);
		  return EpiCollections.EMPTY_LISTSET;
	        }

	        if (ilQuery.addParameter(iFormName) != ErrorCode.successCN) {
		  msgStack.push(1113, new TypedList(String.class), null, null, null, null, 0);
		  return EpiCollections.EMPTY_LISTSET;
	        }

	        // Executing the query
	        if (ilQuery.executeQuery(objreadlist) != ErrorCode.successCN) {
		  msgStack.push(1112, new TypedList(String.class), null, null, null, null, 0);
		  return EpiCollections.EMPTY_LISTSET;
	        }

	        if (!objreadlist.isEmpty()) {
	            for (Iterator _itr_gc = objreadlist.iterator(); _itr_gc.hasNext(); ) { Object gc = _itr_gc.next();
                          objGuiControl = (Control)gc;

			  // Only rows whose language id is null are processed. Rows that already carry a
			  // language are skipped, so iLanguageId never filters the query; it only labels the
			  // results.
			  tmp = objGuiControl.getLanguageIdVal();
			  if (tmp == null) {

				  // get the caption string by the string id
				  strText = GuiString.getStringByID(Utils.strCast(objGuiControl.getCaption()));

				  // A control whose caption id resolves to null is left out of the result
				  // entirely, not returned with an empty caption.
				  if (strText != null)
				  {
                            // The ErrorCodes from these setters are ignored. If one fails, message
                            // 3009 is pushed but the control is still added to the set.
                            objGuiControl.setCaptionTextVal(Utils.strCast(strText));
				    objGuiControl.setLanguageIdVal(iLanguageId);
                            objSetGuiControl.add(objGuiControl);
			      }
			  }
	            }
	         }
		}
	        // If the query returns no rows, or no row passes both checks, this is the empty
	        // TypedListSet created above rather than EMPTY_LISTSET.
	        return objSetGuiControl;
	    } catch(Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return EpiCollections.EMPTY_LISTSET;
	      }
	}
	// </Entity Methods>

	public String getProjectNameVal()
	{
	  // Every public getter follows this pattern: delegate to the abstract accessor, and on any
	  // exception push message 3009 and return a neutral value (null here).
	  try {
	      return this.getprojectName();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setProjectNameVal(String iNewval)
	{
	  // Every public setter returns successCN after delegating. On an exception it pushes message
	  // 3009 and returns errorCN, so callers must check the result to detect failure.
	  try {
		  this.setprojectName(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	public String getFormNameVal()
	{
	  try {
	      return this.getformName();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setFormNameVal(String iNewval)
	{
	  try {
		  this.setformName(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	public String getControlNameVal()
	{
	  try {
	      return this.getcontrolName();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setControlNameVal(String iNewval)
	{
	  try {
		  this.setcontrolName(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	/**
	 * Exposes the caption string id under a shorter name. The resolved text is kept separately
	 * through setCaptionTextVal.
	 */
	public String getCaption()
	{
	  try {
	      return this.getcaptionId();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setCaption(String iNewval)
	{
	  try {
		  this.setcaptionId(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	public String getToolTip()
	{
	  try {
	      return this.gettoolTipId();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	/**
	 * Stores the tooltip string id; this class never resolves it to text.
	 */
	public ErrorCode setToolTip(String iNewval)
	{
	  try {
		  this.settoolTipId(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	/**
	 * getControls treats a null result here as an unresolved control. A getter failure also
	 * returns null, so such a control is treated the same way.
	 */
	public String getLanguageIdVal()
	{
	  try {
	      return this.getlanguageId();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setLanguageIdVal(String iNewval)
	{
	  try {
		  this.setlanguageId(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	/**
	 * An int cannot be null, so a failure returns Uti.unknownIntCN instead. Callers should compare
	 * against that value rather than assume a valid index.
	 */
	public int getIndexIdVal()
	{
	  try {
	      return this.getindexId();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return Uti.unknownIntCN;
	    }
	}
	public ErrorCode setIndexIdVal(int iNewval)
	{
	  try {
		  this.setindexId(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	public String getPropertyNameVal()
	{
	  try {
	      return this.getpropertyName();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setPropertyNameVal(String iNewval)
	{
	  try {
		  this.setpropertyName(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
	/**
	 * getControls writes the text resolved by GuiString here, alongside the unchanged caption id.
	 */
	public ErrorCode setCaptionTextVal(String iNewval)
	{
	  try {
		  this.setcaptionText(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
}
