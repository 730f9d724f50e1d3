/*
 * Error-handler algorithm that turns this handler's text, or failing that the error code, into a
 * numeric message id and pushes that message onto the session's message stack so it stays on top;
 * find and create use the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class EhalgMessage extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgMessage.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgMessage.class, pk); }

     // --------------------------------------------------------------------
     // Algorithm implementation
     // --------------------------------------------------------------------
    public boolean run() {

        String msgName  = null;
        int msgId = 0 ;

        IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
        stack.getMessages();

        if( getrefText() != null ) {
            msgName = getrefText();
        } else {
            msgName = Utils.strCast(getDataObj().geterrorCode());
        }

        try{
            // Any name that does not parse falls back to id 0: "3184" gives 3184, while "abc" or a
            // null name gives 0.
            msgId = (Integer.parseInt(msgName)) ;
        }
        catch( Exception exMsg )
        {
            msgId = 0;
        }
        stack.pushAndKeepOnTop( new IlMessage(msgId));
        return true;
    }
}
