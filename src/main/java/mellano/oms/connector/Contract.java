/*
 * Loads one contract row from TBCN_CONTRACT by name and turns it into a send function, an optional
 * translate function and the flags that steer how requests are logged and handled. getContract and
 * getContractICS either read the Connector.contracts cache (in optimization mode) or build a fresh
 * instance from the database, and fall back to the "*" or "*ICS" contract when the name is not
 * found. An instance then runs its functions through callContract, callContractTranslation or
 * callContractRequestTranslation, each of which logs its setup first. The static Translate*
 * helpers wrap lookup plus call for one request or response. The remaining static helpers edit XML
 * text by adding a DOCTYPE or a schema location, or by writing a context element to a string.
 */
package mellano.oms.connector;

import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.XmlGrammarManagerFactory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsLogFormatter;
import mellano.oms.infra.domains.TranslationTP;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This is the Contract class. It includes the appropriate data for the contract
 * 
 */
public class Contract {

    /**
     * Set only after the contract row is found, so a constructed instance always carries the name
     * it was looked up by, even when the caller later uses it as a default for another name.
     */
    private String      contractName;

    private String      connectorName;

    /**
     * True whenever MAPPING_TYPE is anything other than "1". In that mode the send function does
     * not produce the result itself: it returns the ID of the function that does.
     */
    private boolean     oneToMany;

    /**
     * Built from SEND_FUNCTION_ID. It is the sender in one-to-one mode, the chooser in one-to-many
     * mode, and the request translator in callContractRequestTranslation.
     */
    private Function    sendFunction        = null;

    /**
     * Stays null unless RETURN_FUNCTION_ID is positive. Every caller checks it for null before
     * running it.
     */
    private Function    translateFunction   = null;

    /**
     * True means request, response and context arrive as Strings and are cast directly for
     * logging. False means they are XmlElement objects that must be written out through the data
     * store manager before they can be logged.
     */
    private boolean     shouldSerialize = true;

    /**
     * Exposed through getShouldAddAPIintoRecordedSequence. It keeps its default of true unless
     * LOG_INTO_SEQ holds exactly "0".
     */
    private boolean     shouldAddAPIintoRecordedSequence = true;

    /**
     * Compared against "NONE" and "ALL" when logging a call. Any other value is kept as read, and
     * isSaveOutgoing then treats it as not saving.
     */
    private String      saveOutgoing        = "NONE";               // by
                                                                    // default,
                                                                    // the
                                                                    // request
                                                                    // would
                                                                    // not be
                                                                    // saved to
                                                                    // the
                                                                    // database.


    private static final String dontSaveOutgoingRequest   = "NONE";
    private static final String saveAllOutgoingRequest    = "ALL";
    /**
     * Used both as the column name in the query and as the key for reading that column from the
     * result set.
     */
    private static final String SAVE_OUTGOING             = "SAVE_OUTGOING";

    // the default contracts are registered with the names "*" and "*ICS"
    static final private String defaultContractName                = "*";
    /**
     * Ordinary lookups fall back to "*", ICS lookups to "*ICS". A lookup of either default name
     * itself never falls back further.
     */
    static final private String defaultContractNameICS             = "*ICS";

    /**
     * Public column name, bound as the single parameter of the WHERE clause.
     */
    public static final String  CONTRACT_NAME                     = "CONTRACT_NAME";
    private static final String CONNECTOR_NAME                     = "CONNECTOR_NAME";
    private static final String MAPPING_TYPE                       = "MAPPING_TYPE";
    private static final String SEND_FUNCTION_ID                  = "SEND_FUNCTION_ID";
    private static final String RETURN_FUNCTION_ID                = "RETURN_FUNCTION_ID";
    private static final String SERIALIZE_XML                    = "SERIALIZE_XML";
    private static final String LOG_INTO_SEQ                    = "LOG_INTO_SEQ";
    public static final String  TBCN_CONTRACT                            = "TBCN_CONTRACT";

    // retrieves all the data for the contract whose name match to the parameter
    // i_contractName.
    private static final String sqlStatement                      = "SELECT CONNECTOR_NAME, MAPPING_TYPE, SEND_FUNCTION_ID, RETURN_FUNCTION_ID, "
                                                                        + SAVE_OUTGOING
                                                                        + ","
                                                                        +SERIALIZE_XML + ", "
                                                                        + LOG_INTO_SEQ
                                                                        + " FROM "
                                                                        + TBCN_CONTRACT
                                                                        + " WHERE "
                                                                        + CONTRACT_NAME
                                                                        + " = ?";

