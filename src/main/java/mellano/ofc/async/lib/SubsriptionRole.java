/*
 * Enum of three roles: Sender, Receiver, or Both at once.
 */
package mellano.ofc.async.lib;

public enum SubsriptionRole {
    Sender,
    Receiver,
    Both;

}
