/*
 * Loads the ordered argument list of a function from the TBCN_PARAMETER table and, at call time,
 * produces each argument's value. getFunctionParams runs one query per function ID and builds a
 * Parameter per row. The constructor resolves the declared class and prepares what the obtain
 * method needs ahead of time: a constant object, a nested Function, XSL text read from a file, or
 * a DataMap. getParamValue then switches on the same obtain method. It returns the contract name,
 * request, context or run-time object as given, runs the nested function, or passes one of these
 * through an XSL transform or a DataMap.
 */
package mellano.oms.connector;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.NoSuchElementException;

/** 
 * A parameter of a function, loaded from the TBCN_PARAMETER table
 */
class Parameter {
    /** The name of the parameter's class */
    private String type;
    /** Method for obtaining the parameter's value */
    private ObtainMethod obtainMethod;
    /** Value for constant parameter */
    private String obtainValue = null;
    /** Function that obtains value for parameter */
    private Function obtainFunction = null;
    /** The content of XSL file for transforming parameter */
    private String xslString; 
    /** DataMap for mapping parameter */
    private DataMap dataMap; 
    /** The parameter's class */
    private Class paramCls;
    /** Object for constant parameter */
    private Object paramObj;
    /** Name of the parameter */
    private String name;
    
    /** Parameter obtainMethod type constants */
    /** Constant parameter */
    public static final String CONST = "CONST";
    /** Obtain parameter value by invoking the given function */
    public static final String FUNC = "FUNC";
    /** contractName */
    public static final String CNAME = "CNAME"; 
    /** requestData */
    public static final String DATA = "DATA";
    /** requestContext */
    public static final String CNTXT = "CNTXT"; 
    /** runTimeObject */
    public static final String RTOBJ = "RTOBJ"; 
    /** Transform request data according to the obtainValue XSL template and use the result */
    public static final String XSLDT = "XSLDT"; 
    /** Transform request context according to the obtainValue XSL template and use the result */
    public static final String XSLCT = "XSLCT"; 
    /** Transform run-time object according to the obtainValue XSL template and use the result */
    public static final String XSLRT = "XSLRT"; 
    /** Invoke the given function and transform its return value according to the obtainValue XSL */
    public static final String XSLRV = "XSLRV"; 
    /** Map the request data according to the obtainValue data map */
    public static final String MAPDT = "MAPDT"; 
    /** Map the request context according to the obtainValue data map */
    public static final String MAPCT = "MAPCT"; 
    /** Map the run-time object according to the obtainValue data map */
    public static final String MAPRT = "MAPRT"; 
    /** Invoke the given function and map its return value according to the obtainValue data map */
    public static final String MAPRV = "MAPRV"; 
    /** Parameter must be null */
    public static final String NULL = "NULL"; 

    /** DB table TBCN_PARAMETER field names */
    /** FUNCTION_ID field */
    private static final String FUNCTION_ID = "FUNCTION_ID";
    /** PARAMETER_INDEX field */
    private static final String PARAMETER_INDEX = "PARAMETER_INDEX";
    /** PARAMETER_TYPE field */
    private static final String PARAMETER_TYPE = "PARAMETER_TYPE";
    /** OBTAIN_METHOD field */
    private static final String OBTAIN_METHOD = "OBTAIN_METHOD";
    /** OBTAIN_VALUE field */
    private static final String OBTAIN_VALUE = "OBTAIN_VALUE";
    /** OBTAIN_FUNCTION_ID field */
    private static final String OBTAIN_FUNCTION_ID = "OBTAIN_FUNCTION_ID";
    /** TBCN_PARAMETER table */
    private static final String TBCN_PARAMETER = "TBCN_PARAMETER";
    /** PARAMETER_NAME field */
    private static final String PARAMETER_NAME = "PARAMETER_NAME";
    /** complete SQL statement for selecting all function's parameters */
    private static final String sqlStatement =
        "SELECT" + " "
            + PARAMETER_TYPE + ", "
            + OBTAIN_METHOD + ", "
            + OBTAIN_VALUE + ", "
            + OBTAIN_FUNCTION_ID + ", "
            + PARAMETER_NAME + " "
            + "FROM" + " "
            + TBCN_PARAMETER + " "
            + "WHERE" + " "
            + FUNCTION_ID + " = ?" + " "
            + "ORDER BY" + " "
            + PARAMETER_INDEX;

