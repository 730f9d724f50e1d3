package mellano.oms.infra;

import java.util.Collection;
import java.util.Comparator;

public interface TreeServices {

    /**
     * Creates the tree and returns the root of it.
     */
    public TreeNode createTree(NodeInfo nodeInfo);

    /**
     * Creates the sub tree under the given node from the given node infos.
     */
    public void createSubTree(TreeNode newNode, Collection nodesInfos);


    /**
     * Return the sub tree of the given root.
     */
    public Collection getSubTree(TreeNode root);


    /**
     * Return the node infos of the sub tree of the given root.
     */
    public Collection getSubTreeInfos(TreeNode root);


    /**
     * Add the given node as a child to the given parent.
     */
    public TreeNode addChild(TreeNode parent, NodeInfo info);

    public void beforeChildAdded(TreeNode parent, String orgCode, NodeInfo info);
    public void afterChildAdded(TreeNode newKid);
    public void handleUnAddedNode(TreeNode parent, NodeInfo info);

    /**
     * Return true if the given node can be added as a child to the given parent.
     */
    public boolean canAddChild(TreeNode parent, NodeInfo node);

    /**
     * Return true if the child with the given id may be removed from the parent.
     */
    public boolean canRemoveChild(TreeNode parent, String parentNodeId);

    /**
     * Return true if the given child may be removed from the parent.
     */
    public boolean canRemoveChild(TreeNode parent, TreeNode child);



    /**
     * Find and return a sub node within the given parent that has the given id.
     */
    public TreeNode findChild(TreeNode parent, String id);

    /**
     * Find and return a sub node within the given parent that matches the given attribute.
     */
    public TreeNode findChild(TreeNode parent, NodeAttribute attribute);

    /**
     * Find and return a sub node within the given parent that matches the given criteria.
     * The criteria is a Collection of NodeAttributes.
     */
    public TreeNode findChild(TreeNode parent, Collection attributeCriteria);

    /**
     * Find and return the sub nodes within the given parent that match the given attribute.
     */
    public Collection findSubordinates(TreeNode parent, NodeAttribute attribute);

    /**
     * Find and return the sub nodes within the given parent that match the given criteria.
     * The criteria is a Collection of NodeAttributes.
     */
    public Collection findSubordinates(TreeNode parent, Collection attributeCriteria);

    /**
     * Sort a tree (and all of its branches) according to a given comparator
     * The comparator must be able to compare the children of the nodes.
     */
	public void sortTree(TreeNode root, Comparator comparator);
	
}
