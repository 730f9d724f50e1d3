package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiStatelessSessionBean;

import javax.ejb.EJBException;

/**
 * Bean of the local NestedTransaction EJB. Each call writes the object in a transaction of its own:
 * a new session is made current for the call, its transaction commits or rolls back the write
 * alone, and the caller's session and transaction are current again afterwards.
 */
public class NestedTransactionBean extends EpiStatelessSessionBean
{
	private interface Write
	{
		void run() throws Exception;
	}

	public void ejbCreate()
	{
	}

	public void insertObject(final Persistent instance) throws NestedTransactionException
	{
		inOwnTransaction(new Write() {
			public void run() throws Exception {
				DataManagerFactory.get().insertObject(instance);
			}
		});
	}

	public void updateAttributes(final Persistent instance, final Attribute[] attrs) throws NestedTransactionException
	{
		inOwnTransaction(new Write() {
			public void run() throws Exception {
				DataManagerFactory.get().updateAttributes(instance, attrs);
			}
		});
	}

	private void inOwnTransaction(Write write) throws NestedTransactionException
	{
		EpiSessionContext caller = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
		EpiSessionContext own = null;
		Transaction transaction = null;
		try
		{
			own = EpiSessionContext.create();
			if (caller != null)
			{
				caller.unsetCurrentSession();
			}
			own.setCurrentSession();
			transaction = own.getTransaction();
			transaction.start();
			write.run();
			Transaction committing = transaction;
			transaction = null;
			committing.commit();
		}
		catch (Exception e)
		{
			if (transaction != null)
			{
				transaction.rollback();
			}
			throw new NestedTransactionException(e);
		}
		finally
		{
			if (own != null)
			{
				if (EpiSessionContext.isSessionSet())
				{
					own.unsetCurrentSession();
				}
				own.terminate();
			}
			if (caller != null)
			{
				restore(caller);
			}
		}
	}

	private static void restore(EpiSessionContext caller)
	{
		try
		{
			caller.setCurrentSession();
		}
		catch (Exception e)
		{
			throw new EJBException(e);
		}
	}
}
