/*
 * Defines the persistent, non-transactional band entity of a menu. A band records its menu's id
 * and its own band id, carries caption, type, order number and handle-style strings, and holds a
 * set of MenuTools. Each get/set*Val wrapper calls the abstract accessor and turns an exception
 * into message 3009 on the session stack. Reads then return null, or EMPTY_LISTSET for tools, and
 * writes return errorCN. CreateNewMenuBand builds a band under the key menuID|_|bandID, reusing
 * one already in memory, and Menu reads a band's tools through getToolsVal both to collect tools
 * and to remove them.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class MenuBands extends IlEntity implements Persistent, NonTransactional 
{
	public static final String atch$MenuBands$NoTransaction = "yes";
	public static final String atch$MenuBands$PrimaryKey = "ObjName";

	//
	// system methods
	//
	public static IlEntity find(final String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(MenuBands.class, pk);
	}

	public static IlEntity create(final String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(MenuBands.class, pk);
	}

	//
	// attributes
	//
	public abstract String getmenuID( );
	public abstract void setmenuID( final String menuID );
	public abstract String getbandID( );
	public abstract void setbandID( final String bandID );
	public abstract String getcaption( );
	public abstract void setcaption( final String caption );
	public abstract String getbandType( );
	public abstract void setbandType( final String bandType );
	public abstract String getorderNum( );
	public abstract void setorderNum( final String orderNum );
	public abstract String gethandleStyle( );
	public abstract void sethandleStyle( final String handleStyle );
	public abstract ListSet gettools( );
	public abstract void settools( final ListSet tools );

	public abstract boolean addtools( final MenuTools tool );
	public abstract boolean removetools( final MenuTools tool );

	/**
	 * Attribute for the band's tool set, whose elements are MenuTools as the constant below
	 * states.
	 */
	public static final Attribute _tools = Utils.requireAttribute(MenuBands.class, "tools");

	//
	// constants
	//
	public static final String atch$tools$ElementType = "mellano.oms.gui.MenuTools";

	//
	// methods
	//
	public String getMenuIDVal()
	{
		// Returns null both when no menu id is set and when the read throws; only the message
		// stack tells the two apart.
		String retVal = null;
		try
		{
			retVal = getmenuID(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = null;
		}

		return retVal;
	}

	/**
	 * Returns successCN unless setmenuID throws. In that case 3009 is pushed and errorCN returned.
	 */
	public ErrorCode setMenuIDVal(final String newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			setmenuID(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	public String getBandIDVal()
	{
		String retVal = null;
		try
		{
			retVal = getbandID(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = null;
		}

		return retVal;
	}

	public ErrorCode setBandIDVal(final String newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			setbandID(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	public String getBandTypeVal()
	{
		String retVal = null;
		try
		{
			retVal = getbandType(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = null;
		}

		return retVal;
	}

	public ErrorCode setBandTypeVal(final String newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			setbandType(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	/**
	 * On failure returns EMPTY_LISTSET rather than null, so Menu.getAllTools and Menu.DeleteMenu
	 * treat a band whose tools can't be read as a band with no tools.
	 */
	public ListSet getToolsVal()
	{
		ListSet retVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		try
		{
			retVal = gettools(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return retVal;
	}

	public ErrorCode setToolsVal(final ListSet newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			settools(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	/**
	 * The order number is stored and returned as a String, exactly as passed to CreateNewMenuBand.
	 */
	public String getOrderNumVal()
	{
		String retVal = null;
		try
		{
			retVal = getorderNum(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = null;
		}

		return retVal;
	}

	public ErrorCode setOrderNumVal(final String newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			setorderNum(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	public String getCaptionVal()
	{
		String retVal = null;
		try
		{
			retVal = getcaption(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = null;
		}

		return retVal;
	}

	public ErrorCode setCaptionVal(final String newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			setcaption(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	public String getHandleStyleVal()
	{
		String retVal = null;
		try
		{
			retVal = gethandleStyle(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = null;
		}

		return retVal;
	}

	public ErrorCode setHandleStyleVal(final String newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			sethandleStyle(newval);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			retVal = ErrorCode.errorCN;
		}

		return retVal;
	}

	public ListSet getToolsByBandID(final String iMenuID,final String iBandID)
	{
		ListSet oRetVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;

		try
		{
			MenuTools oMenuTools = null;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		}


		return oRetVal;
	}

	/**
	 * Returns the band keyed iMenuID + "|_|" + iBandID; for example, "MAIN" and "FILE" give
	 * "MAIN|_|FILE". A band already in memory under that key is returned as is, and the caption,
	 * type, order and style arguments are not applied to it. Otherwise a new band is created and
	 * all six attributes are set. Null is returned after message 1116 if creation fails, or after
	 * 3009 on an exception.
	 */
	public static MenuBands CreateNewMenuBand(String iMenuID,String iBandID,String iCaption,String iBandType,String iOrderNum,String iHandleStyle)
	{
		MenuBands oRetVal = null;
		try
		{
			MenuBands oMenuBand = null;
			ErrorCode retval = null;

			IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
			String sDelimiter = "|_|";

			oMenuBand = (MenuBands)IlQuery.IsMem(MenuBands.class,Utils.strCast(iMenuID) + sDelimiter +
					Utils.strCast(iBandID));
			if(oMenuBand != null)
			{
				oRetVal = oMenuBand;
				return oRetVal;
			}
			else
			{
				IlEntityHolder oMenuBandH = new IlEntityHolder(oMenuBand);
				retval = Factory.createEntity(MenuBands.class, Utils.strCast(iMenuID) + sDelimiter +
						Utils.strCast(iBandID),oMenuBandH);
				// The band is read from the holder before the status is checked; on failure it is
				// not used.
				oMenuBand = (MenuBands) oMenuBandH.value;

				if(retval == ErrorCode.successCN)
				{
					ErrorCode retTemp = null;
					// Each setter reports its own failure on the message stack. retTemp is
					// overwritten and not checked, so the band is returned even if a setter
					// failed.
					retTemp = oMenuBand.setMenuIDVal(iMenuID);
					retTemp = oMenuBand.setBandIDVal(iBandID);
					retTemp = oMenuBand.setCaptionVal(iCaption);
					retTemp = oMenuBand.setBandTypeVal(iBandType);
					retTemp = oMenuBand.setOrderNumVal(iOrderNum);
					retTemp = oMenuBand.setHandleStyleVal(iHandleStyle);
					oRetVal = oMenuBand;
					return oRetVal;
				}

				else
				{
					msgStack.push(1116, new TypedList(java.lang.String.class), null, null, null, null, 0);
					oRetVal = null;
					return oRetVal;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = null;
		}
		return oRetVal;
	}
}