    /**
     * Reads the contract row and builds the instance. It throws ContractNotFoundException when no
     * row matches, and the lookup methods catch that exception to switch to the default contract.
     * Every resource is released in the finally block whether the load succeeds or not.
     */
    private Contract(String i_contractName) throws AbnormalFlowException, SQLException, SecurityException {

        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        try {

            // Open connection
            connection = Connector.getConnection();

            // A prepared statement binds the contract name as a parameter instead of concatenating
            // it into the SQL text.
            stmt = connection
                    .prepareStatement(sqlStatement);
            stmt.setString(1, i_contractName);
            resultSet = stmt.executeQuery();

            // Only the first matching row is read. Any further rows with the same name are
            // ignored.
            if (!resultSet.next()) {
                // Contract was NOT found
                throw new ContractNotFoundException(i_contractName);
            }

            // Contract was found

            this.contractName = i_contractName;

            this.connectorName = resultSet
                    .getString(Contract.CONNECTOR_NAME);

            // For example, MAPPING_TYPE "1" gives a one-to-one contract, while "N" or "2" gives
            // one-to-many.
            this.oneToMany = !resultSet
                    .getString(MAPPING_TYPE).equals("1");

            sendFunction = Function
                    .getFunction(resultSet.getInt(Contract.SEND_FUNCTION_ID));

            // JDBC getInt returns 0 for SQL NULL, so both a NULL and a zero RETURN_FUNCTION_ID
            // leave translateFunction null.
            int translateFunctionID = resultSet
                    .getInt(Contract.RETURN_FUNCTION_ID);
            if (translateFunctionID > 0) {
                translateFunction = Function
                        .getFunction(resultSet.getInt(Contract.RETURN_FUNCTION_ID));
            }

            // Overwrites the "NONE" default with whatever the column holds.
            this.saveOutgoing = resultSet.getString(Contract.SAVE_OUTGOING);
            String serializeXml = resultSet.getString(Contract.SERIALIZE_XML);
            // Only the exact strings "0" and "1" change the flag. Any other value keeps the
            // field's default of true.
            if (serializeXml.equals("0")) {
            	shouldSerialize = false;
            } else if (serializeXml.equals("1")) {
            	shouldSerialize = true;
            }
            
            String addAPIintoRecordedSequence = resultSet.getString(Contract.LOG_INTO_SEQ); 
            // Same rule as SERIALIZE_XML: only "0" turns recording off, and any other value keeps
            // the default of true.
            if (addAPIintoRecordedSequence.equals("0")) {
            	this.shouldAddAPIintoRecordedSequence = false;
            } else if (addAPIintoRecordedSequence.equals("1")) {
            	this.shouldAddAPIintoRecordedSequence = true;
            }
            
            // Runs last because the log reads sendFunction and translateFunction, which must
            // already be set.
            createContractLog();

        } finally {

            // *** Close connection in any case - for errors, premature termination
            // (e.g. thread death), return to queue ***/
            try {
                if (null != resultSet) {
                    resultSet.close();
                }
            } catch (Exception e) {
                // A failure to close is pushed onto the session message stack instead of being
                // thrown. The statement and the connection are therefore still closed, and an
                // exception already in flight from the try block is not replaced.
                IlMessage msg = new IlMessage(
                        1000507,
                        "ResultSet",
                        e,
                        true);
                IlSession.getSession()
                        .getMessageStack().push(msg);
            }

            try {
                if (null != stmt) {
                    stmt.close();
                }
            } catch (Exception e) {
                IlMessage msg = new IlMessage(
                        1000507,
                        "Statement",
                        e,
                        true);
                IlSession.getSession()
                        .getMessageStack().push(msg);
            }
            // Called after the result set and statement are closed, so the objects that depend on
            // the connection are released before it is handed back.
            Connector.closeConnection(connection);

        } // finally
    }

    /**
     * True only when saveOutgoing is exactly "ALL". "NONE" and any other value give false.
     */
    public boolean isSaveOutgoing() {
        return this.saveOutgoing
                .equals(Contract.saveAllOutgoingRequest);
    }

    /**
     * This method calls the contract.
     * 
     * @param i_contractName
     *            - The contract name
     * @param i_request
     *            - The request data
     * @param i_context
     *            - The request context
     * @return The result of the send function, translated by the translate
     *         function if one is defined.
     * @throws AbnormalFlowException
     */
    public Object callContract(
            String i_contractName,
            Object i_request,
            Object i_context)

