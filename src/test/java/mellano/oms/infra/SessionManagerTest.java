package mellano.oms.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.connector.UamsWrapper;
import mellano.oms.osmediation.HrmManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured "Session Manager" ends, at its next run, a user session whose UAMS ticket is no longer valid. */
public class SessionManagerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        EpiSessionContext.create().setCurrentSession();
    }

    @Test
    public void sessionWithInvalidTicketEndsAtNextRun() throws Exception
    {
        // the configured user abp signs in through the connector's UAMS settings and opens a session with its ticket
        UamsWrapper uams = UamsWrapper.createUamsWrapper("ABP");
        uams.login();
        IlSessionHolder holder = new IlSessionHolder();
        assertEquals(ErrorCode.successCN, HrmManager.CRMUserLogin("abp", "SP_ADMIN", "EN", "smToken", uams.getTicket(), "localhost", holder));
        IlSession session = holder.value;
        SchedulableCls manager = (SchedulableCls) Bootstrap.getService("Session Manager");

        manager.runScheduledTask();
        assertFalse("a valid ticket keeps the session", session.isTerminated());
        uams.logout();
        manager.runScheduledTask();
        assertTrue("the session of a logged out ticket ends", session.isTerminated());
    }
}
