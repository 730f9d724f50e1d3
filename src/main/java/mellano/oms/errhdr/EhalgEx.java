/*
 * Error-handler algorithm that raises a named exception on the failing activity, taking the name
 * from the MessageDefinition found for this handler's message id; find and create go through the
 * data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.MessageDefinition;
import mellano.oms.infra.Uti;

public abstract class EhalgEx extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgEx.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgEx.class, pk); }

    public boolean run()
    {
        try
        {
            String msgName = null ;
            int msgId = 0;
            if ( getDataObj().getrefActivity() == null ){
                return false;
            }
            msgId = getrefMsgId();

            // An unknown id, or no definition with a name, skips the exception yet still returns
            // true.
            if ( msgId != Uti.unknownIntCN) {
                MessageDefinition msgDef = MessageDefinition.find(msgId);
                if (( msgDef != null ) && ( msgDef.getMsgName() != null )) {
                    msgName = msgDef.getMsgName();

                    // The exception gets an empty String list as its arguments; any non-success
                    // result makes run return false.
                    if ( getDataObj().getrefActivity().createException( msgName,new TypedList(String.class))!= ErrorCode.successCN ) { return false; }
                    // The loop pushes each flushed message back onto the error object's stack in
                    // array order.
                    IlMessage msgArray[] = getErrorObjRef().getMessageStack().flush();
                    for ( int i=0; i<msgArray.length; i++ ) {
                        getErrorObjRef().getMessageStack().push( msgArray[i]);
                    }
                }
            }
            return true;
        }
        catch( Exception e )
        {
            // Any exception is reported as message 3009 on the session stack.
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push( msg );
            return false;
        }
    }
}
