/*
 * Management interface for the connector: read accessors for its configuration plus setters for
 * the two simulator web-service settings, implemented by IlConnectorBase over its shared static
 * fields.
 */
package mellano.oms.connector;

import mellano.epi.management.Configurable;

public interface IlConnectorBaseMBean extends Configurable
{
    public boolean getOptimizationMode();
    public String getValidationFileName();
    public String getContextValidationFileName();
    public String getLogDirName();
    public String getLogFilePrefix();
    public String getLogseverity();
    public String getWebServicesSimulatorURL();
    public void setWebServicesSimulatorURL(String newValue);
    public boolean getUseWebServicesForSimulator();
    public void setUseWebServicesForSimulator(boolean newValue);
    public boolean getLoadDTDDuringXslt();
}
