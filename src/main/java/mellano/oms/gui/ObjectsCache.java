package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Status;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Cached string lists keyed by a string, stored as non-transactional business objects. Each public
 * method catches any exception, pushes message 3009 onto the session message stack and returns a
 * neutral value instead of throwing.
 */
public abstract class ObjectsCache extends IlEntity implements BusinessObject, NonTransactional, UsesCachePermanentObjectCache {



	public static final String atch$ObjectsCache$NoTransaction = "yes";
	public static final String atch$ObjectsCache$PrimaryKey = "ObjName";
	public static final String atch$oStrings$ElementType = "java.lang.String";


	/**
	 * Factory method. Queries against the underlying data store.
	 * @param pk the primary key of the desired instance.
	 @return instance of this object.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ObjectsCache.class, pk);
	}

	/**
	 * Factory method. Creates a new object instance in the underlying data store.
	 * @param pk the primary key of the newly created instance.
	 * @return the newly created instance.
	 * @throws DataManagerException if the instance cannot be created.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(ObjectsCache.class, pk);
	}



	protected abstract String getkey();
	protected abstract void setkey(String key);
	protected abstract List getoStrings();
	protected abstract void setoStrings(List strings);


	/**
	  Method    : getObjectByKey
	 #Brief   : Get a list of strings from the GUI Cache
	***************************************************************
	 Input Parameters :  iKey - the key of the object
	  					oListString	-	a pointer to String list	-  return the list objects by the key

	 Output Parameter :   boolean  - succes of failure of the operation

	**************************************************************/
	public static boolean getObjectByKey( String iKey , ListHolder oListString) {
		try
		{
		oListString.value = new ProtectableList(oListString.value) ;
		ObjectsCache objGuiCache = null ;
		boolean retVal = false ;

		// check if already in the DataManager Cache.
		objGuiCache = (ObjectsCache)Uti.isMem("mellano.oms.gui.ObjectsCache", Utils.strCast(iKey));

		// A miss is not an error. It returns false with the holder's list cleared and pushes no
		// message. False also comes back after a reported exception, so callers cannot tell the
		// two apart by the return value.
		if ( objGuiCache == null)
		{
			retVal = false ;
			oListString.value.clear() ;
		}
		else
		{
			retVal = true ;
			oListString.value  = new ProtectableList(objGuiCache.getStrings());
		}

		return retVal ;
		}
		catch (Exception e)
		{
			// Failures show only on the session message stack. The caller sees false, and the
			// holder may already hold the wrapped list from the first step.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	  Method    : addObjectToCache
	 #Brief   : Add a string list to the cache
	***************************************************************
	 Input Parameters :  iKey - the key of the object
	  					oListString	-	a pointer to String list	-  the list objects to add to cache

	 Output Parameter :   Status  - succes of failure of the operation

	**************************************************************/
	public static Status addObjectToCache ( String iKey , List oListString )
	{
		try
		{
		ObjectsCache objGuiCache = null ;


		// check if already in the DataManager Cache.
		objGuiCache = (ObjectsCache)Uti.isMem("mellano.oms.gui.ObjectsCache", Utils.strCast(iKey));

		// Only a missing key creates an entry. An existing entry keeps its old list, and successCN
		// is returned without storing oListString.
		if ( objGuiCache == null)
		{
			// if not exist create a new one
			objGuiCache = (ObjectsCache)create (Utils.strCast(iKey)) ;
			// set the list
			objGuiCache.setStrings(oListString );
			// set the key
			objGuiCache.setKeyVal(iKey );
		}

		return Status.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Status.errorCN;
		}
	}

	/**
	  Method    : getKeyVal
	 #Brief   : Get key of the current object
	***************************************************************
	 Input Parameters : -
	 Output Parameter :   String  - the object key
	**************************************************************/
	public String getKeyVal()
	{
		try
		{
			return getkey();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	  Method    : setKeyVal
	 #Brief   : Set key of the object
	***************************************************************
	 Input Parameters : iNewval - the object key
	 Output Parameter :   ErrorCode  - success or failure of the operation
	**************************************************************/
	public ErrorCode setKeyVal(String iNewval)
	{
		try
		{
			setkey ( iNewval) ;
			return ErrorCode.successCN ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	  Method    : getStrings
	 #Brief   : get The string list
	***************************************************************
	 Input Parameters :-
	 Output Parameter :   List  - the string list
	**************************************************************/
	public List getStrings()
	{
		try
		{
			return getoStrings();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Collections.EMPTY_LIST is immutable, so a caller that adds to the result gets
			// UnsupportedOperationException. It also cannot be told apart from an empty cached
			// list.
			return Collections.EMPTY_LIST;
		}
	}

	/**
	  Method    : setStrings
	 #Brief   : Set a string list to the object
	***************************************************************
	 Input Parameters :iNewval - String list
	 Output Parameter :   -
	**************************************************************/
	public void setStrings( List iNewval)
	{
		try
		{
			setoStrings  ( iNewval) ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

}
