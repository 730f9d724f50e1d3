/*
 * JUnit tests of the task and process pools, the saved dynamic filter, the task search and the
 * open filter, all run against rows seeded once in start. start opens a server session as
 * poolTester in team T13 and inserts two process objects and three tasks, and every test reads
 * those same rows. Each test calls session.setCurrentSession before any pool, filter or query
 * call, so the calls run under that user and team. filteredTaskIds is the shared path for open
 * filters: it fetches the named query searchTasks, lets the filter rewrite it, runs it, and maps
 * the rows to their ids through ids.
 */
package mellano.ofc.foundation;

import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;

import org.junit.BeforeClass;
import org.junit.Test;

/** The task and process pools list and count their rows; a saved dynamic filter, a search and an open filter narrow them. */
public class TaskPoolTest
{
    /**
     * Session returned by startServer, set once in start and made current again at the top of each
     * test.
     */
    private static IlSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        // The team value T13 matches the TEAM column of all three seeded tasks, so the team
        // queries see each of them.
        session = startServer("poolTester");
        session.setTeamVal("T13");
        // Seeded data: PO_POOL1 is owned by poolTester with priority 1, and PO_POOL2 is owned by
        // otherUser with priority 5.
        String po = "INSERT INTO TBOFC_PROCESS_OBJECT (PO_ID, STATUS, OWNER_ID, PRIORITY) VALUES (?, ?, ?, ?)";
        update(po, "PO_POOL1", "AC", "poolTester", "1");
        update(po, "PO_POOL2", "AC", "otherUser", "5");
        // Tasks: K_POOL1 (AC, poolTester, priority 1), K_POOL2 (SF, poolTester, priority 5) and
        // K_POOL3 (AC, otherUser, priority 3); the expected list orders below follow priority from
        // high to low, 5, 3, 1.
        String task = "INSERT INTO TBOFC_TASK (TASK_ID, PROCESS_OBJECT_ID, TASK_STATE, PERFORMER, TEAM, PRIORITY, DISPLAY_NAME) VALUES (?, ?, ?, ?, ?, ?, ?)";
        update(task, "K_POOL1", "PO_POOL1", "AC", "poolTester", "T13", "1", "Check order");
        update(task, "K_POOL2", "PO_POOL1", "SF", "poolTester", "T13", "5", "Ship order");
        update(task, "K_POOL3", "PO_POOL2", "AC", "otherUser", "T13", "3", "Check stock");
    }

    /**
     * Maps result rows to their object names in list order; a row that is not an IlEntity raises a
     * ClassCastException.
     */
    private static List<String> ids(List rows)
    {
        List<String> res = new ArrayList<String>();
        for (Object o : rows)
            res.add(((mellano.oms.infra.IlEntity) o).getObjName());
        return res;
    }

    /** The ids of the tasks that searchTasks finds under the open filter. */
    private static List<String> filteredTaskIds(OpenFilterBase open) throws Exception
    {
        // Every step asserts successCN, so a filter or query failure fails the test instead of
        // yielding an empty id list.
        IlQueryHolder qh = new IlQueryHolder();
        IlQuery.getTheQuery("searchTasks", qh);
        NativeQuery q = (NativeQuery) qh.value;
        // doFilter changes the fetched query q in place before it runs.
        assertEquals(ErrorCode.successCN, open.doFilter(q));
        List rows = new ArrayList();
        assertEquals(ErrorCode.successCN, q.executeQuery(rows));
        return ids(rows);
    }

    @Test
    public void poolsListAndCountTheirRows() throws Exception
    {
        session.setCurrentSession();
        OfcTaskPool tasks = (OfcTaskPool) Factory.CreateAnon(OfcTaskPool.class);
        TaskPoolBase pools = TaskPoolBase.getPoolManager();
        List mine = pools.getMyToDo("poolTester", "queryMyToDo", tasks);
        // Only poolTester's two tasks come back, with K_POOL2 (priority 5) ahead of K_POOL1
        // (priority 1).
        assertEquals(Arrays.asList("K_POOL2", "K_POOL1"), ids(mine));
        // The first row of the user's list, K_POOL2, is expected to carry boldCN as its display
        // value.
        assertEquals(TaskPoolBase.boldCN, ((OfcTaskPool) mine.get(0)).getDisplayVal());
        assertEquals(2, pools.getCounterMyToDo("poolTester", "queryMyToDo", tasks));
        List team = pools.getToDoByTeam("queryToDoByTeam", tasks);
        // All three T13 tasks come back; index 1 is K_POOL3, whose performer is otherUser, and it
        // is expected to carry grayCN.
        assertEquals(Arrays.asList("K_POOL2", "K_POOL3", "K_POOL1"), ids(team));
        assertEquals(TaskPoolBase.grayCN, ((OfcTaskPool) team.get(1)).getDisplayVal());
        assertEquals(3, pools.getCounterByTeam("queryToDoByTeam", tasks));

        OfcProcessPool processes = (OfcProcessPool) Factory.CreateAnon(OfcProcessPool.class);
        // Only PO_POOL1 has OWNER_ID poolTester, so PO_POOL2 is left out.
        assertEquals(Arrays.asList("PO_POOL1"), ids(processes.executeQuery("queryProcessesByOwner", "poolTester", null, false)));
        assertEquals(2, ProcessPoolBase.getCounterByQuery("queryProcessesByTeam", processes));
    }

    @Test
    public void aSavedFilterASearchAndAnOpenFilterNarrowTheQueries() throws Exception
    {
        session.setCurrentSession();
        OfcTaskFilter filter = (OfcTaskFilter) Factory.CreateAnon(OfcTaskFilter.class);
        filter.settaskState("AC");
        // Stores the filter taskState = AC under the name "active" for the query queryToDoByTeam;
        // the COUNT query then expects one row with that name.
        assertEquals(ErrorCode.successCN, DynamicFilterBase.getFilterInstance().saveFilter("active", "active tasks", "queryToDoByTeam", filter));
        String saved = "SELECT COUNT(*) FROM TBOFC_TASK_FILTER WHERE FILTER_NAME = ?";
        assertEquals("1", query(saved, "active"));
        // the same name again is refused and stores no second filter
        OfcTaskFilter again = (OfcTaskFilter) Factory.CreateAnon(OfcTaskFilter.class);
        again.settaskState("SF");
        // The refusal puts message 381 on top of the session's message stack, and the stored row
        // count stays at 1.
        assertEquals(ErrorCode.errorCN, DynamicFilterBase.getFilterInstance().saveFilter("active", "suspended tasks", "queryToDoByTeam", again));
        assertEquals(381, session.getMESSAGE_STACKVal().peek().getMsgId());
        assertEquals("1", query(saved, "active"));
        // applying it by name makes it the session's filter of the pool queries
        IlQueryHolder qh = new IlQueryHolder();
        IlQuery.getTheQuery("queryToDoByTeam", qh);
        NativeQueryHolder nqh = new NativeQueryHolder((NativeQuery) qh.value);
        // The saved "active" filter is loaded into the holder's query, so the team list below
        // loses K_POOL2, the one SF task, and keeps K_POOL3 and K_POOL1 in priority order.
        assertEquals(ErrorCode.successCN, DynamicFilterBase.getFilterInstance().getFilterAndUpdateQuery(nqh, "active", OfcTaskFilter.class));
        OfcTaskPool tasks = (OfcTaskPool) Factory.CreateAnon(OfcTaskPool.class);
        assertEquals(Arrays.asList("K_POOL3", "K_POOL1"), ids(TaskPoolBase.getPoolManager().getToDoByTeam("queryToDoByTeam", tasks)));
        // Takes the applied filter off the session so that later team queries in the same session
        // are not narrowed to AC tasks.
        filter.removeFilterFromSession();
        // the filters the queries make for themselves and the refused one are not stored: the saved filter's row alone
        assertEquals("1", query("SELECT COUNT(*) FROM TBOFC_TASK_FILTER"));

        OfcTaskSearch search = (OfcTaskSearch) Factory.CreateAnon(OfcTaskSearch.class);
        // "Check*" matches both "Check order" (K_POOL1) and "Check stock" (K_POOL3); the performer
        // poolTester leaves K_POOL1 alone.
        search.setdisplayName("Check*");
        search.setperformer("poolTester");
        ListHolder found = new ListHolder();
        assertEquals(ErrorCode.successCN, search.executeSearch(found, null));
        assertEquals(Arrays.asList("K_POOL1"), ids(found.value));

        // A quoted, case-sensitive text attribute on TBOFC_TASK.DISPLAY_NAME; quoting wraps the
        // compared value in single quotes in the SQL.
        OpenFilterAttributeType text = (OpenFilterAttributeType) Factory.CreateAnon(OpenFilterAttributeType.class);
        text.setQuoted(true);
        OpenFilterAttribute name = (OpenFilterAttribute) Factory.CreateAnon(OpenFilterAttribute.class);
        name.setName("displayName");
        name.setMappedEntity("TBOFC_TASK.DISPLAY_NAME");
        name.setIsDbField(true);
        name.setIsCaseSensitive(true);
        name.setType(text);
        OpenFilterBase open = (OpenFilterBase) Factory.CreateAnon(OpenFilterBase.class);
        // addConditionEquals only builds the condition, and addAttributesValuesList makes it part
        // of the filter; exact equality with "Check stock" matches K_POOL3 alone.
        open.addAttributesValuesList(open.addConditionEquals(name, "Check stock", "AND"));
        assertEquals(Arrays.asList("K_POOL3"), filteredTaskIds(open));
    }

    /** An open filter whose name holds a double quote is loaded and deleted by that name. */
    @Test
    public void anOpenFilterWhoseNameHoldsAQuoteIsLoadedAndDeleted() throws Exception
    {
        session.setCurrentSession();
        // The filter is created and named inside a transaction, and endTransaction(true) commits
        // it so that the manager's lookups below can find it.
        IlSession.startTransaction();
        OpenFilterBase saved = (OpenFilterBase) OpenFilterBase.create("F_QUOTED");
        saved.setId("F_QUOTED");
        saved.setName("Orders \"urgent\"");
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        OpenFilterManager filters = OpenFilterManager.getInstance();
        // The lookup key is the name, which holds double quotes; after deleteFilter the same
        // lookup returns null.
        assertEquals("F_QUOTED", filters.loadFilter("Orders \"urgent\"").getId());
        assertEquals(ErrorCode.successCN, filters.deleteFilter("Orders \"urgent\""));
        assertNull(filters.loadFilter("Orders \"urgent\""));
    }

    /** A quoted condition's filtering text keeps a quote of its value inside the SQL literal. */
    @Test
    public void aQuotedConditionKeepsAQuoteOfItsValueInsideTheLiteral() throws Exception
    {
        session.setCurrentSession();
        OpenFilterAttributeType text = (OpenFilterAttributeType) Factory.CreateAnon(OpenFilterAttributeType.class);
        // setQuoted(true) is what makes the value below appear inside single quotes.
        text.setQuoted(true);
        OpenFilterAttribute name = (OpenFilterAttribute) Factory.CreateAnon(OpenFilterAttribute.class);
        name.setMappedEntity("TBOFC_TASK.DISPLAY_NAME");
        name.setIsDbField(true);
        name.setIsCaseSensitive(true);
        name.setType(text);
        OpenFilterBase open = (OpenFilterBase) Factory.CreateAnon(OpenFilterBase.class);
        OpenFilterAttributeValue condition = open.addConditionEquals(name, "Bob's order", "AND");
        // The single quote in the value is doubled inside the literal: Bob's order becomes 'Bob''s
        // order', with one space before and after the whole condition.
        assertEquals(" TBOFC_TASK.DISPLAY_NAME = 'Bob''s order' ", condition.getFilteringString());
    }

    /** A related filter with fewer values than the primary one binds empty values for the rest of the pairs. */
    @Test
    public void aRelatedFilterWithFewerValuesNarrowsThePairs() throws Exception
    {
        session.setCurrentSession();
        // This type is never set to quoted, unlike the text types in the tests above.
        OpenFilterAttributeType text = (OpenFilterAttributeType) Factory.CreateAnon(OpenFilterAttributeType.class);
        OpenFilterAttribute id = (OpenFilterAttribute) Factory.CreateAnon(OpenFilterAttribute.class);
        id.setMappedEntity("TBOFC_TASK.TASK_ID");
        id.setIsDbField(true);
        id.setType(text);
        OpenFilterAttribute state = (OpenFilterAttribute) Factory.CreateAnon(OpenFilterAttribute.class);
        state.setMappedEntity("TBOFC_TASK.TASK_STATE");
        state.setIsDbField(true);
        state.setType(text);
        OpenFilterBase open = (OpenFilterBase) Factory.CreateAnon(OpenFilterBase.class);
        // Values are comma-separated; the related state filter is paired with the id filter value
        // by value.
        OpenFilterAttributeValue ids = open.addConditionIn(id, "K_POOL1,K_POOL3", "AND");
        // Pairs: (K_POOL1, AC) and (K_POOL3, empty); K_POOL3 is AC but fails its pair with an
        // empty state, so only K_POOL1 is expected.
        ids.addRelatedFilters(open.addConditionIn(state, "AC", "AND"));
        open.addAttributesValuesList(ids);
        assertEquals(Arrays.asList("K_POOL1"), filteredTaskIds(open));
    }

    /** Clearing a reused query's parameters also clears its with-parameters. */
    @Test
    public void aClearedQueryBindsNoOldWithParameter() throws Exception
    {
        session.setCurrentSession();
        IlQueryHolder qh = new IlQueryHolder();
        IlQuery.getTheQuery("searchTasks", qh);
        NativeQuery q = (NativeQuery) qh.value;
        // A with-parameter is added to the fetched query and then cleared before the run; only the
        // success code of the run is checked, not its rows.
        q.addWithParameter("K_POOL1");
        q.clearParameters();
        List rows = new ArrayList();
        assertEquals(ErrorCode.successCN, q.executeQuery(rows));
    }
}
