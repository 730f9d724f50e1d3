package mellano.ofc.foundation;

/**
 * Provide revision information to client for the shared API
 */
abstract public class AppRevision 
{
    /**
     * Fixed revision string reported to clients of the shared API.
     */
    public static final String omsInfraRevision = "OmsInfraRevision: 8.1.1.PB0.HF.1125"; 
    public static Class revisionClass = null;

    public abstract String getVersionID();

}
