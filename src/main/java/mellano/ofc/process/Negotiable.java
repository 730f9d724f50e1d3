/*
 * Joins NegotiableBase, Controllable and Synchronizable into one type, adding no members.
 */
package mellano.ofc.process;

public interface Negotiable
        extends
        NegotiableBase,
        Controllable,
        Synchronizable

{}
