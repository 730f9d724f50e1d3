package mellano.ofc.unittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.naming.InitialContext;

import mellano.epi.management.Bootstrap;
import mellano.ofc.unittest.checkConnector.CheckInvoke;

import org.junit.BeforeClass;
import org.junit.Test;

/** The UnitTestService EJB as a client sees it: login through GetUserInfo, and static methods run by reflection. */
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
    public void aConfiguredUserLogsInAndAWrongPasswordIsRefused() throws Exception
    {
        assertNotNull(service.login("oms", "oms-pw"));
        assertNull(service.login("oms", "wrong"));
    }

    @Test
    public void invokeRunsAStaticMethod() throws Exception
    {
        Object reply = service.invoke(CheckInvoke.class.getName(), "checkInvoke", new Object[] {"CheckLocal", Integer.valueOf(10), new Object[] {"x"}});
        assertEquals("reply for: x", reply);
    }
}
