package mellano.oms.connector;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
* The class that defines the interface for all communications with
* external systems.
* 
*/
public class Connector {

    //The reference to the connector that works with all JDBC providers
    private static JdbcConnector jdbcConnector = null;
    
    //Whether to run in optimization mode
    private static boolean optimizationMode = true;
    
    //Default connection string
    private static String defaultConnectionString = null;
    
    /**
     * Set only by init and null until init runs.
     */
    private static String validationFileFullName = null;
    
    /**
     * The seven-argument init stores the validation file name here as well, so both names match
     * unless the eight-argument form is used.
     */
    private static String contextValidationFileFullName = null;
    
    //Hashtable of contracts
    public static Hashtable contracts = null;
    
    //Hashtable of functions
    public static Hashtable functions = null;
    
    //Query to select all functions
    private final static String sqlStatementFunction =
        "SELECT FUNCTION_ID " +
        "FROM TBCN_FUNCTION";
        
    //Query to select all contracts
    private final static String sqlStatementContract =
        "SELECT CONTRACT_NAME " +
        "FROM TBCN_CONTRACT";
  
    /**
     * Per-thread map that ConnectorSession uses as a result cache. It is null on a thread until
     * setinvocationInfo is called there.
     */
    private static ThreadLocal invocationInfo = new ThreadLocal();
    
    /**
    * Execute functions and return results of different types to PI
    * @param contractName the name of the contract need to be called
    * @param request the input object of the first function need to be exectued
    * @param context the context for the contract need to be called
    * @return the results of the function invocation wrapped in a ContractReply
    */
    public static ContractReply executeRequest( String contractName, Object request, Object context )
    {
        ContractReply replyObj = null;
        // jdbcConnector is assigned only in init after the JNDI lookup succeeds. Until then
        // callers get a DATABASECN reply instead of an exception.
        if (jdbcConnector == null) {
            replyObj = new ContractReply(
                null,
                ErrorType.DATABASECN,
                "CONNECTION",
                "Connection with DB is not established");
            return replyObj;
        }
        Log log = null;
        try
        {
            // The log is keyed by thread name, so entries from concurrent requests stay apart. The
            // finally block flushes it on every outcome.
            log = Log.getLog(Thread.currentThread().getName());
            Contract contract = Contract.getContract(contractName);
            replyObj = new ContractReply(
                contract.callContract(contractName, request, context)
                );  
        }
        catch (AbnormalFlowException ex)
        {
            // Contract-level failures keep their own type, code and description in the reply.
            replyObj = new ContractReply(ex);      
        }
        catch (SQLException ex)
        {
            //Convert SQL exception
            String description =
                "The error\n"
                + ex.getMessage()
                + "\nhas occured while executing the following SQL statement\n"
                + ex.getSQLState();
                
            // The vendor error code becomes the reply code, and the SQLState is embedded in the
            // description.
            replyObj = new ContractReply(
                    "SQLException",
                    ErrorType.SQLCN,
                    new Integer(ex.getErrorCode()).toString(),
                    description
                    );     
        }
        catch (SecurityException ex)
        {
            //Convert Security exception
            replyObj = new ContractReply(
                    "SecurityException",
                    ErrorType.SECURITYCN,
                    "VIOLATION",
                    ex.getMessage()
                );
        }
        catch (Throwable ex)
        {
            //Convert any Java exception
            replyObj = new ContractReply(
                    ex.getClass().getName(),
                    ErrorType.GENERALCN,
                    "UNKNOWN",
                    ex.getMessage()
                );
                
            //Print stack trace to the console
            ex.printStackTrace();
        }
        finally
        {
            // Flushing here writes the thread's entries before the reply is returned, on both
            // success and failure.
            log.flush();
        }       
        return replyObj ;
    }

