package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

/**
 * Links a tool to a band with an order number, keyed by the ObjName that Filter1 builds. Unlike
 * the other classes here it is not marked NonTransactional.
 */
public abstract class ToolsBands  implements BusinessObject {



	public static final String atch$ToolsBands$PrimaryKey = "ObjName";


	public abstract String getObjName();
	public abstract void setObjName(String objName ) throws ReadOnlyAttributeException;

	/**
	 * Factory method. Queries against the underlying data store.
	 * @param pk the primary key of the desired instance.
	 @return instance of this object.
	 */
	public static ToolsBands find(String pk) {
		return (ToolsBands)DataManagerFactory.get().findByPrimaryKey(ToolsBands.class, pk);
	}

	/**
	 * Factory method. Creates a new object instance in the underlying data store.
	 * @param pk the primary key of the newly created instance.
	 * @return the newly created instance.
	 * @throws DataManagerException if the instance cannot be created.
	 */
	public static ToolsBands create(String pk) throws DataManagerException {
		return (ToolsBands)DataManagerFactory.get().create(ToolsBands.class, pk);
	}



	public abstract String getbandID();
	public abstract void setbandID(String bandID);
	public abstract String gettoolID();
	public abstract void settoolID(String toolID);
	public abstract int getorderNum();
	public abstract void setorderNum(int orderNum);


	/**
	 * Filter for the combination of the bandID and toolID field
	 */
	public static int Filter1( ValueMap vmap , StringHolder io_bandidOrc , StringHolder io_toolidOrc , StringHolder o_objName) {
		try {
			// The key is bandID immediately followed by toolID, so "B1" and "T2" give "B1T2". With
			// no separator, "A" with "BC" and "AB" with "C" both give "ABC". A null part becomes
			// the text "null".
			o_objName.value = io_bandidOrc.value + io_toolidOrc.value;

			return 0;

		} catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Uti.unknownIntCN;
		}

    }
	public String Get_toolID()
	{
		try {
			return gettoolID();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void Set_toolID( String newval  )
	{
		try {
			 settoolID( newval );
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	public String Get_bandID()
	{
		try {
			return getbandID();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void Set_bandID( String newval  )
	{
		try {
			 setbandID( newval );
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public int Get_orderNum()
	{
		try {
			return getorderNum();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// -2147483647 is returned on failure, so it cannot be told apart from a stored order
			// number of that value.
			return Uti.unknownIntCN;
		}
	}

	public void Set_orderNum( int newval  )
	{
		try {
			 // Setters here return nothing, so a failure shows only on the session message stack.
			 setorderNum( newval );
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

}
