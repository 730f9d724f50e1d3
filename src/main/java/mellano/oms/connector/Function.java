/*
 * Loads one function definition by ID from the function table, together with its parameter list,
 * and turns it into a reflective handle: a constructor when the class and function names match,
 * otherwise a public method, plus connection settings for local, RMI, EJB, JMS or AIF-prefixed
 * calls. Construction checks the settings for each type and probes remote endpoints, logging
 * unreachable ones as warnings rather than failing. At call time _run gathers argument values from
 * the Parameter objects or takes them as given, obtains the target through a create function, a
 * remote client or a JMS sender, invokes it and logs arguments and result. getFunction and
 * cacheFunction share the Connector.functions map, which getFunction consults only in optimization
 * mode.
 */
package mellano.oms.connector;

import mellano.epi.appserver.ClientConnection;
import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.appserver.ClientConnectionManager;
import mellano.epi.appserver.ClientConnectionManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.jms.JmsEpiException;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.ofc.foundation.JmsManagerServices;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsLogExceptionSuspender;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The Function object.
 **/
class Function {
	/**
	 * Set only once the query finds a row, and keys the parameter lookup and the cache.
	 */
	private int functionID;

	private String className;

	private String functionName;

	/**
	 * Parameters in declaration order; this order fixes both formalParams and the argument order
	 * built in _run.
	 */
	private ArrayList paramList; // list of class Parameter

	private String returnType;

	/**
	 * Function run first to produce the target instance; for RMI and EJB functions its type must
	 * equal this one's.
	 */
	private Function createInstObjFunc;

	/**
	 * RMI and EJB are matched exactly, while JMS and AIF are matched by prefix, so any type
	 * starting with those letters takes that path.
	 */
	private String functionType;

	/**
	 * Filled from the connector-wide default string when one is set, else from the row, and split
	 * on commas.
	 */
	private String[] connectionStrings; // null when invoking a local java
										// function

	private int timeOut;

	/**
	 * Passed to the EJB client together with timeOut for each remote call.
	 */
	private String timeOutThreadPool;

	private boolean useUams;

	private String uamsApplication;

	/**
	 * Readable signature such as Cls.fn(T1, T2), or Cls(T1, T2) for constructors, used in logs and
	 * error messages.
	 */
	private String functionPrototype;

	/**
	 * Tri-state flag: null means not yet determined, TRUE means this class is the EJB home class
	 * of the connections, so running the function returns the remote client itself.
	 */
	private Boolean isEjbCreate = null;

	/**
	 * After a successful constructor exactly one of method and constructor is set, chosen by
	 * whether the class and function names match.
	 */
	private Method method = null;

	private Constructor constructor = null;

	/**
	 * Parameter classes used to resolve the method or constructor by exact signature.
	 */
	private Class[] formalParams;

	private int paramListSize;

	private static final String LOCAL = "LOCAL";

	private static final String RMI = "RMI";

	private static final String EJB = "EJB";

	private static final String AIF="AIF";
	
	private static final String JMS = "JMS";

	public final static String FUNCTION_ID = "FUNCTION_ID";

	private final static String CLASS_NAME = "CLASS_NAME";

	private final static String FUNCTION_NAME = "FUNCTION_NAME";

	private final static String RETURN_TYPE = "RETURN_TYPE";

	private final static String CREATE_FUNCTION_ID = "CREATE_FUNCTION_ID";

	private final static String FUNCTION_TYPE = "FUNCTION_TYPE";

	private final static String CONNECTION_STRING = "CONNECTION_STRING";

	public final static String TBCN_FUNCTION = "TBCN_FUNCTION";

	public final static String USE_UAMS = "USE_UAMS";

	public final static String UAMS_APPLICATION = "UAMS_APPLICATION";

	public final static String TIME_OUT = "TIME_OUT";

	public final static String TIMEOUT_THREAD_POOL = "TIMEOUT_THREAD_POOL";

	/**
	 * Single-row lookup by function ID; columns are later read by name, so their order here does
	 * not matter.
	 */
	private static final String sqlStatement = "SELECT "
			+ CLASS_NAME + ", " + FUNCTION_NAME + ", " + RETURN_TYPE + ", "
			+ CREATE_FUNCTION_ID + ", " + FUNCTION_TYPE + ", "
			+ CONNECTION_STRING + ","+USE_UAMS +","+UAMS_APPLICATION+", "+
			 TIME_OUT+","+TIMEOUT_THREAD_POOL+" FROM "
			+ TBCN_FUNCTION + " WHERE " + FUNCTION_ID + " = ?";

