package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.List;

/**
 * Base node for folder views. Subclasses override getFolderChildren and getTVNodesFromObjects, and
 * the base versions return empty results. The node keeps the GridChunks of the last non-final
 * chunk request. Each public method catches any exception, pushes message 3009 onto the session
 * message stack and returns a neutral value.
 */
public abstract class OpAbstractNode implements BusinessObject,
		NonTransactional, OnCreate {

	public static final String atch$OpAbstractNode$NoTransaction = "yes";
	public static final String atch$OpAbstractNode$PrimaryKey = "ObjName";
	public static final String atch$getChunkAsStr$Signature = "java.lang.String[] getChunkAsStr( java.lang.String, boolean, int)";
	public static final String atch$getHistoryChunkAsStr$Signature = "java.lang.String[] getHistoryChunkAsStr( java.lang.String, int, boolean, int)";


	public abstract String getObjName();

	public abstract void setObjName(String objName)
			throws ReadOnlyAttributeException;

	/**
	 * Factory method. Queries against the underlying data store.
	 *
	 * @param pk
	 *            the primary key of the desired instance.
	 @return instance of this object.
	 */
	public static OpAbstractNode find(String pk) {
		return (OpAbstractNode) DataManagerFactory.get().findByPrimaryKey(
				OpAbstractNode.class, pk);
	}

	/**
	 * Factory method. Creates a new object instance in the underlying data
	 * store.
	 *
	 * @param pk
	 *            the primary key of the newly created instance.
	 * @return the newly created instance.
	 * @throws DataManagerException
	 *             if the instance cannot be created.
	 */
	public static OpAbstractNode create(String pk) throws DataManagerException {
		return (OpAbstractNode) DataManagerFactory.get().create(
				OpAbstractNode.class, pk);
	}

	/**
	 * A new node starts with no stored chunk state, so getGridChunks returns null until a
	 * non-final chunk is requested.
	 */
	public void onCreate() {
		// Default initialization of scalar attribute
		setm_gridChunks(null);
	}

	protected abstract String getuserID();
	protected abstract void setuserID(String userID);


	protected abstract GridChunks getm_gridChunks ();
	protected abstract void setm_gridChunks(GridChunks gridChunks);

	public void setUserIDVal( String newval )
	{
		try
		{
			setuserID( newval );
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	public String getUserIDVal()
	{
		try
		{
			return getuserID() ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Method : getFolderChildren
	 * Brief : Return a list of objects which are children of this folder.
	 * The base implementation returns an empty list.
	 * Input Parameters : iUserID - The user id
	 * o_attrList - output parameter which returns a list of attributes
	 * Output Parameter : List - A list of objects
	 */

	public List getFolderChildren( String iUserID ,
			ListHolder o_attrList) {
		try {
			// The base returns an immutable empty list and leaves o_attrList untouched. Without an
			// override, getChunkAsStr has no rows to split.
			return Collections.EMPTY_LIST;
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}

    }

	/**
	 * Method : getFolderChildren
	 * Brief : Returns a flat list of files of this folder for the given
	 * month. The base implementation returns an empty list.
	 * Input Parameters : iUserID - the login user ID
	 * iMonth - number of months ago to look for files
	 * o_attrList - output parameter which returns a list of attributes
	 * Output Parameter : List - a flat list of files.
	 */

	public List getFolderChildren( String iUserID , int iMonth ,
			ListHolder o_attrList) {
		try {
			// The month variant has the same empty default, and iMonth is ignored here.
			return Collections.EMPTY_LIST;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}

    }

	/**
	 * Method : getChunkAsStr
	 * Brief : Returns a chunk of the folder children. The grid chunks are
	 * kept when this is not the last chunk.
	 * Input Parameters : iUserID - The user id
	 * oLastChunk - tells whether this is the last chunk
	 * oDataSize - size of chunk
	 * Output Parameter : return - the list of objects in the chunk
	 */

	public List getChunkAsStr( String iUserID ,
			BooleanHolder oLastChunk , IntegerHolder oDataSize) {
		try
		{
			List lChunkResult	= Collections.EMPTY_LIST ;
			List lRetval		= Collections.EMPTY_LIST ;
			List lAttList		= new TypedList(String.class);
			GridChunks lChunkChildren = null ;
			ListHolder 		lAttListH = new ListHolder(lAttList);
			// Children and attributes come from the overridable getFolderChildren. The attribute
			// holder starts with an empty String-typed list, which an override may replace.
			lChunkResult	= new ProtectableList(getFolderChildren( iUserID, lAttListH));
			lAttList = new ProtectableList(lAttListH.value);
			// Every call creates a new GridChunks with a fresh unique id. The one already stored
			// on the node is not read here.
			lChunkChildren = GridChunks.create (IdGen.uniqueId());
			// The caller's holders are copied into new holders for setChunkObj, and the results
			// are copied back only after it returns. If setChunkObj throws, the caller's
			// oLastChunk and oDataSize keep their original values.
			BooleanHolder oLastChunk_valueH =  new BooleanHolder(oLastChunk.value);
			IntegerHolder oDataSize_valueH =  new IntegerHolder(oDataSize.value);
			lRetval = new ProtectableList(lChunkChildren.setChunkObj(lChunkResult, lAttList, oLastChunk_valueH, oDataSize_valueH, null));
			oLastChunk.value = oLastChunk_valueH.value;
			oDataSize.value = oDataSize_valueH.value;
			// Only a non-final chunk is stored on the node. On the last chunk, a previously stored
			// GridChunks is left in place, not cleared.
			if (! oLastChunk.value)
				setGridChunks( lChunkChildren);
			return lRetval;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST ;
		}
    }

	/**
	 * Method : getHistoryChunkAsStr
	 * Brief : Returns a chunk of the folder children for the given month.
	 * The grid chunks are kept when this is not the last chunk.
	 * Input Parameters : iUserID - User key
	 * iMonth - Number of months ago to look for files
	 * oLastChunk - tells whether this is the last chunk
	 * oDataSize - size of chunk
	 * Output Parameter : return - the list of objects in the chunk
	 */

	public List getHistoryChunkAsStr( String iUserID , int iMonth ,
			BooleanHolder oLastChunk , IntegerHolder oDataSize) {
		try
		{
			List lChunkResult	= Collections.EMPTY_LIST ;
			List lRetval		= Collections.EMPTY_LIST ;
			List lAttList		= new TypedList(String.class);
			GridChunks lChunkChildren = null ;
			ListHolder 		lAttListH = new ListHolder(lAttList);
			// Same steps as getChunkAsStr, except the children come from the month variant of
			// getFolderChildren.
			lChunkResult	= new ProtectableList(getFolderChildren( iUserID, iMonth, lAttListH));
			lAttList = new ProtectableList(lAttListH.value);
			lChunkChildren = GridChunks.create (IdGen.uniqueId());
			BooleanHolder oLastChunk_valueH =  new BooleanHolder(oLastChunk.value);
			IntegerHolder oDataSize_valueH =  new IntegerHolder(oDataSize.value);
			lRetval = new ProtectableList(lChunkChildren.setChunkObj(lChunkResult, lAttList, oLastChunk_valueH, oDataSize_valueH, null));
			oLastChunk.value = oLastChunk_valueH.value;
			oDataSize.value = oDataSize_valueH.value;
			if (! oLastChunk.value)
				setGridChunks( lChunkChildren);
			return lRetval;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST ;
		}
    }

	/**
	 * Method : getTVNodesFromObjects
	 * Brief : Returns tree view items from a list of objects. The base
	 * implementation returns an empty listset.
	 * Input Parameters : iParentKey - the initial parent of the objects
	 * iRootID - the root id
	 * iObjects - the objects
	 * Output Parameter : return - a listset of tree view items.
	 */
	public ListSet getTVNodesFromObjects( String iParentKey ,
			String iRootID , List iObjects) {
		try
		{
			return EpiCollections.EMPTY_LISTSET;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET ;
		}
    }


	/**
	* Method : setGridChunks
	*
	* Brief : Setter for m_gridChunks
	*
	***************************************************************
	* Input Parameters : iGrid - The Grid Chunks
	*
	* Output Parameter : -
	**************************************************************/
	public void setGridChunks( GridChunks iGrid)
	{
		try
		{
			setm_gridChunks  ( iGrid) ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	* Method : getGridChunks
	*
	* Brief : method for getting m_gridChunks
	*
	***************************************************************
	* Input Parameters : -
	* Output Parameter : GridChunks - an instance of the GridChunks
	**************************************************************/
	public GridChunks getGridChunks()
	{
		try
		{
			// Null comes back both on failure and when no non-final chunk has been stored since
			// onCreate.
			return getm_gridChunks ();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null ;
		}
	}

}
