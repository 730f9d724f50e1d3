/*
 * Tests the server services that the GUI client calls (sign-in, strings and messages, chunked
 * lists, menus, tabs, forms, grids, user profiles, filters and language changes) against seeded
 * rows, all under the one session that start signs in and makes current. Most lists come back as
 * lines whose fields are joined by "|~|", and sizes written as 2 + n allow for two lines besides
 * the n data lines. Tests that change shared state restore it in finally blocks or delete their
 * rows at the end, because the session, the static chunk size and the database outlive each test.
 * Examples are the session's language, AppInitializer.clientChunkSize and rows in TBGUI_STRING,
 * TBGUI_USER_PROFILE and TBOFC_TASK_FILTER.
 */
package mellano.ofc.ui;

import static mellano.ofc.process.TestSupport.hasLine;
import static mellano.ofc.process.TestSupport.login;
import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import mellano.epi.util.IdGen;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.DynamicFilterBase;
import mellano.ofc.foundation.OfcTaskFilter;
import mellano.oms.gui.Form;
import mellano.oms.gui.GridChunks;
import mellano.oms.gui.GuiMessage;
import mellano.oms.gui.GuiString;
import mellano.oms.gui.Menu;
import mellano.oms.gui.OpAbstractNode;
import mellano.oms.gui.TabInfo;
import mellano.oms.hrm.OmsFunction;
import mellano.oms.hrm.Role;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.HrmUser;

/** The GUI's server services on the seed rows of db/gui.sql, called as the GUI client calls them. */
public class GuiServicesTest
{
    /**
     * Runs once for the class; the "gui" session it makes current is the one later read through
     * IlSession.getSession().
     */
    @BeforeClass
    public static void start() throws Exception
    {
        login("gui", "gui-pw");
    }

    /**
     * Row count of the user's profiles as text, since query returns the first column as a String,
     * so "0" means no profile row.
     */
    static String profileRows(String user) throws Exception
    {
        return query("SELECT COUNT(*) FROM TBGUI_USER_PROFILE WHERE USER_ID = ?", user);
    }

    /** Login with the sign-in users, a wrong password refused; a profile's functions and a role's privileges from the tables. */
    @Test
    public void loginFunctionsAndPrivileges()
    {
        // A wrong password yields errorCN rather than an exception, and fills no session into the
        // fresh holder.
        assertEquals(ErrorCode.errorCN, HrmManagerUI.userLogin("gui", "wrong", "pc1", new IlSessionHolder()));
        IlSessionHolder h = new IlSessionHolder();
        // A successful login puts the new session in the holder, and its profile and privileges
        // are read from it in the listed order.
        assertEquals(ErrorCode.successCN, HrmManagerUI.userLogin("gui", "gui-pw", "pc1", h));
        assertEquals("SP_ADMIN", h.value.getSecurityProfileId());
        assertEquals(Arrays.asList("SUPERVISOR", "CLERK", "OMS_USER"), h.value.getPrivileges());

        List ids = new ArrayList();
        // Functions are looked up by a list of profile ids; here one profile, SP_CLERK, gives
        // exactly one function.
        for (Object f : OmsFunction.getFunctionByProfileAttr(Collections.singletonList("SP_CLERK")))
            ids.add(((OmsFunction) f).getFunctionIdVal());
        assertEquals(Arrays.asList("F_VIEW_ORDER"), ids);
        AnyObjectHolder role = new AnyObjectHolder();
        // getEntityByKey fills the holder with the Role keyed "SUPERVISOR", which is then cast to
        // read its privileges.
        IlQuery.getEntityByKey(Role.class, "SUPERVISOR", role);
        assertEquals(Arrays.asList("SUPERVISOR", "CLERK"), ((Role) role.value).getPrivilegesVal());
    }

