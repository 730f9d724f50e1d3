package mellano.oms.connector;

/**
 * UAMS wrapper that allows logging in again.
 */
public class SalesEngineUamsWrapper extends OmsUamsWrapper {
	/**
	 * Always permits logging in again.
	 */
	protected boolean canReLogin() {
		return true;
	}
}
