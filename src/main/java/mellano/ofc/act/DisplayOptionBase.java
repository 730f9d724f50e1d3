/*
 * Contract for option displays, which offer children that can be created under a parent node and
 * count how many have been created and how many remain. DisplayManager registers each child
 * created for the option and, when one is removed, lowers the implemented count and raises the
 * remaining count by one.
 */
package mellano.ofc.act;

import mellano.epi.util.ListSet;
import mellano.ofc.process.DisplayableObject;
import mellano.oms.infra.ErrorCode;

public interface DisplayOptionBase extends DisplayableObject, QuantityDisplayNode {

       // Base actions
    public ErrorCode implementOption(int quantity);

    /**
     * Called for each child initialized under the option's parent; its ErrorCode becomes that
     * initialization's result.
     */
    public ErrorCode addImplementedOption(DisplayNode child);

    public void removeImplementedOption(DisplayNode child);

    public void setParent(DisplayNode parent);

    public DisplayNode getParent();

    public ListSet getChildren();

    public void setChildren(ListSet children);

    public int getImplementedQuantity();

    public void setImplementedQuantity(int implementedQuantity);

    public int getRemainingQuantity();

    public void setRemainingQuantity(int remainingQuantity);

    public boolean isVisible();

    public void setVisible(boolean visible);

    public boolean isMandatory();

    public boolean getMandatory();

    public void setMandatory(boolean mandatory);

    public boolean isSelected();

    public void setSelected(boolean selected);

    public int getMaxQuantity();

    public void setMaxQuantity(int maxQuantity);

    public int getMinQuantity();

    public void setMinQuantity(int minQuantity);

    public boolean isEnabled();

    public void setEnabled(boolean enabled);

    public String getChildName();

    public void setChildName(String childName);

}
