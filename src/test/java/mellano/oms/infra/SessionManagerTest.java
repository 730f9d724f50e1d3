package mellano.oms.infra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.SchedulableCls;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.HrmUser;
import mellano.uams.UamsSystem;

import org.junit.BeforeClass;
import org.junit.Test;

/** The configured "Session Manager" ends, at its next run, a user session whose UAMS ticket is no longer valid. */
public class SessionManagerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
    }

    @Test
    public void sessionWithInvalidTicketEndsAtNextRun() throws Exception
    {
        UamsSystem.addUser("smUser", "smPw", "OMS", true);
        String ticket = UamsSystem.login("smUser", "smPw");
        IlSession session = IlSession.createSession("smUser", Collections.singletonList("OMS_USER"), false, null, LanguageCodeTP.EN);
        HrmUser user = (HrmUser) DataManagerFactory.get().createTemporary(HrmUser.class);
        user.setUamsTicket(ticket);
        session.setUser(user);
        SchedulableCls manager = (SchedulableCls) Bootstrap.getService("Session Manager");

        manager.runScheduledTask();
        assertFalse("a valid ticket keeps the session", session.isTerminated());
        UamsSystem.logout(ticket);
        manager.runScheduledTask();
        assertTrue("the session of a logged out ticket ends", session.isTerminated());
    }
}
