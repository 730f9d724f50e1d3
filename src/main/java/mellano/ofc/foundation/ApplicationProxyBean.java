/*
 * Session bean that forwards requests to an AsyncService and turns failed replies into
 * ApplicationProxyException. All three submit overloads end in submitRequest, and the Serializable
 * one first splits its request into data and context. Every failure is logged through logMessage,
 * which sets a session and the EJB context only for the log call and then restores the previous
 * session.
 */
package mellano.ofc.foundation;

import mellano.epi.session.EpiSessionContext;
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityManager;
import mellano.oms.api.APILog;
import mellano.oms.connector.IlConnectorBase;
import mellano.oms.connector.ServiceResponseExtractor;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.AsyncService;

import java.io.Serializable;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The Application Proxy facility.
 */
 public class ApplicationProxyBean implements SessionBean {

	/**
	 * Set by the container through setSessionContext and handed to every AsyncService this bean
	 * creates.
	 */
	private SessionContext ejbContext;

	public String submit(String requestData, String context)
		throws ApplicationProxyException 
	{
        // The reply must be a String for this overload; the cast runs after submitRequest returns,
        // so a ClassCastException here is neither wrapped nor logged.
        return (String)submitRequest(requestData, context);
	}
	
	public Serializable submit(XmlElement requestData, XmlElement context)
		throws ApplicationProxyException 
	{
        return submitRequest(requestData, context);
	}
	
	public Serializable submit(Serializable request)
		throws ApplicationProxyException 
	{
		ServiceResponseExtractor extractor = null;
        APILog log = APILog.getLog(Thread.currentThread().getName());		
		log.logMessage(2, 0, "ApplicationProxyBean.submit");
		try {
			// If the extractor cannot be built, the cause is logged and replaced by a technical
			// exception with code 3009; the log is flushed either way.
			extractor = IlConnectorBase.createServiceResponseExtractorObject(request);
		} catch(Exception e) {
			logMessage(log, e);
			throw new ApplicationProxyException("technical",
													 String.valueOf(3009),
													 "Cannot create the ServiceResponseExtractor object");
		}
		finally {
			log.flush();
		}

		Object requestData = extractor.getDataObject();
		Object context = extractor.getContextObject();
        return submitRequest(requestData, context);
    }
	
	private void logMessage(APILog log, Exception e){
		IlSession session = null;
		boolean isSessionSet = false;
		try{
			// isSessionSet becomes true only after both the session swap and the EJB context
			// succeed, so the finally restores the saved session only when that setup completed.
			session = ActivityManager.getInstance().setSessionAndGetPrevSession();
			EpiSessionContext.setEJBContext(ejbContext);
			isSessionSet = true;
			log.logMessage(0, 0, "Exception: " + e);
		}
		finally{
			if (isSessionSet){
				EpiSessionContext.unsetEJBContext();
				ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(session);	
			}
		}
	}
	
	private Serializable submitRequest(Object requestData, Object context)
		throws ApplicationProxyException 
	{
		APILog log = APILog.getLog(Thread.currentThread().getName());		
		log.logMessage(2, 0, "ApplicationProxyBean.submitRequest");
		try
		{
			AsyncService serviceObj =
			(AsyncService)Factory.CreateAnon(AsyncService.class);
			
			serviceObj.setSessionContext(getSessionContext());
			
			ReplyData reply = serviceObj.doRequest(null, requestData, context, null);

            // For ICS requests only a null reply object counts as failure; otherwise any non-null
            // errorType other than "SUCCESS" does, and a null errorType counts as success.
            if (serviceObj.getm_isIcsRequest())
            {
                if (reply.replyDataObject == null)//The request has failed for some reason
                    throw new ApplicationProxyException(reply.errorType, reply.errorCode, reply.errorMessage);
            }
            else
            {    
               if (reply.errorType != null && !reply.errorType.equals("SUCCESS"))
                  throw new ApplicationProxyException(reply.errorType,
                                                      reply.errorCode, reply.errorMessage);
            }
			return reply.replyDataObject;
		}
		catch(ApplicationProxyException e)
		{
			// Rethrown unchanged, so the reply's own type and code reach the caller instead of
			// being rewrapped by the generic handler below.
			logMessage(log, e);
			throw e;
		}
		catch(Exception e)
		{
			// Any other exception reaches callers as type "technical" and code 3009, keeping
			// only the message.
			logMessage(log, e);
			throw new ApplicationProxyException("technical",
													 String.valueOf(3009),
													 e.getMessage());
		}
		finally {
			log.flush();
		}
	}
	
	public void setSessionContext(SessionContext ctx)
	{
		 ejbContext = ctx;
	}
	
	public SessionContext getSessionContext()
	{
		return ejbContext;
	}
	
	public void ejbCreate() {}
	public void ejbRemove() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}
}
