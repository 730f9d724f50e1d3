/*
 * Error-handler algorithm whose run does nothing and always returns false; find and create load or
 * make instances through the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorHandler;

public abstract class EhalgRejectNeg extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgRejectNeg.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgRejectNeg.class, pk); }

    public boolean run()
    {

        return(false);
    }
}
