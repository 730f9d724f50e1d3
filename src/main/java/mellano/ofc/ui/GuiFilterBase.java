/*
 * Builds and splits the compound string keys ("object names") that tie GUI entities such as
 * shortcuts, groups, panels, menus, bands, tools, tabs, strings, messages and grid columns to the
 * key columns of their table rows. The name builders join key parts with "|_|", "|~|" or "_". The
 * splitting methods match a name against one of the precompiled RE patterns held in static fields
 * and copy the captured groups into the target row's setters. The GetAll* methods build a child
 * key, load that entity with IlQuery.getEntityByKey and add it to the parent's collection only
 * when the parent reports that collection attribute as determined. Failures are pushed onto the
 * current session's message stack as message 3009; some methods also rethrow, and the rest return
 * null, leave the target unchanged, or return an error code.
 */
package mellano.ofc.ui;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.gui.GuiString;
import mellano.oms.gui.Menu;
import mellano.oms.gui.MenuBands;
import mellano.oms.gui.MenuTools;
import mellano.oms.gui.UpShortcut;
import mellano.oms.gui.UpShortcutGroup;
import mellano.oms.gui.UpShortcutPanel;
import mellano.oms.gui.db.ORC_TBGUI_MENU_TOOL;
import mellano.oms.gui.db.ORC_TBGUI_OBJECT_TAB;
import mellano.oms.gui.db.TBGUI_COLUMN;
import mellano.oms.gui.db.TBGUI_MENU_BAND;
import mellano.oms.gui.db.TBGUI_STRING;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.StringTokenizer;

public class GuiFilterBase implements ValueMapFilter {

    public static final String atch$GuiFilterBase$NoTransaction = "yes";
    /**
     * Splits a grid-info name at "|~|", so "G1|~|C2" gives groups "G1" and "C2". The first group
     * is greedy, so a name holding the separator twice splits at the last one.
     */
    private static final String objectName2Keys = "^(.*)\\|~\\|(.*)$";
    /**
     * The group, window and tool patterns are identical three-part "|_|" splits, and the panel and
     * band patterns are identical two-part splits. Because each first group is greedy, any surplus
     * separators stay in group 1; with the two-part pattern, "A|_|B|_|C" gives "A|_|B" and "C".
     */
    private static final String splitObjNameGroup = "^(.*)\\|_\\|(.*)\\|_\\|(.*)$";
    private static final String splitObjNameWindow = "^(.*)\\|_\\|(.*)\\|_\\|(.*)$";
    private static final String splitObjNameShortCut = "^(.*)\\|_\\|(.*)\\|_\\|(.*)\\|_\\|(.*)$";
    private static final String splitObjNamePanel = "^(.*)\\|_\\|(.*)$";
    private static final String splitObjNameBand = "^(.*)\\|_\\|(.*)$";
    private static final String splitObjNameTool = "^(.*)\\|_\\|(.*)\\|_\\|(.*)$";
    /*************Constants for |_INFO Filters*****************************************/
    private static final String splitObjNameNodeInfo = "^(.+)_INFO$";

    /**
     * The greedy first group makes the split happen at the last underscore: "A_B_C" yields "A_B"
     * and "C".
     */
    private static final String objectName2KeysOneUnderscore = "^(.*)_(.*)$";//Transparent RegEx Pattern for Split ControlName to ControlName & IndexId
    /**
     * Surplus underscores go into group 1, since the later groups need only the trailing
     * separators. With four groups, "a_b_c_d_e" yields "a_b", "c", "d", "e".
     */
    private static final String objectName4KeysOneUnderscore = "^(.*)_(.*)_(.*)_(.*)$";
    private static final String objectName5KeysOneUnderscore = "^(.*)_(.*)_(.*)_(.*)_(.*)$";

    /******************* TBGRIDS FILTERS KEYS *****************/
    protected final static String OMS_TRANSLATOR_EOS_SECTION_STRING = "@@EOS@@"; //Delimiter at the end of a section
    /**
     * GuiGridInfoTitleFilter wraps each caption between these markers, with the caption id after
     * each marker.
     */
    protected final static String OMS_TRANSLATOR_BOS_SECTION_STRING = "@@BOS@@"; //Delimiter at the begining of a section
    protected final static String OMS_TRANSLATOR_DELIMITER_STRING = "@@";

