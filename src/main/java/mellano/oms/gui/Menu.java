/*
 * Defines the persistent, non-transactional menu entity, which holds a menu id and a set of
 * MenuBands, and turns a menu into string lists for the user interface. strGetMenuByMenuId is the
 * main path. It first looks for the band and tool strings in ObjectsCache, under keys built from
 * the menu id and the session language. On a miss it finds the Menu with getMenuByMenuId, gathers
 * the tools of all its bands with getAllTools, converts both sets with GuiString attribute lists
 * and caches them, then removes the loaded entities with DeleteMenu. strGetToolsForWeb takes a
 * separate path through a named query, and the methods report exceptions as messages on the
 * session's message stack instead of throwing.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * The accessors declared abstract below have their implementations elsewhere; the rest of this
 * class reaches them through the *Val wrappers, which absorb exceptions.
 */
public abstract class Menu extends IlEntity implements Persistent, NonTransactional 
{

	public static final String atch$Menu$NoTransaction = "yes";
	public static final String atch$Menu$PrimaryKey = "ObjName";

	//
	// system methods
	//
	public static IlEntity find(final String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Menu.class, pk);
	}

	public static IlEntity create(final String pk) throws DataManagerException
	{
		// Unlike the *Val wrappers, create lets DataManagerException reach the caller.
		return (IlEntity)DataManagerFactory.get().create(Menu.class, pk);
	}

	//
	// attributes
	//
	public abstract String getmenuID( );
	public abstract void setmenuID( final String menuID );
	public abstract ListSet getbands( );
	public abstract void setbands( final ListSet bands );

	public abstract boolean addbands( final MenuBands band );
	public abstract boolean removebands( final MenuBands band );

	/**
	 * Attribute that getMenuByMenuId queries on when the menu is not already in memory.
	 */
	protected static final Attribute _menuID = Attribute.requireAttribute(Menu.class, "menuID");
	public static final Attribute _bands = Utils.requireAttribute(Menu.class, "bands");

	//
	// constants
	//
	public static final String atch$bands$ElementType = "mellano.oms.gui.MenuBands";

	//
	// methods
	//
	public static final String atch$getBandsVal$Signature = "mellano.oms.gui.MenuBands[] getBandsVal( )";
	public static final String atch$getAllTools$Signature = "mellano.oms.gui.MenuTools[] getAllTools( mellano.oms.gui.MenuBands[])";
	public static final String atch$strGetToolsForWeb$Signature = "java.lang.String[] strGetToolsForWeb( java.lang.String)";
	public static final String atch$strGetMenuByMenuId$Signature = "mellano.oms.infra.ErrorCode strGetMenuByMenuId( java.lang.String, java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[], java.lang.String[])";

	/**
	 * Turns an exception from getmenuID into message 3009 on the session stack and a null result,
	 * so null means either no id or a failed read; only the message stack tells them apart.
	 */
	public String getMenuIDVal()
	{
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
	 * Returns successCN unless setmenuID throws, in which case 3009 is pushed and errorCN
	 * returned.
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

	/**
	 * On failure returns EMPTY_LISTSET rather than null, so strGetMenuByMenuId and DeleteMenu can
	 * wrap and iterate the result without a null check.
	 */
	public ListSet getBandsVal()
	{
		ListSet retVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		try
		{
			retVal = getbands(); 
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return retVal;
	}

	public ErrorCode setBandsVal(final ListSet newval)
	{
		ErrorCode retVal = ErrorCode.successCN;
		try
		{
			setbands(newval);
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
	 * Flattens the tools of every band in iBands into one MenuTools set, band by band, using each
	 * band's getToolsVal. A band whose tools can't be read adds nothing, because getToolsVal
	 * yields an empty set. A null iBands, or an element that is not a MenuBands, throws and ends
	 * in the 3009 catch.
	 */
	public ListSet getAllTools(final ListSet iBands)
	{
		ListSet oRetVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
		try
		{
			MenuBands oMenuBand = null;
			ListSet oRetMenuTool = new TypedListSet(MenuTools.class);
			ListSet oMenuTools = new TypedListSet(MenuTools.class);

			Iterator bandIt = iBands.iterator();
			while(bandIt.hasNext())
			{
				MenuBands band = (MenuBands)bandIt.next();

				oMenuBand = band;
				oMenuTools = new ProtectableListSet(oMenuBand.getToolsVal());
				oRetMenuTool.addAll(oMenuTools);
			}
			// oRetVal is set only after the whole loop, so any exception returns EMPTY_LISTSET and
			// never a partial set.
			oRetVal = oRetMenuTool;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return oRetVal;
	}

	/**
	 * Returns null for a null id, for a failed query, for no match and on an exception. It first
	 * probes the in-memory entities with iMenuID + "_" + language; for example, "MAIN" in "en"
	 * gives "MAIN_en". Only on a miss does it query the store by the menuID attribute.
	 */
	public static Menu getMenuByMenuId(final String iMenuID)
	{
		Menu objMenu = null;
		try
		{
			ErrorCode opStatus = null;
			List objreadlist = new TypedList(java.lang.Object.class);
			String languageId = null;

			// Look only by MenuId string
			if(iMenuID == null)
			{
				return objMenu;
			}

			// The language code is part of the in-memory key probed below, so the same menu id is
			// looked up once per language.
			languageId = Utils.strCast(IlSession.getSession().getLanguageCodeVal());

			objMenu = (Menu)IlQuery.IsMem(Menu.class,Utils.strCast(iMenuID) + "_" + languageId);
			if(null == objMenu)
			{
				// This query matches on the menuID attribute alone. When it returns rows, the
				// first one read is used.
				opStatus = IlQuery.getEntityBySingleAttr(Menu.class,_menuID,iMenuID,objreadlist);

				if(opStatus == ErrorCode.successCN)
				{
					if(objreadlist.size() > 0)
					{
						objMenu = (Menu)objreadlist.get(0);
					}
					else
					{
						objMenu = null;
					}
				}
				else
				{
					objMenu = null;
				}
			}
		}

		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			objMenu = null;
		}
		return objMenu;
	}

	/**
	 * Runs the named query GUIAllToolsByMenuId with the menu id and the session's language as parameters and converts
	 * each tool to strings using GuiString.toolAtrsForWeb. Each failing step pushes its own
	 * message (1111, 1113 or 1112) and returns the immutable empty list, so callers must not add
	 * to the result.
	 */
	public static List strGetToolsForWeb(final String iMenuID)
	{
		List oRetVal = java.util.Collections.EMPTY_LIST;
		try
		{
			IlQuery ilQuery = null;
			// The holder carries the query out of getTheQuery; ilQuery stays null until it is read
			// back from ilQueryH.value.
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);

			if(IlQuery.getTheQuery("GUIAllToolsByMenuId",ilQueryH) != ErrorCode.successCN)
			{
				IlMessage msg =new IlMessage(1111);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return oRetVal;
			}

			ilQuery =ilQueryH.value;

			// Add the MenuId to be parameter for the query and execute it
			if(ilQuery.addParameter(iMenuID) != ErrorCode.successCN)
			{
				IlMessage msg =new IlMessage(1113);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return oRetVal;
			}

			// the tools that have a caption in the session's language
			String languageId = Utils.strCast(IlSession.getSession().getLanguageCodeVal());
			// Added after the menu id, so the language is the second parameter of the query.
			if(ilQuery.addParameter(languageId) != ErrorCode.successCN)
			{
				IlMessage msg =new IlMessage(1113);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return oRetVal;
			}

			List objreadlist = new TypedList(java.lang.Object.class);

			if(ilQuery.executeQuery(objreadlist) != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(1112);
				IlSession.getSession().getMESSAGE_STACKVal().push( msg);
				return oRetVal;
			}

			// Collects the rows into a MenuTools set, which is both the input to
			// ObjArrayToStrArray and the set the removal loop below walks.
			ListSet tools = new mellano.epi.util.TypedListSet(MenuTools.class);
			Iterator toolIt = objreadlist.iterator();
			while(toolIt.hasNext())
			{
				Object o = toolIt.next();
				tools.add(o);
			}

			List strTools = new mellano.epi.util.ProtectableList(UIservices.ObjArrayToStrArray(tools, GuiString.toolAtrsForWeb));

			// the tools are strings now; drop the loaded entities, so that another language reads its own captions
			for(toolIt = tools.iterator(); toolIt.hasNext();)
			{
				((MenuTools)toolIt.next()).remove();
			}

			oRetVal = strTools;
		}

		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return oRetVal;
	}

	/**
	 * Fills the five holders and returns successCN, or pushes a message and returns errorCN. Bands
	 * and tools are cached per menu and language; for example, menu "MAIN" in "en" uses
	 * GUIOBJECTS_CACHE_BANDS_MAIN_en and GUIOBJECTS_CACHE_TOOLS_MAIN_en. The store is skipped only
	 * when both keys hit; a hit on one alone reloads and re-caches both.
	 */
	public static ErrorCode strGetMenuByMenuId(String iMenuID, ListHolder oStrbands, ListHolder oStrtools, ListHolder oStrvisibletools, ListHolder oStrenabledtools, ListHolder oStrchecktools)
	{
		ErrorCode oRetVal = ErrorCode.successCN;
		try
		{
			ListSet oMenuBands = new mellano.epi.util.TypedListSet(MenuBands.class);
			ListSet oMenuTools = new mellano.epi.util.TypedListSet(MenuTools.class);
			Menu oMenu = null;
			boolean retBands = false;
			boolean retTools = false;

			// Fetched once for the 1117, 1118 and 1119 pushes; the catch block still goes through
			// getMessageStack.
			IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();

			String languageId = null;
			languageId = Utils.strCast(IlSession.getSession().getLanguageCodeVal());

			ListHolder oStrbands_valueH = new ListHolder(oStrbands.value);
			retBands = ObjectsCache.getObjectByKey("GUIOBJECTS_CACHE_BANDS_"+ Utils.strCast(iMenuID)+ "_" + languageId, oStrbands_valueH);
			// oStrbands.value is replaced whether the lookup hit or not. On a miss the else branch
			// sets it again after conversion, but an early 1119 return leaves it as set here.
			oStrbands.value = new mellano.epi.util.ProtectableList( oStrbands_valueH.value);

			ListHolder oStrtools_valueH = new ListHolder(oStrtools.value);
			retTools = ObjectsCache.getObjectByKey("GUIOBJECTS_CACHE_TOOLS_"+ Utils.strCast(iMenuID)+ "_" + languageId, oStrtools_valueH);
			oStrtools.value = new mellano.epi.util.ProtectableList( oStrtools_valueH.value);

			if(retBands && retTools)
			{
				// for Visible tools
				ListHolder oStrvisibletools_valueH = new ListHolder( oStrvisibletools.value);
				// The visible, enabled and check lists pass through the Preset* methods in both
				// branches, each in a fresh holder whose value is then wrapped in a
				// ProtectableList.
				PresetVisibleTool( iMenuID,oStrvisibletools_valueH);
				oStrvisibletools.value = new mellano.epi.util.ProtectableList( oStrvisibletools_valueH.value);

				//for Enabled tools
				ListHolder oStrenabledtools_valueH = new ListHolder( oStrenabledtools.value);
				PresetEnabledTool( iMenuID,oStrenabledtools_valueH);
				oStrenabledtools.value = new mellano.epi.util.ProtectableList( oStrenabledtools_valueH.value);

				//for Check tools
				ListHolder oStrchecktools_valueH = new ListHolder( oStrchecktools.value);
				PresetCheckTool( iMenuID,oStrchecktools_valueH);
				oStrchecktools.value = new mellano.epi.util.ProtectableList( oStrchecktools_valueH.value);

				oRetVal = ErrorCode.successCN;
				return oRetVal;
			}
			else
			{
				oMenu = getMenuByMenuId(iMenuID);
				if(oMenu != null)
				{
					oMenuBands = new mellano.epi.util.ProtectableListSet(oMenu.getBandsVal());
					oMenuTools = new mellano.epi.util.ProtectableListSet(oMenu.getAllTools(oMenuBands));

					// A menu without bands is an error (1117) and nothing is cached. This check
					// runs before the tools check, so a menu with neither reports 1117, not 1118.
					if(!oMenuBands.isEmpty())
					{
						oStrbands.value = new mellano.epi.util.ProtectableList(mellano.ofc.ui.UIservices.ObjArrayToStrArray(oMenuBands, GuiString.bandAtrs));
						ObjectsCache.addObjectToCache("GUIOBJECTS_CACHE_BANDS_"+ Utils.strCast(iMenuID)+ "_" + languageId, oStrbands.value);
					}
					else
					{
						msgStack.push(1117, new TypedList(java.lang.String.class), null, null, null, null, 0);
						oRetVal = ErrorCode.errorCN;
						return oRetVal;
					}

					// The bands key is already cached at this point, so a menu with bands but no
					// tools keeps that entry while returning 1118; the next call misses on tools
					// and reloads both.
					if(!oMenuTools.isEmpty())
					{
						oStrtools.value = new mellano.epi.util.ProtectableList(mellano.ofc.ui.UIservices.ObjArrayToStrArray(oMenuTools, GuiString.toolAtrs));
						ObjectsCache.addObjectToCache("GUIOBJECTS_CACHE_TOOLS_"+ Utils.strCast(iMenuID)+ "_" + languageId, oStrtools.value);
					}
					else
					{
						msgStack.push(1118, new TypedList(java.lang.String.class), null, null, null, null, 0);

						oRetVal = ErrorCode.errorCN; 
						return oRetVal;
					}

					ListHolder oStrvisibletools_valueH = new ListHolder( oStrvisibletools.value);
					PresetVisibleTool( iMenuID,oStrvisibletools_valueH);
					oStrvisibletools.value = new mellano.epi.util.ProtectableList( oStrvisibletools_valueH.value);

					//for Enabled tools
					ListHolder oStrenabledtools_valueH = new ListHolder( oStrenabledtools.value);
					PresetEnabledTool( iMenuID,oStrenabledtools_valueH);
					oStrenabledtools.value = new mellano.epi.util.ProtectableList( oStrenabledtools_valueH.value);

					//for Check tools
					ListHolder oStrchecktools_valueH = new ListHolder( oStrchecktools.value);
					PresetCheckTool( iMenuID,oStrchecktools_valueH);
					oStrchecktools.value = new mellano.epi.util.ProtectableList( oStrchecktools_valueH.value);

					// the menu data is cached now; drop the loaded entities
					DeleteMenu(oMenu);
					oRetVal = ErrorCode.successCN;

				}

				else
				{
					// Reached when no menu has this id, or when getMenuByMenuId failed and already
					// pushed 3009.
					msgStack.push(1119, new TypedList(java.lang.String.class), null,null , null, null, 0);
					oRetVal = ErrorCode.errorCN;
					return oRetVal;
				}
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = ErrorCode.errorCN;
		}
		return oRetVal;
	}

	/**
	 * With an empty try block, each Preset* method returns successCN and leaves its holder as
	 * given.
	 */
	public static ErrorCode PresetVisibleTool(String iMenuID, ListHolder oStrVisibleTool)
	{
		ErrorCode oRetVal = ErrorCode.successCN;
		try
		{
			// leaves the list unchanged
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = ErrorCode.errorCN;
		}

		return oRetVal;
	}

	public static ErrorCode PresetEnabledTool(String iMenuID, ListHolder oStrEnabledTool)
	{
		ErrorCode oRetVal = ErrorCode.successCN;
		try
		{
			// leaves the list unchanged
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = ErrorCode.errorCN;
		}

		return oRetVal;
	}

	public static ErrorCode PresetCheckTool(String iMenuID, ListHolder oStrchecktools)
	{
		ErrorCode oRetVal = ErrorCode.successCN;
		try
		{
			// leaves the list unchanged
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = ErrorCode.errorCN;
		}

		return oRetVal;
	}

	/**
	 * Removes children before parents: each tool of a band, then that band, and after all bands
	 * the menu itself. A null menu throws inside the try, which pushes 3009 and returns errorCN. A
	 * failure part-way stops the walk where it occurred.
	 */
	public static ErrorCode DeleteMenu(final Menu iOMenu)
	{
		ErrorCode oRetVal = ErrorCode.successCN;
		try
		{
			MenuBands oMenuBand = null;
			MenuTools objTool;
			ListSet oMenuBands = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
			ListSet oMenuTools = new TypedListSet(MenuTools.class);
			oMenuBands = new ProtectableListSet(iOMenu.getBandsVal());

			Iterator bandIt = oMenuBands.iterator();

			while(bandIt.hasNext())
			{
				MenuBands objBand = (MenuBands)bandIt.next();

				oMenuBand = objBand;
				oMenuTools = new ProtectableListSet(oMenuBand.getToolsVal());

				Iterator toolIt = oMenuTools.iterator();
				while(toolIt.hasNext())
				{
					objTool = (MenuTools)toolIt.next();
					objTool.remove();
				}

				oMenuBand.remove();
			}

			iOMenu.remove();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			oRetVal = ErrorCode.errorCN;
		}

		return oRetVal;

	}
}