    throws AbnormalFlowException, SQLException, SecurityException {

        // Logging comes first, so the request, context and function setup are recorded even if a
        // function call below fails.
        callContractLog(i_contractName, i_request, i_context);

        // Run the first contract with the original request and context
        Object retObj = sendFunction
                .run(i_contractName, i_request, i_context, null);

        // Here should we choose the next contract based on the return value to
        // it.
        if (oneToMany) {
            // In one-to-many mode the chooser's result must be an Integer function ID. For
            // example, a return of 17 loads function 17 and runs it with the same request and
            // context. A result of another type fails this cast.
            int callFuncID = (Integer) retObj;
            Function callFunc = Function.getFunction(callFuncID);

            Log log = Log.getLog(Thread.currentThread().getName());
            // Marker lines with codes 4 and 5 bracket the message naming the chosen function.
            log.logMessage(2, 4, "");
            log.logMessage(
                    2,
                    0,
                    "- the calculated send function is : "
                            + callFunc.getFunctionPrototype()
                            + " (function ID "
                            + callFunc.getFunctionID() + ")");
            log.logMessage(2, 5, "");

            // The chosen function's result replaces the chooser's result, so translation below
            // applies to the chosen function's output.
            retObj = callFunc
                    .run(i_contractName, i_request, i_context, null);
        }

        // A null result skips translation and is returned as null, even when a translate function
        // is defined.
        if ((translateFunction != null) && (retObj != null)) {
            retObj = translateFunction.run(
                    i_contractName,
                    i_request,
                    i_context,
                    retObj);
        }

        return retObj;
    }

    /**
     * Convenience overload that passes no run-time object to the translate function.
     */
    public Serializable callContractTranslation(
            String i_contractName,
            Object i_response,
            Object i_context)

    throws AbnormalFlowException, SQLException, SecurityException {
        return callContractTranslation(
                i_contractName,
                i_response,
                i_context,
                null);

    }

    /**
     * Translates an asynchronous response. Without a translate function the response comes back
     * unchanged, so it must already be Serializable or the cast fails.
     */
    public Serializable callContractTranslation(
            String i_contractName,
            Object i_response,
            Object i_context,
            Object i_runTimeObj)

    throws AbnormalFlowException, SQLException, SecurityException {

        callContractTranslationLog(i_contractName, i_response, i_context);
        if (translateFunction != null) {
            return (Serializable) translateFunction.run(
                    i_contractName,
                    i_response,
                    i_context,
                    i_runTimeObj);
        } else {
            // No function is defined, return the data as is
            return (Serializable) i_response;
        }
    }

    /**
     * Uses the send function as the request translator and returns its result. When sendFunction
     * is null, the request is returned as is.
     */
    public Serializable callContractRequestTranslation(
            String i_contractName,
            Object i_request,
            Object i_context,
            Object i_runTimeObj)

    throws AbnormalFlowException, SQLException, SecurityException {

        callContractRequestTranslationLog(i_contractName, i_request, i_context);
        if (sendFunction != null) {

            return (Serializable) sendFunction.run(
                    i_contractName,
                    i_request,
                    i_context,
                    i_runTimeObj);
        } else {
            // No function is defined, return the data as is
            return (Serializable) i_request;
        }
    }

    /**
     * A cache miss in optimization mode and a database miss otherwise both lead to the "*"
     * contract. If "*" is also missing, the inner lookup of "*" throws ContractNotFoundException,
     * and that exception propagates out of the catch block to the caller.
     */
    public static Contract getContract(String i_contractName)
            throws AbnormalFlowException, SQLException, SecurityException {
        Contract contract = null;

        try {
            if (Connector.inOptimizationMode()) {
                // Cached entries are added by cacheContract. A cache lookup never throws
                // ContractNotFoundException itself; only the default lookup can.
                contract = (Contract) Connector.contracts
                        .get(i_contractName);

                if (contract == null) {
                    contract = getDefaultContract(i_contractName);
                }
            } else {
                contract = new Contract(i_contractName);
            }
        } catch (ContractNotFoundException ex) // returning default contract if
                                               // contract was not found.
        {
            contract = getDefaultContract(i_contractName);
        }

        return contract;
    }
    
    /**
     * Same as getContract but falls back to "*ICS", and returns null instead of throwing when
     * neither the name nor "*ICS" exists. For example, a missing "X" leads to
     * getContractICS("*ICS"). When that is missing too, getDefaultContractICS("*ICS") throws, the
     * inner catch sets null, and that null flows back up.
     */
    public static Contract getContractICS(String i_contractName)
            throws AbnormalFlowException, SQLException, SecurityException {
        Contract contract = null;

        try {
            if (Connector.inOptimizationMode()) {
                contract = (Contract) Connector.contracts
                        .get(i_contractName);

                if (contract == null) {
                    contract = getDefaultContractICS(i_contractName);
                }
            } else {
                contract = new Contract(i_contractName);
            }
        } catch (ContractNotFoundException ex) // returning default contract if contract was not found.
        {
            // it is not an error, we try to load '*ICS' as a contract name
            try {
            	contract = getDefaultContractICS(i_contractName);
            } catch (ContractNotFoundException e){
            	// no default contract defined
            	contract = null;
            }
        }

        return contract;
    }

