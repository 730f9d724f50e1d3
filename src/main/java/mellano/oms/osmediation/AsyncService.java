/*
 * Receives an external request, keeps its data and interface context on the instance, runs it
 * through Interface.runExternalRequest inside an IL session, and hands back the outcome as a
 * ServiceReply that the reply accessors read and write. The instance doRequest is the fullest
 * path. It activates a session if none is set and rewrites and parses the context. It translates
 * the incoming data through Contract and may forward it to the logical server named in the
 * context. Otherwise it falls back to doRequestOnService and activateRequest, then converts the
 * reply to the request's form. The ICS flag set by handleContext chooses the Contract translation
 * in both directions.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.services.AgentContext;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.oms.connector.Contract;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.hubproxy.HubProxyGateway;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.DistributedServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.ejb.SessionContext;

/**
 * Server side service that activates an external request, passing it the request data
 * and the interface context (XML of the interface IL context).
 */

public abstract class AsyncService implements BusinessObject, OnCreate, NonTransactional {
    /**
     * Name of the primary key attribute; find and create look instances up by the value of this
     * key, which getObjName returns.
     */
    public static final String atch$AsyncService$PrimaryKey = "ObjName";
    protected static final Log _log = LogManagerCls.findLog(AsyncService.class);

    public abstract String getObjName();

    public abstract void setObjName(String __value) throws ReadOnlyAttributeException;

    public static AsyncService find(String pk) {
        return (AsyncService) DataManagerFactory.get().findByPrimaryKey(AsyncService.class, pk);
    }

    public static AsyncService create(String pk) throws DataManagerException {
        return (AsyncService) DataManagerFactory.get().create(AsyncService.class, pk);
    }

    /**
     * A newly created instance starts with both data and context null; doRequestOnService,
     * doRequest and handleContext fill them later.
     */
    public void onCreate() {
        setm_data(null);
        setm_context(null);
    }
    /**
     * Holds data content
     */
    public abstract String getm_data();
    /**
     * Holds data content
     */
    public abstract void setm_data(String __value);
    /**
     * Holds interface context xml
     */
    public abstract String getm_context();
    /**
     * Holds interface context xml
     */
    public abstract void setm_context(String __value);
    /**
     * Interface context
     */
    public abstract XmlElement getm_contextObject();
    /**
     * Interface context
     */
    public abstract void setm_contextObject(XmlElement __value);
    /**
     * Data object
     */
    public abstract void setm_dataObject(Object obj);
    /**
     * Data object
     */
    public abstract Object getm_dataObject();
	/**
     * Is ICS request
     */
    public abstract boolean getm_isIcsRequest();
    /**
     * Is ICS request
     */
	public abstract void setm_isIcsRequest(boolean __value);

    /**
     * Every reply accessor below reads or writes this object's fields, so replacing it through
     * setServiceReply switches all of them at once.
     */
    protected ServiceReply replyObj = new ServiceReply();
	private SessionContext ejbContext;
	private boolean internalCall;


	/**
	 * Returns the service reply object
	 */
	public ServiceReply getServiceReply() {
		return replyObj;
	}

	/**
	 * Set the service reply
	 */
	public void setServiceReply(ServiceReply reply) {
		replyObj = reply;
	}

	/**
	 * Holds reply data content
	 */
	public String getm_replyData() {
		return replyObj.m_replyData;
	}

	/**
	 * Holds reply data content
	 */
	public Serializable getm_replyDataObject() {
		return replyObj.m_replyDataObject;
	}

	/**
	 * Stores the string in both forms, so getm_replyDataObject returns the same string afterwards.
	 */
	public void setm_replyData(String reply) {
        replyObj.m_replyData = reply;
        replyObj.m_replyDataObject = reply;
	}

	/**
	 * The object form is always replaced, but the string form changes only for a String; passing
	 * an XmlElement leaves m_replyData at its previous value.
	 */
	public void setm_replyDataObject(Serializable data) {
        replyObj.m_replyDataObject = data;
        if (data instanceof String) {
            replyObj.m_replyData = (String) data;
        }
	}

	/**
	 * Reply error type
	 */
	public String getm_errorType() {
		return replyObj.m_errorType;
	}
	/**
	 * Reply error type
	 */
	public void setm_errorType(String errorType) {
		replyObj.m_errorType = errorType;
	}