    /**
     * Each row is turned into a fully prepared parameter here, so lookup failures surface once at
     * load time rather than on every call. Every checked failure is rethrown as
     * AbnormalFlowException with an error type and category describing the cause.
     */
    private Parameter(String i_type,
                     String i_obtainMethod,
                     String i_obtainValue,
                     int i_obtainFunctionID,
				     String i_name)
		throws AbnormalFlowException,
				   SQLException,
				   SecurityException {

        type = i_type;
        name = i_name;
        obtainValue = i_obtainValue;

        try {
            // The stored obtain method text must match an ObtainMethod name; if valueOf reports
            // NoSuchElementException, the row is rejected as a metadata error.
            obtainMethod = ObtainMethod.valueOf(i_obtainMethod);
        }
        catch (NoSuchElementException e) {
        	String message = "Invalid Obtain Method '" + i_obtainMethod + "'";
			throw new AbnormalFlowException("NoSuchObtainMethodException",
											ErrorType.METADATACN,
											"FUNCTION",
											message);
        }
        
        try {
            // The class is resolved for every obtain method, so even parameters that only pass
            // through the request or context need a loadable PARAMETER_TYPE. The switch prepares
            // state only for the cases that need it; the pass-through cases leave nothing beyond
            // paramCls.
            paramCls = Class.forName(type);
            switch (obtainMethod.value) {
                // Constant case: the class must have a constructor taking one String, which is
                // called with OBTAIN_VALUE. For example, type java.lang.Integer with value "42"
                // builds the Integer 42 once, and that same object is returned on every later
                // call.
                case 0:
                    Class[] paramTypes = new Class[1];
                    paramTypes[0] = String.class;
                    Object[] initArgs = new Object[1];
                    initArgs[0] = i_obtainValue;
                    Constructor constructor = paramCls.getDeclaredConstructor(paramTypes); 
                    paramObj = constructor.newInstance(initArgs);
                    break;
                case 1:
                    // The nested function is loaded now by OBTAIN_FUNCTION_ID and run later in
                    // getParamValue with the same arguments this parameter receives.
                    obtainFunction = Function.getFunction(i_obtainFunctionID);
                    break;
                case 6:
                case 7:
                case 8:
                    // For the XSL cases OBTAIN_VALUE is a file path. The stylesheet text is read
                    // once and kept, and a read failure becomes an IOCN error below.
                    xslString = readFile(obtainValue);
                    break;
                case 9:
                    // The function-then-XSL case needs both the stylesheet and the nested
                    // function.
                    xslString = readFile(obtainValue);
                    obtainFunction = Function.getFunction(i_obtainFunctionID);
                    break;
                case 10:
                case 11:
                case 12:
                    // For the mapping cases OBTAIN_VALUE names a DataMap. An unknown name is
                    // rejected here, so map() can rely on dataMap being set.
                    dataMap = obtainDataMap(obtainValue);
                    if (dataMap == null) {
                    	String message = "DataMap '" + obtainValue + "' not found";
                    	throw new AbnormalFlowException("NoSuchDataMapException",
														ErrorType.METADATACN,
														"FUNCTION",
														message); 
                    }
                    break;
                case 13:
                	dataMap = obtainDataMap(obtainValue);
                    if (dataMap == null) {
                    	String message = "DataMap '" + obtainValue + "' not found";
                    	throw new AbnormalFlowException("NoSuchDataMapException",
														ErrorType.METADATACN,
														"FUNCTION",
														message); 
                    }
                    // The map is checked before the nested function is loaded, so a missing map is
                    // reported even if the function ID is also bad.
                    obtainFunction = Function.getFunction(i_obtainFunctionID);
                    break;
                case 14:
                	// Null case: there is nothing to prepare, and paramObj stays null.
                	paramObj = null;
                	break;
            }
        }
        catch (ClassNotFoundException ex) {
        	throw new AbnormalFlowException("ClassNotFoundException",
											ErrorType.METADATACN,
											"CLASS",
											"Class '" + type + "' is not found");
        }
        catch (NoSuchMethodException ex) {
        	String message = "Constructor '" + type + "(java.lang.String)' is not found";
        	throw new AbnormalFlowException("NoSuchMethodException",
											ErrorType.METADATACN,
											"FUNCTION",
											message);
        }
        catch (InstantiationException ex) {
        	String message = "The '" + type + "' can not be instantiated because it is an interface or an abstract class";
        	throw new AbnormalFlowException("InstantiationException",
											ErrorType.IMPLEMENTATIONCN,
											"CLASS",
											message);
        }
        catch (IllegalAccessException ex) {
        	String message = "The class '" + type + "can not be accessed because it's not public or in another package";
        	throw new AbnormalFlowException("IllegalAccessException",
											ErrorType.IMPLEMENTATIONCN,
											"ACCESS",
											message);
        }
        catch (InvocationTargetException ex) {
        	// Raised when the String constructor of a constant class itself throws; only the
        	// cause's message is kept.
        	throw new AbnormalFlowException("InvocationTargetException",
											ErrorType.IMPLEMENTATIONCN,
											"EXCEPTION",
											ex.getMessage());
        }
        catch (IOException ex) {
        	throw new AbnormalFlowException("IOException",
											ErrorType.IOCN,
											"FILE",
											ex.getMessage());
        }
    }
    
