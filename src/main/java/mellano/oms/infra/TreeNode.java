package mellano.oms.infra;

import java.util.Collection;
import java.util.Comparator;

public interface TreeNode {

    /**
     * Return the structured tree parent.
     */
    public TreeNode getParent();

    /**
     * Return the root of this node's tree.
     */
    public TreeNode getRoot();

    /**
     * Return true if this node is at the top of its tree.
     */
    public boolean isRoot();

    /**
     * Return true if this node has children.
     */
    public boolean hasChildren();

    /**
     * Return the number of children owned by this node.
     */
    public int getChildrenCount();

    /**
     * Return a collection of kids.
     */
    public Collection getChildren();

    /**
     * Return the ID of this node.
     */
    public String getId();


    /**
     * Add the given child to this node's list.
     */
    public void addChild(TreeNode child);

    /**
     * Remove the given child from this node's list.
     */
    public void removeChild(TreeNode child);

    /**
     * Remove the child with the given id from this node's list.
     */
    public void removeChild(String id);

    /**
     * Return true if this node already has a child with the given ID.
     */
    public boolean hasChild(String id);

    /**
     * Return the currently owned child with the given id, if it exists, null otherwise.
     */
    public TreeNode getChild(String id);

    /**
     * Compare the given node with this one.
     */
    public boolean compareTo(TreeNode nodeToCompare);

    /**
     * Return all the information known by this node.
     */
    public NodeInfo getInfo();

    /**
     * Sort the children of this node with the given comparator.
     * The comparator must be able to compare the children of this node.
     */
	public void sortChildren(Comparator comparator) ;

}
