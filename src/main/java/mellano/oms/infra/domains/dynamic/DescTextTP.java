package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;
import mellano.ofc.foundation.domains.BigDomain;

import java.util.Iterator;
import java.util.Locale;

/**
 * This class contains the DescText domain.
 */
public class DescTextTP extends BigDomain {

    public static final DescTextTP def = new DescTextTP();

    public static final DescText ACTIVITY_DISP_NAME_acActSplitQuantityGroup = (DescText)def
            .findByCode("ACTIVITY_DISP_NAME_acActSplitQuantityGroup");

    public static final DescText Manual_Notification = (DescText)def
            .findByCode("Manual_Notification");

    public static final DescText NOTIFICATION_DISP_NAME_manualNotification = (DescText)def
            .findByCode("NOTIFICATION_DISP_NAME_manualNotification");

    /**
     * This constant's name does not match its code; it looks up
     * "ACTIVITY_DISP_NAME_CloseOrderAction".
     */
    public static final DescText ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTION = (DescText)def
            .findByCode("ACTIVITY_DISP_NAME_CloseOrderAction");
    
    public static final DescText ACTIVITY_DESCRIPTION_HandleFulfillmentResponse = (DescText)def
            .findByCode("ACTIVITY_DESCRIPTION_HandleFulfillmentResponse");
    
    public static final DescText ACTIVITY_DISP_NAME_HandleFulfillmentResponse = (DescText)def
            .findByCode("ACTIVITY_DISP_NAME_HandleFulfillmentResponse");
    
    public static final DescText  EMPTY = (DescText) def.findByCode("");
    
    /**
     * Returns the English activity display name for a GUI form name.
     * The part of the trimmed form name up to and including the first dot
     * is cut off, and the rest is looked up as "ACTIVITY_DISP_NAME_" + rest.
     * Returns null if the form name is null or no such code exists.
     */
    public static String getActivityName(String iGUIFormName) {
        
        if (iGUIFormName == null)
            return null;
        // the string before the first dot (if any) is omitted
        int sizeTocutAct = 0;
        String activityName = null;
        EncodedStringType.EncodedString encodedStr = null;
        // indexOf returns -1 when there is no dot, so the cut is 0 and the whole trimmed name is
        // kept. For "forms.Order" the cut is 6, which leaves "Order".
        sizeTocutAct = iGUIFormName.trim().indexOf(".") + 1;
        activityName = (iGUIFormName.trim().substring(sizeTocutAct));
        
        // An unknown code yields null here, and that null is returned to the caller.
        encodedStr = def.findByCodeNoAutoCreate("ACTIVITY_DISP_NAME_" + activityName);
        
        if (encodedStr != null) {
            return encodedStr.getDecode(Locale.ENGLISH);
        } else {
            return null;
        }
    }

    public static class DescText extends EncodedStringType.EncodedString { }

    protected Class getValueClass() { return DescText.class; }

    protected String getTypeName() { return "DescText"; }

    
    /**
     * @param context
     * @return iterator
     */
    public  Iterator iterator(Object context) {
        // The context is ignored; all values of the domain are returned.
        return iterator();
    }
}
