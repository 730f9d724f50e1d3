/*
 * Error-handler algorithm that sets the error object's continue flag and flushes its message stack
 * without keeping the result; find and create use the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class EhalgSuccess extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgSuccess.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgSuccess.class, pk); }

    public boolean run()
    {
      try {
          getErrorObjRef().setContinue(true);
          // The array returned by flush is dropped, so none of the messages are pushed back.
          getErrorObjRef().getMessageStack().flush();
          return true;
      }
      catch( Exception e )
      {
          // Any exception is reported as message 3009 on the session stack and run returns false.
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push( msg );
          return false;
      }
    }

}