    /** The strings of a language (with the English layout strings it lacks), the messages, and a list paged in chunks. */
    @Test
    public void stringsMessagesAndChunks() throws Exception
    {
        // The first line is a header naming the attributes (__this, stringId, languageId,
        // stringText) of the lines that follow.
        List en = UIservices.strGetStringsByLanguageId("EN");
        assertEquals("__this|~|stringId|~|languageId|~|stringText|~|", en.get(0));
        // 13 lines: the 11 EN strings counted at the chunk check below plus two more lines.
        assertEquals(13, en.size());
        // The ML list mixes ML texts (ids 1 and 5) with English strings, so id 2 must not show up
        // tagged as ML.
        List ml = UIservices.strGetStringsByLanguageId("ML");
        assertTrue(hasLine(ml, "1|~|ML|~|Commandes"));
        assertTrue(hasLine(ml, "5|~|ML|~|Notes"));
        assertFalse(hasLine(ml, "2|~|ML|~|Customers"));
        assertTrue(hasLine(GuiMessage.strGetMessages(), "5001|~|1|~|True|~|0|~|12|~|13"));

        // The chunk size is a static field shared by every test in the JVM, so it is saved here
        // and put back in the finally block.
        int chunkSize = AppInitializer.clientChunkSize;
        AppInitializer.clientChunkSize = 5;
        try {
            GridChunks chunks = GridChunks.create(IdGen.uniqueId());
            BooleanHolder last = new BooleanHolder();
            IntegerHolder size = new IntegerHolder();
            // With 11 strings and a chunk size of 5, the first chunk holds 5 data lines plus 2
            // more, and last stays false because rows remain.
            List first = chunks.setChunkObj(new ArrayList(GuiString.getAllStringByLanguageId("EN")), GuiString.strAtrs, last, size, null);
            assertEquals(11, size.value);
            assertEquals(2 + 5, first.size());
            assertFalse(last.value);
            // The chunks are attached to a node, and later chunks are fetched through the node's
            // string form, as the client fetches them.
            OpAbstractNode node = OpAbstractNode.create(IdGen.uniqueId());
            node.setGridChunks(chunks);
            String snap = Uti.getStrFromObj(node);
            // 11 rows in chunks of 5 split as 5, 5 and 1, so the second call again gives 2 + 5
            // lines and last is still false.
            assertEquals(2 + 5, GridChunks.getNextGridChunk(snap, last).size());
            assertFalse(last.value);
            // The third call returns the single remaining row, id 11 "OK", and sets last to true.
            assertTrue(hasLine(GridChunks.getNextGridChunk(snap, last), "11|~|EN|~|OK"));
            assertTrue(last.value);
        } finally {
            AppInitializer.clientChunkSize = chunkSize;
        }
    }

    /** A menu's bands and tools, an object's tabs by code, a form's controls and the grid definitions. */
    @Test
    public void menusTabsFormsAndGrids()
    {
        // Only the band and tool lists are checked; the other three holders just satisfy the
        // call's signature.
        ListHolder bands = new ListHolder(new ArrayList()), tools = new ListHolder(new ArrayList());
        ErrorCode st = Menu.strGetMenuByMenuId("MAIN", bands, tools, new ListHolder(new ArrayList()), new ListHolder(new ArrayList()), new ListHolder(new ArrayList()));
        assertEquals(ErrorCode.successCN, st);
        // The MAIN menu has two bands; the ORDER band line ends with its position and flag fields.
        assertEquals(2 + 2, bands.value.size());
        assertTrue(hasLine(bands.value, "MAIN|~|ORDER|~|Order|~|0|~|2|~|0"));
        assertEquals(2 + 3, tools.value.size());
        assertTrue(hasLine(tools.value, "ORDER|~|OPEN|~|Open order|~|Open the selected order|~|ic_open|~|1|~|1|~|1|~|"));
        // The web form of the tools adds the page and the function id, here log.do and
        // F_LOG_VIEWER.
        List web = Menu.strGetToolsForWeb("MAIN");
        assertEquals(2 + 3, web.size());
        assertTrue(hasLine(web, "ORDER|~|LOG|~|Log viewer|~|Show the server log|~|ic_log|~|log.do|~|F_LOG_VIEWER"));

        ListSetHolder tabs = new ListSetHolder(new TypedListSet(TabInfo.class));
        // Tabs of the ORDER object are chosen by the codes passed, here ITEMS and NOTES, giving
        // two tab lines.
        assertEquals(ErrorCode.successCN, UIservices.getDynamicTabs("ORDER", Arrays.asList("ITEMS", "NOTES"), tabs));
        List tabLines = UIservices.ObjArrayToStrArray(new ArrayList(tabs.value), GuiString.tabAtrs);
        assertEquals(2 + 2, tabLines.size());
        assertTrue(hasLine(tabLines, "ORDER|~|2|~|Items|~|frmOrderItems|~|ITEMS|~|ic_items"));

        // Controls of a form are fetched per application, form id and language, one line per
        // control.
        List controls = Form.strGetControlsByFormId("OMS", "frmOrderGeneral", "EN");
        assertEquals(2 + 3, controls.size());
        assertTrue(hasLine(controls, "lblOrderId|~|0|~|Caption|~|Order id"));

        // Two grids come back in no fixed order, so the ORDERS grid is picked by its id.
        List grids = new ArrayList(GridInfo.getAllGridsInfo());
        assertEquals(2, grids.size());
        GridInfo orders = (GridInfo) (((GridInfo) grids.get(0)).getgridId().equals("ORDERS") ? grids.get(0) : grids.get(1));
        assertEquals("Order list", orders.gettitle());
        // Only the named attributes are written per column line, in the order given.
        List columns = UIservices.ObjArrayToStrArray(new ArrayList(orders.getColumnsInfo()), Arrays.asList("columnId", "dataField", "defaultWidth"));
        assertTrue(hasLine(columns, "STATUS|~|status|~|120"));
        assertEquals(2 + 2, columns.size());
    }

