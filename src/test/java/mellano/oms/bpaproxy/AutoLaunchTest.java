/*
 * Checks the launching of future requests of the test operation TESTOP, whose configured class and
 * method are this class and its static launch. launch records each input in the shared list
 * launched, which the tests read after AutoLaunchScan or AutoLaunchManager has run. start must
 * insert both operation rows before loadAllFutureOperations reads them. Each test reads a
 * request's row through rowCN as "status/attempts left", for example "AC/2" right after
 * registering.
 */
package mellano.oms.bpaproxy;

import static mellano.ofc.process.TestSupport.ok;
import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.run;
import static mellano.ofc.process.TestSupport.startProcess;
import static mellano.ofc.process.TestSupport.startServer;
import static mellano.ofc.process.TestSupport.task;
import static mellano.ofc.process.TestSupport.update;
import static mellano.ofc.process.TestSupport.waitFor;
import static mellano.ofc.process.TestSupport.waitForQuery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mellano.ofc.process.OfcProcessTask;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.AutoLaunch;

import org.junit.BeforeClass;
import org.junit.Test;

/** Future requests of the operation rows loaded at the start are launched by AutoLaunchScan and by AutoLaunchManager (JMS), a refused row leaving the others; REACT resumes a held activity. */
public class AutoLaunchTest
{
    /** The inputs the test operation was launched with. */
    static final List<String> launched = new CopyOnWriteArrayList<String>();

    /** REQUEST_STATUS/RETRY_ATTEMPTS_LEFT of a future request. */
    static final String rowCN = "SELECT REQUEST_STATUS, RETRY_ATTEMPTS_LEFT FROM TBAUTO_REQUEST WHERE REQUEST_ID = ?";

    /** A minute ago. */
    static final Timestamp past = new Timestamp(System.currentTimeMillis() - 60000);

    /** The operation TESTOP: records its input; "fail" fails. */
    public static void launch(String input)
    {
        // The input "fail" makes the launch throw, which managerSendsDueRequestsToTheListener uses
        // to spend the retries of a request.
        if ("fail".equals(input))
            throw new IllegalStateException("operation failed");
        // The launch may run on a thread other than the test's, so the list is a
        // CopyOnWriteArrayList whose adds the asserts then see.
        launched.add(input);
    }

    @BeforeClass
    public static void start() throws Exception
    {
        startServer("alTester");
        // a refused row (no such class) read before the test operation
        update("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD) VALUES ('OPBAD', 'java.lang.NoSuchOperation', 'run')");
        // NUMBER_OF_RETRIES 2 is why a new TESTOP request starts with two attempts left ("AC/2").
        update("INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD, NUMBER_OF_RETRIES) VALUES ('TESTOP', ?, 'launch', 2)",
            AutoLaunchTest.class.getName());
        // Runs after both inserts, so the loaded rows hold OPBAD and TESTOP; the refused OPBAD
        // must not keep TESTOP from loading.
        AutoLaunch.getInstance().loadAllFutureOperations();
    }

    static FutureRequest register(String input) throws Exception
    {
        // A start date one second back makes the request due at the next scan or manager run.
        FutureRequest request = AutoLaunch.registerRequest(new Date(System.currentTimeMillis() - 1000), "TESTOP", input);
        // If no request comes back, the session's message stack is the failure message and says
        // why.
        assertNotNull(IlSession.getSession().getMessageStack().toString(), request);
        assertEquals("AC/2", query(rowCN, request.getRequestId()));
        return request;
    }

    @Test
    public void scanLaunchesDueRequest() throws Exception
    {
        FutureRequest request = register("by scan");
        // launched is checked right after the scan with no waiting, so the scan must launch within
        // this call.
        run("AutoLaunchScan");
        assertTrue(launched.contains("by scan"));
        // A launch by the scan still leaves both attempts ("CO/2").
        assertEquals("CO/2", query(rowCN, request.getRequestId()));
    }

    @Test
    public void requestFourWeeksAheadStartsThen() throws Exception
    {
        // 40,000 minutes in milliseconds do not fit in an int
        FutureRequest request = AutoLaunch.registerRequest(40000, "TESTOP", "in four weeks", null, null);
        assertNotNull(IlSession.getSession().getMessageStack().toString(), request);
        // 39990 minutes are 2,399,400,000 ms, above Integer.MAX_VALUE (2,147,483,647), so the
        // product is taken as a long; the 10-minute margin allows for time passing during
        // registration.
        assertTrue(request.getStartDate().getTime() > System.currentTimeMillis() + 39990L * 60 * 1000);
    }

    @Test
    public void managerSendsDueRequestsToTheListener() throws Exception
    {
        FutureRequest request = register("by jms");
        FutureRequest failing = register("fail");
        // The manager hands due requests to the listener, so the results are awaited with
        // waitForQuery, not asserted at once.
        run("AutoLaunchManager");
        // A launch through the manager spends one attempt: "AC/2" becomes "CO/1".
        waitForQuery("CO/1", rowCN, request.getRequestId());
        assertTrue(launched.contains("by jms"));
        // a failed launch is sent again while attempts are left, then fails for good
        waitForQuery("AC/1", rowCN, failing.getRequestId());
        // After the first failure the request is active again with one attempt ("AC/1"); this run
        // spends the last one, leaving "FA/0".
        run("AutoLaunchManager");
        waitForQuery("FA/0", rowCN, failing.getRequestId());
    }

    @Test
    public void heldActivityIsReactivatedAtItsDate() throws Exception
    {
        ProcessObject po = startProcess("PO_OP_HOLD", null, "OfcHoldSample", true);
        ProcessTask task = task(po, "Hold");
        // Once the task is held (SF), an active REACT request whose input is the task's step
        // instance id is expected.
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task.getStepInstanceId(), "SF");
        String request = query("SELECT REQUEST_ID FROM TBAUTO_REQUEST WHERE OPERATION_CODE = 'REACT' AND OPERATION_INPUT = ? AND REQUEST_STATUS = 'AC'",
            task.getStepInstanceId());
        assertNotNull("its REACT request is registered", request);

        // its date comes
        IlSession.startTransaction();
        ((OfcProcessTask) task).setretryNextDate(past);
        // Both the task's retry date and the request's START_DATE are set a minute back, so the
        // REACT request is due at the next manager run.
        ok(IlSession.endTransaction(true));
        update("UPDATE TBAUTO_REQUEST SET START_DATE = ? WHERE REQUEST_ID = ?", past, request);
        run("AutoLaunchManager");
        // The REACT launch resumes the held task, which then completes (CO).
        waitFor("TBOFC_TASK", "TASK_STATE", "TASK_ID", task.getStepInstanceId(), "CO");
        // the process ends
        waitFor("TABLE_BPM_PROC_INST", "STATUS", "OBJID", po.getProcessInstanceId(), "2");
    }
}