	/**
	 * Reply error code
	 */
	public String getm_errorCode() {
		return replyObj.m_errorCode;
	}
	/**
	 * Reply error code
	 */
	public void setm_errorCode(String errorCode) {
		replyObj.m_errorCode = errorCode;
	}
	/**
	 * Reply error message
	 */
	public String getm_errorMessage() {
		return replyObj.m_errorMessage;
	}
	/**
	 * Reply error message
	 */
	public void setm_errorMessage(String errorMessage) {
		replyObj.m_errorMessage = errorMessage;
	}

	/**
	 * Returns the session context
	 */
	public SessionContext getSessionContext() {
		return ejbContext;
	}

	/**
	 * doRequest installs this context into IlSession only while it owns the session, and unsets it
	 * again in its finally block.
	 */
	public void setSessionContext(SessionContext ctx) {
		ejbContext = ctx;
	}

	public boolean isInternalCall() {
		return internalCall;
	}

	public void setInternalCall(boolean val) {
		internalCall = val;
	}


    /**
     * Failures never propagate from here: any exception is turned into message 3009 and displayed,
     * so callers read the outcome only from the reply's error fields.
     */
    public void activateRequest() {
        // Remembered so the finally block can reinstate it after a session obtained here is
        // returned.
        IlSession prevSession = IlSession.getSession();
        IlSession newSession = null;
        ActivityManager mgr = ActivityManager.getInstance();

        // When a session is already set, it is used as is and nothing is activated or restored;
        // only when none is set is a session obtained and later handed back.
        boolean sessionSet = EpiSessionContext.isSessionSet();
        try {
            double startTime = System.currentTimeMillis();
            String status = null;
            if (!sessionSet) {
                newSession = mgr.getAndActivateSession();
            }

            // On errorCN, each error field the handler left null is filled with a default, so a
            // failed reply always carries a type, a code and a message.
            if (Interface.getInstance().runExternalRequest(this,null) == ErrorCode.errorCN) {
                if(getm_errorType() == null) {
                    setm_errorType("OMS");
                }
                if(getm_errorCode() == null) {
                    setm_errorCode("0");
                }
                if(getm_errorMessage() == null) {
                    setm_errorMessage("Failed in processing external request");
                }

                status = "Error: " + getm_errorMessage();
            }
            else if (getm_errorType() == null) {
                //no error type - so it is success...
                setm_errorType("SUCCESS");
                // Reached only when the handler did not return errorCN and left the error type
                // null; if it set an error type itself, the reply fields stay as it set them and
                // status stays null.
                status = "Success";
            }

            // Flushes the message stack of the session that is current after processing, before
            // the finally block hands that session back.
            IlSession.getSession().getMESSAGE_STACKVal().flush();

            if (_log.canLogInfo()) {
                _log.info("Incoming request was completed with " + status + " in " + (System.currentTimeMillis() - startTime) + "ms on " + DateTime.toGuiTime(new Date()));
            }
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            msg.displayMsg();
        }
        finally {
            // Undoes only what this method did: the session it activated is returned and the
            // caller's previous session becomes current again.
            if (!sessionSet) { // TODO Is it possible that a session can be set and old session was null?
                if (newSession != null) {
                    mgr.returnAndDeactivateSession(newSession);
                }
                if (prevSession != null) {
                    prevSession.setCurrentIlSession();
                }
            }
        }
    }