    /** The user's stored profile is found, its date format is kept in its row and formats dates, and it is deleted. */
    @Test
    public void userProfile() throws Exception
    {
        String user = IlSession.getSession().getUserId();
        // the profile's row is input: a profile made in memory (NonTransactional) is written only when saved
        update("INSERT INTO TBGUI_USER_PROFILE (USER_ID) VALUES (?)", user);
        UpUserProfileBaseHolder h = new UpUserProfileBaseHolder();
        // Loads the current user's stored profile into the holder; it finds the row inserted
        // above.
        assertEquals(ErrorCode.successCN, UpUserProfileBase.getBaseUserProfile(h));
        // The setter writes the new format to the profile's row at once, as the query on the next
        // line shows without any save call.
        h.value.Set_dateFormat("yyyy-MM-dd");
        assertEquals("yyyy-MM-dd", query("SELECT DATE_FORMAT FROM TBGUI_USER_PROFILE WHERE USER_ID = ?", user));
        StringHolder date = new StringHolder();
        // Month index 0 is January, so with the pattern yyyy-MM-dd the date comes out as year,
        // two-digit month and two-digit day.
        assertEquals(ErrorCode.successCN, UIservices.convertStrToDateFormat(new GregorianCalendar(2026, 0, 15).getTime(), date));
        assertEquals("2026-01-15", date.value);
        assertEquals(ErrorCode.successCN, h.value.deleteUserProfile(user));
        assertEquals("0", profileRows(user));
        // Without a profile row the conversion fails with errorCN, since no date format is left to
        // apply.
        assertEquals(ErrorCode.errorCN, UIservices.convertStrToDateFormat(new GregorianCalendar(2026, 0, 15).getTime(), date));
    }

    /** Deleting the profile of a user who has none ends the session's transaction: a filter the session saves next is stored. */
    @Test
    public void deletingAMissingProfileLeavesTheNextSaveStored() throws Exception
    {
        UpUserProfileBaseHolder h = new UpUserProfileBaseHolder();
        // The holder gets a profile for a user that has no row; deleting it must still succeed.
        assertEquals(ErrorCode.successCN, UpUserProfileBase.getOrCreateUserProfileByUserId("nobody", h));
        assertEquals(ErrorCode.successCN, h.value.deleteUserProfile("nobody"));
        OfcTaskFilter filter = (OfcTaskFilter) Factory.CreateAnon(OfcTaskFilter.class);
        filter.settaskState("AC");
        // This save would be lost if the delete above left the session's transaction open, and the
        // count of "1" shows it was stored.
        assertEquals(ErrorCode.successCN, DynamicFilterBase.getFilterInstance().saveFilter("late", "late tasks", "queryToDoByTeam", filter));
        assertEquals("1", query("SELECT COUNT(*) FROM TBOFC_TASK_FILTER WHERE FILTER_NAME = ?", "late"));
        // Removes the saved filter so later runs start without a "late" row.
        update("DELETE FROM TBOFC_TASK_FILTER WHERE FILTER_NAME = ?", "late");
    }

