/*
 * Checks that AppLog.log writes an event only when the shipped notification rows allow it, and
 * that the event read methods find what was written. The log helper fills a Context with event
 * type, activity name and process name LogSample. It then logs that Context for process object
 * PO_LOG inside its own transaction and returns log's code. The test logs three events, expects
 * one of them to be stored, and reads it back by type and activity, by log id and by activity,
 * comparing its fields and its TBEVENT_LOG row.
 */
package mellano.ofc.foundation;

import static mellano.ofc.process.TestSupport.query;
import static mellano.ofc.process.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import mellano.oms.infra.Context;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEvent;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.EventTypeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** Process events are logged as the shipped TBNOTIFICATION rows decide, with their names, and read back from the event log. */
public class AppLogTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // The server name given here is the performer name the stored event is later expected to
        // carry.
        startServer("logTester");
    }

    /**
     * Returns AppLog.log's code and asserts separately that the surrounding transaction commits,
     * so a refused event still ends its transaction successfully.
     */
    private static ErrorCode log(EventTypeTP.EventType type, String activity)
    {
        Context ctx = (Context) Factory.CreateAnon(Context.class);
        ctx.seteventTypeVal(type);
        ctx.setactivityNameVal(activity);
        ctx.setprocessNameVal("LogSample");
        IlSession.startTransaction();
        ErrorCode rc = AppLog.log(ctx, "PO_LOG");
        // The transaction is ended with true whatever log returned, and the assertion requires
        // that to yield successCN.
        assertEquals(ErrorCode.successCN, IlSession.endTransaction(true));
        return rc;
    }

    @Test
    public void eventsAreLoggedAsTheirNotificationSaysAndReadBack() throws Exception
    {
        // ALL__Activity Started logs; NoLogActivity__Activity Started overrides it; ALL__Activity Completed does not log
        assertEquals(ErrorCode.successCN, log(EventTypeTP.Activity_Started, "LogActivity"));
        // errorCN is the return for an event its notification says not to log.
        assertEquals(ErrorCode.errorCN, log(EventTypeTP.Activity_Started, "NoLogActivity"));
        assertEquals(ErrorCode.errorCN, log(EventTypeTP.Activity_Completed, "LogActivity"));

        ErrorCodeHolder rv = new ErrorCodeHolder();
        IlEvent[] events = AppLog.getEventsByEventTypeandActivityName(EventTypeTP.Activity_Started, "LogActivity", rv);
        // Exactly one match: the two refused events added no Activity Started row for LogActivity.
        assertEquals(1, events.length);
        IlEvent ev = events[0];
        assertEquals(EventTypeTP.Activity_Started, ev.getEventType());
        assertEquals("PO_LOG", ev.getProcessObjectId());
        assertEquals("logTester", ev.getPerformerName());
        // The expected value is the two selected columns separated by a slash.
        assertEquals("the row carries the event's and the process's names", "Activity Started/LogSample",
            query("SELECT EVENT_NAME, PROCESS_NAME FROM TBEVENT_LOG WHERE LOG_ID = ?", ev.getLogId()));
        assertEquals(ev.getLogId(), AppLog.getEventsByLogId(ev.getLogId(), rv)[0].getLogId());
        assertEquals(1, AppLog.getEventsByActivityName("LogActivity", rv).length);
        // A query that matches nothing returns null, not an empty array.
        assertNull(AppLog.getEventsByEventTypeandActivityName(EventTypeTP.Activity_Started, "NoLogActivity", rv));
    }
}
