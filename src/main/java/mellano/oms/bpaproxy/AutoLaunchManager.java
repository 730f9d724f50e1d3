/*
 * Scheduled task that picks due auto-launch requests from the database and pushes their IDs to a
 * JMS resource. Each run walks the future operations held by AutoLaunch and selects active
 * requests per operation code. For each picked row it batches an update to status SE with one
 * retry fewer, then executes the batch and sends one message per request. A shared quota caps the
 * rows picked per run across all operations. A single ping checks JMS before the first row is
 * taken.
 */
package mellano.oms.bpaproxy;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SerialSchedulableCls;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RequestStatusTP;
import mellano.oms.ocs.AutoLaunch;

import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;

public class AutoLaunchManager extends SerialSchedulableCls implements AutoLaunchManagerMBean {

    private static final Log _log = LogManagerFactory.get().find(AutoLaunchManager.class);

    protected static final String DATA_STORE = "GEN_DS";
    /**
     * The inner query orders matching requests by start_date, and the outer ROWNUM limit applies
     * after that ordering, so the earliest-starting requests are taken. The parameters are the
     * operation code, the time bound as YYYYMMDDHH24MISS and the row limit.
     */
    protected static final String SELECT_STATEMENT = new StringBuilder("SELECT * ")
        .append("FROM (  SELECT r.request_id, r.retry_attempts_left ")
        .append("FROM tbauto_request r, tbauto_request_set s ")
        .append("WHERE r.request_status = 'AC' AND r.operation_code = ? AND To_Date(?, 'YYYYMMDDHH24MISS') >= start_date AND ")
        .append("(r.RETRY_ATTEMPTS_LEFT is null or r.RETRY_ATTEMPTS_LEFT > 0) AND ")
        .append("r.request_set_id = s.set_id (+) AND s.status(+) = 'AC' ")
        .append("ORDER BY r.start_date) ")
        .append("WHERE ROWNUM <= ?").toString();
    
    /**
     * The status literal is fixed at class load; only the retry count and the request ID are bound
     * per row.
     */
    protected static final String UPDATE_STATEMENT = new StringBuilder("UPDATE TBAUTO_REQUEST SET ")
        .append("REQUEST_STATUS = '").append(RequestStatusTP.SE.getCode()).append("', ")
        .append("CTDB_UPD_DATETIME = SYSDATE, ")
        .append("RETRY_ATTEMPTS_LEFT = ? ")
        .append("WHERE REQUEST_ID = ?").toString();
    
    /**
     * These two flags are static, so each construction overwrites them for every instance, and a
     * missing key leaves the earlier value.
     */
    public static boolean fireOnRedo = false;
    public static boolean autoUseBusCal = false;
    
    /**
     * Upper bound on the rows picked per run over all operations; Integer.MAX_VALUE means no
     * limit.
     */
    protected int maxNumOfRequestsToProcess = Integer.MAX_VALUE;
    
    /**
     * Static and required by the constructor; isJmsAvailable and sendRequests2JMS both send to it.
     */
    public static String resourceName; // JMS resource name

    public AutoLaunchManager(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        
        Boolean fireOnRedoBooleanObj = (Boolean) initialSettings.get("FireOnRedo");
        if (fireOnRedoBooleanObj != null)
           fireOnRedo = fireOnRedoBooleanObj.booleanValue();
        
        Boolean autoUseBusCalBooleanObj = (Boolean) initialSettings.get("AutoUseBusinessCalendar");
        if (autoUseBusCalBooleanObj != null) {
           autoUseBusCal = autoUseBusCalBooleanObj.booleanValue();
        }
        
        final Integer maxNumOfRequestsToProcessObj = (Integer) initialSettings.get("NumberOfRequestsInIteration");
        if (maxNumOfRequestsToProcessObj != null)
        {
           // A zero or negative setting keeps the unlimited default.
           if (maxNumOfRequestsToProcessObj.intValue() > 0)
              maxNumOfRequestsToProcess = maxNumOfRequestsToProcessObj.intValue();
        }
        
        resourceName = (String) initialSettings.get("ResourceName");
        if (resourceName == null)
           throw new ManagementException("ResourceName field cannot be empty");

        // The scheduled task scans the operations loaded here; the messages of refused rows go to
        // the log.
        AutoLaunch.getInstance().loadAllFutureOperations();
        IlSession.getSession().getMESSAGE_STACKVal().flush();
    }

