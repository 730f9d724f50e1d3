/*
 * Tests the ways a user signs in, and the data that user then gets: UnitTestService and LogViewer
 * beans found through JNDI, HrmManagerUI.userLogin, and the proxy sign-in through HrmManager.
 * Other tests cover the shipped open filter, and a filter saved, loaded back and deleted with its
 * FLT_ATTR_VALUE rows. Tree nodes are tested too: they take their class's display settings and are
 * found again through their string form. The class session from start is made current again at the
 * head of tests that rely on it, since sign-ins inside tests can replace the current session.
 * userSessions counts user sessions created after a given id, which shows that a refused login
 * leaves none.
 */
package mellano.ofc.ui;

import static mellano.ofc.process.TestSupport.hasLine;
import static mellano.ofc.process.TestSupport.login;
import static mellano.ofc.process.TestSupport.messages;
import static mellano.ofc.process.TestSupport.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.LogViewer;
import mellano.ofc.foundation.LogViewerException;
import mellano.ofc.foundation.LogViewerHome;
import mellano.ofc.foundation.OpenFilterAttribute;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.ofc.foundation.OpenFilterManager;
import mellano.ofc.unittest.UnitTestService;
import mellano.ofc.unittest.UnitTestServiceHome;
import mellano.oms.gui.NodeInfo;
import mellano.oms.gui.TreeView;
import mellano.oms.gui.TvNode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.HrInterface;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;
import mellano.uams.UamsSystem;

