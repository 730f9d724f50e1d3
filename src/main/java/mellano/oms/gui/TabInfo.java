package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.reflect.CacheUtility;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

/**
 * Persistent, non-transactional tab descriptor keyed by ObjName. Accessors catch any exception,
 * push message 3009 onto the session message stack and return null, errorCN or -2147483647.
 */
public abstract class TabInfo extends IlEntity implements Persistent, NonTransactional {



	public static final String atch$TabInfo$NoTransaction = "yes";
	public static final String atch$TabInfo$PrimaryKey = "ObjName";


	/**
	 * Factory method. Queries against the underlying data store.
	 * @param pk the primary key of the desired instance.
	 @return instance of this object.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(TabInfo.class, pk);
	}

	/**
	 * Factory method. Creates a new object instance in the underlying data store.
	 * @param pk the primary key of the newly created instance.
	 * @return the newly created instance.
	 * @throws DataManagerException if the instance cannot be created.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(TabInfo.class, pk);
	}



	protected abstract String getObjectType();
	protected abstract void setObjectType(String objectType);
	protected abstract int getOrderNum();
	protected abstract void setOrderNum(int orderNum);
	protected abstract String getCaption();
	protected abstract void setCaption(String caption);
	protected abstract String getFormID();
	protected abstract void setFormID(String formID);
	protected abstract String geticonID();
	protected abstract void seticonID(String iconID);
	protected abstract String getCode();
	protected abstract void setCode(String code);
	protected abstract String getshowAlways();
	protected abstract void setshowAlways(String showAlways);
	protected abstract int getcaptionID();
	protected abstract void setcaptionID(int captionID);


	/**
		* Method : GetTabInfo
		*
		* Brief : Used for getting a listset of all cached TabInfo objects
		***************************************************************
	* Input Parameters : none

	* Output Parameter : ListSet - list of TabInfo objects
		**************************************************************/
	public ListSet GetTabInfo()
	{

		try {

			// The set accepts only TabInfo objects and is filled from the class-wide cache. It
			// does not depend on this instance, so every instance returns the same contents.
			ListSet objTabInfo = new TypedListSet (TabInfo.class);

			CacheUtility.getClassObjects(TabInfo.class, objTabInfo);

			return objTabInfo;


		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// If the fill fails partway, the partly filled set is dropped and the shared empty
			// listset is returned.
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
		* Method : Get_FormID
		*
		* Brief : Returns the form ID of this object
		***************************************************************
		* Return : FormID - string
		**************************************************************/
	public String Get_FormID()
	{

		try {
			return getFormID();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
		* Method : Set_FormID
		*
		* Brief : Set the form Id
		***************************************************************
		* Input Parameter : newval - The new value to set to the form ID
		**************************************************************/
	public void Set_FormID(String newval )
	{
		try {
			// Unlike setCaptionVal and setCaptionIdVal, this setter returns nothing, so a failure
			// shows only on the message stack.
			setFormID(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Method : getCaptionVal
	 #* Brief : ... Caption getter...
	***************************************************************
	 * Input Parameters : -
	 Output Parameter : String:	- the caption value.
	 */
	public String getCaptionVal()
	{
		try {
			return getCaption();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Method : setCaptionVal
	 #* Brief : ... Caption setter...
	***************************************************************
	 * Input Parameters : newval - the new caption.
	 Output Parameter : ErrorCode - success or failure of the operation
	 */
	public ErrorCode setCaptionVal( String newval )
	{
		try { setCaption( newval) ;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Method : getCaptionIdVal
	 #* Brief : ... Caption ID getter...
	***************************************************************
	 * Input Parameters : -
	 Output Parameter : int:	- the caption ID value.
	 */
	public int getCaptionIdVal()
	{
		try {
			return getcaptionID() ;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// -2147483647 is returned on failure. A stored caption ID with that value cannot be
			// told apart from an error.
			return Uti.unknownIntCN;
		}
	}

	/**
	 * Method : setCaptionIdVal
	 #* Brief : ... Caption ID setter...
	***************************************************************
	 * Input Parameters : newval - the new caption id.
	 Output Parameter : ErrorCode - success or failure of the operation
	 */
	public ErrorCode setCaptionIdVal( int newval )
	{
		try {
			setcaptionID( newval );
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Method : getTabCode
	 #* Brief : ... Code getter...
	***************************************************************
	 * Input Parameters : -
	 Output Parameter : String:	- the code value.
	 */
	public String getTabCode()
	{
		try {
			return getCode() ;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null ;
		}
	}

	/**
	 * Filter for the concatenation of type and orderNum in TabInfo table
	 */
	public static int Filter1( ValueMap vmap , IntegerHolder io_ordernumOrc , StringHolder io_objecttypeOrc , StringHolder o_objName) {
		try {
			// The derived name is the object type followed directly by the order number, with no
			// separator. A null type becomes the text "null" through string concatenation. vmap is
			// not read.
			o_objName.value = io_objecttypeOrc.value + Utils.strCast(io_ordernumOrc.value);

			// Returns 0 on success and -2147483647 after a reported failure.
			return 0;

		} catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Uti.unknownIntCN;
		}

    }

	/**
	 * Method : Get_iconID
	 #* Brief : ... iconID getter...
	***************************************************************
	 * Input Parameters : -
	 Output Parameter : String:	- the iconID value.
	 */
	public String Get_iconID()
	{
		try {
			return geticonID();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void Set_iconID(String newval )
	{
		try {
			seticonID(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

}
