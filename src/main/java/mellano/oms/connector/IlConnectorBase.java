/*
 * Configures the OMS connector from a settings map and keeps the result in static fields, so every
 * instance and every static accessor share one configuration and a later construction overwrites
 * it. The constructor reads the settings and loads the response extractor class and its
 * constructors. It then creates the connector log file, builds the data and context grammars
 * through the subclass hooks, registers UAMS definitions and system properties, and calls
 * Connector.init, JmsSender.init and finally the database load of the OSS interface run order.
 * createServiceResponseExtractorObject later uses the constructors found here to wrap each
 * incoming JMS or EJB payload, and the MBean accessors expose the same static values.
 */
package mellano.oms.connector;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.AssertionException;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.services.Msg;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.Processor;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.uams.UamsSystem;
import mellano.uams.auth.UamsTicketHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.List;

public abstract class IlConnectorBase extends ConfigurableCls implements IlConnectorBaseMBean
{

    public final static String name = "connector";
    public static final String noNamespaceSchemaLocationCN = "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"";

    private final static mellano.epi.log.Log _log = LogManagerFactory.get().find(IlConnectorBase.class);
    
    /**
     * Read from the "dataSourceName" setting and assigned on every construction, so it becomes
     * null when the key is missing; it is passed to Connector.init.
     */
    private static String dataSourceName = null;
    public static String getdataSourceName()
    {
        return dataSourceName;
    }
    public static void setdataSourceName(final String newval)
    {
        dataSourceName = newval;

    }

    /**
     * Defaults to true and changes only when the "optimizationMode" setting is present; it is
     * passed to Connector.init.
     */
    private static boolean optimizationMode = true;
    public static boolean getoptimizationMode()
    {
        return optimizationMode;
    }
    public static void setoptimizationMode(final boolean newval)
    {
        optimizationMode = newval;

    }

    // the default connection string passed to the connector
    private static String defaultConnectionString = null;

    public static String getdefaultConnectionString()
    {
        return defaultConnectionString;
    }
    /**
     * No setting key feeds this value, so it reaches Connector.init only if this setter runs
     * before the constructor; a later call does not re-initialize the connector.
     */
    public static void setdefaultConnectionString(final String newval)
    {
        defaultConnectionString = newval;

    }

    /**
     * Both grammars are created during construction by the abstract createDataGrammar and
     * createContextGrammar hooks and stay null until then.
     */
    private static Grammar dataGrammar;
    private static Grammar contextGrammar;

    /**
     * Returning the type of data grammar used by the connector.
     * 
     * @return the type of data grammar
     */
    public static GrammarType getDataGrammarType()
    {
        // Before a constructor has built the grammar, the type is reported as unknownCN rather
        // than failing.
        if (dataGrammar == null)
        {
            return GrammarType.unknownCN;
        } 
        return dataGrammar.getType();
    }

    /**
     * Returning the type of context grammar used by the connector.
     * 
     * @return the type of context grammar
     */
    public static GrammarType getContextGrammarType()
    {
        if (contextGrammar == null)
        {
            return GrammarType.unknownCN;
        }
        return contextGrammar.getType();
    }
    
    /**
     * Returning the context grammar.
     * 
     * @return the context grammar
     */
    public static Grammar getContextGrammar()
    {
        return (contextGrammar);
    }

    /**
     * Read from the "dataValidationFile" setting. A value starting with "file:" is treated as an
     * external file, and any other value as a classpath resource that ensureValidationFileInEar
     * looks up.
     */
    private static String validationFileName = null;
    public static String getvalidationFileName()
    {
        return validationFileName;
    }
    public static void setvalidationFileName(final String newval)
    {
        validationFileName = newval;

    }

    /**
     * Read from "contextValidationFile" and checked the same way as the data validation file.
     */
    private static String contextValidationFileName = null;
    public static String getcontextValidationFileName()
    {
        return contextValidationFileName;
    }
    public static void setcontextValidationFileName(final String newval)
    {
        contextValidationFileName = newval;

    }

