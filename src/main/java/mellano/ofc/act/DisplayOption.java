/*
 * Option display contract adding the user object, initDisplay and factory access used when options
 * are built.
 */
package mellano.ofc.act;

import mellano.oms.infra.ErrorCode;

public interface DisplayOption extends DisplayOptionBase {

    public ErrorCode initDisplay(Object dataObject);

    public void setUserObject(Object userObject);

    public Object getUserObject();

    public DisplayFactory getDisplayFactory();

}
