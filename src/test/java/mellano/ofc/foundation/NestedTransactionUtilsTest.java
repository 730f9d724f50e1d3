package mellano.ofc.foundation;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.management.Bootstrap;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.alcore.RetryPolicy;

import org.junit.BeforeClass;
import org.junit.Test;

/** NestedTransactionUtils writes through the local NestedTransaction EJB, apart from the caller's transaction. */
public class NestedTransactionUtilsTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
    }

    @Test
    public void anObjectInsertedInItsOwnTransactionStaysWhenTheCallerRollsBack() throws Exception
    {
        EpiSessionContext session = EpiSessionContext.create("NestedTransactionUtilsTest");
        session.setCurrentSession();
        try {
            Persistent policy = (Persistent) DataManagerFactory.get().createTemporary(RetryPolicy.class);
            Attribute.getAttribute(RetryPolicy.class, "retryPolicyId").getAccessor().set(policy, "NESTED");
            Transaction caller = session.getTransaction();
            caller.start();
            NestedTransactionUtils.insertObject(policy);
            caller.rollback();
        } finally {
            session.unsetCurrentSession();
        }
        try (Connection c = AppServer.getDataSource("jdbc/OmsDS").getConnection();
             PreparedStatement st = c.prepareStatement("SELECT COUNT(*) FROM TBRETRY_POLICY WHERE RETRY_POLICY_ID = ?")) {
            st.setString(1, "NESTED");
            try (ResultSet rs = st.executeQuery()) {
                assertTrue(rs.next() && rs.getInt(1) == 1);
            }
        }
    }
}