    /**
     * Always reads the database and replaces any cached entry under that name. It has no default
     * fallback, so a missing contract throws ContractNotFoundException and nothing is cached.
     */
    public static Contract cacheContract(String i_contractName)
            throws AbnormalFlowException, SQLException, SecurityException {
        Contract contract = new Contract(i_contractName);
        Connector.contracts.put(
                i_contractName,
                contract);
        return contract;
    }

    /**
     * Refusing to look up "*" as a default of itself stops the recursion between getContract and
     * getDefaultContract when the default contract does not exist.
     */
    protected static Contract getDefaultContract(String i_contractName)
            throws AbnormalFlowException, SQLException, SecurityException {
        Contract contract = null;

        if (!i_contractName.equals(Contract.defaultContractName)) {
            // Trying to find the default contract

            Log log = Log.getLog(Thread.currentThread().getName());
            log.logMessage(
                    1,
                    0,
                    "The contract '"
                            + i_contractName
                            + "' is not defined. Getting the default conract.");

            contract = Contract
                    .getContract(Contract.defaultContractName);
        } else {
            // No default contract
            throw new ContractNotFoundException(i_contractName);
        }

        return contract;
    }
  
    /**
     * The "*ICS" guard plays the same role for the recursion between getContractICS and
     * getDefaultContractICS.
     */
    protected static Contract getDefaultContractICS(String i_contractName)
            throws AbnormalFlowException, SQLException, SecurityException {
        Contract contract = null;

        if (!i_contractName.equals(Contract.defaultContractNameICS)) {
            // Trying to find the default contract

            Log log = Log.getLog(Thread.currentThread().getName());
            log.logMessage(
                    1,
                    0,
                    "The conract '"
                            + i_contractName
                            + "' is not defined. Getting the default conract.");

            contract = Contract
                    .getContractICS(Contract.defaultContractNameICS);
        } else {
            // No default contract
            throw new ContractNotFoundException(i_contractName);
        }

        return contract;
    }


    /************************************************************************/
    /************************************************************************/
    /************************************************************************/

    /**
     * Logs the functions of the newly created contract.
     */
    private void createContractLog() {

        Log log = Log.getLog(Thread.currentThread().getName());

        log.logMessage(
                2,
                1,
                "Creating '"
                        + this.contractName
                        + "' contract");
        // One-to-many contracts label the send function "Choose function", since it selects the
        // function to run rather than sending.
        if (oneToMany) {
            log.logMessage(
                    2,
                    2,
                    "Choose function: "
                            + sendFunction.getFunctionPrototype()
                            + " (function ID "
                            + sendFunction.getFunctionID() + ")");
        } else {
            log.logMessage(
                    2,
                    2,
                    "Send function  : "
                            + sendFunction.getFunctionPrototype()
                            + " (function ID "
                            + sendFunction.getFunctionID() + ")");
        }
        if (translateFunction != null) {
            log.logMessage(
                    2,
                    2,
                    "Return function: "
                            + translateFunction.getFunctionPrototype()
                            + " (function ID "
                            + translateFunction.getFunctionID() + ")");
        } else {
            log.logMessage(
                    2,
                    2,
                    "Return function: not provided");
        }
        log.logMessage(2, 5, "");

        return;
    }

    /**
     * Logging the start of processing.
     * 
     * @param i_contractName
     *            - The contract name.
     * @param i_request
     *            - The request data.
     * @param i_context
     *            - The request context.
     * @throws AbnormalFlowException
     */
    private void callContractLog(
            String i_contractName,
            Object i_request,
            Object i_context)