    /**
     * Looks the map up by name and follows its replacement one level, so a replaced map resolves
     * to its successor. A null result means no map of that name exists.
     */
    protected DataMap obtainDataMap(String name) {
        DataMap dataMap = DataMap.find(name);
        if ((dataMap != null) && (dataMap.getReplacement() != null)) {
        	dataMap = dataMap.getReplacement();
        }
    	return dataMap;
    }
    
    /** Get parameter's type */
    public String getParamType()  {
        return type;
    }
    
    /** Get parameter's name */
	public String getParamName() {
		return name;
	}
	
    /**
     * Returns the string representation of this object's obtain method
     * @return  the string representation of the obtain method
     */
    public String getObtainMethod() {
        return obtainMethod.toString();
    }

	public ObtainMethod getObtainMethodEnum() {
		return obtainMethod;
	}

    public Function getObtainFunction() {
        return obtainFunction;
    }

    public String getObtainValue() {
        return obtainValue;
    }

    public Class getParamClass() {
        return paramCls;
    }

    /**
     * Produces the argument value for one call. contractName, request, context and runTimeObj are
     * the values of the call in progress. Depending on the obtain method, they are returned as
     * they are, fed to the nested function, transformed or mapped. Log entries go to the log named
     * after the current thread.
     */
    public Object getParamValue(String contractName,
                                Object request,
                                Object context,
                                Object runTimeObj)
		throws AbnormalFlowException {

        Object obj = null;
        Object returnValue = null;
        Log log = Log.getLog(Thread.currentThread().getName());

        switch (obtainMethod.value) {
            case 0:
            	log.logMessage(2, 0, "- the parameter is constant of type " + type);
            	log.logMessage(3, 0, "- value: " + obtainValue);
                // Returns the object built in the constructor, shared by all calls.
                obj = paramObj;            		
                break;
            case 1:
            	log.logMessage(2, 0, "- the parameter is obtained by calling the function " +
            				   obtainFunction.getFunctionPrototype() + " (function ID " + obtainFunction.getFunctionID() + ")");
                log.logMessage(2, 4, "");
                // The nested function receives the same four inputs, so its own parameters can in
                // turn be built from the request, context or run-time object.
                obj = obtainFunction.run(contractName, request, context, runTimeObj);
                log.logMessage(2, 5, "");
                break;
            case 2:
            	log.logMessage(2, 0, "- the parameter is contract name");
            	log.logMessage(3, 0, "- value: " + contractName);
                obj = contractName;
                break;
            case 3:
            	log.logMessage(2, 0, "- the parameter is request data");
                obj = request;
                break;
            case 4:
            	log.logMessage(2, 0, "- the parameter is request context");
                obj = context;
                break;
            case 5:
            	log.logMessage(2, 0, "- the parameter is run-time object");
            	log.logMessage(3, 0, "- value: " + runTimeObj);
                obj = runTimeObj;
                break;
            case 6:
            	log.logMessage(2, 0,
                    "- the parameter is XSL transformation of request data");
                obj = Transform.transform(
                          (request != null) ? request.toString() : "",
                           xslString,
                           "file://" + Connector.getValidationFileFullName());
                log.logMessage(3, 0, "- result: " + obj);
                break;
            case 7:
                log.logMessage(2, 0,
                    "- the parameter is XSL transformation of request context");
                // Same as the request case, but with the context and the context validation file.
                obj = Transform.transform(
                          (context != null) ? context.toString() : "",
                           xslString,
                           "file://" + Connector.getContextValidationFileFullName());
                log.logMessage(3, 0, "- result: " + obj);
                break;
            case 8:
                log.logMessage(2, 0,
                    "- the parameter is XSL transformation of run-time object");
                // A ServiceObject contributes its data rather than itself. XmlElement data is
                // first turned into XML through the data store manager's generateSubXml, and any
                // other data is used through toString. Other run-time objects, or null as an empty
                // string, are transformed directly.
                if (runTimeObj instanceof ServiceObject) {
                    ServiceObject serviceObj = (ServiceObject)runTimeObj;
                    Object data = serviceObj.getData();
                    if (data instanceof XmlElement) {
                    	OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager)XmlDataStoreManagerFactory.get();
                    	try {
                    		data = xmlMng.generateSubXml((XmlElement)data, false);
						} catch (DataStoreException e) {
							String message = e.getMessage();
							throw new AbnormalFlowException("DataStoreException",
															ErrorType.GENERALCN,
															"DATA",
															message); 
						}
                    }
                    obj = Transform.transform(
                            data.toString(),
                            xslString,
                            "file://" + Connector.getValidationFileFullName());
                } else {
                    obj = Transform.transform(
                                (runTimeObj != null) ? runTimeObj.toString() : "",
                                xslString,
                                "file://" + Connector.getValidationFileFullName());
                }
                log.logMessage(3, 0, "- result: " + obj);
                break;
            case 9:
                log.logMessage(2, 0,
                    "- the parameter is obtained by calling the function " +
                    obtainFunction.getFunctionPrototype() + " (function ID " + obtainFunction.getFunctionID()
                    + ") and then applying XSL transformation on its return value");
                log.logMessage(2, 4, "");
                returnValue = obtainFunction.run(contractName, request, context, runTimeObj);
                log.logMessage(2, 5, "");
                log.logMessage(2, 0, "- the parameter is XSL transformation of function's return value");
                // The nested function's result is cast to String, so with this obtain method the
                // function must return a String.
                obj = Transform.transform(
                          (String)returnValue,
                           xslString,
                           "file://" + Connector.getValidationFileFullName());
                log.logMessage(3, 0, "- result: " + obj);
                break;
            case 10:
                log.logMessage(2, 0,
                    "- the parameter is mapped from the request data");
                // map() gets the output object from the DataMap and fills it from the input;
                // getDirection decides which way a two-way map is applied.
                obj = map(request);
                log.logMessage(3, 0, "- result: " + obj);
            	break;
            case 11:
                log.logMessage(2, 0,
                    "- the parameter is mapped from the request context");
                obj = map(context);
                log.logMessage(3, 0, "- result: " + obj);
            	break;
            case 12:
            	log.logMessage(2, 0,
				"- the parameter is mapped from the run-time object");
            	obj = map(runTimeObj);
				log.logMessage(3, 0, "- result: " + obj);
		    	break;
            case 13:
                log.logMessage(2, 0,
                    "- the parameter is obtained by calling the function " +
                    obtainFunction.getFunctionPrototype() + " (function ID " + obtainFunction.getFunctionID()
                    + ") and then mapping its return value");
                log.logMessage(2, 4, "");
                returnValue = obtainFunction.run(contractName, request, context, runTimeObj);
                log.logMessage(2, 5, "");
                log.logMessage(2, 0,
					"- the parameter is mapped from the function's return value");
            	obj = map(returnValue);
				log.logMessage(3, 0, "- result: " + obj);
		    	break;
            case 14:
            	log.logMessage(2, 0, "- the parameter is of type " + type + " configured to be null");
            	log.logMessage(3, 0, "- value: null");
            	// Returns null whatever the inputs are.
            	obj = null;
            	break;
        }

