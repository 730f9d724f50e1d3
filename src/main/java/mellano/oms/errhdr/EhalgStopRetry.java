/*
 * Error-handler algorithm that stops automatic retry on an Automatic activity when its execution
 * mode value is 1 or 2, with a preprocess check that skips it for locally handled errors; find and
 * create use the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.process.Automatic;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class EhalgStopRetry extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgStopRetry.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgStopRetry.class, pk); }

    public boolean run()
    {
      try {
        ExecutionMode mode = null;

        ErrorInfo dataObj = getDataObj();
        // A non-Automatic activity makes run return false.
        if( !(dataObj.getrefActivity() instanceof Automatic)) return false;
        mode = dataObj.getrefActivity().getActivityExecutionMode();

        // Mode value 0, or any value other than 1 and 2, leaves retry untouched and run still
        // returns true.
        switch( mode.getValue() )  {
            case 1 :
            case 2 :
                ((Automatic)dataObj.getrefActivity()).stopAutomaticRetry();
                break;
        }
        return true;
      }
      catch( Exception e )
      {
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push( msg);
        return false;
      }
    }

    public boolean algorithmPreprocess() {
        // Skip the algorithm for locally handled exceptions.
        boolean continueAlg = true;
        try {
            if ( getErrorObjRef().isLocalHandle() ) continueAlg = false ;
         } catch( Exception e ) {
            // A failing check also skips the algorithm and reports the exception as message 3009
            // on the session stack.
            continueAlg = false;
            IlMessage msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg);
        }

        return continueAlg ;

    }}
