/*
 * Checks that NestedTransactionUtils.insertObject commits on its own. A temporary RetryPolicy with
 * id NESTED is inserted while a caller transaction is open, and that transaction is then rolled
 * back. The policy row must still be in TBRETRY_POLICY afterwards.
 */
package mellano.ofc.foundation;

import static mellano.ofc.process.TestSupport.column;
import static org.junit.Assert.assertEquals;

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
        // The session is made current only for the insert and is unset in finally, even when the
        // insert throws.
        session.setCurrentSession();
        try {
            Persistent policy = (Persistent) DataManagerFactory.get().createTemporary(RetryPolicy.class);
            // The id is set through the attribute's reflective accessor.
            Attribute.getAttribute(RetryPolicy.class, "retryPolicyId").getAccessor().set(policy, "NESTED");
            Transaction caller = session.getTransaction();
            caller.start();
            NestedTransactionUtils.insertObject(policy);
            // Rolling back the caller is what the insert must survive.
            caller.rollback();
        } finally {
            session.unsetCurrentSession();
        }
        // Read after the session is unset: the column lookup must find the NESTED row.
        assertEquals("NESTED", column("TBRETRY_POLICY", "RETRY_POLICY_ID", "RETRY_POLICY_ID", "NESTED"));
    }
}