	private static final mellano.epi.log.Log _log = LogManagerFactory.get().find(Function.class);

	private static final String CONN_SEP = ",";

	/**
	 * Private, so instances come only from getFunction and cacheFunction; the JDBC resources
	 * opened here are released in the finally block whatever path is taken.
	 */
	private Function(int i_functionID) throws AbnormalFlowException, SQLException,
			SecurityException {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try {
			connection = Connector.getConnection();
			stmt = connection.prepareStatement(sqlStatement);
			stmt.setInt(1, i_functionID);
			resultSet = stmt.executeQuery();
			// A missing row raises FunctionNotFoundException before any field is filled.
			if (resultSet.next()) {
				functionID = i_functionID;
			} else {
				throw new FunctionNotFoundException(i_functionID);
			}
			className = resultSet.getString(CLASS_NAME);
			functionName = resultSet.getString(FUNCTION_NAME);
			paramList = Parameter.getFunctionParams(functionID);

			returnType = resultSet.getString(RETURN_TYPE);

			// getInt returns 0 for SQL NULL, so zero or a negative value means no create function;
			// the create function is built through getFunction and may come from the cache.
			int createInstObjFuncID = resultSet.getInt(CREATE_FUNCTION_ID);
			if (createInstObjFuncID > 0) {
				createInstObjFunc = getFunction(createInstObjFuncID);
			}

			functionType = resultSet.getString(FUNCTION_TYPE);
			String connectionStr = Connector.getDefaultConnectionString();
			if (connectionStr == null || connectionStr.equals(""))
				connectionStr = resultSet.getString(CONNECTION_STRING);
			// A blank or whitespace-only value counts as absent and leaves connectionStrings null.
			if (connectionStr != null && !connectionStr.trim().equals("")) {
				connectionStrings = split(connectionStr);
			} else {
				connectionStrings = null;
			}
			String useUamsStr = resultSet.getString(USE_UAMS);
			timeOut = resultSet.getInt(TIME_OUT);
			timeOutThreadPool = resultSet.getString(TIMEOUT_THREAD_POOL);
			// Only the exact string "1" enables UAMS; otherwise uamsApplication stays null.
			if (useUamsStr != null && useUamsStr.equals("1")) {
				useUams = true;
				uamsApplication = resultSet.getString(UAMS_APPLICATION);
			} else {
				useUams = false;
			}
			paramListSize = paramList.size();
			formalParams = new Class[paramListSize];
			StringBuffer paramTypes = new StringBuffer();
			// Builds the type list for the prototype; parameters of types T1 and T2 give "T1, T2".
			for (int i = 0; i < paramListSize; i++) {
				formalParams[i] = ((Parameter) paramList.get(i)).getParamClass();
				paramTypes.append(((Parameter) paramList.get(i)).getParamType());
				if (i < paramListSize - 1)
					paramTypes.append(", ");
			}
			if (className.equals(functionName))
				functionPrototype = new String(className + "("
						+ paramTypes.toString() + ")");
			else
				functionPrototype = new String(className + "." + functionName
						+ "(" + paramTypes.toString() + ")");
			// Logged before validation, so a function that fails the checks below still has its
			// description in the log.
			createFunctionLog();

			// check validity of settings for different function types
			if (functionType.equals(RMI) || functionType.equals(EJB)) {
				// Without a create function an RMI or EJB function needs connection strings; with
				// one, the create function must have the same type or an AssertionException is
				// raised.
				if (createInstObjFunc == null) {
					if (connectionStrings == null) {
						String message = "Missing connection string for a remote function";
						throw new AbnormalFlowException("InstantiationException",
								ErrorType.CONNECTIONCN, "STRING", message);
					}
				} else {
					if (!createInstObjFunc.functionType.equals(functionType)) {
						throw new AssertionException("Invalid create function type"
								+ " for function " + functionID);
					}
				}
			}
			else if (functionType.startsWith(JMS)) {
				// JMS functions always need connection strings, since the destination comes from
				// them.
				if (connectionStrings==null) {
					String message = "Missing connection string for a remote function";
					throw new AbnormalFlowException("InstantiationException",
							ErrorType.CONNECTIONCN, "STRING", message);
				}
			}

			// Each RMI URL is looked up once as a probe: a malformed URL is fatal, while an
			// unreachable registry or an unbound name only logs a warning so initialization goes
			// on.
			if (functionType.equals(RMI) && connectionStrings != null) {
				for (int i = 0; i < connectionStrings.length; i++) {
					try {
						Naming.lookup(connectionStrings[i]);
					} catch (MalformedURLException ex) {
						String message = "Invalid connection string " + connectionStrings[i] + " : " + ex.getMessage();
						throw new AbnormalFlowException("InstantiationException",
								ErrorType.CONNECTIONCN, "STRING", message);
					}
					catch (RemoteException  ex) {
						// do not throw exception
						logWarning("******** During initialization of Function (ID=" + functionID
								+ ", ClassName=" + className + ", FunctionName=" + functionName + ")"
								+ ", the RMI connection is tested, but it cannot be established (ConnectionString= "
								+ connectionStrings[i] + ").\n"
								+ " The reported problem is:"
								+ ex.getMessage() + ".\n"
								+ " A reason for this can be that RMI registry may be is down now.\n"
								+ " OMS server SHOULD NOT be restarted because this warning. ********");
					}
					catch (NotBoundException  ex) {
						// do not throw exception
						logWarning("******** During initialization of Function (ID=" + functionID
								+ ", ClassName=" + className + ", FunctionName=" + functionName + ")"
								+ ", the RMI connection is tested, but it cannot be established (ConnectionString= "
								+ connectionStrings[i] + ").\n"
								+ " The reported problem is:"
								+ ex.getMessage() + ".\n"
								+ " A reason for this can be that the object may not be bound yet.\n"
								+ " OMS server SHOULD NOT be restarted because this warning. ********");
					}
				}
			}
			else if(functionType.equals(EJB) && connectionStrings != null) {
				// Exception logging is suspended only before the server has started; probe
				// failures are swallowed because the probe already logs the warning, and if the
				// first connection fails isEjbCreate stays null and is resolved on first run.
				OmsLogExceptionSuspender omsLogExceptionSuspender = suspendExceptionIfNeeded(ClientConnectionException.class.getName());
				try {
					// check if is possible to open connection; if exception is thrown, it is caught in this block of code
					testConnectionsAndInitEjbCreateFlag(true);
				} catch (ClientConnectionException e) {
					// as it is a warning, do not throw exception
					// the information is already logged as a warning
				} catch (AbnormalFlowException e) {
					// suppress that exception
				} finally {
					// Resumed in finally so the suspension never outlives the probe.
					if (omsLogExceptionSuspender != null) {
						omsLogExceptionSuspender.resume();
					}
				}
			}
			else if(functionType.startsWith(JMS) && connectionStrings != null) {
				OmsLogExceptionSuspender omsLogExceptionSuspender = suspendExceptionIfNeeded(JmsEpiException.class.getName());
				// Each destination is resolved once; a failure is logged and the loop continues
				// with the remaining strings.
				JmsManagerServices jManagerServices = JmsManagerServices.getInstance();
				try {
					for (int i = 0; i < connectionStrings.length; i++) {
						try {
							// initing JMS destination; if exception is thrown, it is caught in this block of code
							jManagerServices.getDestination(connectionStrings[i]);
						} catch (JmsEpiException e) {
							logMessageExternalSystemIsDown(connectionStrings[i], e.getMessage());
						}
					}
				} finally {
					if (omsLogExceptionSuspender != null) {
						omsLogExceptionSuspender.resume();
					}
				}
			}

			// Resolution runs after the probes; getDeclaredConstructor also finds non-public
			// constructors, while getMethod finds only public methods, inherited ones included.
			Class cls = Class.forName(className);			
			if (className.equals(functionName))
				constructor = cls.getDeclaredConstructor(formalParams);
			else
				method = cls.getMethod(functionName, formalParams);
		} catch (ClassNotFoundException ex) {
			throw new AbnormalFlowException("ClassNotFoundException",
					ErrorType.METADATACN, "CLASS", "Class '" + className
							+ "' is not found");
		} catch (NoSuchMethodException ex) {
			String message;
			if (className.equals(functionName))
				message = new String("Constructor '" + functionPrototype
						+ " (function ID " + functionID + ") is not found");
			else
				message = new String("Function '" + functionPrototype
						+ " (function ID " + functionID + ") is not found");
			throw new AbnormalFlowException("NoSuchMethodException",
					ErrorType.METADATACN, "METHOD", message);
		} finally {
			// Each close has its own try so one failure does not skip the rest; close errors go
			// onto the session message stack instead of being thrown, and the connection is always
			// handed back to Connector.
			try {
				if (null != resultSet) {
					resultSet.close();
				}
			} catch (Exception e) {
				IlMessage msg = new IlMessage(1000507, "ResultSet", e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			try {
				if (null != stmt) {
					stmt.close();
				}
			} catch (Exception e) {
				IlMessage msg = new IlMessage(1000507, "Statement", e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			Connector.closeConnection(connection);
		}
	}


	/**
	 * Shared warning text naming the function and the endpoint, used by both the EJB and the JMS
	 * probes.
	 */
	private void logMessageExternalSystemIsDown(String iConnectionString, String errorMsg) {
		String msg = new StringBuilder().append("******** During initialization of Function (ID=").append(functionID)
				.append(", ClassName=").append(className)
				.append(", FunctionName=").append(functionName).append(")")
				.append(", the connection to relevant external EJB/JMS is tested, but it cannot be established (ConnectionString= ")
				.append(iConnectionString).append(").\n")
				.append(" The reported problem is:").append(errorMsg).append(".\n")
				.append(" A reason for this can be that the external server is down or the connection string is invalid.")
				.append(" If the connection string is configured correctly in apm.xml, but the external application is down for the moment,")
				.append(" then OMS server state is consistent and this Function can be used when the external application server will be up.")
				.append(" OMS server SHOULD NOT be restarted because this warning. ********")
				.toString();
		logWarning(msg);
	}


	public int getFunctionID() {
		return functionID;
	}

	public String getFunctionPrototype() {
		return functionPrototype;
	}

	/**
	 * Uses ready-made arguments, so no Parameter is evaluated and request, context and run-time
	 * object are passed as null.
	 */
	Object run(String contractName, Object[] args)
			throws AbnormalFlowException {
		return _run(contractName, null, null, null, args);
	}

	/**
	 * Obtains parameters for the function and invokes it.
	 */
	public Object run(String contractName, Object request, Object context,
			Object runTimeObj) throws AbnormalFlowException {
		return _run(contractName, request, context, runTimeObj, null);
	}

	/**
	 * Catch blocks only record the mapped exception and its cause; the finally block reports it
	 * and throws, so the return is reached only on success.
	 */
	private Object _run(String aContractName, Object aRequest, Object aContext,
			Object aRunTimeObj, Object[] aArgs) throws AbnormalFlowException {
		// intended for passing abnormal flow exception to message params
		AbnormalFlowException exc = null;
		Exception originalException = null; // what made exc to appear in the
											// first place
		Log log = Log.getLog(Thread.currentThread().getName());
		if (method != null)
			log.logMessage(2, 1, "Preparing " + functionType + " function "
					+ this.functionPrototype + " (function ID " + functionID
					+ ")");
		else
			log.logMessage(2, 1, "Creating instance of '" + className
					+ "' class by running " + this.functionPrototype
					+ " constructor (function ID " + functionID + ")");
		Object[] args = null;
		// Without given arguments, each Parameter computes its own value from the contract name,
		// request, context and run-time object, in formalParams order.
		if (aArgs == null) {
			args = new Object[paramListSize];
			for (int i = 0; i < paramListSize; i++) {
				log.logMessage(2, 2, "Obtaining parameter #" + (i + 1)
						+ " of the function:");
				args[i] = ((Parameter) paramList.get(i)).getParamValue(
						aContractName, aRequest, aContext, aRunTimeObj);
			}
		} else
			args = aArgs;
		Object obj = null;
		Client client = null;
		try {
			// check if the object should be serialized
			Contract contract = Contract.getContract(aContractName);
			// When true, the detailed argument and result dumps are skipped and the result is
			// logged through String.valueOf.
			boolean shouldSerialize = contract.getShouldSerialize();

			// Constructor functions return the new instance and skip the return-value logging,
			// which lives in the method branch.
			if (constructor != null) {
				// level 3
				log.logMessage(2, 3, "Running '" + className
						+ "' class constructor " + this.functionPrototype
						+ " (function ID " + functionID + ")");
				obj = constructor.newInstance(args);
			} else // method != null
			{
				Object instanceObj = null;
				// create remote client
				if (createInstObjFunc != null) {
					// the create function recursively calls the _run method
					instanceObj = createInstObjFunc._run(aContractName, aRequest,
							aContext, aRunTimeObj, aArgs);
					if (instanceObj instanceof Client)
						client = (Client) instanceObj;
				} else if (functionType.equals(EJB) && connectionStrings != null) {
					Method createMethod = null;
					Object[] createParams = null;
					// For an EJB home-class function the method and its arguments are handed to
					// EjbClient.get as the create call.
					if (isThisEjbCreateFunction()) {
						createMethod = method;
						createParams = args;
					}
					log.logMessage(2, 2, "Getting Remote Client");
					client = EjbClient.get(connectionStrings, createMethod,
							createParams, useUams, uamsApplication);
					((EjbClient) client).setTimeOut(timeOut);
					((EjbClient) client).setTimeOutThreadPool(timeOutThreadPool);

				} else if (functionType.equals(RMI) && connectionStrings != null) {
					log.logMessage(2, 2, "Getting Remote Client");
					// The RMI client is built from the whole list of URLs.
					client = RmiClient.get(connectionStrings);
				} else if (functionType.startsWith(JMS)) {
					// if connectionStrings has more than one string
					// look for the first that has correct destination which
					// implies which Jms manager the connector will use
					int i = 0;
					// Strings are tried in order and the first that yields a sender wins; failures
					// on earlier strings are ignored and only the last one is rethrown. Example:
					// ["q1", "q2"] with q1 failing uses q2; if both fail, q2's exception reaches
					// the Throwable handler.
					while (i < connectionStrings.length) {
						try {
							log.logMessage(2, 2, "Initializing queue name with "
									+ connectionStrings[i]);
							String managerID = JmsManagerServices.getInstance()
									.getContainingJmsManagerID(
											connectionStrings[i]);							
							instanceObj = JmsSender.createInstance(className,
									managerID, connectionStrings[i], aContractName);
							break;
						} catch (Exception e) {
							if (i == connectionStrings.length - 1) {
								throw e;
							}
						}
						i++;
					}
				}

				// level 2
				log.logMessage(2, 2, "Running " + this.functionPrototype
						+ " function:");

				// invoke the method
				if (isThisEjbCreateFunction()) {
					// An EJB create function returns the client itself and never invokes the
					// method.
					obj = client;
				} else {
					if (client == null && !functionType.startsWith(AIF)) {
						// Without a create function instanceObj is null, which Method.invoke
						// accepts only for static methods.
						obj = method.invoke(instanceObj, args);
					} else {
												
						if (!shouldSerialize) {
							String functionPrototype = getFunctionPrototype();
							// Local name shadowing the field, holding the prototype up to "(",
							// e.g. "Cls.fn".
							String functionName = functionPrototype
							.substring(0, functionPrototype.indexOf("("));
							
							
							// log the object
							
							log.logMessage(3, 0, "\n");
							log.logMessage(3, 0, "***  running function " + functionName + " ***");
							for (int i = 0; i < args.length; i++) {
								log.logMessage(3, 0, "***  Object # " + (i + 1) + " :" + " ***");
								logObject(log, args[i]);
							}
						}
						if (client != null) {
							obj = client.invoke(method, args);
						} else if (functionType.startsWith(AIF)) {

							// The operation name is built from the class and function fields, e.g.
							// "Cls.fn", and the inputs are keyed by parameter name in parameter
							// order.
							String operation = className+"."+functionName;
							Map inputMap=new HashMap();
							
							for(int i=0;i<paramList.size();i++) {
								inputMap.put(((Parameter)paramList.get(i)).getParamName(),args[i]);	
							}
							
							obj=AifClient.invoke(operation, inputMap,useUams);
						}						
						

						if (!shouldSerialize) {
							log.logMessage(3, 0, "\n");
							log.logMessage(3, 0, "*** object returned from " + functionName + ": " + " ***");
							logObject(log, obj);
						}						
					}
				}

				String requestStr = null;
				// The result text is built only when debug logging is on; otherwise, or when obj
				// is null, the logged value is the literal "null".
				if (obj != null && _log.canLogDebug()) {

					// if object should not be parsed, we write the object using
					// 'toString'
					if(shouldSerialize)
					{
						// write the object string using 'toString'
						requestStr = String.valueOf(obj);
					}
					else
					{
						// parse object data
						try {
							// XML results are written out and given a DOCTYPE, or a no-namespace
							// schema location when the grammar type is schema.
							if (obj instanceof XmlElement) {
								String xml = XmlDataStoreManagerFactory.get()
									.writeXml((XmlElement) obj, true);
								if (IlConnectorBase
									.getDataGrammarType() != GrammarType.SchemaCN)
									// without schema grammar, the xml gets a DOCTYPE
									requestStr = Contract.addDocType(xml);
								else
									requestStr = Contract
										.addNoNamespaceSchemaLocation(xml,
												((XmlElement) obj).getGrammar()
														.getName());
							} else {
								requestStr = obj.toString();
							}
						} catch (DataStoreException dse) {
							// Thrown inside the outer try, so the Throwable handler below wraps it
							// again.
							throw new AbnormalFlowException(dse.getClass()
									.getName(), ErrorType.REMOTECN, "STRING",
									dse.getMessage());
						}
					}
				}

				else
					requestStr = "null";

				// log the return value
				if (requestStr.indexOf('\n') >= 0) {
					log.logMessage(3, 0, "- return value: \n" + requestStr);
				} else {
					log.logMessage(3, 0, "- return value: " + requestStr);
				}

				// level 5
				log.logMessage(2, 5, "");

			}
		} 		
		catch (InstantiationException ex) {
			// Each handler maps one reflective or remote failure to an error type and category;
			// none of them throws directly.
			String message = "The '"
					+ className
					+ "' can not be instantiated because it is an interface or an abstract class";
			exc = new AbnormalFlowException("InstantiationException",
					ErrorType.IMPLEMENTATIONCN, "CLASS", message);
			originalException = ex;
		} catch (IllegalAccessException ex) {
			String message = "The class '"
					+ className
					+ "can not be accessed because it's not public or in another package";
			exc = new AbnormalFlowException("IllegalAccessException",
					ErrorType.IMPLEMENTATIONCN, "ACCESS", message);
			originalException = ex;
		} catch (NotBoundException ex) {
			String message = "The class '" + className
					+ "' is not bound in the RMI registry";
			exc = new AbnormalFlowException("InstantiationException",
					ErrorType.CONNECTIONCN, "CLASS", message);
			originalException = ex;
		} catch (MalformedURLException ex) {
			String message = "The communication string is invalid: "
					+ ex.getMessage();
			exc = new AbnormalFlowException("InstantiationException",
					ErrorType.CONNECTIONCN, "STRING", message);
			originalException = ex;
		} catch (RemoteException ex) {
			exc = new AbnormalFlowException("RemoteException", ErrorType.REMOTECN, "FUNCTION", ex.getMessage());
			originalException = ex;
		} catch (InvocationTargetException ex) {
			// The wrapping constructor takes the invocation exception, keeping the target's cause.
			exc = new AbnormalFlowException(ex);
			originalException = ex;
		} catch (Throwable t) {
			// The catch-all also takes Errors; a non-Exception is wrapped so it can serve as the
			// message parameter.
			exc = new AbnormalFlowException(t.getClass().getName(), ErrorType.CONNECTIONCN, "FUNCTION", t.getMessage());
			originalException = (t instanceof Exception) ? (Exception) t : new Exception(t);
		} finally {
			if (exc != null) {
				// Message parameters are the cause, the contract name and the request, the request
				// only when Serializable with a null placeholder otherwise, so the list holds
				// Serializable items only.
				List<Serializable> params = new ArrayList<Serializable>();
				params.add(originalException);
				params.add(aContractName);

				if (aRequest instanceof Serializable)
					params.add((Serializable) aRequest);
				else
					// set request to 'null'
					// when it is not Serializable
					params.add(null);

				IlMessage msg = new IlMessage(1000506, params);
				msg.displayMsg();
				// set the flag that interface execution failed
				exc.interfaceExecutionFailure = true;
				throw exc;
			}
		}
		return obj;
	}

	/**
	 * In optimization mode the function is built once per ID and then served from
	 * Connector.functions; otherwise each call rereads the database and rebuilds it.
	 */
	public static Function getFunction(int i_functionID)
			throws AbnormalFlowException, SQLException, SecurityException {
		Function func = null;
		if (Connector.inOptimizationMode()) {
			func = (Function) Connector.functions.get(new Integer(i_functionID));
			if (func == null) {
				func = new Function(i_functionID);

				Connector.functions.put(new Integer(i_functionID), func);
			}
		} else {
			func = new Function(i_functionID);
		}
		return func;
	}

	/**
	 * Creates the function and stores it in the cache.
	 */

	public static Function cacheFunction(int i_functionID)
			throws AbnormalFlowException, SQLException, SecurityException {
		// Builds a fresh instance and replaces any cached entry, whatever the optimization mode.
		Function func = new Function(i_functionID);
		Connector.functions.put(new Integer(i_functionID), func);
		return func;
	}


	private void createFunctionLog() {
		Log log = Log.getLog(Thread.currentThread().getName());

		log.logMessage(2, 1, "Creating function with ID " + functionID);
		log.logMessage(2, 2, "Function prototype: " + functionPrototype);

		for (int i = 0; i < paramListSize; i++) {
			Parameter param = (Parameter) paramList.get(i);
			ObtainMethod obtainMethod = param.getObtainMethodEnum();

			// Codes without a case, such as 9, log nothing for that parameter.
			switch (obtainMethod.value) {
			case 0:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is constant with value " + param.getObtainValue());
				break;
			case 1:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is obtained by function: "
						+ param.getObtainFunction().getFunctionPrototype());
				break;
			case 2:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is contract name");
				break;
			case 3:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is request data");
				break;
			case 4:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is request context");
				break;
			case 5:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is run-time object");
				break;
			case 6:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is XSL transformation of request data");
				break;
			case 7:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is XSL transformation of request context");
				break;
			case 8:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is XSL transformation of run-time object");
				break;	
			case 10:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is mapped from request data");
				break;
			case 11:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is mapped from request context");
				break;
			case 12:
				log.logMessage(2, 2, "Parameter #" + (i + 1)
						+ " is mapped from run-time object");
				break;

			}
		}

		log.logMessage(2, 2, "Function type: " + functionType);

		// Strings are joined with bare commas, so "a, b" is logged as "a,b".
		if (connectionStrings != null) {
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < connectionStrings.length; i++) {
				b.append(connectionStrings[i]);
				if (i != connectionStrings.length - 1)
					b.append(',');
			}
			log.logMessage(2, 2, "Connection string: " + b.toString());

		}

		log.logMessage(2, 5, "");
	}

	/**
	 * Splits only when a comma appears after the first character; tokens are trimmed and empty
	 * ones dropped. Examples: "a, b" gives ["a", "b"], "a,,b" gives ["a", "b"], ",a" stays [",a"].
	 */
	private static String[] split(String connectionString) {
		if (connectionString.indexOf(CONN_SEP) > 0) {
			StringTokenizer st = new StringTokenizer(connectionString,
					CONN_SEP);
			List l = new ArrayList();
			while (st.hasMoreTokens()) {
				l.add(st.nextToken().trim());
			}
			return (String[]) l.toArray(new String[0]);
		} else {
			return new String[] { connectionString };
		}
	}

	/**
	 * Dumps only when debug logging is on, labelled with the simple class name: "java.lang.String"
	 * gives "String".
	 */
	private void logObject(Log log, Object objectToLog) {
		if (_log.canLogDebug()) {
			if (objectToLog == null) {
				log.logMessage(3, 0, "null");
			} else {
				String returnedObjPackageName = objectToLog.getClass().getName();
				String returnedObjName = returnedObjPackageName
						.substring(returnedObjPackageName.lastIndexOf(".") + 1);
				log.logMessage(3, 0, SerializedObjectLogger.serializeObject(
						returnedObjName, objectToLog));
			}
		}
	}

	/**
	 * Always writes to the thread's log and also to the class logger when warnings are enabled.
	 */
	private void logWarning(String msg) {
		Log log = Log.getLog(Thread.currentThread().getName());
		log.logMessage(1, 0, msg);
		if (_log.canLogWarning()) {
			_log.warning(msg);
		}
	}

	/**
	 * Clears the flag, then the first successful connection fixes the home class and the flag;
	 * every later connection must have the same home class or the flag is cleared and an error
	 * raised. Connection failures are always rethrown after an optional warning, while security
	 * failures are fatal only when warningFlag is false and otherwise logged while the loop goes
	 * on.
	 */
	private void testConnectionsAndInitEjbCreateFlag(boolean warningFlag)
			throws AbnormalFlowException, ClientConnectionException {
		isEjbCreate = null;
		ClientConnectionManager ccm = ClientConnectionManagerFactory.get();
		Class homeClass = null;
		for (int i = 0; i < connectionStrings.length; i++) {
			// when warningFlag == true, the connection failure is logged as a warning
			// the caller suspends the OMS exception logging using the OmsLogExceptionSuspender
			ClientConnection conn = null;
			try {
				if (useUams) {
					UamsWrapper uamsWrapper = null;
					uamsWrapper = EjbClient.getOrCreateUamsWrapper(uamsApplication);
					conn = ccm
							.get(connectionStrings[i],
									uamsWrapper
											.getTicket(),
									EjbClient.getUamsPassword(uamsWrapper));
				} else {
					conn = ccm
							.get(connectionStrings[i]);
				}
				if (homeClass == null) {
					homeClass = conn.getInitialJndiClass();
					isEjbCreate = new Boolean(className
							.equals(homeClass.getName()));
				} else {
					if (homeClass != conn.getInitialJndiClass()) {
						String message = "Two different home classes for the same function: "
								+ homeClass.getName()
								+ " and "
								+ conn.getInitialJndiClass().getName();
						isEjbCreate = null;
						throw new AbnormalFlowException(
								"InstantiationException",
								ErrorType.CONNECTIONCN, "STRING", message);
					}
				}
			} 
			catch (ClientConnectionException ex) {
				if (warningFlag) {
					logMessageExternalSystemIsDown(connectionStrings[i], ex.getCause()!=null ? ex.getCause().getMessage() : ex.getMessage());
				} 
				throw ex;
			}
			catch (GeneralSecurityException ex) {
				if (!warningFlag) {
					throw new AbnormalFlowException(ex.getClass().getName(),
							ErrorType.CONNECTIONCN, "FUNCTION", ex.getMessage());
				} else
					logMessageExternalSystemIsDown(connectionStrings[i], ex.getCause()!=null ? ex.getCause().getMessage() : ex.getMessage());
			}
		}
	}

	/**
	 * Non-EJB functions, or EJB ones without connection strings, always return false; otherwise a
	 * missing flag is computed under the instance lock by a probe that rethrows every failure, and
	 * any of these errors reaches _run's handlers.
	 */
	private boolean isThisEjbCreateFunction() throws ClientConnectionException, AbnormalFlowException {
		if (functionType.equals(EJB) && connectionStrings != null) {
			Boolean ejbCreate = isEjbCreate;
			if (ejbCreate == null) {
				synchronized (this) {
					testConnectionsAndInitEjbCreateFlag(false);
					ejbCreate = isEjbCreate;
				}
			}
			assert ejbCreate != null;
			return ejbCreate.booleanValue();
		} else {
			return false;
		}
	}
	
	/**
	 * Suspends only before the server reports it has started; afterwards it returns null, so
	 * callers must check for null before resuming.
	 */
	private OmsLogExceptionSuspender suspendExceptionIfNeeded(String exceptionName) {
		// suspend exception only if server is not yet started
		OmsLogExceptionSuspender omsLogExceptionSuspender = null;
		if(!Bootstrap.isStarted(false)){
			omsLogExceptionSuspender = new OmsLogExceptionSuspender(exceptionName);
			omsLogExceptionSuspender.suspend();
		}
		
		return omsLogExceptionSuspender;
		
	}

}
