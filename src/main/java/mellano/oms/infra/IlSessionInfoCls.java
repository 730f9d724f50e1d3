package mellano.oms.infra;

import mellano.epi.management.SessionInfoCls;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionId;

/**
 * Session information collected in the management tree.
 */
public 	class IlSessionInfoCls extends SessionInfoCls
{
	protected  EpiSessionId sessionId;

	protected String userId;

	protected String webServerName;
	
	protected   mellano.epi.management.NodeInfo nodeInfo;
		
	/**
	 * @param ctx this object instance should not be re used
	 */
	public void initialize(EpiSessionContext ctx)
	{
		// ctx must not be null. Calling this again overwrites all three fields.
		userId = ctx.getPrincipalName();
		sessionId = ctx.getSessionId();
		
		// Only an IlSession context provides a web server machine. Other contexts leave
		// webServerName null.
		if( ctx instanceof IlSession )
		{
			IlSession s = (IlSession) ctx;
		    webServerName = s.getWebServerMachine();
		} else
			webServerName = null;
	}
	
	public String getWebServerName()
	{
		return webServerName;
	}
	
	public String getUserId()
	{
		return userId;
	}
	public EpiSessionId getSessionId()
	{
		return sessionId;
	}
	
	/**
	 * @param ni - this object instance should not be re used
	 */
	public void setNodeInfo(    mellano.epi.management.NodeInfo ni )
	{
		// The NodeInfo is stored as passed.
		this.nodeInfo =  ni;
	}
	
	public    mellano.epi.management.NodeInfo getNodeInfo()
	{
		return nodeInfo;
	}
}