    /**
     * Read from "logDirName" and used as the directory of the connector log file; a null value
     * turns into the text "null" when the path is concatenated.
     */
    private static String logDirName = null;
    public static String getlogDirName()
    {
        return logDirName;
    }
    public static void setlogDirName(final String newval)
    {
        logDirName = newval;

    }

    /**
     * Default prefix of the log file name; it is replaced only when "logFilePrefix" is given.
     */
    private static String logFilePrefix = "Connector";
    public static String getlogFilePrefix()
    {
        return logFilePrefix;
    }
    public static void setlogFilePrefix(final String newval)
    {
        logFilePrefix = newval;

    }

    /**
     * Defaults to debugCN. The "logSeverity" setting is parsed with LogSeverity.valueOf, and the
     * value field of the result is passed to Connector.init.
     */
    private static LogSeverity logSeverity = LogSeverity.debugCN;
    public static LogSeverity getlogSeverity()
    {
        return logSeverity;
    }
    public static void setlogSeverity(final LogSeverity newval)
    {
        logSeverity = newval;

    }

    // the oms implementation class
    private static String omsImplementationClass = null;
    public static String getOmsImplementationClass()
    {
        return omsImplementationClass;
    }
    public static void setOmsImplementationClass(String i_omsImpl)
    {
        omsImplementationClass = i_omsImpl;
    }

    /**
     * Loaded from omsImplementationClass in the constructor. Each constructor field stays null
     * when the class declares no single-argument constructor of that exact type. None of the three
     * is cleared when a later construction has no implementation class.
     */
    private static Class extractorClass = null;
    private static Constructor jmsConstructor = null;
    private static Constructor  ejbConstructor = null;
    
    // If true, the Oms Connector will perform the translation phase in two steps,
    // false - the Oms Connector will perform the whole translation in a single step.
    private static boolean twoStepTranslation = true;
    public static boolean gettwoStepTranslation()
    {
        return twoStepTranslation;
    }
    public static void settwoStepTranslation(final boolean newval)
    {
        twoStepTranslation = newval;

    }

    // Indication for Simulation Layer Web Services required
    private static boolean useWebServicesForSimulator = false;
    public static boolean getuseWebServicesForSimulator()
    {
        return(useWebServicesForSimulator);
    }
    public static void setuseWebServicesForSimulator(boolean newval)
    {
        useWebServicesForSimulator = newval;

    }

    // The URL to contact the Simulation Web Services
    private static String webServicesSimulatorURL;
    public static String getwebServicesSimulatorURL()
    {
        return(webServicesSimulatorURL);
    }
    public static void setwebServicesSimulatorURL(String newval)
    {
        webServicesSimulatorURL = newval;
    }

    // indicates that during the xslt, we need to load the dtd file of the
    // xml. we need to load it during xslt because the xml itself
    // doesn't have the dtd reference.
    private static boolean loadDTDDuringXslt = true;
    public static boolean getloadDTDDuringXslt()
    {
        return(loadDTDDuringXslt);
    }
    public static void setloadDTDDuringXslt(boolean newval)
    {
        loadDTDDuringXslt = newval;

    }
    
    // indicates the sequence in which we need to run OSS interfaces
    private static List ossInterfacesSequence = null;
    public static List getossInterfacesSequence()
    {
        return(ossInterfacesSequence);
    }
    /**
     * Filled from the OSS_INTERFACE_RUN_SEQ table by setOssInterfacesSequenceFunc, and only when
     * that query returns rows.
     */
    public static void setossInterfacesSequence(List newval)
    {
        ossInterfacesSequence = newval;

    }
    