    /**
    * Used for parse response from external systems
    * @param i_contractName the name of the contract need to be called
    * @param i_response the response from external system
    * @param i_context the context for the contract need to be called
    * @return a ContractReply wrapping the parsed info of the response.
    */
    public static ContractReply translateResponse( String i_contractName, Object i_response, Object i_context )
    {
        ContractReply replyObj = null;
        if (jdbcConnector == null) {
            replyObj = new ContractReply(
                null,
                ErrorType.DATABASECN,
                "CONNECTION",
                "Connection with DB is not established");
            return replyObj;
        }
        Log log = null;
        try
        {
            log = Log.getLog(Thread.currentThread().getName());
            // Same lookup and error mapping as executeRequest. Only the contract call differs: it
            // translates a response instead of issuing a request.
            Contract contract = Contract.getContract(i_contractName);
            replyObj = new ContractReply(
                contract.callContractTranslation(i_contractName, i_response, i_context)
                );
        } 
        catch (AbnormalFlowException ex)
        {
            replyObj = new ContractReply(ex);     
        }
        catch (SQLException ex) {
            //Convert SQL exception
            String description =
                "The error\n"
                + ex.getMessage()
                + "\nhas occured while executing the following SQL statement\n"
                + ex.getSQLState();
                
            replyObj = new ContractReply(
                    "SQLException",
                    ErrorType.SQLCN,
                    new Integer(ex.getErrorCode()).toString(),
                    description
                    );     
        } 
        catch (SecurityException ex) {
            //Convert Security exception
            replyObj = new ContractReply(
                    "SecurityException",
                    ErrorType.SECURITYCN,
                    "VIOLATION",
                    ex.getMessage()
                );
        }
        catch (Throwable ex) {
            //Convert any Java exception
            replyObj = new ContractReply(
                    ex.getClass().getName(),
                    ErrorType.GENERALCN,
                    "UNKNOWN",
                    ex.getMessage()
                );
                
            //Print stack trace to the console
            ex.printStackTrace();               
        }
        finally
        {
            log.flush();
        }       
        return replyObj ;
    }
    
    /**
* Returns a SQL statement
* @return Statement the Statement object for executing SQL statements   
* @throws a SQLException if the database access error occurs
     */
    public static Statement getStatement() throws SQLException
    {
        // Each call obtains a fresh connection that is not kept here. Release it through the
        // statement's getConnection() and closeConnection.
        return getConnection().createStatement();
    }
        
    /**
     * Returns a prepared SQL statement
     * @param sqlStatement the SQL statement to be executed 
     * @return PreparedStatement the PreparedStatement object for executing SQL statements
     * @throws a SQLException if the database access error occurs   
     */
    public static PreparedStatement getStatement( String sqlStatement )
    throws SQLException
    {
        return getConnection().prepareStatement(sqlStatement);
    }
        
    /**
     * Returns a database connection.
     * @return Connection the Connection object for data access
     * @throws a SQLException if the database access error occurs
     */
    public static Connection getConnection() throws SQLException
    {
        // jdbcConnector is null before a successful init, so this throws NullPointerException.
        return jdbcConnector.getConnection();
    }
                
    /**
     * Closes a database connection.
     */
    public static void closeConnection( Connection c )
    {
        if(c != null)
        {
            try{
                // The app server cleanup runs on the still-open connection, before close.
                try {
                    AppServerInfoFactory.get().cleanupConnection(c);
                } finally {
                    c.close();
                }
            }
            catch(SQLException e)
            {
               // Close failures are only printed and never rethrown, so callers in finally blocks
               // carry on.
               e.printStackTrace();
            }
        }
    }
        
    /**
     * Returns whether to run in optimization mode or not
     * @return boolean whether to run in optimization mode
     */
    public static boolean inOptimizationMode()
    {
        return optimizationMode;
    }
    
    
    /**
     * Returns the full name of the validation file
     * @return String the full name of the validation file
     */
    public static String getValidationFileFullName()
    {
        return validationFileFullName;
    }
    
