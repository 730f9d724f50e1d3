package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.Transaction;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.foundation.XmlContainerHolder;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ExternalResponse;
import mellano.ofc.process.ProcessTask;
import mellano.oms.bpaproxy.AllertOperation;
import mellano.oms.bpaproxy.AutoLaunchManager;
import mellano.oms.bpaproxy.AutoLaunchScan;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.Connector;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.connector.Contract;
import mellano.oms.connector.ContractReply;
import mellano.oms.connector.ErrorType;
import mellano.oms.connector.IlConnectorBase;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlSessionInfo;
import mellano.oms.infra.xmldatastore.MappingContext;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.ocs.AutoLaunch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract persistent business object keyed by ObjName; because the class is abstract, instances
 * come from the data manager through find or create rather than from a constructor.
 */
public abstract class InterfaceExtension implements BusinessObject,
		NonTransactional, OnCreate 
{
	/**
	 * Name of the primary-key attribute, matching the ObjName accessors below.
	 */
	public static final java.lang.String atch$InterfaceExtension$PrimaryKey = "ObjName";

	/**
	 * Performance log shared by all instances; it is looked up under Interface.class, and every
	 * entry written here is tagged "Interface::..." to match that category.
	 */
	private static final Log _plog = LogManagerFactory.get().findPerformance(
			Interface.class);

	public abstract String getObjName();

	public abstract void setObjName(String objName)
			throws ReadOnlyAttributeException;

	/**
	 * Looks up an existing instance by its ObjName key through the data manager and casts the
	 * result; what comes back for an unknown key is decided by findByPrimaryKey.
	 */
	public static InterfaceExtension find(String pk) 
	{
		return (InterfaceExtension) DataManagerFactory.get().findByPrimaryKey(
				InterfaceExtension.class, pk);
	}

	/**
	 * Creates and registers a new instance under the given key; DataManagerException from the data
	 * manager propagates to the caller.
	 */
	public static InterfaceExtension create(String pk)
			throws DataManagerException {
		return (InterfaceExtension) DataManagerFactory.get().create(
				InterfaceExtension.class, pk);
	}

	/**
	 * OnCreate callback; no extra state is set up when an instance is created.
	 */
	public void onCreate() {
	}

	/**
	 * Ignores the supplied settings and always reports success; subclasses that need setup
	 * override it.
	 */
	public ErrorCode initialize(Map i_initialSettings) 
	{
		return ErrorCode.successCN;
	}


	// Map of connectors and static acknowledgments
    private Map ackMap = new HashMap();

    /**
     * Compiled once per class and matched only against String requests in the four-argument
     * callInterface, and only while Interface.getIsCheckingBadDocuments() is true.
     */
    private static RE badDocRe;
    static
    {
    	try {
    		badDocRe = new RE("<Interface>[:space:]*</Interface>");
		} catch (Exception e) {
        	e.printStackTrace();
        	// Without this rethrow badDocRe would silently stay null; rethrowing makes class
        	// initialization fail instead.
        	throw new RuntimeException(e.toString());
		}
    }
    /**
     * Store the ACK per connector
     */
    protected void addAcknowledgment(String i_connectorName, String i_rootName,
        String[] i_trigeringAttr, Object[] i_trigeringAttrValue)
    {
    	// AppInitializer builds the acknowledgment XML; any failure is rethrown as
    	// IllegalArgumentException carrying only the original message.
    	try
    	{
    		String ackXml =
                AppInitializer.getInstance().addAcknowledgment(
                    i_connectorName, i_rootName, i_trigeringAttr, i_trigeringAttrValue);
    		synchronized(ackMap)
    		{
    			// Keyed by connector name, so registering again for the same connector replaces
    			// the earlier XML.
    			ackMap.put(i_connectorName, ackXml);
    		}
    	} catch (Exception reEx) {
    		throw new IllegalArgumentException(reEx.getMessage());
    	}       
    }
    /**
     * Retrieve an ACK for a specific connector
     * Param: String (connectorName)
     * Return type: String
     */
    public String getAcknowledgment(String i_connectorName)
    {
        // Returns null when no acknowledgment was registered for this connector.
        return (String)ackMap.get(i_connectorName);
    }

    /**
     * Turns a ContractReply into an ErrorCode. On success the holder receives the reply data; on
     * failure the holder is left untouched and the details go to the session message stack.
     */
    protected ErrorCode getContractResponse(String i_name, ContractReply i_contractResponse, ObjectHolder o_responseBusinessObject)
	{
	    IlSession    sessionInst;
	    Activity        currentActivity;
		try 
		{
			ErrorType errorType = i_contractResponse.getErrorType();
			if (errorType.equals(ErrorType.SUCCESSCN))
			{
				o_responseBusinessObject.value = i_contractResponse.getReplyData();
                // A successful reply without data falls back to the static acknowledgment stored
                // for this name, which is itself null if none was registered, so callers must
                // allow a null payload on success.
                if(o_responseBusinessObject.value == null)
                    o_responseBusinessObject.value = getAcknowledgment(i_name);
				return ErrorCode.successCN;
			}

			// Else: it is an error/exception
	        if (i_contractResponse.getExceptionObject() instanceof ConnectorSessionException)
	        {
	            // The exception is recorded on the current activity only when one exists. Message
	            // 1055 is pushed either way, with five parameters in this order: name, exception
	            // type, error type, error code and description.
	            sessionInst = IlSession.getSession();
	            currentActivity = sessionInst.getActivityVal();
	            if (currentActivity != null)
	                currentActivity.createException((ConnectorSessionException)i_contractResponse.getExceptionObject());
	            List methodParam = new TypedList(String.class);
	            methodParam.add(i_name);
	            methodParam.add(i_contractResponse.getExceptionType());
	            methodParam.add(errorType.toString());
	            methodParam.add(i_contractResponse.getErrorCode());
	            methodParam.add(i_contractResponse.getErrorDescription());
	            IlMessage msg = new IlMessage(1055, methodParam);
	            IlSession.getSession().getMessageStack().push(msg);
	        }
	        
	        // In case of a connector session exception, keep the exception object
	        if (i_contractResponse.getExceptionType().equals("mellano.oms.connector.ConnectorSessionException"))
	        {
	            // Keeps the reply's exception object for getAbnormalFlowException. This test
	            // compares the reported type name, so it is independent of the instanceof test
	            // above.
	            setAbnormalFlowException(i_contractResponse.getExceptionObject());
	        }
	        
	        // Every non-success error type yields errorCN, whether or not it was a session
	        // exception.
	        return ErrorCode.errorCN;
		} catch (Exception ex)
		{
			// Any exception raised while reading the reply, including a null error type failing on
			// equals, is wrapped in message 3009.
			IlMessage msg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    /**
     * Serializes the request business objects into an XML string using the "<name>Request"
     * definition; the caller's mapping context is active only while the XML is generated.
     */
    protected ErrorCode writeInterface(String i_name,
        ListSet io_inBusinessObjectsVector, StringHolder o_inXml,
        XmlMappingContext i_mappingContext, Side i_collectionBelongsTo) {
        
        
        // Holds the session's previous mapping context so the finally block can put it back
        // whatever happens.
        XmlMappingContext ilMappingContext = null;
        long startTime = 0;
        // The start time is taken only when performance logging is on; the finally block tests the
        // same flag before using it, so the 0 default is never measured.
        if (_plog.canLogPerformance())
           startTime = System.currentTimeMillis();
        
        try {
            // The interface definition is resolved before the context swap, so a lookup failure
            // goes straight to the catch without touching generation.
            XmlInterface inXmlInterface = writeInterface(i_name);
            //save the old mapping context
            ilMappingContext = IlSession.getSession().getMappingContext();
            //set the new mapping context
            IlSession.getSession().setMappingContext(i_mappingContext);
            // The cast requires the registered manager to be the OMS subclass; if it is not, the
            // ClassCastException is reported as message 3009.
            OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory
                .get();
            o_inXml.value = xmlMng.generateXml(io_inBusinessObjectsVector,
                inXmlInterface, i_collectionBelongsTo);
        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            //restore the old mapping context
            IlSession.getSession().setMappingContext(ilMappingContext);
            // An entry is written only if the elapsed time passes the log's own threshold check;
            // its text has the form " |@CM: Interface::writeInterface |@ST: <name>".
            if (_plog.canLogPerformance()) {
                StringBuffer sb = new StringBuffer();
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (_plog.canLogPerformance(elapsedTime)) {
                    sb.append(" |@CM: ");
                    sb.append("Interface::writeInterface");
                    sb.append(" |@ST: ").append(i_name);
                    _plog.performance(elapsedTime, sb.toString());
                }
            }
        }
        // Reached only when generation completed without an exception.
        return ErrorCode.successCN;
    }
    
    /**
     * Same flow as the String overload, but fillXmlElement produces an XmlElement, and no timing
     * is logged.
     */
    protected ErrorCode writeInterface(String i_name,
        ListSet io_inBusinessObjectsVector,
        XmlElementHolder io_inXmlElement,
        XmlMappingContext i_mappingContext,
        Side i_collectionBelongsTo) {
        
        XmlMappingContext ilMappingContext = null;
        
        try {
            XmlInterface inXmlInterface = writeInterface(i_name);
            //save the old mapping context
            ilMappingContext = IlSession.getSession().getMappingContext();
            //set the new mapping context
            IlSession.getSession().setMappingContext(i_mappingContext);
            OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();
            io_inXmlElement.value = xmlMng.fillXmlElement(io_inBusinessObjectsVector,inXmlInterface,i_collectionBelongsTo);
        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            // restore the old mapping context
            IlSession.getSession().setMappingContext(ilMappingContext);
            
        }
        return ErrorCode.successCN;
    }
    
    /**
     * Builds the lookup path [Interface, name, name + "Request"]; for a name "CreateOrder" it
     * resolves Interface / CreateOrder / CreateOrderRequest. The readInterface overloads build the
     * matching "Response" path inline.
     */
    private XmlInterface writeInterface(String i_name)
            throws DataStoreException {
        List pathArray = new TypedList(String.class);
        pathArray.add("Interface");
        pathArray.add(i_name);
        pathArray.add(i_name + "Request");
        XmlInterface inXmlInterface = XmlInterface.getInterface(pathArray);
        return inXmlInterface;
    }

    /**
     * Parses a String reply into the caller's ListSet using the "<name>Response" definition. The
     * holder must already carry a list, because results are added into it rather than assigned.
     */
    protected ErrorCode readInterface(String i_name,
        String i_responseXml, ListSetHolder io_outBusinessObjectsVector,
        Side i_collectionBelongsTo) {
        long startTime = 0;
        if (_plog.canLogPerformance())
           startTime = System.currentTimeMillis();
        
        try {
            ListSet outBusinessObjectsVector = io_outBusinessObjectsVector.value;
            // A missing output list gives errorCN without pushing any message; the finally block
            // still logs the timing.
            if (outBusinessObjectsVector == null)
                return ErrorCode.errorCN;
            List pathArray = new TypedList(String.class);
            pathArray.add("Interface");
            pathArray.add(i_name);
            pathArray.add(i_name + "Response");
            XmlInterface outXmlInterface = XmlInterface.getInterface(pathArray);
            OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory
                .get();
            // The reply text is rewritten by Interface.replaceOmsInterface before parsing; the
            // XmlElement overload below skips this step.
            String i_content = Interface.replaceOmsInterface(i_responseXml);
            xmlMng.processXml(i_content, true,
                outXmlInterface, true, outBusinessObjectsVector,
                i_collectionBelongsTo);
        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_plog.canLogPerformance()) {
                StringBuffer sb = new StringBuffer();
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (_plog.canLogPerformance(elapsedTime)) {
                    sb.append(" |@CM: ");
                    sb.append("Interface::readInterface");
                    sb.append(" |@ST: ").append(i_name);
                    _plog.performance(elapsedTime, sb.toString());
                }
            }            
        }
        return ErrorCode.successCN;
    }
     
    /**
     * XmlElement counterpart of the String readInterface; the element goes directly to processXml
     * with no text rewrite.
     */
    protected ErrorCode readInterface(String i_name,
        XmlElement i_responseXml, ListSetHolder io_outBusinessObjectsVector,
        Side i_collectionBelongsTo) {
        long startTime = 0;
        if (_plog.canLogPerformance())
           startTime = System.currentTimeMillis();
        
        try {
        	ListSet outBusinessObjectsVector = io_outBusinessObjectsVector.value;
            if (outBusinessObjectsVector == null)
                return ErrorCode.errorCN;
            List pathArray = new TypedList(String.class);
            pathArray.add("Interface");
            pathArray.add(i_name);
            pathArray.add(i_name + "Response");
            XmlInterface outXmlInterface = XmlInterface.getInterface(pathArray);
            OmsXmlDataStoreManager xmlMng = (OmsXmlDataStoreManager) XmlDataStoreManagerFactory
                .get();
            xmlMng.processXml(i_responseXml, outXmlInterface, true,
                    outBusinessObjectsVector, i_collectionBelongsTo);
        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_plog.canLogPerformance()) {
                StringBuffer sb = new StringBuffer();
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (_plog.canLogPerformance(elapsedTime)) {
                    sb.append(" |@CM: ");
                    sb.append("Interface::readInterface");
                    sb.append(" |@ST: ").append(i_name);
                    _plog.performance(elapsedTime, sb.toString());
                }
            }            
        }
        return ErrorCode.successCN;        
        
    }
    
    /**
     * Wrapper around the connector infrastructure: writes the request business objects
     * to XML, invokes the contract and reads the response back into business objects.
     */
    protected ErrorCode callInterface(
    		String i_name,
            ListSet io_inBusinessObjectsVector,
            ListSetHolder io_outBusinessObjectsVector, XmlMappingContext i_mappingContext, Side i_collectionBelongsTo) 
    {    	
    	// Save and set context
    	String orgInterfaceName = null;
    	// Declared outside the try so the finally block can reach it. The finally block touches it
    	// only when orgInterfaceName was set, which can happen only after a non-null session was
    	// obtained.
    	IlSession session = null;
    	
    	try {
    		Object inRequestXml = null;
    		session = IlSession.getSession();
    		if(session == null)
    		{
                // No message is pushed here, because the message stack belongs to the session that
                // is missing.
                return ErrorCode.errorCN;
			}

    		// Saves the current interface name and switches the session context to i_name for the
    		// whole call. If the saved name was null, the finally block skips the restore and
    		// i_name stays set afterwards.
    		orgInterfaceName = session.getXmlContext().getinterfaceName();
			session.getXmlContext().setinterfaceName(i_name);
    		
    		Contract contract = Contract.getContract(i_name); 
            // Decides the request form in the non-simulator path: a String when the contract
            // serializes, an XmlElement otherwise.
            boolean shouldSerialize = contract.getShouldSerialize();
     
            // Without a caller context, a new MappingContext named after this interface is used. A
            // caller-supplied MappingContext is renamed in place, so the caller's object changes;
            // any other XmlMappingContext type is used as given.
            if(i_mappingContext == null)
            {
            	i_mappingContext = new MappingContext();
            	((MappingContext)i_mappingContext).setInterfaceName(i_name);
			}else if (i_mappingContext instanceof MappingContext)
			{
				//In case we use super mapping context, need to change interface name to handle super interfaces
 				((MappingContext)i_mappingContext).setInterfaceName(i_name);
			}

            // Simulator mode overrides shouldSerialize: the request is always an XmlElement, and
            // it is sent through a WsProxy loaded by class name. This branch skips the future
            // request, the outgoing-XML save and getContractResponse.
            if(IlConnectorBase.getuseWebServicesForSimulator()) 
            {
                XmlElementHolder inXmlH = new XmlElementHolder();       
                if(writeInterface(i_name,io_inBusinessObjectsVector, inXmlH,  i_mappingContext,i_collectionBelongsTo) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                inRequestXml = inXmlH.value;
        
                // Localize WSProxy class and invoke it
                WsProxyIfc wsProxy = (WsProxyIfc)Class.forName("mellano.oms.ws.WsProxy").newInstance();
                
                // Context passing on
                XmlElementHolder contextXmlH = new XmlElementHolder();          
                if((createContext(i_name,contextXmlH)) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                XmlElement contextXml = contextXmlH.value;
        
                // A null reply from the proxy gives errorCN without a message; any other reply is
                // cast to XmlElement for reading.
                Object corbaReply = wsProxy.executeContract(i_name,IlConnectorBase.getwebServicesSimulatorURL(),inRequestXml,contextXml);
                
                if(corbaReply == null)
                    return ErrorCode.errorCN;
                
                ErrorCode err = readInterface(i_name,(XmlElement)corbaReply,io_outBusinessObjectsVector, i_collectionBelongsTo);
                return err;
        
            }
            else if (shouldSerialize)
            {
            	StringHolder inXmlH = new StringHolder();               
                if(writeInterface(i_name,io_inBusinessObjectsVector, inXmlH, i_mappingContext,i_collectionBelongsTo) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                inRequestXml = inXmlH.value;                
            }
            else {

                XmlElementHolder inXmlH = new XmlElementHolder();                
                if(writeInterface(i_name,io_inBusinessObjectsVector, inXmlH,i_mappingContext,i_collectionBelongsTo) != ErrorCode.successCN)
                    return ErrorCode.errorCN;
                inRequestXml = inXmlH.value;

            } // end of else

            // Invoke the interface
            ObjectHolder outRequestXml = new ObjectHolder();
            // The three-argument overload builds the context and runs the contract; it has already
            // pushed its own messages on failure, so only errorCN is returned here.
            if(callInterface(i_name,inRequestXml, outRequestXml) != ErrorCode.successCN)
            {
                return ErrorCode.errorCN;
            }
            
            // The reply's runtime type picks the readInterface overload: a String is parsed as
            // text, anything else is cast to XmlElement. A null reply, such as a data-less success
            // with no registered acknowledgment, counts as success and leaves the output list
            // unchanged.
            if (outRequestXml.value != null)
            {
            	if (outRequestXml.value instanceof java.lang.String) {
        		      return readInterface(i_name,outRequestXml.value.toString(),io_outBusinessObjectsVector,i_collectionBelongsTo);	
        		}else {
        	       return readInterface(i_name,(XmlElement)outRequestXml.value,io_outBusinessObjectsVector,i_collectionBelongsTo);	
        		}
            }
            else
                return ErrorCode.successCN;
        }
        catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    	finally {
    		// Recover saved context value 
    		if(orgInterfaceName != null)
    		{
        		// Puts back the interface name saved at the start, including after early returns
        		// and exceptions.
        		session.getXmlContext().setinterfaceName(orgInterfaceName);
    		}    		
    	}
    }
    
    /**
     * Reads a contract response that is handed in separately, with its context, rather than
     * returned by the synchronous call above. With two-step translation on, the raw response first
     * goes through translateInterfaceResponse, which replaces the holder's value with the reply
     * data; otherwise the raw response is parsed as it is. Results are always read on Side.bizCN.
     */
    protected ErrorCode readInterfaceResponse(String    i_name, 
    		                                  Object    i_contractResponse, 
                                              Object    i_context, 
                                              ListSetHolder io_outBusinessObjectsVector) 
    {
    	try {
    		ErrorCode res = null;
    		ObjectHolder outXmlH = new ObjectHolder(i_contractResponse);
    		
    		Contract contract = Contract.getContract(i_name); 
            boolean shouldSerialize = contract.getShouldSerialize();
            
            if(IlConnectorBase.gettwoStepTranslation())
            {
                res = translateInterfaceResponse(i_name, i_contractResponse,i_context,outXmlH);
            	// A translation failure, including an error reply, has already been reported, so
            	// only errorCN is returned.
            	if (res != ErrorCode.successCN)
            		return ErrorCode.errorCN;
        	}

            Object outXml = outXmlH.value;
            // In serializing mode toString is used, so any payload object can be parsed as text;
            // otherwise the payload is cast to XmlElement, and a mismatch is reported as message
            // 3009.
            if(shouldSerialize)
            	return readInterface(i_name,outXml.toString(),io_outBusinessObjectsVector,Side.bizCN);
            else 
            	return readInterface(i_name,(XmlElement)outXml,io_outBusinessObjectsVector,Side.bizCN);
        
        } catch (Exception reEx) {
            IlMessage msg = 
              new IlMessage(3009, reEx, true);
              IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }    	
    }
    /**
     * Connector.translateResponse turns the raw response and context into a ContractReply;
     * getContractResponse then fills the holder and reports any error.
     */
    protected ErrorCode translateInterfaceResponse(String    i_name, 
                                                   Object    i_contractResponse, 
                                                   Object    i_context, 
                                                   ObjectHolder o_responseBusinessObject)
    {
		try {
	        ContractReply contractReply = Connector.translateResponse(i_name, i_contractResponse, i_context);
	        ErrorCode err = getContractResponse(i_name, contractReply, o_responseBusinessObject);
	        return err;
	    } catch (Exception reEx) {
		        IlMessage msg = new IlMessage(3009, reEx, true);
		        IlSession.getSession().getMessageStack().push(msg);
		        return ErrorCode.errorCN;
		}    	
    }
    
    /**
     * Builds the session context for the contract and invokes it with the given request XML.
     */
    protected ErrorCode callInterface(String    i_name, 
    		                          Object    i_inXml, 
                                      ObjectHolder o_outXml)
    {
    	// The timing logged in the finally block covers both context creation and the whole
    	// connector execution in the four-argument overload.
    	long	startTime = 0;
        if (_plog.canLogPerformance())
           startTime = System.currentTimeMillis();
        
        try {
            Object contextXml = null;
            
    		Contract contract = Contract.getContract(i_name); 
            boolean shouldSerialize = contract.getShouldSerialize();

            // The context takes the same form as the request: a generated XML string for
            // serializing contracts, an XmlElement otherwise.
            if(shouldSerialize)
            {
            	StringHolder contextXmlH = new StringHolder();     	
            	if((createContext(i_name,contextXmlH)) != ErrorCode.successCN)
            		return ErrorCode.errorCN;
            	contextXml = contextXmlH.value;            	
            }
            else
            {
            	XmlElementHolder contextXmlH = new XmlElementHolder();      	
            	if((createContext(i_name,contextXmlH)) != ErrorCode.successCN)
            		return ErrorCode.errorCN;
            	contextXml = contextXmlH.value;            	
            }
            
            // On success the reply payload is left in o_outXml for the caller to read.
            ErrorCode err = callInterface(i_name,i_inXml,contextXml,o_outXml);

          return err;

        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        } finally {
            if (_plog.canLogPerformance()) {
                StringBuffer sb = new StringBuffer();
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (_plog.canLogPerformance(elapsedTime)) {
                    sb.append(" |@CM: ");
                    sb.append("Interface::callInterface");
                    sb.append(" |@ST: ").append(i_name);
                    _plog.performance(elapsedTime, sb.toString());
                }
            }
        }
    }

    /**
     * Executes the contract request through the connector with the given request and context.
     */
    protected ErrorCode callInterface(String    i_name, 
    		                          Object    i_inXml,
                                      Object    i_context,
              								    ObjectHolder o_outXml) 
    {
		    try {
		    	// The empty-document check applies only to String requests; XmlElement requests
		    	// skip it. A match throws AssertionException carrying the name, context and
		    	// request, and the catch turns it into message 3009 before any connector call.
		    	if(i_inXml instanceof java.lang.String)
		    	{
			    	if (Interface.getIsCheckingBadDocuments() && badDocRe.match((String)i_inXml))
				    {
					    	throw new AssertionException("Bad XML document being sent to a connector:\nNAME: " + i_name + "\nCONTEXT:\n-----------------\n" + i_context + "\n-----------------\nREQUEST:\n-----------------\n" + i_inXml + "\n-----------------");
				    }
		    	}
			    // The session is used here without a null check; only the five-argument overload
			    // guards against a missing session.
			    IlSession    sessionInst = IlSession.getSession();
	            Activity     currentActivity = sessionInst.getActivityVal();

	            FutureRequest futureRequest = null;
	            
	            // Within an activity, register a future request and save the outgoing request
	            if (currentActivity != null) {
	                // The future request is registered before the outgoing XML is saved and before
	                // the connector runs. createFutureRequest may return null, and then no
	                // cancellation is attempted after the reply.
	                futureRequest = createFutureRequest(currentActivity, i_name);
	                // If error occurs
	                if (saveOutgoingRequest(i_name,i_inXml, i_context, currentActivity) !=    ErrorCode.successCN) {
	                	return ErrorCode.errorCN;
	                }
	            }
	            // Execute request
				ContractReply contractReply = Connector.executeRequest(i_name, i_inXml, i_context);
				
				// If error occurs, cancel a request
				if (futureRequest != null) 
				{
					// Same cancellation rule as checkFutureRequest, applied inline; the ErrorCode
					// from cancelRequest is ignored here.
					ErrorType errorType = contractReply.getErrorType();			
	                // On a failed reply the registered future request is cancelled; the error is
	                // then reported by getContractResponse below.
	                if (!errorType.equals(ErrorType.SUCCESSCN)) 
	                    AutoLaunch.cancelRequest(futureRequest.getRequestId());
	            }

				// The reply payload, or the stored acknowledgment, is placed into o_outXml, and
				// the reply's error state becomes the result.
				ErrorCode err = getContractResponse(i_name, contractReply, o_outXml);
				return err;
		    } catch (Exception reEx) {
			        IlMessage msg = new IlMessage(3009, reEx, true);
			        IlSession.getSession().getMessageStack().push(msg);
			        return ErrorCode.errorCN;
			}
    }  

    
    //init context according to session values
	  protected ErrorCode createContext( String     i_interfaceName,
			                    			       XmlElementHolder             o_context
                                     ) {
		try
		{
			// getSessionXmlContext updates the session's own XmlSessionInfo and returns that same
			// object, which is then rendered as an element.
			XmlSessionInfo sessionXmlContext = getSessionXmlContext(i_interfaceName);
			if(sessionXmlContext == null)
		        return ErrorCode.errorCN;
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			Class intRootCls = null;
			o_context.value =
					xmlMng.fillXmlElement(sessionXmlContext, intRootCls);
	        return ErrorCode.successCN;
		} catch (Exception reEx) {
			IlMessage msg = new IlMessage(3009, reEx, true);
		    IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	  }
	  
	  /**
	   * Prepares the session's XmlSessionInfo in a fixed order. The language comes from the
	   * session, the locale is cleared and then HrmHook.updateLocaleXmlContext may set it, the
	   * interface name is set, a request id is assigned when eligible, and the connector
	   * invocation info is refreshed. The shared object is returned, so later readers see these
	   * values.
	   */
	  protected XmlSessionInfo getSessionXmlContext(String i_interFaceName) {
		  try{
			    IlSession      session;

	            session = IlSession.getSession();

			    XmlSessionInfo sessionXmlContext = session.getXmlContext();
			    sessionXmlContext.setlanguageCode(session.getLanguageCodeVal());
				sessionXmlContext.setLocale(null);
                HrmHook.updateLocaleXmlContext(session, i_interFaceName); 
			    sessionXmlContext.setinterfaceName(i_interFaceName);
			    //put new request id in sessionInfo in case the outgoing request is to be saved
			    if(isEligableForSaveoutgoing(i_interFaceName,session.getActivityVal()))
			    {
			    	// A new request id is assigned only when there is an activity and the contract
			    	// saves outgoing requests; saveOutgoingRequest later reads this id and clears
			    	// it.
			    	long requestId = XmlContainer.getNewId();
			    	// If getNewId returns exactly this value, null is returned and both
			    	// createContext overloads report errorCN without pushing a message.
			    	if (requestId == -9223372036854775807L)
			    		return null;
                    sessionXmlContext.setrequestId(String.valueOf(requestId));
			    }
			    // Runs on every context build, so Connector receives fresh invocation info before
			    // each call.
			    setExceptionOnConnector();
	            return sessionXmlContext;
	        } catch (Exception reEx) {
	            IlMessage msg = new IlMessage(3009, reEx, true);
	            IlSession.getSession().getMessageStack().push(msg);
	            return null;
	        }
	  }
	  
	  
	  protected ErrorCode createContext( String     i_interfaceName,
				   			            	         StringHolder  o_context
                                        ) {
		try{
			// Same preparation as the XmlElement overload; only the rendering differs, since
			// generateXml produces a String.
			XmlSessionInfo sessionXmlContext = getSessionXmlContext(i_interfaceName);
			if(sessionXmlContext == null)
		        return ErrorCode.errorCN;
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			String xmlStr =
					xmlMng.generateXml(sessionXmlContext, false);
      o_context.value = xmlStr;
	    return ErrorCode.successCN;
    } catch (Exception reEx) {
        IlMessage msg = new IlMessage(3009, reEx, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
	}
    
    // set session values according to context
    public ErrorCode readContext (   Object  i_context,
                                     Persistent      i_contextObj) {
        try
        {
        	IlSession      session = IlSession.getSession();
            XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
            // A String context is parsed as text; anything else is cast to XmlElement. Both paths
            // fill the given persistent object's attributes.
            if(i_context instanceof java.lang.String)
        	    xmlMng.processXml((String)i_context, true, i_contextObj, true);
            else
        	    xmlMng.fillPersistent((XmlElement)i_context, i_contextObj);
    		  // Clears the session's interface name after reading, whatever value it held before.
    		  session.getXmlContext().setinterfaceName(null);
            return ErrorCode.successCN;
        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}

	protected ErrorCode runExternalRequest(AsyncService i_serviceObj, XmlContainer i_xmlContainer)
	{
		  try
		  {
		  	  //whether the request is an ICS request
			  boolean isICS = false;
			  // Obtained up front because both the new-request path and the ICS path hand the
			  // container to this layer.
			  ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
			  Object data;
			  Object context;
			  // Two entry paths. retryRequest passes a stored container and no service object, so
			  // that container is replayed without being saved again. A live service call passes
			  // no container, so its data is saved first.
			  if (i_xmlContainer != null)
			  {
				  // From a stored container, data and context come back as strings through
				  // Utils.strCast, and isICS stays false, so replays never take the ICS branch.
				  data = Utils.strCast(i_xmlContainer.getXMLContent());
				  context = Utils.strCast(i_xmlContainer.getcontext());
			  }
			  else
			 {
				  // The object forms of data and context are preferred over their string forms
				  // when present.
				  data = (i_serviceObj.getm_dataObject() != null) ? i_serviceObj.getm_dataObject() : i_serviceObj.getm_data();
				  context = (i_serviceObj.getm_contextObject() != null) ? i_serviceObj.getm_contextObject() : i_serviceObj.getm_context();
				  isICS = i_serviceObj.getm_isIcsRequest();
				  // The container type is recorded as "ICS" or "ASR" according to the service
				  // object's flag.
				  String type = (isICS == true ? "ICS" : "ASR");
		    	  XmlContainerHolder xmlContainerH = new XmlContainerHolder(i_xmlContainer);
                  if(this.saveRequest(data,context,i_serviceObj.getm_contextObject(),type,xmlContainerH) != ErrorCode.successCN)
                  {
  					// On a failed save, error details are written onto the service object so its
  					// reply carries the failure.
  					i_serviceObj.setm_errorCode("99");
					i_serviceObj.setm_errorType("OMS");
					i_serviceObj.setm_errorMessage("Failed to save external request");
			      	return ErrorCode.errorCN;
                  }                       
		    	  // From here on, the newly created container is the one passed to the activity
		    	  // layer.
		    	  i_xmlContainer = xmlContainerH.value;
			 }
			// ICS requests go straight to the activity layer with the service object, without
			// building an ExternalResponse.
			if (i_serviceObj != null && isICS)
	   		{
			 	return activityLayer.processNewICSRequest(i_xmlContainer,i_serviceObj);
	   		}
	   		ExternalResponse response = createExternalResponse(data,context);
			//Without a step instance id or a sync group id this is a new process request
			if(response.getStepInstanceId() == null && response.getSyncGroupId() == null)
      	  	{
			   // A response with neither a step instance id nor a sync group id starts a new
			   // process instance; no service object is passed here.
			   return activityLayer.processNewICSRequest(i_xmlContainer,null);
		  	}
	   		else
	   		{
				// Otherwise the waiting process instance is reactivated with a response that
				// carries the container. The resulting service reply is copied back only when a
				// service object exists, so retries do not copy it.
				response.setXmlContainer(i_xmlContainer);
				ErrorCode stat = ActivityManager.getInstance().reactivateProcessInstance(response);
				if (i_serviceObj != null)
				  i_serviceObj.setServiceReply(response.getServiceReply());
				return stat;
	   		 }

          } catch (Exception reEx) {
		        IlMessage msg = new IlMessage(3009, reEx, true);
		        IlSession.getSession().getMessageStack().push(msg);
		        return ErrorCode.errorCN;
		  }

    }	
	
	/**
	 * Instantiates the configured ExternalResponse class anonymously, sets the raw data and
	 * context, then fills its attributes from the context. It returns null when readContext fails,
	 * after that method has already pushed a message.
	 */
	private ExternalResponse createExternalResponse(Object i_data,Object i_context) throws DataStoreException,IllegalValueException
	{
		ExternalResponse response = null;
		AppInitializer appIni = AppInitializer.getInstance();
		Class cls = appIni.getExternalResponseClass();
		response = (ExternalResponse)Factory.CreateAnon(cls);
		response.setData(i_data);
        response.setContext(i_context);
        //set the data from context
        ErrorCode ret = this.readContext(i_context,(Persistent) response);
        if(ret != ErrorCode.successCN) 
        	return null;
		return response;
	}
	
  protected ErrorCode retryRequest(double i_xmlId)
  {
	  try
	  {
		    XmlContainer xmlContainer = null;
        XmlContainerHolder xmlContainerH = new XmlContainerHolder(xmlContainer);
        // A load failure and a load that yields no container are treated alike: message 1062 with
        // the id is pushed, through getMESSAGE_STACKVal.
        if(loadRequest(i_xmlId,xmlContainerH) != ErrorCode.successCN || xmlContainerH.value == null)
        {
            IlMessage msg =
            new IlMessage(1062,Utils.strCast(i_xmlId)); 
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
            return ErrorCode.errorCN;
        }                       
        xmlContainer = xmlContainerH.value;
        // Replays the stored request with no service object, so no new container is saved and no
        // service reply is set.
        return runExternalRequest(null,xmlContainer);
      } catch (Exception reEx) {
        IlMessage msg = new IlMessage(3009, reEx, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }
    
	public ErrorCode loadRequest(double i_xmlId,XmlContainerHolder o_xmlContainer)
	{
		try
		{ 
			// The double id is truncated to a long by Double.longValue; for example 42.9 becomes
			// 42.
			o_xmlContainer.value = XmlContainer.load(new Double(i_xmlId).longValue()); 
	        return ErrorCode.successCN;
        } catch (Exception reEx) {
            IlMessage msg = new IlMessage(3009, reEx, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}
	/**
	 * Persists inbound request data and context as a new XmlContainer and returns it through the
	 * holder.
	 */
	protected ErrorCode saveRequest(Object i_data, Object i_context,XmlElement i_contextObject, String i_type, XmlContainerHolder o_xmlContainer)
    {
        //in case that in side transaction, so need to suspend
        boolean transactionWasSuspended = false; 
	 	  try 
      {
        String requestId = null;
        // The instanceof test is false for null, so without a context object no request id is read
        // and the container's external id is stored as null.
        if(i_contextObject instanceof XmlElement)
        {
            requestId = ContextWrapper.getRequestID(i_contextObject);
            // Uniqueness is enforced only for ICS requests that carry an id; a duplicate pushes
            // message 3045 and nothing is stored.
            if(i_type.equals("ICS") && requestId != null)
            { 
                //check if the externalId in the request header is unique
                boolean isUnique = XmlContainer.isXmlExternalIdUnique(requestId);
                if (!isUnique)
                {
                    IlMessage msg =new IlMessage(3045, requestId);
            			  IlSession.getSession().getMessageStack().push(msg);
		                return ErrorCode.errorCN;
                }
            }
        }
        // A positive reference count means a session transaction is open; it is suspended so the
        // insert runs outside it. The finally block resumes it only if this call suspended it.
        if(IlSession.getSession().getRefCounterVal() > 0)
        { 
           Transaction.suspend(); 
           transactionWasSuspended = true; 
        }
     			// A null container gives errorCN without a message; the finally block still
     			// resumes any suspended transaction.
     			o_xmlContainer.value = XmlContainer.create(i_data,null);	
     			if(o_xmlContainer.value == null)
     				return ErrorCode.errorCN;
     			o_xmlContainer.value.setContextObject(i_context);
     			if(i_type != null)
     				o_xmlContainer.value.settype(i_type);
            o_xmlContainer.value.setxmlExternalId(requestId);
			  // The holder already points at the container before the insert, so it is set even
			  // when the insert throws and errorCN is returned.
			  DataManagerFactory.get().insertObject(o_xmlContainer.value);
		      return ErrorCode.successCN;
	    } 
      catch (Exception reEx) 
      {
          IlMessage msg = new IlMessage(3009, reEx, true);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
      }
      finally 
      {
        if(transactionWasSuspended)
        { 
            Transaction.resume(); 
        }
      }
    }                                                                                                                                     
    
    //check if we can save the connector request to xmlContainer
    private boolean isEligableForSaveoutgoing(String i_name, Activity currentActivity)
    {
        try
        {
            // True only when there is an activity and a contract whose isSaveOutgoing is true. An
            // exception during the lookup pushes message 3009 and returns false, so saving is
            // disabled instead of failing the call.
            if(currentActivity == null)
                return false;
            //check if we need to save (use isSaveOutgoing)
            Contract contract = Contract.getContract(i_name); 
            if((contract != null && contract.isSaveOutgoing()) == false)
                return false;
            return true;
        }
        catch (Exception reEx) 
        {
                IlMessage msg = new IlMessage(3009, reEx, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
        }	 		
    }
    
    // If there is an Activity instance, save an outgoing XML
    private ErrorCode saveOutgoingRequest(String i_name, 
    		                              Object i_requestXml, 
                                          Object i_contextXml, 
    		                              Activity currentActivity) {
        
      	// Uses the same eligibility rule that caused getSessionXmlContext to assign a request id,
      	// so that id is expected here. The save runs in its own session transaction, committed on
      	// success and rolled back on any failure; a request that is not eligible returns success
      	// without saving.
      	if(isEligableForSaveoutgoing(i_name,currentActivity))
      	{
    	try 
        {
    		IlSession.startTransaction();
    		IlSession      session = IlSession.getSession();
            XmlSessionInfo sessionXmlContext = session.getXmlContext();
              
            String requestId = sessionXmlContext.getrequestId();
            ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();

            // The request ID is taken over by the XmlContainer created below,
            // so it is cleared from the session context.
            sessionXmlContext.setrequestId(null);
            
            IlEntityHolder requestXmlContainerH = new IlEntityHolder();
            Class clazz = AppInitializer.getInstance().getXmlContainerClass();
            // The container entity is created with the request id as its key; a failure or missing
            // entity pushes message 57 and rolls back.
            ErrorCode stat = Factory.createEntity(clazz,requestId,requestXmlContainerH);
            XmlContainer requestXmlContainer = (XmlContainer)requestXmlContainerH.value;
                
            if (stat != ErrorCode.successCN || requestXmlContainer == null)  
            {
                IlMessage msg = new IlMessage(57,XmlContainer.class);
                IlSession.getSession().getMessageStack().push(msg);
                IlSession.endTransaction(false);
                return ErrorCode.errorCN; 
            }    
                
            // A missing request id makes parseLong throw NumberFormatException, which the catch
            // reports as message 3009 and rolls back.
            requestXmlContainer.setXML_Id(Long.parseLong(requestId));
            requestXmlContainer.setXMLContentObject(i_requestXml);
            requestXmlContainer.setContextObject(i_contextXml);
            // "OUT" marks outgoing containers, set apart from the "ICS" and "ASR" types that
            // saveRequest writes for inbound ones.
            requestXmlContainer.settype("OUT");
            activityLayer.saveOutgoingXML(i_name,currentActivity,requestXmlContainer);
            IlSession.endTransaction(true);
            return ErrorCode.successCN;
       } catch (Exception reEx)  
       {
           IlMessage msg = new IlMessage(3009, reEx, true);
           IlSession.getSession().getMessageStack().push(msg);
           //in case error happened roll back the save xml
           IlSession.endTransaction(false);   
           return ErrorCode.errorCN;
       }
      }
      else
          return ErrorCode.successCN;
    }

    /**
     * Hands Connector the executed-contracts map from the current task's exception, looking for
     * "ConnectorExceptionExtCN" before "ConnectorExceptionCN". When there is no activity, task or
     * exception, an empty HashMap is passed instead.
     */
    private void setExceptionOnConnector()
    throws DataManagerException
    {
		IlSession      session = IlSession.getSession();
        Activity      currentActivity = session.getActivityVal();
        HashMap invocationInfo = new HashMap();
        IlException ilException = null;
        if (currentActivity != null) {
        	ProcessTask task = currentActivity.getTask();
    		if (task != null) {
    			 ilException = task.getException("ConnectorExceptionExtCN");
    			 if(ilException == null)
   					ilException = task.getException("ConnectorExceptionCN");
    			 if ( ilException!= null)
   		    	  	invocationInfo = (HashMap)ilException.getexecutedContracts();
			 }
       }
       Connector.setinvocationInfo(invocationInfo);
    }


    private FutureRequest createFutureRequest(Activity currentActivity, String connectorName) {
        
        FutureRequest futureRequest = null;
        
        // Registration is considered outside redo mode, or in redo mode only when the activity's
        // fireTimerOnRedo or either static fireOnRedo flag allows it; otherwise null is returned.
        if ( (!currentActivity.isInRedoMode()) ||
        	  (currentActivity.isInRedoMode() && currentActivity.fireTimerOnRedo()) ||
        	  (currentActivity.isInRedoMode() && (AutoLaunchScan.fireOnRedo || AutoLaunchManager.fireOnRedo)) ) {
                  // responseTime decides the outcome: 0 or more registers a request, -2 pushes
                  // message 3101 and returns null, and any other negative value returns null
                  // silently.
                  int responseTime = currentActivity.getResponseTime(connectorName);
                  if (responseTime >= 0) {

                      AllertOperation allertOperation = currentActivity.getAllertOperationNameAndInput(connectorName);
                      
                      // A missing or empty operation code pushes message 396 naming "Operation
                      // Code" and returns null; the connector call still goes ahead, just without
                      // a future request.
                      if ((allertOperation == null) || (allertOperation.getOperationCode() == null) || (allertOperation.getOperationCode().equals(""))) {
                          
                          IlMessage msg = new IlMessage(396, "Operation Code");
                          IlSession.getSession().getMessageStack().push(msg);
                          
                          return null;
                          
                      }
                      
                      // Registration ties the operation code and input to this step instance and
                      // connector name, and returns the handle that is later used for
                      // cancellation.
                      futureRequest = AutoLaunch.registerRequest(responseTime, allertOperation.getOperationCode(), allertOperation.getOperationInput(), currentActivity.getStepInstanceId(), connectorName);
                  }
                  else if (responseTime == -2) {
                      
                      IlMessage msg = new IlMessage(3101);
                      IlSession.getSession().getMessageStack().push(msg);
                      
                  }                
      } 
        
        return futureRequest;
    }
    

    /**
     * Success when there is no future request or the reply succeeded; otherwise the future request
     * is cancelled and cancelRequest's result is returned.
     */
    public ErrorCode checkFutureRequest(FutureRequest i_futureRequest, ContractReply i_contractResponse) {
        
        
         if (i_futureRequest != null) {
                            
            ErrorType errorType = i_contractResponse.getErrorType();
            if (!errorType.equals(ErrorType.SUCCESSCN)) 
                return AutoLaunch.cancelRequest(i_futureRequest.getRequestId());
            
        }
          
        return ErrorCode.successCN;
    }
    
    /**
     * Set by getContractResponse when a reply reports a session exception; nothing here resets it
     * after a later successful call.
     */
    private AbnormalFlowException abnormalFlowException;
    public AbnormalFlowException getAbnormalFlowException() {
        return abnormalFlowException;
    }


    /**
     * Public so the value can also be set or cleared from outside this class.
     */
    public void setAbnormalFlowException(AbnormalFlowException abnormalFlowException) {
        this.abnormalFlowException = abnormalFlowException;
    }


}
