/*
 * Error-handler algorithm that starts, switches or stops automatic retry on an Automatic activity
 * according to its execution mode value, with the retry policy id taken from the handler's text or
 * else the error code; find and create use the data manager factory.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.process.Automatic;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.ExecutionMode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class EhalgRetry extends ErrorHandler
{
    public static ErrorHandler find(String pk) { return (ErrorHandler)DataManagerFactory.get().findByPrimaryKey(EhalgRetry.class, pk); }
    public static ErrorHandler create(String pk) throws DataManagerException { return (ErrorHandler)DataManagerFactory.get().create(EhalgRetry.class, pk); }

    public boolean run()
    {
      try {
        ProcessTask assignmentRef = null;
        ExecutionMode mode = null;
        String policyId = null;

        ErrorInfo dataObj = getDataObj();
        // Non-Automatic activities return false at once.
        if( !(dataObj.getrefActivity() instanceof Automatic)) return false;
        if(getrefText() != null) {
            policyId = getrefText();
        } else {
            policyId = Utils.strCast(dataObj.geterrorCode());
        }

        mode = dataObj.getrefActivity().getActivityExecutionMode();

        switch( mode.getValue() )  {
            // Mode value 0 starts retry under the chosen policy without checking the task's
            // current one.
            case 0 :
               ((Automatic)dataObj.getrefActivity()).startAutomaticRetry(policyId);
               break;

            case 1 :
               assignmentRef = dataObj.getrefActivity().getTask();
               // A different policy is replaced by stopping the current retry before starting the
               // new one; an equal policy is left running.
               if(!assignmentRef.getRetryPolicy().equals(policyId) ) {
                   ((Automatic)dataObj.getrefActivity()).stopAutomaticRetry();
                   ((Automatic)dataObj.getrefActivity()).startAutomaticRetry(policyId);
               }
               break;

            case 2 :
               assignmentRef = ((Automatic)dataObj.getrefActivity()).getTask();
               if(!assignmentRef.getRetryPolicy().equals(policyId) )
               {
                  ((Automatic)dataObj.getrefActivity()).stopAutomaticRetry();
                  ((Automatic)dataObj.getrefActivity()).startAutomaticRetry(policyId);
               }
               else
               {
                  ((Automatic)dataObj.getrefActivity()).stopAutomaticRetry();
                  // With mode value 2 and an unchanged policy, retry stops instead, EhalgEx is
                  // added to this handler's algorithms and message 3132 goes on the session stack.
                  addAlgorithm(EhalgEx.class);
                  IlSession.getSession().getMessageStack().push( new IlMessage(3132));
               }
               break;
        }
        // Mode values other than 0, 1 and 2 change nothing and still return true.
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
