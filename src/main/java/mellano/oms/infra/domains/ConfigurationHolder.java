/*
 * Wraps one nullable Configuration in a ParamHolder so generic parameter code can handle it as an
 * Object. setValue guards the type, while the public value field can also be used directly.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for Configuration.
 */
public final class ConfigurationHolder implements ParamHolder {

    public ConfigurationHolder() {
    }

    /**
     * Accepts null too, which leaves the holder empty.
     */
    public ConfigurationHolder(final ConfigurationTP.Configuration val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * Has three outcomes: null clears, a Configuration is stored, and any other object throws
     * EpiIllegalArgumentException with this class name.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof ConfigurationTP.Configuration) {
            value = (ConfigurationTP.Configuration) obj;
            return;
        }
        throw new EpiIllegalArgumentException("ConfigurationHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public ConfigurationTP.Configuration value = null;
}