    throws AbnormalFlowException {

        Log log = Log.getLog(Thread.currentThread().getName());

        log.logMessage(
                2,
                1,
                "Executing '"
                        + i_contractName
                        + "' contract");
        // A null or empty correlation ID is logged as "not defined" so the line is never blank.
        String correlationID = OmsLogFormatter.getCorrelationID();
        if (correlationID == null || correlationID.length() == 0) {
            correlationID = "not defined";
        }
        log.logMessage(2, 2,
                "correlationID: "
                        + correlationID);

        // this part should be run only in case DEBUG logging is needed
        boolean shouldWriteDebugMessages = IlConnectorBase.getlogSeverity().value >= 3;
        String requestStr = null;
        String contextStr = null;
        // With serialization on, request and context are expected to be Strings already. The cast
        // happens even when debug logging is off, so other types fail here.
        if (shouldSerialize) {
        	requestStr = (String) i_request;
        	contextStr = (String) i_context;
        } else if (shouldWriteDebugMessages) {
        	try {
				XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
				requestStr = dm.writeXml((XmlElement) i_request, false);
				contextStr = dm.writeXml((XmlElement) i_context, false);
			} catch (DataStoreException dse) {
				 // A failure to write the XML is reported as an AbnormalFlowException of type
				 // REMOTECN. It carries the original exception's class name and message.
				 throw new AbnormalFlowException(
		         dse.getClass().getName(),
		         ErrorType.REMOTECN,
		         "STRING",
		         dse.getMessage());
			}
        }
        if (shouldWriteDebugMessages) {

	        log.logMessage(
	                3,
	                2,
	                "Request data:\n"
	                        + (requestStr != null ? requestStr : ""));
	
	        // A null context or an empty String context is logged as "not provided" instead of
	        // printing an empty body.
	        if ((i_context == null) || (i_context instanceof String && i_context.equals(""))) {
	            log.logMessage(
	                    3,
	                    2,
	                    "Request context:\nnot provided");
	        } else {
	            log.logMessage(
	                    3,
	                    2,
	                    "Request context:\n"
	                            + contextStr);
	        }

        }

        if (oneToMany) {
            log.logMessage(
                    2,
                    2,
                    "Choose function   : "
                            + sendFunction.getFunctionPrototype()
                            + " (function ID "
                            + sendFunction.getFunctionID() + ")");
        } else {
            log.logMessage(
                    2,
                    2,
                    "Send function     : "
                            + sendFunction.getFunctionPrototype()
                            + " (function ID "
                            + sendFunction.getFunctionID() + ")");
        }
        if (translateFunction != null) {
            log.logMessage(
                    2,
                    2,
                    "Translate function: "
                            + translateFunction.getFunctionPrototype()
                            + " (function ID "
                            + translateFunction.getFunctionID() + ")");
        } else {
            log.logMessage(
                    2,
                    2,
                    "Translate function: not provided");
        }

        // Only "NONE" and "ALL" produce a line here. Other saveOutgoing values log nothing about
        // saving.
        if (this.saveOutgoing
                .equals(Contract.dontSaveOutgoingRequest)) {
            log.logMessage(
                    2,
                    2,
                    "The contract request would not be saved to the Database");
        } else if (this.saveOutgoing
                .equals(Contract.saveAllOutgoingRequest)) {
            log.logMessage(
                    2,
                    2,
                    "All the contract request will be saved to the Database");
        }

        log.logMessage(2, 5, "");

        return;
    }

    /**
     * Logging the start of the response translation.
     * 
     * @param i_contractName
     *            - The contract name.
     * @param i_response
     *            - The response data.
     * @param i_context
     *            - The request context.
     * @throws AbnormalFlowException
     */
    private void callContractTranslationLog(
            String i_contractName,
            Object i_response,
            Object i_context)

    throws AbnormalFlowException {

        // Mirrors callContractLog for the response path. It logs the response and context, then
        // the translate function, with no send-function lines.
        Log log = Log.getLog(Thread.currentThread().getName());

        log.logMessage(
                2,
                1,
                "Translating asynchronous response for '"
                        + i_contractName
                        + "' contract");

        // this part should be run only in case DEBUG logging is needed
        boolean shouldWriteDebugMessages = IlConnectorBase.getlogSeverity().value >= 3;
        String responseStr = null;
        String contextStr = null;
        if (shouldSerialize) {
        	responseStr = (String) i_response;
        	contextStr = (String) i_context;
        } else if (shouldWriteDebugMessages) {
        	try {
				XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
				responseStr = dm.writeXml((XmlElement) i_response, false);
				contextStr = dm.writeXml((XmlElement) i_context, false);
			} catch (DataStoreException dse) {
				 throw new AbnormalFlowException(
				         dse.getClass().getName(),
				         ErrorType.REMOTECN,
				         "STRING",
				         dse.getMessage());
			}
        }
        
        if (shouldWriteDebugMessages) {
	        log.logMessage(
	                3,
	                2,
	                "Response data:\n"
	                        + responseStr);
	
	        // equals("") works on any object, so only a null context or an empty String counts as
	        // not provided.
	        if ((i_context == null) || i_context.equals("")) {
	            log.logMessage(
	                    3,
	                    2,
	                    "Response context:\nnot provided");
	        } else {
	            log.logMessage(
	                    3,
	                    2,
	                    "Response context:\n"
	                            + contextStr);
	        }
        }

        if (translateFunction != null) {
            log.logMessage(
                    2,
                    2,
                    "Translate function: "
                            + translateFunction.getFunctionPrototype()
                            + " (function ID "
                            + translateFunction.getFunctionID() + ")");
        } else {
            log.logMessage(
                    2,
                    2,
                    "Translate function: not provided");
        }

        log.logMessage(2, 5, "");

        return;
    }