    /**
     * Defaults to true. It is read from "loadUAMSServer" only when "General UAMS Settings" are
     * present, and when true the constructor requires the UamsTicketHelper service to be
     * available.
     */
    private static boolean loadUAMSServer = true;
    /**
     * False unless the "InterruptEjbInvokerThreadOnTimeout" setting, spelled with a capital I, is
     * present; only a getter exposes it.
     */
    private static boolean interruptEjbInvokerThreadOnTimeout;
    
    public static boolean getloadUAMSServer()
    {
        return (loadUAMSServer);
    }
    public static void setlaodUAMSServer(boolean newval)
    {
        loadUAMSServer = newval;

    }
    
    public static boolean isInterruptEjbInvokerThreadOnTimeout()
    {
        return interruptEjbInvokerThreadOnTimeout;
    }
    
    
    /**
     * Every exception thrown in the body is caught at the end, pushed onto the session message
     * stack and rethrown wrapped in one ManagementException. This includes the
     * ManagementExceptions raised deliberately inside. A setting of the wrong type, such as a
     * String where a Boolean is cast, aborts construction the same way.
     */
    public IlConnectorBase(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        try {
           
            Boolean optimizationModeVal = (Boolean)initialSettings.get("optimizationMode");
            if (optimizationModeVal != null) {
                optimizationMode = optimizationModeVal;
            }
           
            String logFilePrefixVal = (String)initialSettings.get("logFilePrefix");
            if (logFilePrefixVal != null)
            {
                logFilePrefix = logFilePrefixVal;
            }

            String logSeverityVal = (String)initialSettings.get("logSeverity");
            if (logSeverityVal != null)
            {
                logSeverity = LogSeverity.valueOf(logSeverityVal);
            }
            
            Boolean loadDTDDuringXsltVal = (Boolean)initialSettings.get("loadDTDDuringXslt");
            if (loadDTDDuringXsltVal != null)
            {
                setloadDTDDuringXslt(loadDTDDuringXsltVal.booleanValue());
            }

            // Unlike the flags above, these string settings are assigned unconditionally, so a
            // missing key resets the static value to null.
            dataSourceName = (String)initialSettings.get("dataSourceName");

            validationFileName = (String)initialSettings.get("dataValidationFile");

            contextValidationFileName = (String)initialSettings.get("contextValidationFile");

            logDirName = (String)initialSettings.get("logDirName");
            
            omsImplementationClass = (String)initialSettings.get("omsImplementationClass");
            // The class name is also published to OmsImplementation, even when it is null.
            OmsImplementation.omsImplementationClassName = omsImplementationClass;
            if(omsImplementationClass != null)
            {
            	// The loaded class must implement ServiceResponseExtractor, otherwise construction
            	// fails.
            	extractorClass = Class.forName(omsImplementationClass);
            	if(!ServiceResponseExtractor.class.isAssignableFrom(extractorClass))
            	{
            		throw new AssertionException("The omsImplementationClass must implement the ServiceResponseExtractor interface");
            	}
            	
            	// Only single-parameter constructors whose parameter type is exactly
            	// javax.jms.Message or Serializable are kept. The types are compared with ==, so a
            	// constructor taking ObjectMessage or String is not picked up.
            	Constructor[] cosntructors = extractorClass.getDeclaredConstructors();
            	for(int i = 0; i < cosntructors.length; i++)
            	{
            		Class[] types = cosntructors[i].getParameterTypes();
            		
            		if(types.length == 1)
            		{
            			if(types[0] == javax.jms.Message.class)
            			{
            				jmsConstructor = cosntructors[i];
            			}
            			else if(types[0] == Serializable.class)
            			{
            				ejbConstructor = cosntructors[i];
            			}
            		}            		
            	}
            	
            }
            
            Boolean twoStepTranslationVal = (Boolean)initialSettings.get("twoStepTranslation");
            if (twoStepTranslationVal != null)
            {
                twoStepTranslation = twoStepTranslationVal;
            }
            
            Boolean useWebServicesForSimulatorVal = (Boolean)initialSettings.get("useWebServicesForSimulator");
            if (useWebServicesForSimulatorVal != null)
            {
                useWebServicesForSimulator = useWebServicesForSimulatorVal;
            }
            
            webServicesSimulatorURL = (String)initialSettings.get("webServicesSimulatorURL");
            
            // The log path is directory, separator, prefix_server_stamp.log, where the stamp is 14
            // digits in yyyyMMddHHmmss form. For example, directory logs, the default prefix and
            // server srv1 give logs/Connector_srv1_<stamp>.log.
            String serverName =  IlSession.getLogicalServerName();
            DateFormat format = IlSession.getSession().getSimpleDateFormat("yyyyMMddHHmmss");
            String creationDateTime = format.format(DateTime.getDate());
            String fullFileName = logDirName + File.separator + logFilePrefix + "_" + serverName + "_" + creationDateTime + ".log";
            
            // check that the log file can be created
            File logFile = new File(fullFileName);
            try
            {
                // createNewFile returns false without error when the file already exists, so only
                // an I/O failure such as a missing directory aborts construction here. The same
                // path is later handed to Connector.init as its log file.
                logFile.createNewFile();
            }
            catch(IOException e)
            {
                throw new ManagementException("Failed to create the log file: '" + fullFileName + "'", e);
            }
            
            // An external data validation file clears Processor.grammarLocationSet; the prefix of
            // the context file is not consulted here.
            if(validationFileName.startsWith("file:"))
            {
            	Processor.grammarLocationSet = false;
            }

            // Both checks only log a warning when a classpath resource is missing; they do not
            // stop construction.
            ensureValidationFileInEar(validationFileName);
            ensureValidationFileInEar(contextValidationFileName);
            
            try
            {
                // The subclass hooks run while this superclass constructor is still executing, so
                // subclass instance fields are not yet initialized when they are called.
                dataGrammar = createDataGrammar();
                contextGrammar = createContextGrammar();
            }
            catch(Exception e)
            {
                throw new ManagementException("Failed to initialize Grammars", e);
            }

            // The encoding defaults to UTF-8 when "logEncoding" is absent.
            String logEncoding = (String)initialSettings.get("logEncoding");
            if (logEncoding == null) 
            {
                logEncoding = "UTF-8";
            }
            
            
            // The UAMS grid is mandatory and must be an array whose elements are ComplexObj rows.
            Object rawData = initialSettings.get("UAMS Settings");
            if (rawData==null)
            {
                throw new ManagementException(Msg.def.get(44,"UAMS Settings are not defined"));
            }
            if (!rawData.getClass().isArray())
            {
                throw new ManagementException(Msg.def.get(74,"UAMS Settings"));
            }
            Object appsArray[] = (Object[])rawData;

            for (int i = 0; i < appsArray.length; i++)
            {
                // Each row needs exactly 11 columns. Columns 0 to 5, 8, 9 (a Boolean) and 10 build
                // the definition that is registered under the name in column 0. Column 7 names a
                // system property that is set to the URL in column 6.
                Object[] data = ((ComplexObj)(appsArray[i])).getObjAr();
                int len = data.length;
                if (len != 11) {
                    throw new ManagementException("Number of columns in UAMS Settings grid is invalid");
                }

                UamsWrapper.UamsWrapperDefinition def = new UamsWrapper.UamsWrapperDefinition((String)data[0],(String)data[1],(String)data[2],(String)data[3],(String)data[4],(String)data[5],(String)data[8],(Boolean)data[9],(String)data[10]);
                UamsWrapper.addDefinition((String) data[0], def);
                String securityServerURL = (String)data[6];
                String connectionPropery = (String)data[7];
                System.setProperty(connectionPropery, securityServerURL);
            }
            
            // Optional setting. Column 0 sets mellano.system.home only if it is not set yet. Column
            // 1 always replaces mellano.uams.config.resource.
            rawData = initialSettings.get("General UAMS Settings");
            if (rawData != null)
            {
                Object data[] = ((ComplexObj)(rawData)).getObjAr();
                String logPath = (String)data[0];
                String securityTemplate = (String)data[1];
                if (System.getProperty("mellano.system.home") == null) // not overwrite system properties
                {
                    System.setProperty("mellano.system.home", logPath);
                }
                System.setProperty("mellano.uams.config.resource", securityTemplate);
                
                // UAMS Basic
                Boolean loadUAMSServerVal = (Boolean)initialSettings.get("loadUAMSServer");
                if (loadUAMSServerVal != null) 
                {
                    loadUAMSServer = loadUAMSServerVal;
                }

                if (loadUAMSServer)
                {
                    mellano.uams.auth.UamsTicketHelper ticketHelper = null;
                    // A null result from getService makes construction fail with "UAMS server is
                    // not started".
                    ticketHelper = (UamsTicketHelper)UamsSystem.getService(null,"UamsTicketHelper");
                    if (ticketHelper == null)
                    {
                        throw new ManagementException(Msg.def.get(44,"UAMS server is not started"));
                    }
                }
            }

            Boolean interruptEjbInvokerThreadOnTimeOut = (Boolean)initialSettings.get("InterruptEjbInvokerThreadOnTimeout");
            if (interruptEjbInvokerThreadOnTimeOut != null)
            {
                interruptEjbInvokerThreadOnTimeout = interruptEjbInvokerThreadOnTimeOut;
            }
            
            // Connector.init receives the values gathered above, including the log file path, so
            // it must run after the log file check. A false result aborts construction and points
            // to that log.
            if (!Connector.init(dataSourceName,optimizationMode,defaultConnectionString,validationFileName,
                contextValidationFileName,fullFileName,logEncoding,logSeverity.value))
            {
                throw new AssertionException("IlConnectorBase: Failed to initialize the connector.  See connector log file : ' " + fullFileName + "'");
            }
            
            // initializing the JMS sender
            JmsSender.init();

            // Loading the OSS interface order comes last and does not throw, so a database problem
            // there does not fail construction.
            setOssInterfacesSequenceFunc();

        }
        catch(Exception e)
        {
        	IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw new ManagementException("Failed to initialize Connector", e);
        }
    }

