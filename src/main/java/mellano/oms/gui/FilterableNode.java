package mellano.oms.gui;

/**
 * Exposes one read-only member, rootID, through getrootID.
 */
public interface FilterableNode
{

	// <Interface Methods>

	/** gettter for Filter member 'rootID' */
	String getrootID();

	// </Interface Methods>
}
