/*
 * Abstract persistent entity holding one user's UI preferences (user id, wizard mode, view
 * toggles, date format, language, session) plus links to an account profile and a ReassignProcess;
 * concrete subclasses supply the abstract accessors. Public wrappers around those accessors turn
 * any exception into message 3009 on the session message stack and return errorCN, null or a
 * fallback value. Static lookups find or create a profile either in memory through IlQuery.IsMem
 * or by querying the userId attribute, always against the profile class AppInitializer reports.
 * getBaseUserProfile combines these: it reads the current session's user id, gets or creates the
 * profile, then stores the session and its language in it.
 */
package mellano.ofc.ui;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.CollectionHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.process.ReassignProcess;
import mellano.oms.gui.WindowStateEnum;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.List;

/**
 * This class represents the user's profile settings 
 *
 */
public abstract class UpUserProfileBase extends IlEntity
	implements Persistent,OnCreate, NonTransactional
{
    public static final String atch$UpUserProfileBase$PrimaryKey = "ObjName";	
    public static final String atch$loadAllWindows$Signature = "mellano.oms.gui.UpWindow[] loadAllWindows( )";
    public static final String atch$addWindowSettings$Signature = "mellano.oms.gui.UpWindow[] addWindowSettings( java.lang.String)";

    /**
     * Both find and create go through DataManagerFactory.get() with UpUserProfileBase.class
     * itself, whereas the other lookups use AppInitializer's profile class; create lets
     * DataManagerException reach the caller.
     */
    public static IlEntity find(String iKey) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(UpUserProfileBase.class, iKey);
	}
	public static IlEntity create(String iKey) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(UpUserProfileBase.class, iKey);
	}

	@Override
	public void onCreate(){
		// super.onCreate runs before the defaults are set, so the base entity setup precedes them:
		// wizard mode 2, details view and trees hidden, shortcuts shown, and both relations
		// cleared.
		super.onCreate();
		setwizardMode(2);
		setshowDetailsView(BooleanValTP.FALSE);
		setshowTrees(BooleanValTP.FALSE);
		setshowShortcuts(BooleanValTP.TRUE);
		setaccountUserProfileObj(null);
		setreassignProcess(null);
	}
	/**
	 * Clears only the two relations, leaving the attribute values as they were.
	 */
	public void onTerminate(){
		setaccountUserProfileObj(null);
		setreassignProcess(null);
	}
		///////////////////////////////////
		// User Profile Attributes     //
		///////////////////////////////////				
	/** The user id*/
	public abstract java.lang.String getuserId();
	public abstract void setuserId(java.lang.String iNewVal);
	/** Defnes the user wizard mode*/
	public abstract int getwizardMode();
	public abstract void setwizardMode(int iNewVal);
	/**
	  Defnes in order view, details or shortcuts are to  be presented
    */
	public abstract BooleanValTP.BooleanVal getshowDetailsView();
	public abstract void setshowDetailsView(BooleanValTP.BooleanVal iVisibility);
	public abstract BooleanValTP.BooleanVal getshowTrees();
	public abstract void setshowTrees(BooleanValTP.BooleanVal iVisibility);
	public abstract BooleanValTP.BooleanVal getshowShortcuts();
	public abstract void setshowShortcuts(BooleanValTP.BooleanVal iVisibility);
	/** The user date format*/
	public abstract java.lang.String getdateFormat();
	public abstract void setdateFormat(java.lang.String iNewVal);
	/** the user language*/
	public abstract mellano.oms.infra.domains.LanguageTP.Language getlanguage();
	public abstract void setlanguage(mellano.oms.infra.domains.LanguageTP.Language iNewVal);
	/** the user session*/
	public abstract mellano.oms.infra.IlSession getsession();
	public abstract void setsession(mellano.oms.infra.IlSession iNewVal);
	
	///////////////////////////////////
	// Relations                    //
	///////////////////////////////////			
	
	/** User account for this userId*/
	protected abstract mellano.oms.gui.AccountUserProfile getaccountUserProfileObj();
	protected abstract void setaccountUserProfileObj(mellano.oms.gui.AccountUserProfile iNewVal);
	/**
	 * Public read of the protected relation; null means either no linked account or a failure, and
	 * only message 3009 on the stack distinguishes the two.
	 */
	public mellano.oms.gui.AccountUserProfile getAccountUserProfile()
	{
	 	try {
			return getaccountUserProfileObj();
		} catch (Exception mellano_e) {
			// Pattern shared by every wrapper in this class: the exception is wrapped in message
			// 3009 with flag true and pushed on the current session's message stack, and a neutral
			// value is returned instead of rethrowing.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return (mellano.oms.gui.AccountUserProfile)null;
		}
	}
	
	///////////////////////////////////
	// Getters and Setters          //
	///////////////////////////////////			

 	/** Retrieves the user id*/	
    public java.lang.String getUserIdVal()
    {

        try {
            return getuserId();
        } catch (Exception mellano_e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return (java.lang.String)null;
        }
    }
    public mellano.oms.infra.ErrorCode setUserIdVal(
        StringHolder io_iNewval)
    {

        try {
            // Reads the new id from the holder but never writes the holder back, so
            // io_iNewval.value is unchanged after the call.
            setuserId(io_iNewval.value);

            return mellano.oms.infra.ErrorCode.successCN;
        } catch (Exception mellano_e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
    }
	/** Retrieves the window mode*/	
	public int getWizardModeVal() {
		try {
			return getwizardMode();
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// An int cannot be null, so the failure result is Uti.unknownIntCN.
			return Uti.unknownIntCN;
		}
	}
	public mellano.oms.infra.ErrorCode setWizardModeVal(IntegerHolder io_iNewval)
	{
	 	try {
			// A null holder throws here, and the catch turns that into errorCN.
			setwizardMode(io_iNewval.value);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	/** Gets whether shortcuts are shown */	
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal getShowShortcutsVal()
	{
	 	try {
			return getshowShortcuts();
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return (mellano.oms.infra.domains.BooleanValTP.BooleanVal)null;
		}
	}
	/** Sets whether shortcuts are shown */	
	public mellano.oms.infra.ErrorCode setShowShortcutsVal(mellano.oms.infra.domains.BooleanValTP.BooleanVal iNewval)
	{
	 	try {
			setshowShortcuts(iNewval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	/** Sets whether the details view is shown */	
	public mellano.oms.infra.ErrorCode setShowDetailsViewVal(mellano.oms.infra.domains.BooleanValTP.BooleanVal iNewval)
	{
	 	try {
			setshowDetailsView(iNewval);
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
	
	/////////////////////////////////////
	// Use Cases                      //
	///////////////////////////////////
	/**
 	* Finds or creates the user profile object and initializes it
 	* @param io_iUserId user id
 	* @param iWizardMode default wizard mode
 	* @param iShowOrderPool default order pool presentation method 
 	* @param iShowProductCatalog default productCatalog presentation method
 	* @param iShowDetailsView default details view (true || false) 
 	* @param iShowTrees default trees visibility
 	* @param iShowShortcuts default shortcuts visibility
 	* @param ioObjUserProfile instance to be modified
 	*/

	public static ErrorCode initGUIUP_USER_PROFILE (
												StringHolder io_iUserId,
												int iWizardMode,
												BooleanValTP.BooleanVal iShowOrderPool,
												BooleanValTP.BooleanVal iShowProductCatalog,
												BooleanValTP.BooleanVal iShowDetailsView,
												BooleanValTP.BooleanVal iShowTrees,
												BooleanValTP.BooleanVal iShowShortcuts,
												UpUserProfileBaseHolder ioObjUserProfile)
	{
	 	try {
			ErrorCode resStatus  = null;
			// The in-memory lookup is keyed by the profile class's own name rather than by
			// io_iUserId, and whatever profile it finds then gets io_iUserId written into it.
			ioObjUserProfile.value = (UpUserProfileBase) IlQuery.IsMem(
				AppInitializer.getInstance().getUserProfileClass() , 
				AppInitializer.getInstance().getUserProfileClass().getName());
			if(ioObjUserProfile.value == null){
				// The IlEntityHolder starts out holding null; Factory.createEntity, called here
				// without a key, fills it with the new profile.
				IlEntityHolder ioObjUserProfile_valueH = new IlEntityHolder(ioObjUserProfile.value);
				resStatus = Factory.createEntity(
					AppInitializer.getInstance().getUserProfileClass(), ioObjUserProfile_valueH);
				// The holder's entity is copied back before the status is checked, and the profile
				// is cleared again if that status is errorCN.
				ioObjUserProfile.value = (UpUserProfileBase) ioObjUserProfile_valueH.value;
				if(resStatus == ErrorCode.errorCN){
					ioObjUserProfile.value = null;
					return ErrorCode.errorCN;
				}
			}
			// Each setter works through its own holder whose value is copied back afterwards; the
			// setters catch their own exceptions and their ErrorCodes are not checked here, so a
			// failed setter still ends in successCN.
			StringHolder io_iUserId_valueH = new StringHolder(io_iUserId.value);
			ioObjUserProfile.value.setUserIdVal(io_iUserId_valueH);
			io_iUserId.value = io_iUserId_valueH.value;
			IntegerHolder iWizardModeH = new IntegerHolder(iWizardMode);
			ioObjUserProfile.value.setWizardModeVal(iWizardModeH);
			iWizardMode = iWizardModeH.value;
			ioObjUserProfile.value.setShowDetailsViewVal(iShowDetailsView);
			ioObjUserProfile.value.setShowShortcutsVal(iShowShortcuts);
			return ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Delete user Profile by given User Id.
	 * @param iUserId
	 * @return
	 */
	public ErrorCode deleteUserProfile(String iUserId)
	 {
		// Declared outside the try so the catch can roll back a transaction that was already
		// obtained; it stays null if getting it failed.
		Transaction trans = null;
		try {
			// The delete runs inside the current EpiSessionContext session's transaction.
			trans = EpiSessionContext.getCurrentSession().getTransaction();		//Transaction Object
			UpUserProfileBase objGuiUserProfile = null;
			List objReadList = new TypedList(Object.class);
			IlMessage msg = null;
			DataManager dm = DataManagerFactory.get();
			// The transaction is started before the lookup; it is committed when a profile was found
			// and deleted, and rolled back when none was found or on an error.
			trans.start();
			StringHolder iUserIdH = new StringHolder(iUserId);
			CollectionHolder objReadListH = new CollectionHolder(objReadList);
			// The userId attribute comes from UpUserProfileBase and is applied in the query to
			// AppInitializer's configured profile class.
			Attribute attr = Utils.requireAttribute(
				UpUserProfileBase.class, "userId");
			ErrorCode opStatus = IlQuery.getEntityBySingleAttr(
				AppInitializer.getInstance().getUserProfileClass(), attr, iUserIdH.value, objReadListH.value);
			{
			objReadList = (List) new ProtectableCollection(
				objReadListH.value);
				// Only the first match is deleted; with two profiles under the same user id, index
				// 0 is removed and the other remains.
				if (opStatus == ErrorCode.successCN && !objReadList.isEmpty()) {
					objGuiUserProfile = (UpUserProfileBase) objReadList.get(0);
					dm.deleteObject(objGuiUserProfile);
					trans.commit();
				} else {
					msg = new IlMessage(1122);
					IlSession.getSession().getMessageStack().push(msg);
					trans.rollback();
				}
			}
			// successCN is returned whether or not a profile was deleted, so only message 1122 on
			// the stack reveals that none matched.
			return ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			// Undoes whatever was begun if an exception struck after the transaction was obtained,
			// for example during the query or the delete.
			if (trans != null) trans.rollback();
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	 }//END deleteUserProfile

	 /**
	  * Looks up the user profile object of the given user; returns null
	  * when none is found
	  * @param iUserID
	  * @return
	  */
	public static UpUserProfileBase getUserProfileBaseByUserID(String iUserID)
	 {
		// Runs the same userId query as deleteUserProfile, without a transaction, and returns the
		// first match.
		try {
			List objReadList = new mellano.epi.util.TypedList(java.lang.Object.class);
			ErrorCode opStatus = null;
			StringHolder iUserIDH = new StringHolder(iUserID);
			CollectionHolder objReadListH = new CollectionHolder(objReadList);
			Attribute attr = Utils.requireAttribute(
				UpUserProfileBase.class, "userId");
			opStatus = IlQuery.getEntityBySingleAttr(
				AppInitializer.getInstance().getUserProfileClass(),attr, iUserIDH.value,objReadListH.value);
			iUserID = iUserIDH.value;
			objReadList = (List) new ProtectableCollection(
				objReadListH.value);
			// Either condition is enough: a successCN status with zero rows, or any other status,
			// pushes message 388 and returns null.
			if(objReadList.isEmpty() || opStatus != ErrorCode.successCN) {
				mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(
				388);
				mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			if (objReadList.isEmpty()) {
				return null;
			} else {
				return (UpUserProfileBase) objReadList.get(0);
			}
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//END getUserProfileBaseByUserID

	/**
	 * This method load all user's windows
	 * @return
	 */
	public ListSet loadAllWindows()
	{
		throw new AssertionException(
				"Function mellano.oms.gui.UpUserProfileBase.loadAllWindows() is not migrated yet");
	}

	/**
	 * Add the settings for new window
	 * @param iWindowId
	 * @return
	 */
	public ListSet addWindowSettings( java.lang.String iWindowId)
	{
		throw new AssertionException(
				"Function mellano.oms.gui.UpUserProfileBase.addWindowSettings() is not migrated yet");
	}

	/**
 	* Function which saves the last dimension settings of a certain window id
	 * @param iWindowID
	 * @param iWindowState
	 * @param iTop
	 * @param iLeft
	 * @param iHeight
	 * @param iWidth
	* @return Error Code 
	*/
	public ErrorCode saveWindowSettings( java.lang.String iWindowID, WindowStateEnum iWindowState, int iTop, int iLeft, int iHeight, int iWidth)
	{
		throw new AssertionException(
				"Function mellano.oms.gui.UpUserProfileBase.saveWindowSettings() is not migrated yet");
	}

	/**
	 * Get the User's preferred date format
	 * @return
	 */
	public java.lang.String Get_dateFormat()
	{
		try
		{
			return getdateFormat();
		}
		catch(Exception _mellano_e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, _mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
			return (java.lang.String) null;
		}
	}

	/**
	 * Set the User's preferred date format
	 * @return
	 */
	public mellano.oms.infra.ErrorCode Set_dateFormat( java.lang.String newval )
	{
		try
		{
			setdateFormat(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		}
		catch(Exception _mellano_e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, _mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Get the User's language
	 * @return
	 */
	public mellano.oms.infra.domains.LanguageTP.Language Get_language()
	{
		 try
		 {
			 return getlanguage();
		 }
		 catch(Exception _mellano_e)
		 {
			 mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,_mellano_e, true);
			 mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
			 return (mellano.oms.infra.domains.LanguageTP.Language) null;
		 }
	}

	/**
	 * Set the User's language; the session language code is updated too
	 * @return
	 */
	public mellano.oms.infra.ErrorCode Set_language( mellano.oms.infra.domains.LanguageTP.Language newval )
	{
		try
		{
			// The Language is mapped to a LanguageCode through its code; a null newval or a null
			// stored session throws, which ends in message 3009 and errorCN.
			LanguageCodeTP.LanguageCode langCode = (LanguageCodeTP.LanguageCode) LanguageCodeTP.def.findByCode(newval.getCode());
			// The session is updated before the profile and its ErrorCode is what this method
			// returns, so the profile's language is stored even when the session reports errorCN.
			ErrorCode retVal = getsession().setLanguageCodeVal(langCode);
			setlanguage(newval);
			return retVal;
		}
		catch(Exception _mellano_e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, _mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Get the current IlSession.
	 * @return
	 */
	public mellano.oms.infra.IlSession Get_session()
	{
		try
		{
			return getsession();
		}
		catch(Exception _mellano_e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, _mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
			return null;
		}
	}

	/**
	 * Set the current IlSession.
	 * @param newval IlSession to be saved.
	 * @return
	 */
	public mellano.oms.infra.ErrorCode Set_session( mellano.oms.infra.IlSession newval )
	{
		try
		{
			setsession(newval);
			return mellano.oms.infra.ErrorCode.successCN;
		}
		catch(Exception _mellano_e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, _mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg); 
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Getting the current user's profile base
	 * @param ioUserProfile
	 * @return
	 */
	public static mellano.oms.infra.ErrorCode getBaseUserProfile(UpUserProfileBaseHolder ioUserProfile)
	{
	 	try {
			// The current IlSession supplies both the user id and the language code for the
			// profile.
			mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
			String userId = session.getUserId();
			LanguageCodeTP.LanguageCode langCode = session.getLanguageCodeVal();
			
			// No message is pushed on this error path, because every error path in
			// getOrCreateUserProfileByUserId already pushes its own (1085, 1086 or 3009).
			if (getOrCreateUserProfileByUserId(Utils.strCast(userId), ioUserProfile) != mellano.oms.infra.ErrorCode.successCN)
				return mellano.oms.infra.ErrorCode.errorCN;
			
			// Set_session must come before Set_language, because Set_language writes the language
			// code into the session stored on the profile.
			ioUserProfile.value.Set_session(session);
			// The session's LanguageCode is turned into a Language by its code, and Set_language
			// turns it back and writes it to the session again, so the session ends with the code
			// it started with; the ErrorCodes of both setters are not checked.
			ioUserProfile.value.Set_language((mellano.oms.infra.domains.LanguageTP.Language)mellano.oms.infra.domains.LanguageTP.def.findByCode(langCode.getCode()));
			
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Gets or Creates the User Profile Object By User Id.
	 * @param userId The User Id the handle to its User Profile is required.
	 * @param ioUserProfile Holder for the User Profile object.
	 * @return
	 */
	public static mellano.oms.infra.ErrorCode getOrCreateUserProfileByUserId(String userId,UpUserProfileBaseHolder ioUserProfile)
	{	
	 	try {
			mellano.oms.infra.IlMessageStack msgStack = mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal(); 
			// A null user id is rejected at once: message 1085 is pushed, the holder is cleared
			// and errorCN is returned.
			if (userId == null) {
				mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(1085);
				msgStack.push(msg);
				ioUserProfile.value = null;
				return mellano.oms.infra.ErrorCode.errorCN;
			}
			
			// Looks first for an in-memory profile registered under the user id; only when none is
			// found is a new entity created under that same id.
			ioUserProfile.value = (UpUserProfileBase) mellano.oms.infra.IlQuery.IsMem( AppInitializer.getInstance().getUserProfileClass(),
					Utils.strCast(userId));
			
			if (ioUserProfile.value == null) {
				mellano.oms.infra.IlEntityHolder ioUserProfile_valueH = new mellano.oms.infra.IlEntityHolder(ioUserProfile.value);
				mellano.oms.infra.ErrorCode resStatus = mellano.oms.infra.Factory.createEntity(
					AppInitializer.getInstance().getUserProfileClass(), Utils.strCast(userId), ioUserProfile_valueH);
				ioUserProfile.value = (UpUserProfileBase) ioUserProfile_valueH.value;
				// Only errorCN counts as a failed creation; then message 1086 is pushed and the
				// holder cleared so the caller gets no half-built profile.
				if (resStatus == mellano.oms.infra.ErrorCode.errorCN) {
					mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(1086);
					msgStack.push(msg);
					ioUserProfile.value = null; 
					return mellano.oms.infra.ErrorCode.errorCN;
				}
			}
			
			StringHolder userIdH = new StringHolder(userId);
			// The user id is written even on a profile found in memory, so afterwards its stored
			// id equals the lookup key.
			ioUserProfile.value.setUserIdVal(userIdH);
			userId = userIdH.value;
			
			return mellano.oms.infra.ErrorCode.successCN;
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * Getting the ReassignProcess for the user's profile
	 * @return
	 */
	public mellano.ofc.process.ReassignProcess getReassignProcessVal()
	{
	 	try {
			return getreassignProcess();
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return (mellano.ofc.process.ReassignProcess)null;
		}
	}

	/**
	 * Setting the ReassignProcess for the user's profile
	 * @param iOrderFF
	 */
	public void setReassignProcessVal(mellano.ofc.process.ReassignProcess iOrderFF)
	{
	 	// The setter returns nothing, so a failure shows up only as message 3009 on the session's
	 	// message stack.
	 	try {
			setreassignProcess(iOrderFF);
		} catch (Exception mellano_e) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, mellano_e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Getting the ReassignProcess
	 * @return
	 */
	protected abstract ReassignProcess getreassignProcess();

	/**
	 * Setting the ReassignProcess
	 * @param value
	 */
	protected abstract void setreassignProcess(ReassignProcess value);
	


}//End UpUserProfileBase Class
