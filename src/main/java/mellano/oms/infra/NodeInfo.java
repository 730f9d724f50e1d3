/*
 * Groups named attributes for one owner tree node together with a data source, and compares them
 * with another node info or collection.
 */
package mellano.oms.infra;

import java.util.Collection;

public interface NodeInfo
{
	NodeAttribute getAttribute(String name);
	void setAttribute(String name, Object obj);
	Collection getAttributes();
	void setAttributes(Collection attributes);
	Object getDataSource();
	boolean compareTo(NodeInfo nodeInfo2);
	boolean compareTo(Collection attributes);
	TreeNode getOwnerNode();
	void setOwnerNode(TreeNode node);
}