/** The GUI's services on each user's sign-in data and on the shipped rows: profiles and teams, open filters, tree nodes. */
public class GuiUserDataTest
{
    /**
     * The session signed in by start, kept so tests can make it current again.
     */
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        session = login("gui", "gui-pw");
    }

    /**
     * Counts user sessions whose id is greater than afterId; server sessions and contexts that are
     * not IlSession are skipped.
     */
    static int userSessions(int afterId)
    {
        int n = 0;
        for (Iterator it = EpiSessionContext.getAllSessions().iterator(); it.hasNext();) {
            EpiSessionContext s = (EpiSessionContext) it.next();
            if (s.getSessionId().getId() > afterId && s instanceof IlSession && !((IlSession) s).isServerSession()) n++;
        }
        return n;
    }

    /** Each user signs in with the profile, language and teams of the sign-in service's data; a refused sign-in leaves no session. */
    @Test
    public void usersSignInWithTheirOwnProfilesAndTeams() throws Exception
    {
        // Both beans are found by their JNDI names; the UnitTestService login returns a session
        // id, which LogViewer takes to list that user's functions.
        InitialContext ctx = new InitialContext();
        UnitTestService uts = ((UnitTestServiceHome) ctx.lookup("UnitTestService")).create();
        LogViewer viewer = ((LogViewerHome) ctx.lookup("LogViewer")).create();
        assertEquals(Arrays.asList("F_VIEW_ORDER"), Arrays.asList(viewer.getAllowedFunctions(uts.login("abp", "abp-pw"))));
        assertEquals(3, viewer.getAllowedFunctions(uts.login("gui", "gui-pw")).length);
        // A new context's id marks the start; a session created after it has a greater id and is
        // counted by userSessions.
        int before = EpiSessionContext.create().getSessionId().getId();
        // A wrong password returns null, and the count of 0 shows that no user session was left
        // behind.
        assertNull(uts.login("abp", "wrong"));
        assertEquals(0, userSessions(before));
        try {
            // The id just after the mark has no user session after the refused login, so the bean
            // throws LogViewerException and fail is skipped.
            viewer.getAllowedFunctions(new EpiSessionId(before + 1));
            fail();
        } catch (LogViewerException e) {
            // an unknown session is refused by the bean
        }

        // Makes the class session current before the UI sign-ins, which leave their own sessions
        // behind.
        session.setCurrentSession();
        IlSessionHolder abp = new IlSessionHolder();
        assertEquals(ErrorCode.successCN, HrmManagerUI.userLogin("abp", "abp-pw", "pc1", abp));
        assertEquals(Arrays.asList("CLERK", "OMS_USER"), abp.value.getPrivileges());
        // After abp signs in, the team lookup finds no teams for that user.
        assertEquals(Arrays.asList(), HrmManager.getUserTeams());
        IlSessionHolder gui = new IlSessionHolder();
        assertEquals(ErrorCode.successCN, HrmManagerUI.userLogin("gui", "gui-pw", "pc1", gui));
        assertEquals("SP_ADMIN", gui.value.getSecurityProfileId());
        assertEquals(LanguageCodeTP.EN, gui.value.getLanguageCodeVal());
        // The gui user's team id is ORDERS, while the team lists return names: two teams, of which
        // one is supervised.
        assertEquals("ORDERS", gui.value.getTeamVal());
        assertEquals(Arrays.asList("Billing", "Order desk"), HrmManager.getUserTeams());
        assertEquals(Arrays.asList("Order desk"), HrmManager.getUserSupervisedTeams());
    }

    /** A language change leaves no error; a team's members are the users whose sign-in data names the team. */
    @Test
    public void teamMembersComeFromTheSignInData() throws Exception
    {
        // Signs in afresh so the language change below applies to a new current session; it is not
        // switched back to EN here.
        login("gui", "gui-pw");
        UIservices.changeLanguage(LanguageCodeTP.ML);
        // An empty string means the message stack holds no messages after the change.
        assertEquals("", messages());
        // A team object holding only its id is enough to look up members, who come back as HrmUser
        // objects.
        Team team = (Team) Factory.CreateAnon(Team.class);
        team.setTeamId("ORDERS");
        ListSetHolder members = new ListSetHolder(new TypedListSet(HrmUser.class));
        assertEquals(ErrorCode.successCN, HrInterface.getHrInstance().getMembersByTeam(team, members));
        List ids = new ArrayList();
        for (Iterator it = members.value.iterator(); it.hasNext();)
            ids.add(((HrmUser) it.next()).getUserIdVal());
        assertEquals(Arrays.asList("gui", "oms"), ids);
    }

    /** A proxy user signs in from the UI only with the password the sign-in service holds, and then gets the proxy profile. */
    @Test
    public void proxyUsersSignInOnlyWithTheirPassword() throws Exception
    {
        session.setCurrentSession();
        // Adds AMSS1 to the sign-in service with its password; only that password gives a user, a
        // wrong one gives null.
        UamsSystem.addUser("AMSS1", "amss-pw", "OMS", true);
        assertNull(HrmManager.getInstance().loginToOMSFromUIF("AMSS1", "wrong"));
        assertEquals("SP1", HrmManager.getInstance().loginToOMSFromUIF("AMSS1", "amss-pw").getSecurityProfileIdVal());
    }

    /** The shipped open filter narrows and sorts a query; a filter saved with a condition is loaded back, then deleted with its rows. */
    @Test
    public void openFiltersAreStoredLoadedAndDeleted() throws Exception
    {
        session.setCurrentSession();
        OpenFilterManager filters = OpenFilterManager.getInstance();
        IlQueryHolder qh = new IlQueryHolder();
        // The named query is filled into the holder and cast to NativeQuery so its where clause
        // and order can be read after filtering.
        IlQuery.getTheQuery("searchTasks", qh);
        NativeQuery q = (NativeQuery) qh.value;
        // The shipped filter adds a condition on TBOFC_TASK.TASK_STATE and orders by priority,
        // highest first.
        assertEquals(ErrorCode.successCN, filters.loadFilter("Available tasks").doFilterAndSort(q));
        assertTrue(q.getwhereClause(), q.getwhereClause().contains("TBOFC_TASK.TASK_STATE"));
        assertEquals("TBOFC_TASK.PRIORITY DESC", q.getorderBy().trim());

        // The filter and its condition are created in one transaction; endTransaction(true)
        // commits them together.
        IlSession.startTransaction();
        OpenFilterBase saved = (OpenFilterBase) OpenFilterBase.create("F_HIGH");
        saved.setId("F_HIGH");
        saved.setName("High priority");
        saved.addAttributesValuesList(saved.addConditionGreaterThanOrEqual(OpenFilterAttribute.find("PRIORITY"), "5", "5", "AND"));
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        // "1/PRIORITY" is COUNT and MAX joined by "/": one condition row, on the PRIORITY
        // attribute.
        assertEquals("1/PRIORITY", query("SELECT COUNT(*), MAX(ATTRIBUTE_ID) FROM FLT_ATTR_VALUE WHERE FILTER_ID = ?", "F_HIGH"));
        // Filters are loaded by name, not id; the condition comes back with the attribute's name
        // "priority" and the operation ">=".
        OpenFilterAttributeValue condition = (OpenFilterAttributeValue) filters.loadFilter("High priority").getAttributesValuesList().get(0);
        assertEquals("priority", condition.getFilterAttribute().getName());
        assertEquals(">=", condition.getOperation());
        // Deleting by name removes the filter, so loading it gives null, and also removes its
        // condition rows.
        assertEquals(ErrorCode.successCN, filters.deleteFilter("High priority"));
        assertNull(filters.loadFilter("High priority"));
        assertEquals("0", query("SELECT COUNT(*) FROM FLT_ATTR_VALUE WHERE FILTER_ID = ?", "F_HIGH"));
    }

    /** A tree node takes its class's display settings. */
    @Test
    public void treeNodesTakeTheirClassSettings() throws Exception
    {
        session.setCurrentSession();
        TreeView tree = TreeView.create(IdGen.uniqueId());
        TvNode node = TvNode.create(IdGen.uniqueId());
        node.setKeyVal("K1");
        node.setCaptionVal("Order 1");
        node.setnodeObject("order-1");
        // setInfo fills the node's icon and settings from its class; the root line shows ic_order
        // and 1.
        assertEquals(ErrorCode.successCN, NodeInfo.setInfo(node));
        tree.getnodes().add(node);
        assertTrue(hasLine(tree.getRootItemsAsStr(), "K1|~|Order 1|~|ic_order|~|1"));
        // The node's string form lets the static calls recover its object "order-1" and the tabs
        // of its class.
        String snap = Uti.getStrFromObj(node);
        assertEquals("order-1", TreeView.getNodeObject(snap));
        assertTrue(hasLine(TvNode.getObjectAndTabInfoAsStr(snap, new BooleanHolder(), new AnyObjectHolder()), "ORDER|~|1|~|General|~|frmOrderGeneral|~|GEN|~|ic_gen"));
    }
}
