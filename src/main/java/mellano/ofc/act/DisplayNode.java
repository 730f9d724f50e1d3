package mellano.ofc.act;

import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;

import java.util.List;

/**
 * A display node over one data object. DisplayManager builds its children, options and attributes
 * from these accessors.
 */
public interface DisplayNode extends DisplayNodeBase {

    public ErrorCode initDisplay(Object dataObject);

    // Called if the PISI overrides squence of getChildrenObjects, and
    // we want to remove specific objects.
    // Supposed to be used only in special cases (optimizatios: such as ordering, ...)
    public boolean doCreateDispForSubObject(Object subObject);

    public void setUserObject(Object userObject);

    public Object getUserObject();

    public String getDisplayMetaData(Object dataObject);

    /**
     * DisplayManager links each new child to the result without a null check, so it must be
     * non-null for every child object.
     */
    public DisplayOption getDisplayOptionByObj(Object dataObject);

    public String getName(Object dataObject);

    public String getDescription(Object dataObject);

    public ListSet getOptionsObjects();

    public void setOptionsObjects(ListSet optionsObjects);

    public ListSet getChildrenObjects();

    public void setChildrenObjects(ListSet childrenObjects);

    public DisplayFactory getDisplayFactory();

    public List getDisplayNodeAtrs();

    public List getDisplaySubOptionAtrs();

    /**
     * addImplementedChild calls this once per unit of quantity and builds a separate subtree from
     * each result.
     */
    public Object getNewChildObjectForOption(DisplayOption option);
}