	/**
	 * Tries to parse XML context. If unsuccessful, the error is written to stack messages
	 */
	public static XmlElement parseContext(Object context, ErrorCodeHolder errHolder) {
		XmlElement contextObject = null;
		// The holder starts at success and becomes errorCN only on failure, in which case null is
		// returned and message 3009 goes onto the session's message stack instead of being thrown.
		errHolder.value = ErrorCode.successCN;
		try {
            contextObject = parseContext(context);
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            errHolder.value = ErrorCode.errorCN;
        }
		return contextObject;
	}
	/**
	 * Parses XML context. A parse failure is thrown to the caller.
	 */
	public static XmlElement parseContext(Object context) throws DataStoreException {
		XmlElement contextObject = null;
		// Only String and XmlElement are handled; any other type, including null, gives null. A
		// string with no '<', such as "" or "ICS", also gives null without parsing, which leaves
		// isIcsRequest to compare the raw text.
		if (context instanceof String) {
			String ctx = (String)context;
			// It may be an empty string, then just skip it.
			if (ctx.indexOf('<') >= 0) {
				XmlDataStoreManager dm = XmlDataStoreManagerFactory.get();
				contextObject = dm.parseXml(ctx, true);
			}
		}
		else if (context instanceof XmlElement) {
			contextObject = (XmlElement)context; //and we are done...
		}
		return contextObject;
	}
	/**
	 * With a parsed context, the requestType attribute must equal "ICS" exactly. Without one, the
	 * raw string is trimmed and upper-cased in the session locale, so "  ics " becomes "ICS" and
	 * gives true. contextXml must then be non-null. A bad attribute value is rethrown as
	 * AssertionException.
	 */
	public static boolean isIcsRequest(XmlElement contextObject, String contextXml) {
		try {
			if (contextObject != null) {
				String requestType = ContextWrapper.getRequestType(contextObject);
				if (requestType != null) {
					return requestType.equals("ICS");
				} else return false;
			}
			else {
				if (!contextXml.trim().toUpperCase(IlSession.getSession().getLocale()).equals("ICS")) {
					return false;
				}
				return true;
			}
		} catch(IllegalValueException e) {
			throw new AssertionException("failed to read request type: " + e.getMessage());
		}
	}

	/**
	 * Handles (parses) xml context
	 */
	public ErrorCode handleContext(Object  xmlContext) throws DataStoreException {
		// Parses the argument, not m_context, but the ICS check below also reads the stored
		// m_context string, so callers store the context string first, as both doRequest methods
		// do.
		setm_contextObject(parseContext(xmlContext));

		setm_isIcsRequest(isIcsRequest());
		return ErrorCode.successCN;
	}

	protected boolean isIcsRequest() throws DataStoreException {
		// With neither form of context present, the request is treated as non-ICS; this also keeps
		// a null string from reaching the static check.
		if (getm_contextObject() == null && getm_context() == null) {
			return false;
		}
		return isIcsRequest(getm_contextObject(), getm_context());
	}
	/**
	 * This is the main initial entry point for the service
	 * @return The service reply object
	 */
	public ServiceReply doRequestOnService(Object xmlData, Object xmlContext) throws HubProxyException {
		// String data goes to m_data and anything else, including null, to m_dataObject. The
		// context is stored but not parsed here, so m_contextObject and the ICS flag keep whatever
		// handleContext set earlier.
		try {
			if (xmlData instanceof String) {
				//we got data as String
				setm_data((String)xmlData);
			}
			else {
				//data as object
				setm_dataObject(xmlData);
			}

			if (xmlContext instanceof String) {
				setm_context((String) xmlContext);
			} else if (xmlContext instanceof XmlElement) {
				setm_contextObject((XmlElement) xmlContext);
			} else if (xmlContext != null) {
				// Only String, XmlElement or null are accepted as context; any other exception
				// raised in this block is rethrown as HubProxyException carrying only its message.
				throw new IllegalArgumentException("unsupported context format");
			}

			activateRequest();
		}
		catch (Exception e) {
			throw new HubProxyException(e.getMessage());
		}

		// activateRequest swallows its own exceptions, so a processing failure shows up here as
		// error fields, not as an exception.
		return getServiceReply();
	}

	/**
	 * Simplified convenience method that creates a service, handles the context and activates the request
	 * @return The service reply object
	 */
	public static ServiceReply doRequest(String xmlData, String xmlContext) {
		// Creates a fresh anonymous service per call. A context parse failure is only logged, and
		// the request is still activated with whatever context object handleContext left in place.
		AsyncService serviceObj = (AsyncService)Factory.CreateAnon(AsyncService.class);
		serviceObj.setm_data(xmlData);
		serviceObj.setm_context(xmlContext);

		try {
			serviceObj.handleContext(xmlContext);
		}
		catch (Exception e) {
			_log.error("Exception occured during parsing of xml context.");
		}

		serviceObj.activateRequest();

		if(_log.canLogInfo()) {
			// Logged whenever info logging is on, whatever the reply's error fields hold.
			_log.info("Request has passed succesfully");
		}

		return serviceObj.getServiceReply();
	}