    /**
     * Returns the full name of the context validation file
     * @return String the full name of the context validation file
     */
    public static String getContextValidationFileFullName()
    {
        return contextValidationFileFullName;
    }

    
        
    /**
     * Returns the default connection string
     * @return String the default connection string
     */
    public static String getDefaultConnectionString()
    {
        return defaultConnectionString;
    }


    
    /**
     * Connection Manager initialization. Should be invoked before any other methods.
     * If no context validation file is given, the validation file is used for it as well.
     *
     * @param dataSourceName The JNDI name of the data source
     * @param i_optimizationMode Whether to run in optimization mode or not
     * @param i_validationFileFullName The full name of the validation file
     * @param i_logFileFullName The full name of the log file
     * @param i_logEncoding The logging encoding
     * @param i_severity Logging severity
     * @return true on success, false otherwise
     */     
     
    public static boolean init( String dataSourceName,
                                boolean i_optimizationMode,
                                String i_defaultConnectionString,
                                String i_validationFileFullName,
                                String i_logFileFullName,
                                String i_logEncoding,
                                int i_severity )
    {
    	// The validation file doubles as the context validation file.
    	return init(dataSourceName, i_optimizationMode, i_defaultConnectionString, i_validationFileFullName, 
    	            i_validationFileFullName, i_logFileFullName, i_logEncoding, i_severity);

    }
    
