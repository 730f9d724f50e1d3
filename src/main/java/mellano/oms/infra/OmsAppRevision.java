package mellano.oms.infra;

import mellano.ofc.foundation.AppRevision;

/**
 * Revision reported to GUI clients (AppInitializer setting revisionClass).
 */
public class OmsAppRevision extends AppRevision
{
    public String getVersionID() {
        return omsInfraRevision;
    }
}
