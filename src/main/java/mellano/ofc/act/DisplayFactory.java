/*
 * Maps a display node object to the class used for it.
 */
package mellano.ofc.act;

public interface DisplayFactory {
	public Class getClassForDispNode(Object displayNode);

}