    /**
     * Connection Manager initialization. Should be invoked before any other methods.
     *
     * @param dataSourceName The JNDI name of the data source
     * @param i_optimizationMode Whether to run in optimization mode or not
     * @param i_validationFileFullName The full name of the validation file
     * @param i_contextValidationFileFullName The full name of the context validation file
     * @param i_logFileFullName The full name of the log file
     * @param i_logEncoding The logging encoding
     * @param i_severity Logging severity
     * @return true on success, false otherwise
     */     
    public static boolean init( String dataSourceName,
                                boolean i_optimizationMode,
                                String i_defaultConnectionString,
                                String i_validationFileFullName,
                                String i_contextValidationFileFullName,
                                String i_logFileFullName,
                                String i_logEncoding,
                                int i_severity )
    {
        InitialContext ctx = null;
        
        // These fields are set before anything can fail, so they keep the new values even when
        // init returns false.
        optimizationMode = i_optimizationMode;
        defaultConnectionString = i_defaultConnectionString;
        validationFileFullName = i_validationFileFullName;
        contextValidationFileFullName = i_contextValidationFileFullName;
          
        // The log is initialised first so that lookup and preload failures can be logged.
        Log.initLog(i_logFileFullName, i_logEncoding, i_severity);
        Log log = Log.getLog(Thread.currentThread().getName());

        Connection connection = null;
        Statement stmt = null;
        ResultSet functionsSet = null;
        ResultSet contractsSet = null;
        try{
            ctx = new InitialContext();
            final DataSource dataSource = (DataSource) ctx.lookup(dataSourceName);

            // If the preload below fails, init returns false but this connector stays set.
            // Requests are then no longer rejected with the connection error.
            jdbcConnector = new JdbcConnector(dataSource);
            log.logMessage(2,1,"Initializing");
            //Preload functions and contracts for
            //optimization mode
            if(inOptimizationMode()){
                
                // Each init in optimization mode replaces both tables.
                contracts = new Hashtable();
                functions = new Hashtable();
                connection = getConnection();
                stmt = connection.createStatement();

                //Preload functions
                log.logMessage(2,1,"Loading all functions");
                // This statement is reused for the contract query. Under JDBC, executing a new
                // query closes the current ResultSet, so all functions must be read before line
                // 389.
                functionsSet = stmt.executeQuery(
                        sqlStatementFunction);

                while(functionsSet.next()){
                    Function.cacheFunction(functionsSet.getInt("FUNCTION_ID"));
                }
                log.logMessage(2,5,"");

                //Preload contracts
                log.logMessage(2,1,"Loading all contracts");
                // This executes on the same statement and implicitly closes functionsSet.
                contractsSet = stmt.executeQuery(
                        sqlStatementContract);

                while(contractsSet.next())
                {
                    Contract.cacheContract(
                            contractsSet.getString("CONTRACT_NAME"));
                }
            }

            // Success does not depend on either table having rows.
            return true;
        }
        catch( SQLException ex )
        {
            log.logMessage(0,0,
                "Exception: SQLException, SQL statement: "
                + ex.getSQLState() + ", code: "
                + ex.getErrorCode() + ", description: "
                + ex.getMessage()) ;
            return false;
        }
        catch (AbnormalFlowException ex)
        {
            log.logMessage(0,0,
                          "Exception: " + ex.getExceptionType() + ", type: "
                        + ex.getErrorType() + ", code: "
                        + ex.getErrorCode() + ", description: "
                        + ex.getErrorDescription()) ;
            return false ;
        }
        catch (Throwable ex)
        {
            log.logMessage(0,0,
                    "Exception: " + ex.getClass().getName()
                    + ", description: " + ex.getMessage()) ;

            //Print stack trace to the console
            ex.printStackTrace() ;
            return false ;
        }
        finally
        {
            // Each close has its own try, so one failure does not skip the rest. Failures go to
            // the session message stack instead of being thrown, so they never replace the return
            // value. Resources close in reverse order: result sets, statement, connection, then
            // context.
            try
            {
                if ( null != functionsSet ) functionsSet.close();                
            }
            catch ( Exception e )
            {
                final IlMessage msg = new IlMessage(1000507, "ResultSet", e, true );
                IlSession.getSession().getMessageStack().push(msg);
            }

            try
            {
                if ( null != contractsSet ) contractsSet.close() ;
            }
            catch ( Exception e )
            {
                final IlMessage msg = new IlMessage(1000507, "ResultSet", e, true );
                IlSession.getSession().getMessageStack().push(msg);
            }             
            
            try
            {
                if ( stmt != null) stmt.close();
            }
            catch (SQLException ignored)
            {
                final IlMessage msg = new IlMessage(1000507, "Statement", ignored, true ) ;
                IlSession.getSession().getMessageStack().push(msg) ;
            }
            
            // This accepts null, which covers the case where optimization mode is off or failure
            // came before a connection was taken.
            closeConnection( connection ) ;

            try
            {            
                if ( null != ctx) ctx.close();
            }
            catch (NamingException ignored)
            {
                final IlMessage msg = new IlMessage(1000507, "InitialContext", ignored, true ) ;
                IlSession.getSession().getMessageStack().push(msg) ;                
            }
                          
            log.flush();
        }
    }
        

    /**
    * The hook that provides  translation to the external equivalent values
    * Implementation to be provided by derived class
    * @param i_data the column name and value string in SQL format (column=value)
    * @return the String in the same format as i_data where values are translated to external values
    */
    public static String translate(String i_data)
    {
        // Identity mapping here; the data is returned unchanged.
        return i_data ;
    }

    /**
     * The hook that provides  mapping to the external equivalent values
     * Implementation to be provided by derived class
     * @param i_data An object need to be mapped
     * @return the mapped object
     */
    public static Object map(Object i_data)
    {
        return i_data ;
    }

    /**
     * Retrieves the current thread's invocation info map
     */
    public static HashMap getinvocationInfo() {
    	// Returns null on a thread where setinvocationInfo was never called. Callers then skip
    	// result caching.
    	return (HashMap)invocationInfo.get();
    }
    
    /**
     * Sets the invocation info map of the current thread
     * @param invocationInfoMap
     */
    public static void setinvocationInfo(HashMap invocationInfoMap) {
    	// The map stays bound to this thread until replaced. Passing null turns caching off for
    	// later calls on the thread.
    	invocationInfo.set(invocationInfoMap);
    }
}
