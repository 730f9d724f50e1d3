/*
 * Empty management interface for the authorization manager; declares no operations.
 */
package mellano.oms.infra;

public interface OmsAuthorizationManagerMBean{

}