        return obj;
    }

    /**
     * Method that builds ArrayList of parameters
     * For given i_functionID method builds parameters of
     * the function
     */
    public static ArrayList getFunctionParams(int i_functionID)
        throws AbnormalFlowException, SQLException, SecurityException {
        // Rows come back ordered by PARAMETER_INDEX, so list position i holds the i-th parameter,
        // and a function with no rows yields an empty list. Any failure while building a Parameter
        // propagates after cleanup, so callers never receive a partial list.
        ArrayList params;
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet resultSet = null;

        try {
            connection = Connector.getConnection();
            stmt = connection.prepareStatement(sqlStatement);
            stmt.setInt(1, i_functionID);
            resultSet = stmt.executeQuery();
            params = new ArrayList();
            while (resultSet.next()) {
                params.add(new Parameter(resultSet.getString(PARAMETER_TYPE),
                                         resultSet.getString(OBTAIN_METHOD),
                                         resultSet.getString(OBTAIN_VALUE),
                                         resultSet.getInt(OBTAIN_FUNCTION_ID),
                                         resultSet.getString(PARAMETER_NAME)));
            }
        }
        finally {
            // Close failures are pushed onto the session's message stack instead of being thrown.
            // A failing ResultSet close therefore still lets the statement and connection be
            // released, and it does not replace an exception already leaving the try block.
            try {
                if (null != resultSet)
                    resultSet.close();
            }
            catch (Exception e) {
                IlMessage msg = new IlMessage(1000507,
                                              "ResultSet",
                                              e,
                                              true);
                IlSession.getSession()
                         .getMessageStack()
                         .push(msg);
            }

            try {
                if (null != stmt)
                    stmt.close();
            }
            catch (Exception e) {
                IlMessage msg = new IlMessage(1000507,
                                              "Statement",
                                              e,
                                              true);
                IlSession.getSession()
                         .getMessageStack()
                         .push(msg);
            }

            // The connection is handed back through Connector whether the query succeeded or
            // failed.
            Connector.closeConnection(connection);
        }

        return params;
    }

    /** Method that reads the content of a file and returns file content as String value */
    private static String readFile(String fileName) throws IOException {
        // The whole file is read into a buffer sized by available() and decoded with the platform
        // default charset. The stream is closed on both the success path and the IOException path.
        FileInputStream file = new FileInputStream(fileName);
        String data;
        try {
            byte[] bytes = new byte[file.available()];
            file.read(bytes);
            data = new String(bytes);
        }
        catch (IOException ex) {
            file.close();
            throw ex;
        }

        file.close();
        return data;
    }

    /**
     * getOrCreate supplies the target object for this input, the direction is chosen, and mapAll
     * then copies the mapped fields from the input into it. A DataMapException becomes a
     * FUNCTIONCN error.
     */
    private Object map(Object input) throws AbnormalFlowException {
    	try {
			Object output = dataMap.getOrCreate(input);
			Direction direction = getDirection(dataMap, input);
			dataMap.mapAll(input, output, direction);
			return output;
		} catch (DataMapException e) {
			String message = e.getMessage();
			throw new AbnormalFlowException("DataMapException",
											ErrorType.FUNCTIONCN,
											"FUNCTION",
											message);
		}
    }
    
    /**
     * A map with a fixed direction is used as it is. For a two-way map, biz-to-intermediate is
     * chosen only when the input is an instance of the map's biz-side class and the declared
     * parameter class is the intermediate-side class or a subtype of it. Every other combination
     * maps intermediate to biz; for example, biz input with a parameter class unrelated to the
     * intermediate class still maps intermediate to biz.
     */
    private Direction getDirection(DataMap map, Object input) {
    	Direction direction = map.getDirection();
    	if (direction == Direction.bothCN) {
    		input.getClass();
    		Class bizCls = map.getClass(Side.bizCN);
    		Class intCls = map.getClass(Side.intermediateCN);
    		if (bizCls.isAssignableFrom(input.getClass()) && intCls.isAssignableFrom(paramCls)) {
    			direction = Direction.bizToIntermediateCN;
    		} else {
    			direction = Direction.intermediateToBizCN;
    		}
    	}
    	return direction;
    }
}
