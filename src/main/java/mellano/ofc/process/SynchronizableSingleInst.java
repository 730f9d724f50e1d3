/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package mellano.ofc.process;

public interface SynchronizableSingleInst {

}