    /*****************************************************************************************************************/
    private static RE objectName2KeysOneUnderscorePT = null;//Transparent RegEx Pattern
    private static RE objectName4KeysOneUnderscorePT = null;//Transparent RegEx Pattern
    private static RE objectName5KeysOneUnderscorePT = null;//Transparent RegEx Pattern
    /**
     * Each RE keeps the state of its last match, because getParen is read from the same object
     * after match. Every method that uses a shared pattern therefore holds that pattern's monitor
     * across the match and the getParen calls, so concurrent callers cannot read each other's
     * groups.
     */
    private static RE objectName2KeysPT = null; //Transparent RegEx Pattern
    private static RE splitObjNameGroupPT = null; //Transparent RegEx Pattern
    private static RE splitObjNameWindowPT = null; //Transparent RegEx Pattern
    private static RE splitObjNameShortCutPT = null; //Transparent RegEx Pattern
    private static RE splitObjNamePanelPT = null;
    private static RE splitObjNameBandPT = null;
    private static RE splitObjNameToolPT = null;
    /**
     * Declared protected, unlike the other patterns, so subclasses and package code can reach it.
     * No method shown here reads it.
     */
    protected static RE splitObjNameNodeInfoPT = null;
    static {
        // The patterns are compiled once, in this order. If one constructor throws, that pattern
        // and the ones after it stay null. A later synchronized block on a null field then throws
        // NullPointerException, which the calling method's own catch handles.
        try {
            /*Build Once Regular Expressions*/
            objectName2KeysPT = new RE(objectName2Keys);
            splitObjNameGroupPT = new RE(splitObjNameGroup);
            splitObjNameWindowPT = new RE(splitObjNameWindow);
            splitObjNameShortCutPT = new RE(splitObjNameShortCut);
            splitObjNamePanelPT = new RE(splitObjNamePanel);
            splitObjNameBandPT = new RE(splitObjNameBand);
            splitObjNameToolPT = new RE(splitObjNameTool);
            splitObjNameNodeInfoPT = new RE(splitObjNameNodeInfo);
            objectName2KeysOneUnderscorePT = new RE(objectName2KeysOneUnderscore);
            objectName4KeysOneUnderscorePT = new RE(objectName4KeysOneUnderscore);
            objectName5KeysOneUnderscorePT = new RE(objectName5KeysOneUnderscore);

        } catch (Exception e) {
            // Catching here means a compilation error is reported on the session stack instead of
            // failing class initialization.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /********************** mellano.oms.gui.IlShortCut **********************/
    /* Adds the Shortcut Entity to the group.
     *	Format: <UserId> + '|_|' + <PanelId> + '|_|' + <GroupId> + '|_|' + <ItemId>
     */
    public static void GetAllShortCutFilter(String io_userIdOrc, String io_panelIdOrc,
            String io_groupIdOrc, String io_itemIdOrc,
            UpShortcutGroup trgObj) {
        try {
            UpShortcut objShortCut = null;
            ErrorCode retval = null;
            String objName = null;
            // With no item id, nothing is loaded. Null user, panel or group ids are concatenated
            // as the text "null". For example, "U1", "P1", "G1", "I1" gives the key
            // "U1|_|P1|_|G1|_|I1", the same format ShortCutNameFilter builds.
            if (io_itemIdOrc != null) {
                objName = io_userIdOrc + "|_|" + io_panelIdOrc + "|_|" +
                        io_groupIdOrc + "|_|" + io_itemIdOrc;
                AnyObjectHolder objShortCutH = new AnyObjectHolder(objShortCut);
                retval = IlQuery.getEntityByKey(UpShortcut.class, objName, objShortCutH);
                objShortCut = (UpShortcut) objShortCutH.value;
                if (retval == ErrorCode.successCN) {
                    // The shortcut is added only when both the lookup succeeded and the group's
                    // _shortcuts collection is determined. Otherwise the loaded object is dropped.
                    if (!trgObj.isDetermined(UpShortcutGroup._shortcuts)) {
                        objShortCut = null;
                    }
                    if (objShortCut != null) {
                        trgObj.addshortcuts(objShortCut);
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /********************** mellano.oms.gui.IlShortCutGroup **********************/
    /* Create a Name for ShortcutGroup Entity.
     *	Format: <UserId> + '|_|' + <PanelId> + '|_|' + <GroupId>
     */
    public static String GroupNameFilter(String io_userIdOrc, String io_panelIdOrc,
            String io_groupIdOrc) {
        // Nulls are concatenated as "null". For example, "U1", "P1", "G1" gives "U1|_|P1|_|G1",
        // the key GetAllGroupsFilter builds for its lookup.
        String o_objName = io_userIdOrc + "|_|" + io_panelIdOrc + "|_|" + io_groupIdOrc;
        return o_objName;
    }

    /****************** mellano.oms.gui.IlShortCutPanel ********************************/
    /* Create a Name for ShortcutPanel Entity.
     *	Format: <USERID> + '|_|' + <PanelId>
     */
    public static String PanelNameFilter(String io_userIdOrc, String io_panelIdOrc) {
        // For example, "U1" and "P1" give "U1|_|P1".
        String o_objName = io_userIdOrc + "|_|" + io_panelIdOrc;
        return o_objName;
    }

    /* Filter for ShortcutPanel reference from ShortcutGroup
     */
    public static void GetAllGroupsFilter(String io_userIdOrc, String io_panelIdOrc,
            String io_groupIdOrc, UpShortcutPanel trgObj) {
        try {
            UpShortcutGroup objGroup = null;
            ErrorCode retval = null;
            String objName = null;
            // Mirrors GetAllShortCutFilter one level up. A null group id skips the lookup. The
            // loaded group is added only on success and when the panel's _groups collection is
            // determined.
            if (io_groupIdOrc != null) {
                objName = io_userIdOrc + "|_|" + io_panelIdOrc + "|_|" +
                        io_groupIdOrc;
                AnyObjectHolder objGroupH = new AnyObjectHolder(objGroup);
                retval = IlQuery.getEntityByKey(UpShortcutGroup.class, objName, objGroupH);
                objGroup = (UpShortcutGroup) objGroupH.value;
                if (retval == ErrorCode.successCN) {
                    if (!trgObj.isDetermined(UpShortcutPanel._groups)) {
                        objGroup = null;
                    }
                    if (objGroup != null) {
                        trgObj.addgroups(objGroup);
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /********************** mellano.oms.gui.IlShortCut **********************/
    /* Create a Name for Shortcut Entity.
     *	Format: <UserId> + '|_|' + <PanelId> + '|_|' + <GroupId> + '|_|' + <ItemId>
     */
    public static String ShortCutNameFilter(String io_userIdOrc, String io_panelIdOrc,
            String io_groupIdOrc, String io_itemIdOrc) {
        // Produces the same key as GetAllShortCutFilter's lookup, so the two formats must change
        // together.
        String o_objName = io_userIdOrc + "|_|" + io_panelIdOrc + "|_|" +
                io_groupIdOrc + "|_|" + io_itemIdOrc;
        return o_objName;
    }

    /************** mellano.oms.gui.IlMenu **************************************************/
    /* Creates an Object Name for a GUI ILMENU OBJ
     * from the union key which is made of two parts:
     *  1. langId  - From the session
     *  2. menuId  - From the input
     *  The format is :
     *      menuId +  "_" + langId
     */
    public static String MenuNameFilter(String io_menuID) {
        try {
            String languageId = null;
            // The language comes from the session, not from the caller. Menu "MAIN" in a session
            // whose language renders as "EN" gives "MAIN_EN". After a failure, the method returns
            // null.
            languageId = Utils.strCast(IlSession.getSession().getLanguageCodeVal());
            String o_objName = Utils.strCast(io_menuID) + "_" + languageId;
            return o_objName;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /****************** mellano.oms.gui.IlMenuTools Filter **********************/
    /* Create a Name for MenuTools Entity.
     *	Format: <MENU_ID> + '|_|' + <BAND_ID> + '|_|' + <TOOL_ID>
     */
    public static String toolNameFilter(String io_menuIdOrc, String io_bandIdOrc,
            String io_toolIdOrc) {
        String o_objName = null;
        // Returns null when any part is null. BandNameFilter, by contrast, concatenates nulls as
        // text.
        if (io_menuIdOrc != null && io_bandIdOrc != null && io_toolIdOrc != null) {
            o_objName = io_menuIdOrc + "|_|" + io_bandIdOrc + "|_|" + io_toolIdOrc;
            return o_objName;
        } else {
            return null;
        }
    }

    /****************** mellano.oms.gui.IlMenuBands **********************/
    /* Create a Name for MenuBands Entity.
     *	Format: <MENU_ID> + '|_|' + <BAND_ID>
     */
    public static String BandNameFilter(String io_menuIdOrc, String io_bandIdOrc) {
        // For example, "M1" and "B2" give "M1|_|B2", which ItrBandFilter splits back.
        String o_objName = io_menuIdOrc + "|_|" + io_bandIdOrc;
        return o_objName;
    }

    /********************** mellano.oms.gui.IlMenuBands **********************/
    /* Fill the menu id of TBGUI_MENU_BAND from the object name.
     */
    public static void ItrMenuFilter(String objName, TBGUI_MENU_BAND trgObj) {
        try {
            // The name is split at its last underscore and everything before it becomes MENU_ID:
            // "MAIN_EN" sets "MAIN". A name without an underscore does not match, so keys[0] is
            // null and MENU_ID is set to null.
            String keys[] = objNameToTwoKeys(objName);
            trgObj.setMENU_ID(keys[0]);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public static void GetAllBandsFilter(String io_menuIdOrc, String io_bandIdOrc,
            Menu trgObj) {
        try {
            MenuBands oMenuBand = null;
            ErrorCode retval = null;
            ErrorCode retTemp = null;
            String objName = null;
            TypedList msgsList = new TypedList(Object.class);
            // Same load-then-add flow as GetAllGroupsFilter. A null band id skips the lookup. The
            // band is added to the menu only on success and when Menu._bands is determined.
            if (io_bandIdOrc != null) {
                objName = io_menuIdOrc + "|_|" + io_bandIdOrc;
                AnyObjectHolder oMenuBandH = new AnyObjectHolder(oMenuBand);
                retval = IlQuery.getEntityByKey(MenuBands.class, objName, oMenuBandH);
                oMenuBand = (MenuBands) oMenuBandH.value;
                if (retval == ErrorCode.successCN) {
                    if (!trgObj.isDetermined(Menu._bands)) {
                        oMenuBand = null;
                    }
                    if (oMenuBand != null) {
                        trgObj.addbands(oMenuBand);
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /********************** mellano.oms.gui.IlMenuBands **********************/
    /* Fill TBGUI_MENU_BAND object from MenuBand Name.
     */
    public static void ItrBandFilter(String io_objName, TBGUI_MENU_BAND trgObj) {
        try {
            // The name comes from BandNameFilter ("M1|_|B2"): groups 1 and 2 become MENU_ID and
            // BAND_ID. A name that does not match leaves trgObj unchanged.
            synchronized (splitObjNameBandPT) {
                if (splitObjNameBandPT.match(io_objName)) {
                    trgObj.setMENU_ID(splitObjNameBandPT.getParen(1));
                    trgObj.setBAND_ID(splitObjNameBandPT.getParen(2));
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Overload for tool rows: the band split goes into the _orc setters and the tool id is left as
     * it was.
     */
    public static void ItrBandFilter(String io_objName, ORC_TBGUI_MENU_TOOL trgObj) {
        try {
            // A band name "M1|_|B2" (BandNameFilter) yields menu "M1" and band "B2".
            synchronized (splitObjNameBandPT) {
                if (splitObjNameBandPT.match(io_objName)) {
                    trgObj.setMenu_id_orc(splitObjNameBandPT.getParen(1));
                    trgObj.setBand_id_orc(splitObjNameBandPT.getParen(2));
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /********************** mellano.oms.gui.IlMenuTools **********************/
    /* Fill ORC_TBGUI_MENU_TOOL object from MenuTool Name.
     */
    public static void itrToolsFilter(String io_objName, ORC_TBGUI_MENU_TOOL trgObj) throws Exception {
        try {
            // The name comes from toolNameFilter ("M1|_|B2|_|T3"); groups 1 to 3 are copied. A name
            // that does not match leaves trgObj unchanged.
            synchronized (splitObjNameToolPT) {
                if (splitObjNameToolPT.match(io_objName)) {
                    trgObj.setMenu_id_orc(splitObjNameToolPT.getParen(1));
                    trgObj.setBand_id_orc(splitObjNameToolPT.getParen(2));
                    trgObj.setTool_id_orc(splitObjNameToolPT.getParen(3));
                }
            }
        } catch (Exception e) {
            // Unlike the band filters, this method reports the failure and then rethrows it, so
            // callers must handle the exception.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static void GetAllToolsFilter(String io_menuIdOrc, String io_bandIdOrc,
            String io_toolIdOrc, MenuBands trgObj) {
        try {
            MenuTools objMenuTool = null;
            ErrorCode retval = null;
            ErrorCode retTemp = null;
            String objName = null;
            TypedList msgsList = new TypedList(Object.class);
            // Only the band id is tested before the lookup. The menu and tool ids are concatenated
            // as given, so "M1", "B2", "T3" loads the key "M1|_|B2|_|T3". The tool is added only
            // on success and when MenuBands._tools is determined.
            if (io_bandIdOrc != null) {
                objName = io_menuIdOrc + "|_|" + io_bandIdOrc + "|_|" + io_toolIdOrc;
                AnyObjectHolder objMenuToolH = new AnyObjectHolder(objMenuTool);
                retval = IlQuery.getEntityByKey(MenuTools.class, objName, objMenuToolH);
                objMenuTool = (MenuTools) objMenuToolH.value;
                if (retval == ErrorCode.successCN) {
                    if (!trgObj.isDetermined(MenuBands._tools)) {
                        objMenuTool = null;
                    }
                    if (objMenuTool != null) {
                        trgObj.addtools(objMenuTool);
                    }
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public static int OrcLayoutToLayoutObjNameFilter(ValueMap vmap, StringHolder io_layoutIdOrc,
            StringHolder io_orderIdOrc,
            StringHolder o_objName) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.OrcLayoutToLayoutObjNameFilter() is not migrated yet");
    }


    public static int OrcTbgridToGuiUpGridObjNameFilter(ValueMap vmap, StringHolder io_gridIdOrc,
            StringHolder io_userIdOrc,
            StringHolder o_objName) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.OrcTbgridToGuiUpGridObjNameFilter() is not migrated yet");
    }

    public static int GuiUpGridToOrcTbGridObjNameFilter(ValueMap vmap, StringHolder io_objName,
            StringHolder o_gridIdOrc,
            StringHolder o_userIdOrc) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.GuiUpGridToOrcTbGridObjNameFilter() is not migrated yet");
    }


    public static int LayoutToOrcTbLayoutObjNameFilter(ValueMap vmap, StringHolder io_objName,
            StringHolder o_layoutIdOrc,
            StringHolder o_orderIdOrc) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.LayoutToOrcTbLayoutObjNameFilter() is not migrated yet");
    }

    public static int LayoutToUpGridFilter(ValueMap vmap, StringHolder io_layoutIdOrc,
            ListSetHolder o_layout, int index) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.LayoutToUpGridFilter() is not migrated yet");
    }

    /** mellano.oms.gui.ORCTBOBJECTTABS and mellano.oms.gui.ORCTABINFO Filter Methods**/
    /* Creates an object name from the union key which is made of four parts:
     *  1. ObjectType  - From the input
     *  2. OrderNumber - From the input
     *  3. FormId      - From the input
     *  4. Language    - From the input, or from the session when missing
     *  The format is : objectType_OrderNumber_formId_Language **/
    public static String filterOrcTBObjectTabsToTabInfo(String io_objecttypeOrc, Integer io_ordernumOrc, String io_formidOrc, String io_languageIDOrc) {
        // Object type and form id are required; without either, the method returns null. A missing
        // language falls back to the session language. Type "ORDER", order number 3, form "F1",
        // language "EN" gives "ORDER_3_F1_EN", which the overload taking ORC_TBGUI_OBJECT_TAB
        // splits back with objNameToFourKeys.
        if (io_objecttypeOrc != null && io_formidOrc != null) {
            if (io_languageIDOrc == null) {
                IlSession oILSESSION = IlSession.getSession();
                io_languageIDOrc = Utils.strCast(oILSESSION.getLanguageCodeVal());
            }
            return (io_objecttypeOrc + "_" + Utils.strCast(io_ordernumOrc) + "_" + io_formidOrc + "_" + Utils.strCast(io_languageIDOrc));
        } else {
            return null;
        }
    }

    /******************** **** Internal Usage ***************************
     *Function Name: objNameToTwoKeys
     *Description: Used to split ObjName by '_' into two sub keys
     *Parameter:
     *       objName    			- Compound object name.
     *Return Value:
     *       Tables of 2 elements, each element is a subkey.
     *****************************************************************************/
    public static String[] objNameToTwoKeys(String objName) throws Exception {
        // Both slots stay null when the name has no underscore. Exceptions are reported and then
        // rethrown, so the caller sees them too.
        String twoKeys[] = {null, null};
        try {
            synchronized (objectName2KeysOneUnderscorePT) {
                if (objectName2KeysOneUnderscorePT.match(objName)) {
                    twoKeys[0] = objectName2KeysOneUnderscorePT.getParen(1);
                    twoKeys[1] = objectName2KeysOneUnderscorePT.getParen(2);
                }
            }
            return twoKeys;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /******************** **** Internal Usage ***************************
     *Function Name: objNameToFourKeys
     *Description: Used to split ObjName by '_' into four sub keys
     *Parameter:
     *       objName    			- Compound object name.
     *Return Value:
     *       Tables of 4 elements, each element is a subkey.
     *****************************************************************************/
    public static String[] objNameToFourKeys(String objName) throws Exception {
        // Without at least three underscores, there is no match and the array comes back all null.
        // Surplus underscores stay in the first element.
        String fourKeys[] = {null, null, null, null};
        try {
            synchronized (objectName4KeysOneUnderscorePT) {
                if (objectName4KeysOneUnderscorePT.match(objName)) {
                    fourKeys[0] = objectName4KeysOneUnderscorePT.getParen(1);
                    fourKeys[1] = objectName4KeysOneUnderscorePT.getParen(2);
                    fourKeys[2] = objectName4KeysOneUnderscorePT.getParen(3);
                    fourKeys[3] = objectName4KeysOneUnderscorePT.getParen(4);
                }
            }
            return fourKeys;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /******************** **** Internal Usage ***************************
     *Function Name: objNameToFiveKeys
     *Description: Used to split ObjName by '_' into five sub keys
     *Parameter:
     *       objName    			- Compound object name.
     *Return Value:
     *       Tables of 5 elements, each element is a subkey.
     *****************************************************************************/
    public static String[] objNameToFiveKeys(String objName) throws Exception {
        // Same contract as objNameToFourKeys, with four required underscores and five groups.
        String fiveKeys[] = {null, null, null, null, null};
        try {
            synchronized (objectName5KeysOneUnderscorePT) {
                if (objectName5KeysOneUnderscorePT.match(objName)) {
                    fiveKeys[0] = objectName5KeysOneUnderscorePT.getParen(1);
                    fiveKeys[1] = objectName5KeysOneUnderscorePT.getParen(2);
                    fiveKeys[2] = objectName5KeysOneUnderscorePT.getParen(3);
                    fiveKeys[3] = objectName5KeysOneUnderscorePT.getParen(4);
                    fiveKeys[4] = objectName5KeysOneUnderscorePT.getParen(5);
                }
            }
            return fiveKeys;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /******************** **** Internal Usage ***************************
     *Function Name: filterOrcTBObjectTabsToTabInfo
     *Description: Used to split Key into TBGUI_OBJECT_TAB
     *Parameter:
     *       objName    			- Compound object name (1st part = OBJECT_TYPE, 2nd part = ORDERNUM, 3rd part = FORMID, 4th part = LANGUAGE_ID).
     *****************************************************************************/
    public static void filterOrcTBObjectTabsToTabInfo(String objName, ORC_TBGUI_OBJECT_TAB trgObj) {
        // A null name returns at once, without reporting anything.
        if (objName == null) return;
        try {
            String fourKeys[] = objNameToFourKeys(objName);
            // The order number is parsed before any setter runs. A non-numeric second part, or an
            // all-null result from a name that did not match, throws NumberFormatException, which
            // is reported, and trgObj stays untouched. "ORDER_3_F1_EN" sets "ORDER", 3, "F1",
            // "EN".
            Integer orderNum = new Integer(Integer.parseInt(fourKeys[1]));
            trgObj.setOBJECTTYPE(fourKeys[0]);
            trgObj.setORDERNUM(orderNum);
            trgObj.setFORMID(fourKeys[2]);
            trgObj.setLANGUAGE_ID(fourKeys[3]);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }


    public static int filterOrcTbToolsBandsToGuiToolsBands(ValueMap vmap, StringHolder io_bandidOrc,
            StringHolder io_toolidOrc,
            StringHolder o_objName) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.filterOrcTbToolsBandsToGuiToolsBands() is not migrated yet");
    }

    /******************** **** Internal Usage ***************************
     *Function Name: MessageNameFilter
     *Description: Build Message key for GUIMESSAGE  from key MSG_ID.
     *Parameter:
     *       io_msgIdOrc 		- MESSAGE_TEXT_ID.
     *****************************************************************************/
    public static String MessageNameFilter(Integer io_msgIdOrc) {
        // For example, 42 gives "Message_42", the form objNameToMessageId parses.
        return "Message_" + Utils.strCast(io_msgIdOrc);
    }

    /******************** **** Internal Usage ***************************
     *Function Name: objNameToMessageId
     *Description: Build MESSAGE_TEXT_ID  from object name Message_? format.
     *Parameter:
     *       KEY - Message_ID.
     *Return Value:
     *       MessageId.
     *****************************************************************************/
    public static Integer objNameToMessageId(String objName) {
        String prefix = "Message_";
        Integer retval = null;
        try {
            // "Message_42" yields 42. A name without the prefix yields null. A non-numeric suffix,
            // or a null name, raises an exception that is reported, and null is returned.
            if (objName.startsWith(prefix)) {
                String msgId = objName.substring(prefix.length());
                retval = new Integer(Integer.parseInt(msgId));
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return retval;
    }

    /********* ************ **** Internal Usage **********************
     *Function Name: stringNameFilter
     *Description: Used to build the Key "string_" + strId + '_' + languageId
     *Parameter:
     *       io_strIdOrc,io_languageIdOrc.
     *****************************************************************************/
    public static String stringNameFilter(Integer io_strIdOrc, String io_languageIdOrc) throws Exception {
        String o_objName = null;
        try {
            // Null when either part is null; otherwise 7 and "EN" give "string_7_EN".
            if (io_strIdOrc != null && io_languageIdOrc != null) {
                o_objName = "string_" + String.valueOf(io_strIdOrc.intValue()) + "_" + io_languageIdOrc;
            }
            return o_objName;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /********* ************ **** Internal Usage **********************
     *Function Name: stringNameFilter
     *Description: Used to split Key by '_'
     *Parameter:
     *       objName, trgObj.
     *****************************************************************************/
    public static void stringNameFilter(String objName, TBGUI_STRING trgObj) throws Exception {
        if (objName == null || trgObj == null) return;
        String prefix = "string_";
        String token = "_";
        try {
            if (objName.startsWith(prefix)) {
                String remainingString = objName.substring(prefix.length());
                String strid = null;
                StringTokenizer st = new StringTokenizer(remainingString, token);
                // The first token after "string_" is the string id, and everything after "<id>_"
                // is the language, so the language may itself hold underscores: "string_7_EN_US"
                // gives 7 and "EN_US". StringTokenizer skips empty tokens, so "string__7_EN" finds
                // "7" while the remainder does not start with "7_", and the language becomes "".
                if (st.hasMoreTokens()) {
                    strid = st.nextToken();
                }
                if (strid != null) {
                    // Parsing happens before either setter, so a non-numeric id leaves trgObj
                    // unchanged. The exception is reported and then rethrown to the caller.
                    Integer stridInt = new Integer(Integer.parseInt(strid));
                    String langid = "";
                    String remainingPrefix = strid + token;
                    if (remainingString.startsWith(remainingPrefix)) {
                        langid = remainingString.substring(remainingPrefix.length());
                    }
                    trgObj.setSTR_ID(stridInt);
                    trgObj.setLANGUAGE_ID(langid);
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    public static int ControlNameFilter(ValueMap vmap, IntegerHolder io_captionTextIdOrc
                                        , StringHolder o_captionText) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.ControlNameFilter() is not migrated yet");
    }

    /******** ***** Internal Usage ************
     *Function Name: FormNameFilter
     *Description: mellano.oms.gui.IlForm  From the input and the user profile language
     *Parameters
     *		PROJECTNAME
     *		CONTAINER_ID
     *		CONTROL_NAME
     *		INDEX_ID
     ************************/
    public static String FormNameFilter(String io_projectNameOrc, String io_containerIdOrc
                                        , String io_controlNameOrc, Integer io_indexIdOrc) {
        try {
            UpUserProfileBase userProfile = null;
            // getBaseUserProfile fills the holder, and the language is taken from that profile
            // rather than from the session.
            UpUserProfileBaseHolder userProfileH = new UpUserProfileBaseHolder(userProfile);
            UpUserProfileBase.getBaseUserProfile(userProfileH);
            userProfile = userProfileH.value;
            // "PRJ", "FORM1", "BTN", 1 with profile language "EN" gives "PRJ_FORM1_BTN_1_EN". A
            // null index id throws, and the method reports the error and returns null.
            String o_objName = io_projectNameOrc + "_" + io_containerIdOrc +
                    "_" + io_controlNameOrc + "_" + io_indexIdOrc.toString() + "_" + Utils.strCast(userProfile.Get_language());
            return o_objName;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


    /********  Internal Usage *************
     *Function Name: FontNameFilter
     *Description: Builds FONT + '_' + LANGUAGE_ID From the input
     *Parameters
     *		LANGUAGE_ID
     *		FONT
     ********************************/
    public static String FontNameFilter(String io_languageidOrc, String io_fontOrc) {
        // Font comes first even though the parameters list the language first: "EN", "ARIAL" gives
        // "ARIAL_EN".
        String o_objName = io_fontOrc + "_" + io_languageidOrc;
        return o_objName;
    }

    public static int GridCaptionFilter(ValueMap vmap, StringHolder io_gridIdOrc, StringHolder io_columnIdOrc
                                        , StringHolder o_objName) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.GridCaptionFilter() is not migrated yet");
    }

    public static int CaptionFilter(ValueMap vmap, IntegerHolder io_captionIdOrc, StringHolder o_toolCaption) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.CaptionFilter() is not migrated yet");
    }


    public static int ToolTipFilter(ValueMap vmap, IntegerHolder io_toolTipIdOrc, StringHolder o_toolTipText) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.ToolTipFilter() is not migrated yet");
    }

    /********************* TAB Caption *************
     *Function Name: TabCaptionFilter
     *Description: Used to get the text of captions
     *Parameters
     *		CAPTION_TEXT_ID
     ********************************************************/
    public static int TabCaptionFilter(ValueMap vmap, IntegerHolder io_captionIdOrc, StringHolder o_caption) {
        try {
            String strText = null;
            LanguageCodeTP.LanguageCode languageId = null;
            boolean retVal = false;
            languageId = IlSession.getSession().getLanguageCodeVal();
            // First looks the caption up by its id alone. If nothing is found, it retries with the
            // domain default language and prefixes the text with the session language in
            // parentheses, so the text is visibly marked as a fallback: id 12 found only as "Save"
            // gives "(EN) Save" when the session language renders as "EN".
            strText = GuiString.getStringByID(Utils.strCast(io_captionIdOrc.value));
            if (strText == null) {
                strText = GuiString.getStringByStringId(Utils.strCast(io_captionIdOrc.value), mellano.oms.infra.Domain.getDefaultLanguage());
                if (strText != null) {
                    strText = "(" + languageId + ") " + strText;
                }
            }
            o_caption.value = strText;
            // Returns 0 on success, even when no text was found and the caption is null. After a
            // failure, the method returns Uti.unknownIntCN and o_caption is not set.
            return 0;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;

        }
    }

    /********************* TAB Caption *************
     *Function Name: tabCaptionFilter
     *Description: Used to get the text of captions
     *Parameters
     *		CAPTION_TEXT_ID
     ********************************************************/
    public static String tabCaptionFilter(Integer io_captionIdOrc)
    {
        String o_caption = null;
        try {
            LanguageCodeTP.LanguageCode languageId = IlSession.getSession().getLanguageCodeVal();
            String strText = null;
            // Same lookup and "(language) " fallback prefix as TabCaptionFilter. A null id, no
            // text in either lookup, or a reported failure all return null.
            if (io_captionIdOrc != null) {
                strText = GuiString.getStringByID(String.valueOf(io_captionIdOrc.intValue()));
                if (strText == null) {
                    strText = GuiString.getStringByStringId(String.valueOf(io_captionIdOrc.intValue()), mellano.oms.infra.Domain.getDefaultLanguage());
                    if (strText != null) {
                        strText = "(" + languageId + ") " + strText;
                    }
                }
            }
            o_caption = strText;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return o_caption;
    }


    public static int Filter1(ValueMap vmap, IntegerHolder io_captionIdOrc, IntegerHolder o_captionID) {
        throw new AssertionException("Function mellano.oms.gui.GuiFilterBase.Filter1() is not migrated yet");
    }

    /*************************** GridInfo *************
     *************************************************/
    /*Title: Filter used to create keys for GridInfo
     *Description: Translate GRID_ID, COLUMN_ID -> GridInfo
     *Parameters: IO_GRID_ID, IO_COLUMN_ID					     ***********************/
    public static void ColumnIdToGUICOLUMN_INFO(String io_gridIdOrc, String io_columnIdOrc
            , GridInfo trgObj) {
        // The flag stays true when no column was attached, either because the column id is null or
        // because a failure happened before the flag was cleared. In that case the block after the
        // catch gives an undetermined oColumnsInfo the empty list set.
        boolean checkAtrStat = true;
        try {
            ColumnInfo column = null;
            String objName = null;
            if (io_columnIdOrc != null) {
                // Uses the same "|~|" key that OrcTbgridToGridInfoObjNameFilter builds. "G1" and
                // "C2" load "G1|~|C2".
                objName = io_gridIdOrc + "|~|" + io_columnIdOrc;
                column = (ColumnInfo) DataMap.findOrLoad(ColumnInfo.class, objName);
                trgObj.setColumnsInfo(column);
                checkAtrStat = false;
                column.getvisible();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        if (checkAtrStat) {
            Attribute atr_ocolmns = Attribute.getAttribute(GridInfo.class, "oColumnsInfo");
            if (!trgObj.isDetermined(atr_ocolmns)) {
                trgObj.setoColumnsInfoVal(EpiCollections.EMPTY_LISTSET);//Set oColumnsInfo to be empty ListSet
            }
        }
    }

    /* Builds the GridInfo key: <GRID_ID> + '|~|' + <COLUMN_ID> */
    public static String OrcTbgridToGridInfoObjNameFilter(String io_gridIdOrc, String io_columnIdOrc) {
        // Nulls are concatenated as "null". GridInfoToOrcTbgridObjNameFilter splits this key back
        // into its two parts.
        String o_objName = io_gridIdOrc + "|~|" + io_columnIdOrc;
        return o_objName;
    }

    /* Splits the GridInfo key back into GRID_ID and COLUMN_ID */
    public static void GridInfoToOrcTbgridObjNameFilter(String io_objName, TBGUI_COLUMN trgObj) {
        try {
            // Splits at the last "|~|": "G1|~|C2" sets GRID_ID "G1" and COLUMN_ID "C2". A name
            // without the separator leaves trgObj unchanged.
            synchronized (objectName2KeysPT) {
                if (objectName2KeysPT.match(io_objName)) {
                    trgObj.setGRID_ID(objectName2KeysPT.getParen(1));
                    trgObj.setCOLUMN_ID(objectName2KeysPT.getParen(2));
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /* The grid key is the same as the object name */
    public static String GuiGridToOrcTbGridObjNameFilter(String io_objName) {
        return (io_objName);
    }

    /* The object name is the same as the grid id */
    public static String OrcTbgridToGuiGridObjNameFilter(String io_gridIdOrc) {
        return io_gridIdOrc;
    }

    public static String GuiGridInfoTitleFilter(Integer io_captionIdOrc) {
        String o_caption = null;
        if (io_captionIdOrc != null) {
            try {
                String s_CaptionId = io_captionIdOrc.toString();
                // tabCaptionFilter handles its own failures and returns null, so this method
                // returns null both for a null id and for a caption without text.
                String strText = tabCaptionFilter(io_captionIdOrc);
                if (strText != null) {
                    // For example, caption 12 with text "Save" becomes
                    // "@@BOS@@12@@Save@@EOS@@12@@".
                    o_caption = OMS_TRANSLATOR_BOS_SECTION_STRING + s_CaptionId + OMS_TRANSLATOR_DELIMITER_STRING + strText + OMS_TRANSLATOR_EOS_SECTION_STRING + s_CaptionId + OMS_TRANSLATOR_DELIMITER_STRING;
                }
            } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return o_caption;
    }
}