    /**
     * Runs one pass. Every exception is caught and printed, so none leaves this method and the
     * next run starts fresh.
     */
    protected void doSerialScheduledTask() {
        final DataStore gen_DS = DataStore.find(DATA_STORE);
        
        Connection connection = null;
        PreparedStatement selectStmt = null;
        PreparedStatement updateStmt = null;
        ResultSet rs = null;
        
        try {
            List<FutureOperation> allOperations = AutoLaunch.getInstance().getAllOperations();
            // With no operations loaded, no connection is opened at all.
            if (allOperations != null && !allOperations.isEmpty()) {
                connection = ((JdbcConnector)gen_DS.getConnector()).getConnection();
                
                selectStmt = connection.prepareStatement(SELECT_STATEMENT);
                updateStmt = connection.prepareStatement(UPDATE_STATEMENT);
                
                // One time bound is computed per run and used for every operation. Requests whose
                // start_date passes during the run wait for the next run.
                String sysdate = DateTime.toOracleTime(DateTime.getDate());
                
                String requestID = null;
                String numOfAttempts2Print = null;
                int numOfFetchedRequests = 0;
                List<RequestToSend> requestsToSend = new ArrayList<RequestToSend>();
                
                for (Iterator<FutureOperation> iterator = allOperations.iterator(); iterator.hasNext();) {
                    FutureOperation operation = iterator.next();
                    // a row that initOperation refused has no method and is not launched
                    if (operation.getOperationMethod() == null)
                       continue;
                    selectStmt.setString(1, operation.getCode());
                    selectStmt.setString(2, sysdate);
                    // Asks only for the remaining quota: with a limit of 10 and 4 rows already
                    // taken, the next operation's query gets ROWNUM <= 6.
                    selectStmt.setInt(3, (maxNumOfRequestsToProcess - numOfFetchedRequests));
                    
                    rs = selectStmt.executeQuery();
                    
                    while (rs.next()) {
                       numOfFetchedRequests++;
                       // check if jms is available only once
                       if (numOfFetchedRequests == 1
                           && !isJmsAvailable())
                          return;
                       requestID = rs.getString(1);

                       int num = rs.getInt(2);
                       // The select returns only null or positive counts, and getInt yields 0 for
                       // SQL NULL, so the else branch is the unlimited case. A count of 3 becomes
                       // 2, and null stays null.
                       if (num > 0) {
                           updateStmt.setInt(1, (num - 1));
                           updateStmt.setString(2, requestID);
                           numOfAttempts2Print = (Integer.valueOf(num - 1)).toString();
                       } else {
                           updateStmt.setNull(1, Types.INTEGER);
                           updateStmt.setString(2, requestID);
                           numOfAttempts2Print = "endless";
                       }
                       
                       // Updates are only batched here; they run after all operations have been
                       // scanned.
                       updateStmt.addBatch();
                       requestsToSend.add( new RequestToSend(requestID, operation.getPriority()) );
                       
                       if (_log.canLogDebug()) {
                          _log.debug("AutoLaunchManager: processing auto request #" + requestID
                                     + " with priority " + operation.getPriority()
                                     + ", it has " + numOfAttempts2Print + " retry attempts left.");
                       }
                    }
                    
                    // The quota is reached. ROWNUM keeps the count from passing it, so equality is
                    // the stop test.
                    if (numOfFetchedRequests == maxNumOfRequestsToProcess) {
                       break;
                    }
                }
                
                // The batch executes before the sends. If sending then throws, the rows are
                // already set to SE and the exception is only printed.
                if (numOfFetchedRequests > 0) {
                   updateStmt.executeBatch();
                   sendRequests2JMS(requestsToSend);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {if (rs != null) rs.close();} catch (Exception e) {e.printStackTrace();}
            try {if (selectStmt != null) selectStmt.close();} catch (SQLException e) { e.printStackTrace();}
            try {if (updateStmt != null) updateStmt.close();} catch (SQLException e) { e.printStackTrace();}
            // close runs in the inner finally, so the connection is closed even when the
            // application-server cleanup throws.
            if (connection != null) {
                try {
                    try {
                        (AppServerInfoFactory.get()).cleanupConnection(connection);
                    } finally {
                        connection.close();
                    }
                } catch (SQLException e) { e.printStackTrace(); }
            }
        }
    }
    
    /**
     * The probe is a real message with the PING_MESSAGE text at priority 0. Any exception,
     * including one for an empty resource name, yields false.
     */
    protected boolean isJmsAvailable()
    {
       final AutoLaunchJMSAdapter adapter = new AutoLaunchJMSAdapter();
       final IlSession session = IlSession.getSession();
       
       try
       {
          adapter.send(AutoLaunchJMSAdapter.PING_MESSAGE, 0, resourceName, session);
          return true;
       }
       catch (Exception e)
       {
          e.printStackTrace();
       }
       
       return false;
    }
    
    protected void sendRequests2JMS(List<RequestToSend> requestsToSend) throws InvalidParameterException, JMSResourceAvailabilityException, JMSException
    {
       final AutoLaunchJMSAdapter adapter = new AutoLaunchJMSAdapter();
       final IlSession session = IlSession.getSession();
       
       adapter.send(requestsToSend, resourceName, session);
    }
    
    /**
     * Positive values set the limit, zero restores unlimited, and negative values are ignored.
     */
    public void setNumberOfRequestsInIteration(int num)
    {
       if (num > 0)
          maxNumOfRequestsToProcess = num;
       else if (num == 0)
          maxNumOfRequestsToProcess = Integer.MAX_VALUE;
    }
    
    public int getNumberOfRequestsInIteration()
    {
       return maxNumOfRequestsToProcess;
    }
    
    /**
     * Reloads the operations under a pooled session and re-sets each one's class name inside a
     * transaction. It returns "Success" or the exception's message, and the previous session is
     * restored in every case.
     */
    public String reloadFutureOperationsFromDB()
    {
       // A management call comes without a session: one of the pool is used, as the recovery
       // server's operations do.
       IlSession prevSession = null;
       try
       {
          prevSession = ActivityManager.getInstance().setSessionAndGetPrevSession();
          final List<FutureOperation> allOperations = AutoLaunch.getInstance().reloadAllFutureOperations();
          if (allOperations != null && !allOperations.isEmpty())
          {
             boolean commit = false;
             IlSession.startTransaction();
             try
             {
                for (FutureOperation operation : allOperations)
                {
                   operation.setClassName(operation.getClassName());
                }
                // commit turns true only after every operation is processed, so an exception from
                // any setter ends the transaction without commit.
                commit = true;
             }
             finally
             {
                IlSession.endTransaction(commit);
             }
          }
          return "Success";
       }
       catch (Exception e)
       {
          return e.getMessage();
       }
       finally
       {
          // the messages of refused rows go to the log
          IlSession.getSession().getMESSAGE_STACKVal().flush();
          ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prevSession);
       }
    }
}
