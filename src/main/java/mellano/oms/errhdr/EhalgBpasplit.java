/*
 * Error-handler algorithm that sets the error object's continue flag and sets its return value to
 * the completion status whose code is this handler's reference text; find and create load or make
 * instances through the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

public abstract class EhalgBpasplit extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgBpasplit.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgBpasplit.class, pk); }

    public boolean run(){
       try {
 
         getErrorObjRef().setContinue(true);
         // The reference text is passed straight to findByCode, so it must name a valid status
         // code.
         getErrorObjRef().setRetValue((ActivityCompletionStatusTP.ActivityCompletionStatus) ActivityCompletionStatusTP.findByCode(ActivityCompletionStatusTP.ActivityCompletionStatus.class, getrefText() ));
         return true;
       } 
       catch (Exception e)
       {
         // If the lookup or the cast fails, message 3009 built from the exception goes onto the
         // session stack and run returns false.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
       }
    }

}