    /**
     * Tests whether a validation name without the "file:" prefix resolves through
     * IlConnectorBase.class.getResourceAsStream. A name without a leading slash resolves relative
     * to this class's package. The stream is opened and closed only to test existence, and a
     * missing resource produces just a warning.
     */
    private void ensureValidationFileInEar(String fileName)
    {
        InputStream stream = null;
        if(!fileName.startsWith("file:"))
        {
	        try
	        {
	            stream = IlConnectorBase.class.getResourceAsStream(fileName);
	        }
            catch (Exception e)
            {
                //Ignore - not found
            }
	        
	        if((stream == null) && (_log.canLogWarning()))
	        {
	            _log.warning("IlConnectorBase: the validation file '" + fileName + "' cannot be found in the ear file.");
	        }
	        if(stream != null)
	        {
	            try
	            {
	                stream.close();
	            }
	            catch (IOException e)
	            {
	                //Ignore - close failure
	            }
	        }
        }
    }
    
    /**
     * These instance MBean accessors read and write the same static fields as the static accessors
     * above, so a change made through either is seen by both.
     */
    public boolean getOptimizationMode() {
        return optimizationMode;
    }

    public String getValidationFileName() {
        return validationFileName;
    }

    public String getContextValidationFileName() {
        return contextValidationFileName;
    }