    /**
     * Logging the start of the request translation.
     * 
     * @param i_contractName
     *            - The contract name.
     * @param i_request
     *            - The request data.
     * @param i_context
     *            - The request context.
     * @throws AbnormalFlowException
     */
    private void callContractRequestTranslationLog(
            String i_contractName,
            Object i_request,
            Object i_context)

    throws AbnormalFlowException {

        // Logs the request-translation path, naming sendFunction as the translator because
        // callContractRequestTranslation runs that function.
        Log log = Log.getLog(Thread.currentThread().getName());

        log.logMessage(
                2,
                1,
                "Translating request for '"
                        + i_contractName
                        + "' contract");

        // this part should be run only in case DEBUG logging is needed
        boolean shouldWriteDebugMessages = IlConnectorBase.getlogSeverity().value >= 3;
        String requestStr = null;
        String contextStr = null;
        if (shouldSerialize) {
        	requestStr = (String) i_request;
        	contextStr = (String) i_context;
        } else if (shouldWriteDebugMessages) {
        	try {
				XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
				requestStr = dm.writeXml((XmlElement) i_request, false);
				contextStr = dm.writeXml((XmlElement) i_context, false);
			} catch (DataStoreException dse) {
				 throw new AbnormalFlowException(
				         dse.getClass().getName(),
				         ErrorType.REMOTECN,
				         "STRING",
				         dse.getMessage());
			}
        }
        
        if (shouldWriteDebugMessages) {
	        log.logMessage(
	                3,
	                2,
	                "Request data:\n"
	                        + requestStr);
	
	        // Unlike the other two logging methods, this one checks the text form of the context
	        // rather than the object. In debug mode that text is always set: either the cast
	        // String or the written XML.
	        if ((contextStr == null) || contextStr.equals("")) {
	            log.logMessage(
	                    3,
	                    2,
	                    "Request context:\nnot provided");
	        } else {
	            log.logMessage(
	                    3,
	                    2,
	                    "Request context:\n"
	                            + contextStr);
	        }
        }

        // The label reads "Translate request function" because here the send function acts as a
        // translator, not a sender.
        if (sendFunction != null) {
            log.logMessage(
                    2,
                    2,
                    "Translate request function: "
                            + sendFunction.getFunctionPrototype()
                            + " (function ID "
                            + sendFunction.getFunctionID() + ")");
        } else {
            log.logMessage(
                    2,
                    2,
                    "Translate request function: not provided");
        }

        log.logMessage(2, 5, "");

        return;
    }
    
    /**
     * Returns the request unchanged when no contract name is given or when no ICS contract, not
     * even "*ICS", exists. Otherwise it returns the contract's request translation.
     */
    public static Serializable TranslateICSRequest(String contractName,
			Object requestData, 
			Object context,
			Object runTimeObj) throws Exception {
		Serializable translationResult = (Serializable)requestData;

	    if (contractName != null && !contractName.equals("")) // if a contract name is given
		{
	    	TranslationTP.Translation stringToTranslate = TranslationTP.ICSRequest;
        	String translatedStr = null;
        	Log log = null;
        	try
	        {	 
	    	    // The log is obtained inside the try block so the finally block can flush whatever
	    	    // the lookup and translation wrote.
	    	    log = Log.getLog(Thread.currentThread().getName());
		        Contract relevantContract = Contract.getContractICS(contractName);
		        if (relevantContract != null)
		        {
		            translationResult = relevantContract.callContractRequestTranslation(
		                     contractName,
		                     requestData,
		                     context,
		                     runTimeObj);
		        }
		        
		        return translationResult;
	        }
	        catch (Exception e)
	        {
	        	// Any failure is first pushed onto the session message stack with the original
	        	// exception. Then a new Exception is thrown whose message is message 3059,
	        	// localized and filled with the ICS-request label in the session locale. The
	        	// original exception is not chained to it.
	        	IlMessage logMsg = new IlMessage(3009, e, true);
	        	IlSession.getSession().getMessageStack().push(logMsg);

	        	translatedStr = stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());

	        	IlMessage msg = new IlMessage(3059,translatedStr);
	        	throw new Exception(msg.localize());
	        }
	        finally {
	        	log.flush();
	        }
		}

