package mellano.ofc.unittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.naming.InitialContext;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.InvalidSessionIdException;
import mellano.ofc.unittest.checkConnector.CheckInvoke;
import mellano.oms.infra.IlSession;

import org.junit.BeforeClass;
import org.junit.Test;

/** The UnitTestService EJB as a client sees it: login through GetUserInfo, static methods run by reflection in the user's session or in none, logout. */
public class UnitTestServiceTest
{
    private static UnitTestService service;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        service = ((UnitTestServiceHome) new InitialContext().lookup("UnitTestService")).create();
    }

    @Test
    public void aConfiguredUserLogsInInvokesInItsSessionAndLogsOut() throws Exception
    {
        EpiSessionId id = service.login("oms", "oms-pw");
        IlSession session = (IlSession) service.invokeInContext(id, IlSession.class.getName(), "getSession", new Object[0]);
        assertEquals("oms", session.getUserId());
        assertEquals("reply for: x", service.invoke(CheckInvoke.class.getName(), "checkInvoke", new Object[] {"CheckLocal", Integer.valueOf(10), new Object[] {"x"}}));

        service.logout(id);
        assertTrue(session.isTerminated());
        try {
            service.invokeInContext(id, IlSession.class.getName(), "getSession", new Object[0]);
            throw new AssertionError("the session of a logged out user is gone");
        } catch (InvalidSessionIdException expected) {
        }
    }

    /** A call of a method that does not exist fails; it does not come back as a null result. */
    @Test(expected = UnitTestException.class)
    public void aMissingMethodIsReportedAsAFailure() throws Exception
    {
        service.invoke(CheckInvoke.class.getName(), "noSuchMethod", new Object[0]);
    }
}
