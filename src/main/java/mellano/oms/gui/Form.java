package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Per-language view of a GUI form, held as an entity named GUIFORM_<project>_<form>_<language>
 * with its resolved controls attached. The static lookups build it on first use. Failures push
 * message 3009 and return null or an empty collection.
 */
public abstract class Form extends mellano.oms.infra.IlEntity
	implements BusinessObject, NonTransactional
{
	// <Attribute Descriptor>
	public static final String atch$Form$NoTransaction = "yes";
	public static final String atch$Form$PrimaryKey = "ObjName";
	public static final String atch$controls$ElementType = "mellano.oms.gui.Control";
	public static final String atch$strGetControlsByFormId$Signature = "java.lang.String[] strGetControlsByFormId( java.lang.String, java.lang.String, java.lang.String)";
	// </Attribute>

	// <Entity Methods>

	/** Finds an existing persistent entity by its primary key
	@param _objName		value of application specified ID
	@return IlEntity		instance, or null if none
	*/
	public static IlEntity find(String _objName)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Form.class, _objName);
	}

	/** Create a new persistent entity of type Form.
	@param _objName		value of application specified ID
	*/
	public static IlEntity create(String _objName)
		throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(Form.class, _objName);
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

	/** gettter for member 'caption' */
	protected abstract String getcaption();
	/** settter for member 'caption' */
	protected abstract void setcaption(String newValue);

	/** gettter for member 'languageId' */
	protected abstract String getlanguageId();
	/** settter for member 'languageId' */
	protected abstract void setlanguageId(String newValue);

	/** gettter for member 'controls' */
	protected abstract ListSet /* [Control] */ getcontrols();
	/** settter for member 'controls' */
	protected abstract void setcontrols(ListSet newValue);

	// </Access Methods>

	// <Entity Methods>

	/** Searches in DB and caches
	@param projectName	the gui project name
	@param formName		the gui form name
	@param languageId	the gui form language id
	@return Form	the Form object 
	*/
	public static Form getFormByFormId( String projectName, String formName, String languageId){

		try {
		Form objGuiForm = null;
		ListSet /* [Control] */ objGuiContol = new TypedListSet(Control.class);

		// Memory lookup key. For example, project "P", form "Main" and language "en" give
		// "GUIFORM_P_Main_en". The create call below must build the identical string so that the
		// next call finds the entity here.
		objGuiForm = (Form)IlQuery.IsMem(Form.class, "GUIFORM_" + Utils.strCast(projectName) + "_" + Utils.strCast(formName) + "_" + Utils.strCast(languageId));

		if (objGuiForm ==  null) {
		
			IlEntityHolder objGuiFormH = new IlEntityHolder(objGuiForm);
			// The return code is ignored. If no entity comes back, the first setter throws on null
			// and the catch returns null.
			Factory.createEntity(Form.class, "GUIFORM_" + Utils.strCast(projectName) + "_" + Utils.strCast(formName) + "_" + Utils.strCast(languageId), objGuiFormH);
			objGuiForm = (Form)objGuiFormH.value;
	
			// Setting the values in the new fromGuiForm Object
			objGuiForm.setProjectNameVal(projectName);
			objGuiForm.setFormNameVal(formName);
			objGuiForm.setLanguageIdVal(languageId);
	
			// Controls are loaded only on this first miss. getControls returns an empty set on
			// failure, and that empty set stays on the form, so later calls that find the form in
			// memory return it too.
			objGuiContol = new ProtectableListSet(Control.getControls(projectName, formName, languageId));
			objGuiForm.setControlsVal(objGuiContol);

		}
		// A form found in memory is returned as is; its fields and controls are not refreshed.
		return objGuiForm;
		} catch(Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return null;
		}
	}

	/** get the form caption according to the form name
	@param	projectName		Project name
	@param	formName		Name of the form from which the caption should be gotten
	@param	languageId		Locale.
	@return Caption of this form
	*/
	public static String getFormCaptionByFormId(
	    String projectName,
	    String formName,
	    String languageId)
	{
	  try {
	    Form objGuiForm = getFormByFormId(projectName, formName, languageId);

	    String formCaption;

	    // getFormByFormId may return null. The call then throws, and the catch returns null with a
	    // second 3009 message. The stored caption is a string id resolved through GuiString.
	    formCaption = GuiString.getStringByID(objGuiForm.getCaptionVal());

	    return formCaption;

	} catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}

	/** Gets the controls of the form, searching in DB and caches
	@param projectName	the gui project name
	@param formName		the gui form name
	@param languageId	the gui form language id
	@return ListSet	the Control objects of the form
	*/
	public static ListSet /* [Control] */ getControlsByFormId(
	    String projectName,
	    String formName,
	    String languageId)
	{
	  try {
	    ListSet /* [Control] */ objGuiContol = EpiCollections.EMPTY_LISTSET;
	    Form objGuiForm = null;

	    objGuiForm = getFormByFormId(projectName, formName, languageId);

	    // Same null case as above: a missing form ends in the catch and an empty set.
	    objGuiContol = new ProtectableListSet(objGuiForm.getControlsVal());

	    // Returning all the Controls objects from the objGuiForm Object
	    return objGuiContol;

	} catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	    }

	}

	/** Searches in the internal cache for the string values of the form controls. If it is not found, it goes to the DB. 
	@param	projectName		Project name
	@param	formName		Name of the form from which the controls should be gotten
	@param	languageId		Locale.
	@return String values of the controls of this form
	*/
	public static List /* [String] */ strGetControlsByFormId(
	    String projectName,
	    String formName,
	    String languageId)
	{
	  try {
	    ListSet /* [Control] */ objGuiString = new TypedListSet(Control.class);
	    List /* [String] */ strGuiString = new TypedList(String.class);
	    boolean retVal = false;

	    ListHolder /* [String] */ strGuiStringH = new ListHolder(strGuiString);
	    // Second cache level, holding the controls already converted to strings, keyed for example
	    // "GUIOBJECTS_CACHE_P_Main_en". Plain concatenation is used here, so a null part shows as
	    // "null" in the key. A false return means a miss.
	    retVal = ObjectsCache.getObjectByKey(Utils.strCast("GUIOBJECTS_CACHE_" + projectName + "_" + formName + "_" + languageId), strGuiStringH);
	    strGuiString = new ProtectableList(strGuiStringH.value);

	    if (retVal == false) {

	      objGuiString = new ProtectableListSet(Form.getControlsByFormId(projectName, formName, languageId));

	      strGuiString = new ProtectableList(UIservices.ObjArrayToStrArray(objGuiString, GuiString.cacheAtrs));

	      // The converted list is cached whatever it holds, including an empty list after an
	      // upstream failure.
	      ObjectsCache.addObjectToCache(Utils.strCast("GUIOBJECTS_CACHE_" + projectName + "_" + formName + "_" + languageId), strGuiString);
			}

	    return strGuiString;

	} catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		// Collections.EMPTY_LIST is immutable; callers must not add to the result.
		return Collections.EMPTY_LIST;
	    }
	}

	// </Entity Methods>

	public String getProjectNameVal()
	{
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
	public ListSet /* [Control] */ getControlsVal()
	{
	  try {
	      return this.getcontrols();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		// The fallback on failure is the shared empty set rather than null.
		return EpiCollections.EMPTY_LISTSET;
	    }
	}
	/**
	 * Unlike the other setters this returns nothing. A failure shows only as message 3009 on the
	 * session message stack.
	 */
	public void setControlsVal(ListSet /* [Control] */ iNewval)
	{
	  try {
		   this.setcontrols(iNewval);
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	    }
	}
	public String getCaptionVal()
	{
	  try {
	      return this.getcaption();
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return null;
	    }
	}
	public ErrorCode setCaptionVal(String iNewval)
	{
	  try {
		  this.setcaption(iNewval);
		  return ErrorCode.successCN;
	  } catch(Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	    }
	}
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
}
