/*
 * Error-handler algorithm for Negotiable activities: it turns on the activity's exception button
 * and queues message 3184, carrying a name, on the error object's message stack; find and create
 * use the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.process.Negotiable;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class EhalgExNeg extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgExNeg.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgExNeg.class, pk); }

    public boolean run()
    {
      try {
        String msgName = null ;
        Negotiable act = null;

        ErrorInfo data = getDataObj();
        // Activities that are not Negotiable leave act null, which fails the instanceof test below
        // and returns false.
        act = data.getrefActivity() instanceof Negotiable ? (Negotiable)data.getrefActivity() : null;
        if( !(act instanceof Negotiable) ) {
            return false;
        }

        act.setExceptionButton( true );
        // The reference text wins; with none, the error code is converted to a string by
        // Utils.strCast.
        if( getrefText() != null ) {
            msgName = getrefText();
        } else {
            msgName = Utils.strCast(data.geterrorCode());
        }

        IlMessage msg = new IlMessage( 3184, msgName);
        getErrorObjRef().getMessageStack().push( msg);
        return true;
      }
      catch( Exception e )
      {
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push( msg);
        return false;
      }
    }
}