	/**
	 * Steps: own a session if none is set, rewrite and parse the context, translate the data, try
	 * the originating server, else process locally, then match the reply's representation to the
	 * request's.
	 */
	public ReplyData doRequest(String contractName, Object requestData, Object context, Object runTimeObject) throws HubProxyException {
		IlSession prevSession = null;
		SessionContext ejbContext = getSessionContext();

		// If a session is already set, use it as is
		boolean sessionWasSetInitially = EpiSessionContext.isSessionSet();
		String updatedContext = null;
		try {
			// Only when no session is set does this method activate one and install the EJB
			// context; the finally block reverses both.
			if (!sessionWasSetInitially) {
				prevSession = ActivityManager.getInstance().setSessionAndGetPrevSession();
				if(ejbContext != null) {
					IlSession.setEJBContext(ejbContext);
				}
			}

			// first prepare context parameter if it is a string
			String origSrvName = null;
			if (context instanceof String) {
				String contextStr = (String) context;
				// A String context is rewritten by Interface.replaceOmsContext before parsing and
				// stored in m_context, so the ICS string fallback sees the rewritten text.
				updatedContext = Interface.replaceOmsContext(contextStr);
				context = updatedContext;
				setm_context(updatedContext);
			}
			handleContext(context);
			XmlElement contextObject = getm_contextObject();
			if (contextObject != null) {
				origSrvName = ContextWrapper.getLogicalServerName(contextObject);
				// The context's interface name is used only when no contract name was passed; an
				// empty contract name is kept and later skips translation.
				if (contractName == null) { // if contractName == null, read it from context and use
					contractName = ContextWrapper.getInterfaceName(contextObject);
				}
			}

			// then initiate contract to translate dataXML and try to handle request by its originator
			ReplyData replyData = null;
			Serializable translationResult = null;
			// The translated data replaces requestData for both routing and local processing.
			translationResult = translateIncomingXML(contractName, requestData, context, runTimeObject);
			requestData = translationResult;

			// Forwarding needs a non-ICS request whose context names an originating server other
			// than this one, and a threshold check that passes. A null remote reply or any
			// Throwable from forwarding, logged at debug level only, falls through to local
			// processing.
			if (!getm_isIcsRequest()
 &&  origSrvName != null
 &&  !origSrvName.equals(IlSession.getLogicalServerName())
 &&  shouldBeHandledByOriginator(contractName, requestData, context)) {
				try {
					replyData = routeResponseToOriginator(contractName, requestData, context, origSrvName);
					if (replyData != null) {
						if (_log.canLogDebug()) {
							_log.debug("Response was handled by '" + origSrvName + "' server.\nReply details: " + replyData.toString());
						}
						return replyData;
					}
				}
				catch (Throwable e) {
					if (_log.canLogDebug()) {
						_log.debug("Failed to pass response to server '" + origSrvName + "' due to exception:\n" + e.toString());
					}
				}
			}

			// finally, if couldn't get response from originator, do my own things...
			ServiceReply serviceReply = doRequestOnService(requestData, context);
			// A null reply becomes message 1122, localized and thrown; the catch below rewraps it
			// with the same message.
			if (serviceReply == null) {
				IlMessage msg = new IlMessage(1122);
				throw new HubProxyException(msg.localize());
			}

			replyData = new ReplyData(serviceReply.m_replyData, serviceReply.m_replyDataObject,
			                                 serviceReply.m_errorType, serviceReply.m_errorCode, serviceReply.m_errorMessage);

			// The object form takes precedence; the string form is used only when no object was
			// set.
			Serializable data = serviceReply.m_replyDataObject != null ? serviceReply.m_replyDataObject
				: (Serializable) serviceReply.m_replyData;

			// For ICS requests the reply object is replaced by the translated response, and the
			// string form changes only when that result is a String.
			if (getm_isIcsRequest()) {
				translationResult = Contract.TranslateICSResponse(contractName, data, context, null);
				replyData.replyDataObject = translationResult;
				if (translationResult instanceof String) {
					replyData.replyData = translationResult != null ? (String) translationResult : null;
				}
			}

			// Brings the reply into the request's representation: same class returns at once; a
			// String request turns an XmlElement reply into an XML string; any other request turns
			// a String reply into an XmlElement. Other combinations fail the casts and surface as
			// HubProxyException.
			if (replyData.replyDataObject != null && requestData != null) { 		// Cast returned value to expected object type

				if (requestData.getClass().getName().equals(replyData.replyDataObject.getClass().getName())) {
					return replyData;
				}

				XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
				if (requestData instanceof String) {
					replyData.replyDataObject = xmlMng.writeXml((XmlElement) replyData.replyDataObject, true);
				} else {
					replyData.replyDataObject = (XmlElement) xmlMng.readXml((String) replyData.replyDataObject, Side.intermediateCN);
				}
			}
			return replyData;
		} catch (Exception e) {
			throw new HubProxyException(e.getMessage());
		}
		finally {
			// Runs only if this call activated the session, clearing the EJB context before
			// restoring the previous session.
			if (!sessionWasSetInitially) {
				if (ejbContext != null) {
					IlSession.unsetEJBContext();
				}
				ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prevSession);
			}
		}

	}

	/**
	 * With a null or empty contract name, the data is returned untranslated, cast to Serializable.
	 * ICS requests use TranslateICSRequest, all others TranslateResponse.
	 */
	private Serializable translateIncomingXML(String contractName, Object dataXML, Object context, Object runTimeObject) throws Exception {
		Serializable translationResult = (Serializable) dataXML;
		if (contractName != null && !contractName.equals("")) { // don't and actually can't call Contract methods if there is no contract...
			if (getm_isIcsRequest()) {
				translationResult = Contract.TranslateICSRequest(contractName, dataXML, context, runTimeObject);
			}
			else {
				translationResult = Contract.TranslateResponse(contractName, dataXML, context, runTimeObject);
			}
		}
		return translationResult;
	}

	/**
	 * Threshold 0 always forwards and a negative threshold never does. A positive one forwards
	 * only when the context's requestTime parses and its age in seconds is at most the threshold.
	 * With threshold 30 and a request at 10:00:00, 10:00:25 gives 25 and forwards, while 10:00:40
	 * gives 40 and does not. A missing or unparsable time never forwards.
	 */
	protected boolean shouldBeHandledByOriginator(String contractName, Object requestData, Object context) {
		boolean retval = true;
		int routingThresholdTime = HubProxyGateway.getRoutingThresholdTime();

		if (routingThresholdTime == 0) {
			return retval;
		}
		else if (routingThresholdTime < 0) {
			return false;
		}
		else {
			XmlElement contextObj = getm_contextObject();
			String requestTime = null;

			if (contextObj != null) {
				try {
					requestTime = ContextWrapper.getRequestTime(contextObj);
				}
				catch (IllegalValueException e) {
					throw new AssertionException("failed to read request time: " + e.getMessage());
				}
			}

			if (requestTime == null) {
				retval = false;
			}
			else {
				Date requestDate = Utils.xmlDateTimeStringToDate(requestTime);
				if (requestDate == null) {
					retval = false;
				}
				else {
					Date currentDate = DateTime.getDate();
					// Both times are truncated to whole seconds before subtracting; a request time
					// in the future gives a negative diff and forwards.
					int diff = (int)(currentDate.getTime() / 1000 - requestDate.getTime() / 1000);
					retval = routingThresholdTime >= diff;
				}
			}

		}

		return retval;
	}

	/**
	 * Calls doAsyncRequest on the hub proxy gateway service at the named node. params lists the
	 * declared argument types in the same order as the values in valus. An unknown node raises
	 * ManagementException, which doRequest catches and treats like a failed forward.
	 */
	private ReplyData routeResponseToOriginator(String contractName, Object requestData, Object context, String origSrvName) throws ManagementException, IOException {
		ReplyData retval = null;

		AgentContext agent = DistributedServices.getAgentByNodeName(origSrvName);
		if (agent != null) {
			ArrayList params = new ArrayList();
			params.add(String.class.getName());
			params.add(Object.class.getName());
			params.add(Object.class.getName());

			ArrayList valus = new ArrayList();
			valus.add(contractName);
			valus.add(requestData);
			valus.add(context);

			retval = (ReplyData) DistributedServices.invokeMethodAtNode(agent, HubProxyGateway.hubProxyGatewayServiceNameCN,
			                                          "doAsyncRequest", params, valus, ReplyData.class.getName());
		}
		else {
			throw new ManagementException("The requested server '" + origSrvName + "' is not found");
		}
		return retval;
	}
}
