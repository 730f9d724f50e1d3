/*
 * Declares an empty interface with no members.
 */
package mellano.ofc.process;

public interface NegotiationAdHoc
{
}
