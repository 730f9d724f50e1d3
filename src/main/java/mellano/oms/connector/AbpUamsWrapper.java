/*
 * Logs in to UAMS directly with the username and password held in def.
 */
package mellano.oms.connector;

import mellano.uams.login.direct.UamsDirectLoginContext;

public class AbpUamsWrapper extends UamsWrapper
{

	@Override
	protected UamsDirectLoginContext doLogin() throws AbnormalFlowException
	{
		return directLoginWrapper.login(def.username, def.password);
	}

}