    /** Languages, valid values of a domain, field lengths, and a language change that the session, the user, the GUI texts and the tool captions follow. */
    @Test
    public void validValuesFieldLengthsAndLanguageChange()
    {
        assertEquals(Arrays.asList("EN", "ML"), UIservices.getLanguages());
        assertEquals(Arrays.asList("English", "Multi-language"), UIservices.strGetValidValuesByDomainName("LanguageCode"));
        // Field lengths come as "attribute^^length" entries, here the language field of HrmUser
        // with length 10.
        assertTrue(UIservices.getFieldsLength("mellano.oms.osmediation.HrmUser").contains("language^^10"));
        // The language is session state shared with later tests, so the finally block always
        // switches back to EN.
        try {
            UIservices.changeLanguage(LanguageCodeTP.ML);
            assertEquals(LanguageCodeTP.ML, IlSession.getSession().getLanguageCodeVal());
            assertEquals(LanguageCodeTP.ML, ((HrmUser) IlSession.getSession().getUser()).getLanguageVal());
            ListSetHolder tabs = new ListSetHolder(new TypedListSet(TabInfo.class));
            assertEquals(ErrorCode.successCN, UIservices.getDynamicTabs("ORDER", Arrays.asList("ITEMS"), tabs));
            // In ML the ITEMS tab caption is "Articles" and the LOG tool caption is "Journal",
            // while the other fields are unchanged.
            assertTrue(hasLine(UIservices.ObjArrayToStrArray(new ArrayList(tabs.value), GuiString.tabAtrs), "ORDER|~|2|~|Articles|~|frmOrderItems|~|ITEMS|~|ic_items"));
            assertTrue(hasLine(Menu.strGetToolsForWeb("MAIN"), "ORDER|~|LOG|~|Journal|~|Show the server log|~|ic_log|~|log.do|~|F_LOG_VIEWER"));
        } finally {
            UIservices.changeLanguage(LanguageCodeTP.EN);
        }
    }

    /** A caption whose text is empty in the session's language is the default language's text, tagged with the session's language. */
    @Test
    public void captionWithoutTextInTheLanguageFallsBackToTheDefaultLanguage() throws Exception
    {
        // String 17 gets an English text and an empty ML text; both rows are deleted in the
        // finally block.
        update("INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (17, 'EN', 'Shipping', '1', '0')");
        update("INSERT INTO TBGUI_STRING (STR_ID, LANGUAGE_ID, STR_TEXT, DOWNLOADATLOGIN, STYLE_LAYOUT) VALUES (17, 'ML', '', '1', '0')");
        try {
            UIservices.changeLanguage(LanguageCodeTP.ML);
            // The static form returns the caption directly; the other form returns 0 and puts the
            // same text in the holder.
            assertEquals("(ML) Shipping", GuiFilterBase.tabCaptionFilter(17));
            StringHolder caption = new StringHolder();
            assertEquals(0, GuiFilterBase.TabCaptionFilter(null, new IntegerHolder(17), caption));
            assertEquals("(ML) Shipping", caption.value);
        } finally {
            UIservices.changeLanguage(LanguageCodeTP.EN);
            update("DELETE FROM TBGUI_STRING WHERE STR_ID = 17");
        }
    }

    /** A string split by a separator of several characters loses each whole separator. */
    @Test
    public void stringSplitByALongSeparator()
    {
        // A trailing separator leaves a final empty element, so "M1|_|B2|_|" splits into M1, B2
        // and "".
        assertEquals(Arrays.asList("M1", "B2", ""), UIservices.brakeStrBySep("M1|_|B2|_|", "|_|"));
    }
}
