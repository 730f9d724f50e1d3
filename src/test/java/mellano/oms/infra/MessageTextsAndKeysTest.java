package mellano.oms.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.domains.LanguageCodeTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The seeded message definitions of the messages the code raises, and the tables' primary keys. */
public class MessageTextsAndKeysTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        IlSession.createSession("msgTester", Collections.singletonList("server"), false, null, LanguageCodeTP.EN);
    }

    static String text(IlMessage msg)
    {
        return msg.localize(Locale.ENGLISH, false);
    }

    @Test
    public void raisedMessagesHaveTextsForTheirParameters()
    {
        assertEquals("Failed to get the task", text(new IlMessage(3226)));
        // raised by name, as AbstractActivity.createActivityFailedException does
        assertEquals(1000394, IlMessage.getMsgId("ActivityFailedCN"));
        assertEquals("Activity Check failed: no stock", text(new IlMessage(1000394, Arrays.asList("Check", "no stock"))));
        // the four parameters AsyncResponseManager gives
        assertEquals("Interface failure: e (mellano.Handler, request <m/>, step 7)",
            text(new IlMessage(1000506, Arrays.asList("e", "mellano.Handler", "<m/>", "7"))));
    }

    @Test
    public void duplicateKeyIsRefused() throws Exception
    {
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection()) {
            try (PreparedStatement st = c.prepareStatement("INSERT INTO TBRETRY_POLICY (RETRY_POLICY_ID, MAX_ATTEMPTS, RETRY_PERIOD) VALUES (?, 1, 1)")) {
                st.setString(1, "ASYNC");
                st.executeUpdate();
                fail("a second ASYNC policy was accepted");
            } catch (SQLIntegrityConstraintViolationException expected) {
            }
            try (PreparedStatement st = c.prepareStatement("SELECT MAX_ATTEMPTS FROM TBRETRY_POLICY WHERE RETRY_POLICY_ID = ?")) {
                st.setString(1, "ASYNC");
                try (ResultSet rs = st.executeQuery()) {
                    rs.next();
                    assertEquals(3, rs.getInt(1));
                    assertEquals(false, rs.next());
                }
            }
        }
    }
}
