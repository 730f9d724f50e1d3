package mellano.oms.osmediation;

/**
 * The application's CRM interface (AppInitializer.getCrmInterfaceClass), created once by
 * CrmInterface.getCrmInstance.
 */
public abstract class OmsCrmInterface extends CrmInterface
{
}
