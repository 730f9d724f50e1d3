// Stand-in for the sign-in service's session attributes service (mellano.uams.sessionctrl), written from the project's calls.
package mellano.uams.sessionctrl;

import mellano.uams.UamsException;
import mellano.uams.UamsSystem;

public class UamsSessionAttributesService {

    /** Stores the attributes on the ticket's session; a null value removes the attribute. */
    public void setAttributes(Object context, String ticket, UamsSessionAttribute[] attributes) throws UamsException {
        UamsSystem.Ticket t = UamsSystem.getTicket(ticket);
        if (attributes == null) {
            return;
        }
        for (UamsSessionAttribute a : attributes) {
            if (a == null || a.getKey() == null) {
                continue;
            }
            if (a.get() == null) {
                t.attributes.remove(a.getKey());
            } else {
                t.attributes.put(a.getKey(), a.get());
            }
        }
    }
}
