/*
 * A named value of any type, comparable with another attribute.
 */
package mellano.oms.infra;

public interface NodeAttribute
{
	Object getValue();
	String getName();
	void setName(String name);
	void setValue(Object value);
	boolean compareTo(NodeAttribute attribute2);
}
