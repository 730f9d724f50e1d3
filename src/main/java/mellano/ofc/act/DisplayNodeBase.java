/*
 * Declares what every node of a display tree offers: links to its parent, root and the option it
 * implements, lists of child and option displays, visibility, enabled, mandatory and sorting
 * flags, and the name, description, metadata and messages set while the tree is built. Through
 * QuantityDisplayNode a node also picks where displays it holds are stored. DisplayManager calls
 * postCreation once a node's subtree exists, handleNewImplDisp on each child created from an
 * option, and asks canOverrideOptionDispsListOnSubTreeCreation before replacing the option list.
 */
package mellano.ofc.act;

import mellano.epi.util.ListSet;
import mellano.ofc.process.DisplayableObject;
import mellano.oms.infra.ErrorCode;

import java.util.List;

public interface DisplayNodeBase extends DisplayableObject, QuantityDisplayNode {

    public void setParent(DisplayNode parent);

    public DisplayNode getParent();

    public boolean isVisible();

    public void setVisible(boolean visible);

    public boolean getVisible();

    public boolean isEnabled();

    public boolean getEnabled();

    public void setEnabled(boolean enabled);

    public boolean areOptionSorted();

    public void setOptionsSorted(boolean sorted);

    public boolean getOptionsSorted();

    public boolean areChildrenSorted();

    public void setChildrenSorted(boolean sorted);

    public boolean getChildrenSorted();

    public abstract boolean isMandatory();

    public void setMandatory(boolean mandatory);

    public boolean getMandatory();

    public ListSet getChildren();

    public void setChildren(ListSet children);

    public ListSet getOptionDisps();

    public void setOptionDisps(ListSet optionDisps);

    public void addChild(DisplayNode child);

    /**
     * Takes no argument: DisplayManager calls it on the node that is to be removed.
     */
    public void removeChild();

    public void addOption(DisplayOption option);

    public void removeOption(DisplayOption option);

    /**
     * Set only on nodes created under a parent node; disconnectChild checks it for null before
     * unlinking.
     */
    public void setParentOptionDisp(DisplayOption parentOptionDisp);

    public DisplayOption getParentOptionDisp();

    public int getOptionSequence();

    public void setOptionSequence(int sequence);

    public List getFormattedMessages();

    public void setFormattedMessages(List formattedMessages);

    public String getMetaDataXML();

    public void setMetaDataXML(String metaDataXML);

    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    /**
     * A root node is set as its own root; every child gets its parent's root.
     */
    public void setRootNode(DisplayNode rootNode);

    public DisplayNode getRootNode();

    // Implemented on nodes with Quantity configuration
    // Call when finished with the creating the Display subTree.
    public void postCreation();

    // New Impl disps come from implementOption, we need to create and init these
    // new Disps
    public ErrorCode handleNewImplDisp();

    // To avoid setOptionDisps on createSubTree
    public boolean canOverrideOptionDispsListOnSubTreeCreation();

}
