/*
 * Declares a package-private class with no members.
 */
package mellano.oms.connector;

class Empty
{
}
