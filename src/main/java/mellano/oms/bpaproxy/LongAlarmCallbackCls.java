/*
 * Overrides getDurationTypes to return a new list of two strings, "d" and the four-letter text
 * "null" rather than a null reference.
 */
package mellano.oms.bpaproxy;

import java.util.ArrayList;
import java.util.List;

public class LongAlarmCallbackCls extends AlarmCallbackBaseCls
{
    public LongAlarmCallbackCls()
    {
    }

    @Override
    public List getDurationTypes()
    {
        List durationTypes = new ArrayList();
        durationTypes.add("d");
        durationTypes.add("null");
        return durationTypes;
    }
}
