package mellano.oms.osmediation;

/**  Interface for setting up HRM at startup. */
public interface  HrmInitializerMBean extends mellano.epi.management.Configurable
{
	/** <p>Returns the configured <code>waitTimeForLogin</code> value.</p>
	 */
	public int getwaitTimeForLogin();
}
