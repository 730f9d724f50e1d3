package mellano.ofc.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.ofc.ui.HrmManagerUI;

/** What the tests share: the start, the rows of the database, process objects of the shipped definitions and their tasks. */
public class TestSupport
{
    /** The session of the running test class, with the roles server and OMS_USER. */
    private static IlSession session;

    /** Starts the server (once per JVM) and a session of the user with the roles server and OMS_USER, made current. */
    public static IlSession startServer(String user) throws Exception
    {
        Bootstrap.startForTests();
        session = IlSession.createSession(user, Arrays.asList("server", "OMS_USER"), false, null, LanguageCodeTP.EN);
        return session;
    }

    /** Starts the server (once per JVM) and signs in a configured user through the GUI's login; the user's session is made current. */
    public static IlSession login(String user, String password) throws Exception
    {
        Bootstrap.startForTests();
        EpiSessionContext.create().setCurrentSession();
        IlSessionHolder h = new IlSessionHolder();
        ok(HrmManagerUI.userLogin(user, password, "test", h));
        session = h.value != null ? h.value : IlSession.getSession();
        session.setCurrentSession();
        return session;
    }

    /** The columns (joined by "/") of the first row of the query, or null when it has none. */
    public static String query(String sql, Object... params) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                st.setObject(i + 1, params[i]);
            try (ResultSet rs = st.executeQuery()) {
                if (!rs.next()) return null;
                String value = rs.getString(1);
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
                    value = value + "/" + rs.getString(i);
                return value;
            }
        }
    }

    /** Waits up to 10 s for the query's value to equal expected (null: for the query to have no row), and asserts it. */
    public static void waitForQuery(String expected, String sql, Object... params) throws Exception
    {
        String value = query(sql, params);
        for (int i = 0; i < 100 && (expected == null ? value != null : !expected.equals(value)); i++) {
            Thread.sleep(100);
            value = query(sql, params);
        }
        assertEquals(sql + " " + Arrays.asList(params), expected, value);
    }

    /** The number of rows the statement changed. */
    public static int update(String sql, Object... params) throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++)
                st.setObject(i + 1, params[i]);
            return st.executeUpdate();
        }
    }

    /** The value of one column of the row of the table whose key column holds id. */
    public static String column(String table, String col, String keyCol, String id) throws Exception
    {
        return query("SELECT " + col + " FROM " + table + " WHERE " + keyCol + " = ?", id);
    }

    /** Waits up to 10 s for the column to hold the value, and asserts it. */
    public static void waitFor(String table, String col, String keyCol, String id, String expected) throws Exception
    {
        waitForQuery(expected, "SELECT " + col + " FROM " + table + " WHERE " + keyCol + " = ?", id);
    }

    /** Whether a line of the client list (fields joined by "|~|") ends with the given values. */
    public static boolean hasLine(List lines, String values)
    {
        for (Iterator it = lines.iterator(); it.hasNext();)
            if (((String) it.next()).endsWith("|~|" + values + "|~|")) return true;
        return false;
    }

    /** Runs the configured scheduled service now, as its timer does. */
    public static void run(String service) throws Exception
    {
        ((SchedulableCls) Bootstrap.getService(service)).runScheduledTask();
    }

    /** The ids of the messages on the session's stack, each followed by a space. */
    public static String messages()
    {
        StringBuilder messages = new StringBuilder();
        for (Iterator it = IlSession.getSession().getIlMessageStack().getMessages().iterator(); it.hasNext();)
            messages.append(((IlMessage) it.next()).getMsgId()).append(' ');
        return messages.toString();
    }

    /** Asserts success, naming the messages on the session's stack otherwise. */
    public static void ok(ErrorCode ec)
    {
        assertEquals(messages(), ErrorCode.successCN, ec);
    }

    /** The state of the task's row. */
    public static String taskState(ProcessTask task) throws Exception
    {
        return column("TBOFC_TASK", "TASK_STATE", "TASK_ID", task.getStepInstanceId());
    }

    /** A request context (OmsContext.xsd) with the given attributes. */
    public static String context(String attributes)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Context xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xsi:noNamespaceSchemaLocation=\"OmsContext.xsd\" " + attributes + "/>";
    }

    /** The context of a new request (ICS) of the process. */
    public static String newRequest(String process, String requestId)
    {
        return context("requestType=\"ICS\" interfaceName=\"" + process + "\" requestID=\"" + requestId + "\"");
    }

    /** The process object id that a reply of the inbound API names. */
    public static String processObjectId(Object reply)
    {
        return String.valueOf(reply).replaceAll("(?s).*processObjectId=\"([^\"]*)\".*", "$1");
    }

    /** Waits up to 10 s for the process of the process object (OfcSample) to run its automatic step and make its negotiable task, waiting for a user (RE). */
    public static void waitForNegotiableTask(String processObjectId) throws Exception
    {
        waitForQuery("RE", "SELECT TASK_STATE FROM TBOFC_TASK WHERE PROCESS_OBJECT_ID = ? AND STEP_IMPL_FUNC = ?", processObjectId,
            NegotiableActivity.class.getName());
    }

    /** A new process object running OfcSample, once its automatic step ran and its negotiable task waits for a user. */
    public static ProcessObject startProcess(String poId) throws Exception
    {
        ProcessObject po = startProcess(poId, null, "OfcSample", true);
        waitForNegotiableTask(poId);
        return po;
    }

    /** A new process object (under the parent, if given) with an instance of the process, started or not. */
    public static ProcessObject startProcess(String poId, ProcessObject parent, String process, boolean start) throws Exception
    {
        session.setCurrentSession();
        IlSession.startTransaction();
        ProcessObject po = OfcProcessObject.create(poId, parent != null && parent.getConfiguration() == ConfigurationTP.Q ? ConfigurationTP.I : null);
        if (parent != null) po.setParent(parent);
        ok(IlSession.endTransaction(true));
        ProcessCreateInfo info = new ProcessCreateInfo();
        info.setBusinessProcessName(process);
        info.setUseLatest(true);
        info.setStart(start);
        info.setProcessObject(po);
        info.setIsInitialProcess();
        BaseProcInst pi = ActivityManager.getInstance().createProcessInstance(info);
        assertNotNull(IlSession.getSession().getMessageStack().toString(), pi);
        return po;
    }

    /** The task of the process object's step with the given logical name, waiting up to 10 s for it. */
    public static ProcessTask task(ProcessObject po, String logicalName) throws Exception
    {
        for (int i = 0; i < 100; i++) {
            for (Iterator it = po.getTasks().iterator(); it.hasNext();) {
                ProcessTask t = (ProcessTask) it.next();
                if (logicalName.equals(t.getStep().getLogicalName())) return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no task " + logicalName + " for " + po.getId());
    }

    /** Makes the GUI call (which returns an ErrorCode), again while it fails on a lock alone (message 425 only: the server's own thread still holds the object, the user tries again), up to 5 s; asserts success. */
    public static void okOnceUnlocked(Callable call) throws Exception
    {
        ErrorCode ec = ErrorCode.errorCN;
        for (int i = 0; i < 50; i++) {
            if (i > 0) Thread.sleep(100);
            IlSession.getSession().getIlMessageStack().clear();
            ec = (ErrorCode) call.call();
            if (ec == ErrorCode.successCN || !"425 ".equals(messages())) break;
        }
        ok(ec);
    }

    /** Negotiates the task as the session's user and commits it. */
    public static void commit(ProcessTask task) throws Exception
    {
        session.setCurrentSession();
        NegotiableHolder act = new NegotiableHolder();
        okOnceUnlocked(new Callable() { public Object call() {
            return ActivityManager.getInstance().instantiateAndInitActivity(task.getStepInstanceId(), new BooleanHolder(), session.getUserId(), "OMS_USER",
                act, new StringHolder()); } });
        ok(((AbstractActivity) act.value).commitEntityData(new ActivityCompletionStatusHolder()));
        assertEquals("CO", column("TBOFC_TASK", "TASK_STATE", "TASK_ID", task.getStepInstanceId()));
    }
}
