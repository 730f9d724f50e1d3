package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.datamanager.xmldatastore.XmlMappingContext;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.XmlElement;
import mellano.epi.xml.internal.GrammarType;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.foundation.XmlContainerHolder;
import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.ContractReply;
import mellano.oms.connector.IlConnectorBase;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Abstract business object that needs no persistence. Almost every operation hands off to one
 * InterfaceExtension that is created on first use and shared by every instance through a static
 * field.
 */
public abstract class Interface
	implements BusinessObject, NonTransactional, OnCreate
{

	protected static final String rootElementCN       = "Interface";
	protected static final String requestCN      = "Request";
	public static final String responseCN     = "Response";
	/**
	 * There is one shared instance per class loader. getInstance creates it on first call, and it
	 * is never reset.
	 */
	private static volatile Interface baseInterfaceObj = null;
	private static volatile InterfaceExtension interfaceExtensionObj = null;
	/*
	 * Create New BusinessObject
	 */
	public void onCreate()
	{
	} // default implementation - override to provide behavior.

	public abstract String getObjName();
	public abstract void setObjName(String val)
		throws ReadOnlyAttributeException;

	/**
	 * This names the primary-key attribute for find and create. It matches the ObjName accessors
	 * above.
	 */
	public static final String atch$Interface$PrimaryKey =
		"ObjName";

	public static Interface find(String pk)
	{
		return (Interface) DataManagerFactory
			.get()
			.findByPrimaryKey(
			Interface.class,
			pk);
	}
	public static Interface create(String pk)
		throws DataManagerException
	{
		return (Interface) DataManagerFactory
			.get()
			.create(
			Interface.class,
			pk);
	}
	/**
	 * Interface objects do not require persistency.
	 * This static method is used to get an instance of the class.
	 */
	public static Interface getInstance()
	{
		// The null check is repeated under the lock in createInstance, so callers racing on the
		// first call still end up with one instance.
		if (baseInterfaceObj == null)
			createInstance();
		return baseInterfaceObj;
	}
	private static synchronized void createInstance()
	{
		if (baseInterfaceObj == null)
			baseInterfaceObj = (Interface) Factory.CreateAnon(Interface.class);
	}

	/**
	 * If creating the extension throws, this pushes message 3009 on the session stack and returns
	 * null instead of throwing.
	 */
	private InterfaceExtension getInterfaceExtensionInstance()
	{
		try
		{
			if (interfaceExtensionObj == null)
				createInterfaceExtensionInstance();
			return interfaceExtensionObj;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * The recheck under the lock stops a caller that waited from replacing an extension another
	 * caller has just created.
	 */
	private static synchronized void createInterfaceExtensionInstance()
	{
		if (interfaceExtensionObj == null)
			interfaceExtensionObj =
				(InterfaceExtension) Factory.CreateAnon(InterfaceExtension.class);
	}
	/**
	 * The flag is static, so setting it affects every Interface instance at once.
	 */
	private static boolean isCheckingBadDocuments = false;
	/**
	 * Returns whether bad documents are being checked.
	 */
	public static boolean getIsCheckingBadDocuments()
	{
		return isCheckingBadDocuments;
	};
	/**
	 * Sets whether bad documents are being checked.
	 */
	public static void setIsCheckingBadDocuments(boolean val)
	{
		isCheckingBadDocuments = val;
	}
	/**
	 * Add user acknowledgment. This info will be used on the parsing
	 * of acknowledgment file.
	 * Must be called only from within 'writeInterface' method,
	 * otherwise it has no effect.
	 * @param	interfaceName: The name of the interface for which the acknowledgment should be used.
	 * @param	elementName: must be the same as the value of type attribute in the database.
	 *		Typically it will be the name of a java class file without the java extension.
	 * @param	atr : must be the name of one of the attributes of the tag under
	 *		which 'elementName' is located (as specified in the dtd file).
	 * @param	value : the value of the atr for which this acknowledgment
	 *		should be used.
	 */
	protected void addAcknowledgment(String interfaceName, String elementName, String atr, Object value)
	{
		// A single attribute and value are wrapped into one-element arrays, so both overloads
		// share one path.
		addAcknowledgment(interfaceName, elementName, new String[] { atr }, new Object[] { value });
	}
	/**
		* Add user acknowledgment. This info will be used on the parsing
		* of acknowledgment file.
		* Must be called only from within 'writeInterface' method,
		* otherwise it has no effect.
		* @param	interfaceName: The name of the interface for which the acknowledgment should be used.
		* @param	elementName: must be the same as the value of type attribute in the database.
		*		Typically it will be the name of a java class file without the java extension.
		* @param	atrs: must be the names of some/all of the attributes of the tag under
		*		which 'elementName' is located (as specified in the dtd file).
		* @param	values  the values of the atrs at the same position, for which this
		*		acknowledgment should be used.
		*/
	protected void addAcknowledgment(String interfaceName, String elementName, String[] atrs, Object[] values)
	{
		// atrs and values are paired by index: atrs[i] goes with values[i].
		getInterfaceExtensionInstance().addAcknowledgment(interfaceName, elementName, atrs, values);
	}
	/**
		* Get the acknowledgment string, related to the "type" of this interface.
		* Should be used only as a return value for a "writeInterface" method.
		* The string is global to the contract.
		*/
	public String getAcknowledgment(String interfaceName)
	{
		return getInterfaceExtensionInstance().getAcknowledgment(interfaceName);
	}
	/**
	 * Get xmlInterface element .
	 */
	public static XmlElement getXmlElementByPath(String grammarName, String elementName)
	{
		try
		{
			// The lookup path is always two entries in this order: grammar name, then element
			// name. If lookup or element creation fails, this returns null and pushes message
			// 3009.
			List path = new TypedList(String.class);
			path.add(grammarName);
			path.add(elementName);
			XmlInterface interfaceObj = XmlInterface.getInterface(path);
			return interfaceObj.createXmlElement();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * The writeInterface overloads chain from here with a null mapping context and then
	 * Side.bizCN. Only the two shortest overloads turn an exception into message 3009 and
	 * ErrorCode.errorCN.
	 */
	protected ErrorCode writeInterface(
		String name,
		ListSet objs,
		StringHolder xmlString)
	{
		try
		{
			return writeInterface(name, objs, xmlString, null);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	protected ErrorCode writeInterface(
		String interfaceName,
		ListSet objs,
		StringHolder xmlString,
		XmlMappingContext context)
	{
		try
		{
			return writeInterface(
				interfaceName,
				objs,
				xmlString,
				context,
				Side.bizCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	protected ErrorCode writeInterface(
		String interfaceName,
		ListSet objs,
		StringHolder xmlString,
		XmlMappingContext context,
		Side collectionElements)
	{
		return getInterfaceExtensionInstance().writeInterface(
			interfaceName,
			objs,
			xmlString,
			context,
			collectionElements);
	}

	/**
	 * Same as the string form, but the result is delivered as an XmlElement in the holder.
	 */
	protected ErrorCode writeInterface(
		String interfaceName,
		ListSet objs,
		XmlElementHolder xmlElementHolder,
		XmlMappingContext context,
		Side collectionElements)
	{
		return getInterfaceExtensionInstance().writeInterface(
			interfaceName,
			objs,
			xmlElementHolder,
			context,
			collectionElements);
	}

	/**
	 * Reads on the business side (Side.bizCN) by default.
	 */
	protected ErrorCode readInterface(
		String name,
		String xmlString,
		ListSetHolder io_objs)
	{
		return readInterface(name, xmlString, io_objs, Side.bizCN);

	}

	protected ErrorCode readInterface(
		String name,
		String xmlString,
		ListSetHolder io_objs,
		Side collectionElements)
	{
		return getInterfaceExtensionInstance().readInterface(
			name,
			xmlString,
			io_objs,
			collectionElements);
	}

	protected ErrorCode readInterface(
		String name,
		XmlElement xmlObject,
		ListSetHolder io_objs,
		Side collectionElements)
	{
		return getInterfaceExtensionInstance().readInterface(
			name,
			xmlObject,
			io_objs,
			collectionElements);
	}

	/**
	 * This changes the xml only when the validation file name is non-null and starts with "file:".
	 * Any other value returns the xml untouched.
	 */
	public static String replaceOmsInterface(String xml)
	{
		String pathAndFile = IlConnectorBase.getvalidationFileName();
		if (pathAndFile != null && pathAndFile.startsWith("file:"))
		{
			boolean isSchema =
				IlConnectorBase.getDataGrammarType() == GrammarType.SchemaCN;
			String pattern = null;
			if (!isSchema)
				pattern = "SYSTEM";
			else
				pattern =
					"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"";

			// The xml must carry a DTD SYSTEM reference or an XSD noNamespaceSchemaLocation
			// attribute, depending on the data grammar type. Otherwise this throws
			// EpiIllegalArgumentException.
			int i = xml.indexOf(pattern);
			if (i < 0)
			{
				String type = (isSchema) ? "an XSD" : "a DTD";
				throw new EpiIllegalArgumentException(
					"input xml does not contain "
						+ type
						+ " reference");
			}
			int j = xml.indexOf(pathAndFile);
			// If the configured path already appears past index 0, the xml is returned as is, so
			// calling this twice changes nothing more. A match at index 0 does not count.
			if (j > 0)
			{
				return xml;
			}
			pattern = null;
			if (!isSchema)
				pattern = "OmsInterface.dtd";
			else
				pattern = "OmsInterface.xsd";
			// For a DTD, "OmsInterface.dtd" is handed to replaceFirst to be swapped for the full
			// configured path; for an XSD it is "OmsInterface.xsd".
			String updatedXml = Ilstring.replaceFirst(xml, pattern, pathAndFile);
			return updatedXml;
		}
		return xml;
	}

	/**
	 * Replace path to OmsContext.dtd|xsd in given xml package with the context validation file name.
	 *
	 * @param xml - XML package to replace path in
	 * @return XML with updated path to OmsContext.dtd|xsd
	 * @throws EpiIllegalArgumentException
	 */
	public static String updateOmsContext(String xml)
	{
		String pathAndFile = IlConnectorBase.getcontextValidationFileName();
		boolean isSchema =
				IlConnectorBase.getContextGrammarType() == GrammarType.SchemaCN;
		String pattern = null;
		if (!isSchema)
		{
			pattern = "SYSTEM";
		}
		else
		{
			pattern =
							"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"";
		}
		int indexOfPattern = xml.indexOf(pattern);
		int patternLength = pattern.length();
		if (indexOfPattern < 0)
		{
			String type = (isSchema) ? "an XSD" : "a DTD";
			throw new EpiIllegalArgumentException(
							"input xml does not contain " + type + " reference");
		}
		String fileName = null;
		if (!isSchema)
		{
			fileName = "OmsContext.dtd";
		}
		else
		{
			fileName = "OmsContext.xsd";
		}
		// The span starts right after the pattern and ends after the first OmsContext file name.
		// For XSD input xsi:noNamespaceSchemaLocation="a/OmsContext.xsd" the span is
		// a/OmsContext.xsd. For DTD input SYSTEM "a/OmsContext.dtd" the leading space and quote
		// are skipped, so it is a/OmsContext.dtd.
		int start = indexOfPattern + patternLength;
		if (!isSchema)
		{
			while (start < xml.length() && Character.isWhitespace(xml.charAt(start)))
				start++;
			if (start < xml.length() && (xml.charAt(start) == '"' || xml.charAt(start) == '\''))
				start++;
		}
		int end = xml.indexOf(fileName) + fileName.length();
		// substring throws StringIndexOutOfBoundsException if the file name is absent or appears
		// before the pattern.
		String path = xml.substring(start, end);
		String updatedXml = Ilstring.replaceFirst(xml, path, pathAndFile);
		return updatedXml;
	}

	/**
	 * The callInterface overloads chain with a null mapping context and then Side.bizCN. The two
	 * shortest turn an exception into message 3009 and ErrorCode.errorCN.
	 */
	protected ErrorCode callInterface(
		String name,
		ListSet inObjs,
		ListSetHolder outObjs)
	{
		try
		{
			XmlMappingContext xmlMappingContext = null;
			return callInterface(name, inObjs, outObjs, xmlMappingContext);

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	protected ErrorCode callInterface(
		String name,
		ListSet inObjs,
		ListSetHolder outObjs,
		XmlMappingContext context)
	{
		try
		{
			return callInterface(name, inObjs, outObjs, context, Side.bizCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	protected ErrorCode callInterface(
		String name,
		ListSet inObjs,
		ListSetHolder outObjs,
		XmlMappingContext context,
		Side collectionElements)
	{
		return getInterfaceExtensionInstance().callInterface(
			name,
			inObjs,
			outObjs,
			context,
			collectionElements);
	}

	/**
	 * Returns the stored exception object itself, not a copy, and clears it. A second call returns
	 * null until the extension records another one.
	 */
	protected AbnormalFlowException getTheCopyOfAbnormalFlowException()
	{
		InterfaceExtension interfaceExtension = getInterfaceExtensionInstance();
		AbnormalFlowException abnormalFlowExceptionOrg = interfaceExtension.getAbnormalFlowException();
		interfaceExtension.setAbnormalFlowException(null);
		return abnormalFlowExceptionOrg;
	}

	protected ErrorCode readInterfaceResponse(
		String name,
		Object response,
		Object context,
		ListSetHolder io_outObjs)
	{
		return getInterfaceExtensionInstance().readInterfaceResponse(
			name,
			response,
			context,
			io_outObjs);
	}
	protected ErrorCode translateInterfaceResponse(
		String name,
		Object response,
		Object context,
		ObjectHolder outXml)
	{
		return getInterfaceExtensionInstance().translateInterfaceResponse(
			name,
			response,
			context,
			outXml);
	}
	protected ErrorCode callInterface(
		String name,
		Object inXml,
		ObjectHolder outXml)
	{
		// Variant for payloads already in XML form rather than business-object lists.
		return getInterfaceExtensionInstance().callInterface(name, inXml, outXml);
	}
	/**
	 * a call interface method.
	 * The only difference between the 'context' parameter and the 'inXml' is that the
	 * main element of the 'context' will not be sent to the external system.
	 */
	protected ErrorCode callInterface(
		String name,
		Object inXml,
		Object contextXml,
		ObjectHolder outXml)
	{
		return getInterfaceExtensionInstance().callInterface(
			name,
			inXml,
			contextXml,
			outXml);
	}
	/**
	 * Builds the response in outXml from a ContractReply that has already been received.
	 */
	protected ErrorCode getContractResponse(
		String name,
		ContractReply reply,
		ObjectHolder outXml)
	{
		return getInterfaceExtensionInstance().getContractResponse(name,reply,outXml);
	}

	protected ErrorCode createContext(
		String interfaceName,
		XmlElementHolder context)
	{
		return getInterfaceExtensionInstance().createContext(
			interfaceName,
			context);
	}
	protected ErrorCode createContext(
		String interfaceName,
		StringHolder contextXml)
	{
		return getInterfaceExtensionInstance().createContext(
			interfaceName,
			contextXml);
	}
	public ErrorCode readContext(Object context, Persistent contextObj)
	{
		return getInterfaceExtensionInstance().readContext(context, contextObj);
	}

	/**
	 * Execute/Start the external Asynchronous request
	 */
	protected ErrorCode runExternalRequest(
		AsyncService serviceObj,
		XmlContainer xmlStore)
	{
		return getInterfaceExtensionInstance().runExternalRequest(
			serviceObj,
			xmlStore);
	}

	/**
	 * Callback that retries the saved external request with the given id.
	 */
	public static ErrorCode retryRequestCB(double xmlId)
	{
		// Static entry point for callbacks. It runs on the shared instance, and any exception
		// becomes message 3009 plus ErrorCode.errorCN.
		try {
			return getInstance().retryRequest(xmlId);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	protected ErrorCode retryRequest(double xmlId)
	{
		return getInterfaceExtensionInstance().retryRequest(xmlId);
	}

	/**
	 * The default ignores the settings and always succeeds; override to use them.
	 */
	public ErrorCode initialize(Map initialSettings)
	{
		return ErrorCode.successCN;
	}
	/**
	 * Save the request in persistence store with an Id.

	 * @param data the interface data to be saved.
	 * @param context the context ('intermediate' object reader) to be used when resending the data.
	 * 			It may be serialized contextObj or only contract name which should be read from xml file.
	 * @param xmlContainer a new object at the store to be filled with input parameters.
	 * @return ErrorCode success in saving, else otherwise
	 */
	protected ErrorCode saveRequest(
		String data,
		String context,
		XmlContainerHolder xmlContainer)
	{
		// The context is parsed first. If parsing fails, that error is returned and nothing is
		// saved. The saved type is null.
		ErrorCodeHolder errHolder = new ErrorCodeHolder();
		XmlElement contextObj = AsyncService.parseContext(context, errHolder);
		if (errHolder.value != ErrorCode.successCN)
		{
			return errHolder.value;
		}
		errHolder.value =
			saveRequest(data, context, contextObj, null, xmlContainer);
		return errHolder.value;
	}

	/**
	 * Save the request in persistence store with an Id.

	 * @param data the interface data to be saved.
	 * @param context the context ('intermediate' object reader) as xml string to be used when resending the data.

	 * @param contextObject the context ('intermediate' object reader) as xml object to be used when resending the data.
	 * @param o_xmlContainer a new object at the store to be filled with input parameters.
	 * @return ErrorCode success in saving, else otherwise
	 */
	protected ErrorCode saveRequest(
		String data,
		String context,
		XmlElement contextObject,
		XmlContainerHolder o_xmlContainer)
	{
		// Saves with a null request type.
		return saveRequest(data, context, contextObject, null, o_xmlContainer);
	}

	/**
	 * Save the request in persistence store with an Id.
	 * @param data the interface data to be saved.
	 * @param context the context ('intermediate' object reader)  as xml string to be used when resending the data.
	 * @param contextObject the context ('intermediate' object reader) as xml object to be used when resending the data.
	 * @param type the type of the saved request.
	 * @param o_xmlContainer a new object at the store to be filled with input parameters.
	 * @return ErrorCode success in saving, else otherwise
	 */
	protected ErrorCode saveRequest(
		String data,
		String context,
		XmlElement contextObject,
		String type,
		XmlContainerHolder o_xmlContainer)
	{
		return getInterfaceExtensionInstance().saveRequest(data, context, contextObject, type, o_xmlContainer);
	}

	/**
	 * Load saved request in persistence store with an Id.
	 * @param xmlId The id given by OMS when saving this request.
	 * @param o_xmlContainer the saved object xml
	 * @return ErrorCode success in loading the saved record, else otherwise
	 */
	public ErrorCode loadRequest(double xmlId, XmlContainerHolder o_xmlContainer)
	{
		return getInterfaceExtensionInstance().loadRequest(xmlId, o_xmlContainer);
	}

	/**
	 * Context holding a '<' is parsed as XML and its request type must equal "ICS" exactly. Any
	 * other context is compared to "ICS" after trimming and upper-casing with the session locale,
	 * so " ics " counts. Any exception, including a null context, is rethrown as
	 * AssertionException carrying only the message.
	 */
	protected boolean isICSRequest(String context) throws DataStoreException
	{
		try
	   {
			 if (context.indexOf('<') >= 0)
			 {
				 XmlDataStoreManager dm =  XmlDataStoreManagerFactory.get();
				 XmlElement contextXml = dm.parseXml(context,true);
				 String requestType = ContextWrapper.getRequestType(contextXml);
				 // A context with no request type is not an ICS request.
				 if( requestType != null)
				   return requestType.equals("ICS");
				else
				   return false;
			 }
			 else if(!context.trim().toUpperCase(IlSession.getSession().getLocale()).equals("ICS"))
			   return false;
			 return true;
	   }
	   catch(Exception e)
	   {
			throw new AssertionException( e.getMessage());
	   }
	}
	/**
		 * A function to collect all contracts with the same name, that were sent but still not received.
		 * @param resList a List to be populated with results.
		 * @return the number of the elements in the list. If an error occurs then a -1 value will be returned.
		 */
	public static int getSentContracts(
		String contractName,
		String assignmentId,
		Collection resList)
	{
		// Returns -1 for a null list, for a missing GetSentContracts query (message 1111) and for
		// a failed execution (message 1112).
		if (resList == null)
			return -1;
		IlQuery ilQuery = null;
		IlQueryHolder queryHolder = new IlQueryHolder();
		if (IlQuery.getTheQuery("GetSentContracts", queryHolder)
			!= ErrorCode.successCN)
		{
			IlMessage msg = new IlMessage(1111);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return -1;
		}
		ilQuery = queryHolder.value;
		// Parameters are bound by position, assignment id first and contract name second. The
		// order must match the GetSentContracts query.
		ilQuery.addParameter(assignmentId);
		ilQuery.addParameter(contractName);
		if (ilQuery.executeQuery(resList) != ErrorCode.successCN)
		{
			IlMessage msg = new IlMessage(1112);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			return -1;
		}
		return resList.size();
	}

	/**
	 * On success, inputList is emptied and refilled with the business objects the interface
	 * returned. On failure it is left unchanged and the status is returned.
	 */
	protected ErrorCode getBusinessList(List inputList, String interfaceName)
	{
		ListSet inList = new TypedListSet(IlEntity.class);
		inList.addAll(inputList);
		ListSet outList = new TypedListSet(IlEntity.class);
		ListSetHolder outListH = new ListSetHolder(outList);
		ErrorCode status =	callInterface(interfaceName, inList, outListH);
		if (status != ErrorCode.successCN)
			return status;
		inputList.clear();
		inputList.addAll(outListH.value);
		return ErrorCode.successCN;
	}
	/**
	 * Same in-place replacement as getBusinessList, but for XmlElement items on the intermediate
	 * side, with no mapping context.
	 */
	protected ErrorCode getIntermediateList(List inputList, String interfaceName)
	{
		ListSet inList = new TypedListSet(XmlElement.class);
		inList.addAll(inputList);
		ListSet outList = new TypedListSet(XmlElement.class);
		ListSetHolder outListH = new ListSetHolder(outList);
		ErrorCode status = callInterface(interfaceName, inList, outListH, null, Side.intermediateCN);
		if (status != ErrorCode.successCN)
			return status;
		inputList.clear();
		inputList.addAll(outListH.value);
		return ErrorCode.successCN;
	}
	/**
	 * Replace path to OmsContext.dtd|xsd in given xml package with the context validation file name.
	 *
	 * @param xml - XML package to replace path in
	 * @return XML with updated path to OmsContext.dtd|xsd
	 * @throws EpiIllegalArgumentException
	 */
	public static String replaceOmsContext(String xml)
	{
		// Same steps as replaceOmsInterface, using the context validation file name and grammar
		// type and the OmsContext.dtd or OmsContext.xsd file name.
		String pathAndFile = IlConnectorBase.getcontextValidationFileName();
		if (pathAndFile != null)
		{
			if (pathAndFile.startsWith("file:"))
			{
				boolean isSchema =
					IlConnectorBase.getContextGrammarType()
						== GrammarType.SchemaCN;
				String pattern = null;
				if (!isSchema)
				{
					pattern = "SYSTEM";
				}
				else
				{
					pattern =
						"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"";
				}
				int i = xml.indexOf(pattern);
				if (i < 0)
				{
					String type = (isSchema) ? "an XSD" : "a DTD";
					throw new EpiIllegalArgumentException(
						"input xml does not contain "
							+ type
							+ " reference");
				}
				int j = xml.indexOf(pathAndFile);
				// A match at index 0 is not taken as already updated.
				if (j > 0)
				{
					return xml;
				}
				pattern = null;
				if (!isSchema)
				{
					pattern = "OmsContext.dtd";
				}
				else
				{
					pattern = "OmsContext.xsd";
				}
				String updatedXml =
					Ilstring.replaceFirst(xml, pattern, pathAndFile);
				return updatedXml;
			}
		}
		return xml;
	}
	
}