    public String getLogDirName() {
        return logDirName;
    }

    public String getLogFilePrefix() {
        return logFilePrefix;
    }

    public String getLogseverity() {
        return logSeverity.toString();
    }

    public String getWebServicesSimulatorURL() {
        return webServicesSimulatorURL;
    }

    public boolean getUseWebServicesForSimulator() {
        return useWebServicesForSimulator;
    }

    public void setWebServicesSimulatorURL(final String newValue) {
        webServicesSimulatorURL = newValue;
    }

    public void setUseWebServicesForSimulator(final boolean newValue) {
        useWebServicesForSimulator = newValue;
    }

    public boolean getLoadDTDDuringXslt() {
        return loadDTDDuringXslt;
    }

    /**
     * Called from the constructor; the returned grammars back the grammar type methods and
     * getContextGrammar.
     */
    protected abstract Grammar createDataGrammar();
    protected abstract Grammar createContextGrammar();
    
	/**
	 * A javax.jms.Message goes to the JMS constructor, and any other Serializable goes to the
	 * Serializable constructor, when those constructors exist. Otherwise the no-argument
	 * constructor is used, and a non-null payload is passed through setObject. For example, a
	 * String payload with no Serializable constructor takes the no-argument path.
	 */
	public static ServiceResponseExtractor createServiceResponseExtractorObject(Object obj) throws InvocationTargetException
	{
		try
		{
			ServiceResponseExtractor extractor = null;
			if((jmsConstructor != null) && (obj instanceof javax.jms.Message))
			{
				extractor = (ServiceResponseExtractor)jmsConstructor.newInstance(obj);
			}
			else if((ejbConstructor != null) && (obj instanceof Serializable))
			{
				extractor = (ServiceResponseExtractor)ejbConstructor.newInstance(obj);
			}
			else
			{
				extractor = (ServiceResponseExtractor)extractorClass.newInstance();
				if(obj != null)
				{
					extractor.setObject(obj);
				}
			}
			return(extractor);
		}
		catch(Exception e)
		{
			// Any failure, including the absence of a configured implementation class, is rethrown
			// as an InvocationTargetException. It wraps a new exception whose message is
			// TECHNICAL|~|1|~| followed by the original message.
			Exception refinedException = new Exception("TECHNICAL|~|1|~|" + e.getMessage());
			throw new InvocationTargetException(refinedException);
		}
		
	}
	
    
    /**
     * Reads INTERFACE_NAME values through the GEN_DS data store, ordered by RUNNING_SEQ, and
     * stores them as the static OSS interface sequence. Errors are pushed onto the session message
     * stack instead of being thrown.
     */
    private void setOssInterfacesSequenceFunc()
    {
        try
        {
            List ossInterSeqClassList = new TypedList(String.class);
            
            // get connection using datasource
            DataStore store = DataStore.find("GEN_DS");
            JdbcConnector jdbc = (JdbcConnector)store.getConnector();
            
            Connection conn = null;
            Statement cursor = null;
            
            String sql = "SELECT INTERFACE_NAME FROM OSS_INTERFACE_RUN_SEQ ORDER BY RUNNING_SEQ";
            
            try
            {
                conn = jdbc.getConnection();
                cursor = conn.createStatement();
                ResultSet resSet = cursor.executeQuery(sql);
                if (resSet != null)
                {
                    while (resSet.next())
                    {
                        String interfaceName = resSet.getString(1);
                        ossInterSeqClassList.add(interfaceName);
                    }
                }
            }
            catch (SQLException e)
            {
            	IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
            finally
            {
                // Closing the statement closes its result set too.
                if(cursor != null)
                {
                    try
                    {
                        cursor.close();
                    }
                    catch (SQLException e)
                    {
                        //Ignore - close failure
                    }
                }
                if(conn != null)
                {
                    // A close failure here is not caught locally; it reaches the outer catch and
                    // is reported there.
                    conn.close();
                }
            }
            
            // An empty table leaves the previous sequence untouched, which is null by default.
            if (!ossInterSeqClassList.isEmpty())
            {
                IlConnectorBase.setossInterfacesSequence(ossInterSeqClassList);
            }
        }
        catch(Exception e)
        {
        	IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
       
}
