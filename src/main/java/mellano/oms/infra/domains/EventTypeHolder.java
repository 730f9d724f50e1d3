/*
 * Holds one nullable EventType as a ParamHolder so it can be passed and set as an Object. setValue
 * accepts only null or an EventType and writes the public value field.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Value holder for EventType.
 */
public final class EventTypeHolder implements ParamHolder {

    public EventTypeHolder() {
    }

    /**
     * Stores val as given; null leaves the holder empty.
     */
    public EventTypeHolder(final EventTypeTP.EventType val) {
        value = val;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // from ParamHolder:
    //
    public Object getValue() {
        return value;
    }

    /**
     * A code String such as "Case Started" is rejected, since only EventType instances pass the
     * check.
     */
    public void setValue(final Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
            return;
        }
        if (obj instanceof EventTypeTP.EventType) {
            value = (EventTypeTP.EventType) obj;
            return;
        }
        throw new EpiIllegalArgumentException("EventTypeHolder");
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // variables
    //
    public EventTypeTP.EventType value = null;
}