		return translationResult;
	}
    
    /**
     * Plain-contract version of request translation. It takes String data and falls back through
     * getContract to "*". Errors are rethrown as they are, without the message-stack entry or
     * localized wrapper that the other Translate methods add.
     */
    public static Serializable TranslateRequest(String contractName,
			String requestData, 
			String context,
			Object runTimeObj) throws Exception {
		Serializable translationResult = requestData;

	    if (contractName != null && !contractName.equals("")) // if a contract name is given
		{
        	Log log = null;
        	try
	        {	 
	    	    log = Log.getLog(Thread.currentThread().getName());
		        Contract relevantContract = Contract.getContract(contractName);
		        if (relevantContract != null)
		        {
		            translationResult = relevantContract.callContractRequestTranslation(
		                     contractName,
		                     requestData,
		                     context,
		                     runTimeObj);
		        }
		        
		        return translationResult;
	        }
	        catch (Exception e)
	        {
	        	throw e;
	        }
	        finally {
	        	log.flush();
	        }
		}

		return translationResult;
	}

    
	/**
	 * Translates an asynchronous response through callContractTranslation. The result is the
	 * response unchanged when no name is given, or when the contract has no translate function.
	 */
	public static Serializable TranslateResponse(String contractName,
											Object responseData, 
											Object context,
											Object runTimeObj) throws Exception {
		Serializable translationResult = (Serializable)responseData;

	    if (contractName != null && !contractName.equals("")) // if a contract name is given
		{
	    	// The label is resolved only on failure, to fill the localized error message.
	    	TranslationTP.Translation stringToTranslate = TranslationTP.AsyncResponse;
        	String translatedStr = null;
        	Log log = null;
        	try
	        {	 
	    	      log = Log.getLog(Thread.currentThread().getName());
		        Contract relevantContract = Contract.getContract(contractName);
		        if (relevantContract != null)
		        {
		            translationResult = relevantContract.callContractTranslation(
		                     contractName,
		                     responseData,
		                     context,
		                     runTimeObj);
		        }
		        
		        return translationResult;
	        }
	        catch (Exception e)
	        {
	        	IlMessage logMsg = new IlMessage(3009, e, true);
	        	IlSession.getSession().getMessageStack().push(logMsg);

	        	translatedStr= stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
	        	
	        	IlMessage msg = new IlMessage(3059,translatedStr);
	        	throw new Exception(msg.localize());
	        }
	        finally{
	        	log.flush();
	        }
		}

		return translationResult;
	}

	/**
	 * ICS version of response translation. A null from getContractICS leaves the response
	 * unchanged instead of failing.
	 */
	public static Serializable TranslateICSResponse(String contractName,
											Object responseData, 
											Object context,
											Object runTimeObj) throws Exception {
		Serializable translationResult = (Serializable)responseData;

	    if (contractName != null && !contractName.equals("")) // if a contract name is given
		{
	    	TranslationTP.Translation stringToTranslate = TranslationTP.ICSResponse;
        	String translatedStr = null;
        	Log log = null;
        	try
	        {	 
	    	      log = Log.getLog(Thread.currentThread().getName());
		        Contract relevantContract = Contract.getContractICS(contractName);
		        if (relevantContract != null)
		        {
		            translationResult = relevantContract.callContractTranslation(
		                     contractName,
		                     responseData,
		                     context,
		                     runTimeObj);
		        }
		        
		        return translationResult;
	        }
	        catch (Exception e)
	        {
	        	IlMessage logMsg = new IlMessage(3009, e, true);
	        	IlSession.getSession().getMessageStack().push(logMsg);

	        	translatedStr= stringToTranslate.getDecode(IlSession.getCurrentSession().getLocale());
	        	
	        	IlMessage msg = new IlMessage(3059,translatedStr);
	        	throw new Exception(msg.localize());
	        }
	        finally{
	        	log.flush();
	        }
		}

		return translationResult;
	}

	public boolean getShouldSerialize() {
		return shouldSerialize;
	}
	
	public boolean getShouldAddAPIintoRecordedSequence() {
		return shouldAddAPIintoRecordedSequence;
	}	
	
	// Adds the OmsInterface DOCTYPE declaration to the xml string unless it already has one with SYSTEM.
	public static String addDocType(String strXML) {
		// Always keeps the document body after the inserted or replaced DOCTYPE.
		final String DOCTYPE = "DOCTYPE Interface SYSTEM \"OmsInterface.dtd\"";    
		return _addDocType(strXML, DOCTYPE, true); 
	}
    
    /**
     * Edits the text directly without parsing it. When there is no "?>" header, or when the word
     * "SYSTEM" appears anywhere in the text, the input is returned unchanged.
     */
    private static String _addDocType(String strXML, String doctype, boolean addBody) {
		// <?xml version="1.0" encoding="UTF-8"?>
		// ..
		// <!DOCTYPE Interface SYSTEM "OmsInterface.dtd">
		// <Interface>

		// 1st chack if it does not have already the doctype
		int i = strXML.indexOf("SYSTEM");
		// Any occurrence of "SYSTEM" counts, even one outside a DOCTYPE, so such text is never
		// modified.
		if( i < 0 ) {
			// if if does not have a SYSTEM find the xml header just
			// before document body starts.
			int iHeaderE = strXML.indexOf("?>");
			// Without an XML header there is no anchor for the insert, so the string is returned
			// as is.
			if (iHeaderE >= 0){
				StringBuffer strBuffer = new StringBuffer();
		
				// find if the would be a place instead the orignal doctype
				int iDocTypeB = strXML.toUpperCase(IlSession.getSession().getLocale()).indexOf("DOCTYPE ", iHeaderE);
				// Replacing moves the old "<!" after the newline and keeps its closing ">" in the tail,
				// swapping only the text between. Example: "<?xml version=\"1.0\"?><!DOCTYPE Foo>"
				// becomes the header, a newline, "<!", the new doctype text and ">".
				if (iDocTypeB > 0 ) {
					// find  the end of the doctype
					int iDocTypeE = strXML.indexOf(">", iDocTypeB);
					// add body
					strBuffer.append(strXML.substring(0, iDocTypeB - 2 ) );
					// The replacement starts two characters before "DOCTYPE " on the assumption
					// that "<!" comes directly before it. With addBody false, both the old closing
					// ">" and the body are dropped.
					strBuffer.append("\n");
					strBuffer.append("<!" + doctype );
					if (addBody)
						strBuffer.append(strXML.substring(iDocTypeE, strXML.length()));
				} else {
					// When there is no DOCTYPE, one is inserted on its own line after the header.
					// For example, "<?xml version=\"1.0\"?><Interface/>" becomes the header, a
					// newline, "<!DOCTYPE Interface SYSTEM \"OmsInterface.dtd\"> " and then
					// "<Interface/>".
					strBuffer.append(strXML.substring(0, iHeaderE + 2 ) );
					strBuffer.append("\n");
					strBuffer.append("<!" + doctype + "> ");
					if (addBody)
						strBuffer.append(strXML.substring(iHeaderE + 2, strXML.length()));
				}
	
				return strBuffer.toString();
			}
		}
		return strXML;
	}

	/**
	 * Returns only the written context element. A write failure becomes an AssertionException
	 * carrying the data store message.
	 */
	public static String buildContextString(String strXML, XmlElement context) {
		try {
			XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
			String contextStr = dm.writeXml(context, false);
			
			return contextStr;
		} catch (DataStoreException e) {
			throw new AssertionException("Failed to write context xml string: " + e.getMessage());
		}
	}
	
	/**
	 * A null grammar name means "OmsInterface". The grammar supplies the attribute text inserted
	 * into the first tag after the XML header.
	 */
	public static String addNoNamespaceSchemaLocation(String strXml, String grammarName) {
		if (grammarName == null) {
			grammarName = "OmsInterface";
		}
		Grammar g = XmlGrammarManagerFactory.get().find(grammarName);
		String xmlns = g.getNoNamespaceSchemaLocation();
		
		final String QuesGTCN = "?>";
        final String gtCN= ">";
		
		// Only this exact attribute sequence counts as already present. Any other spacing or
		// attribute order leads to a second insertion.
		int i = strXml.indexOf("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"");
		if (i < 0) {
			// if it does not have the schema location yet, insert it
			// into the first element after the xml header.
			int iHeaderE = strXml.indexOf(QuesGTCN);
			if (iHeaderE >= 0){
				StringBuffer strBuffer = new StringBuffer();
		
				// The attribute goes just before the first ">" after the header. For example,
				// "<?xml version=\"1.0\"?><Interface>" becomes "<?xml version=\"1.0\"?><Interface
				// " followed by the schema text and ">".
				int start = strXml.indexOf(gtCN, iHeaderE + QuesGTCN.length());
				strBuffer.append(strXml.substring(0, start ) );
				strBuffer.append(" " + xmlns);
				strBuffer.append(strXml.substring(start));
	
				return strBuffer.toString();
			}
		}
	    return strXml;
	}	
	
}
