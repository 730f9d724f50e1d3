/*
 * Displays an IlMessage; MessageDefinition creates implementations by class name.
 */
package mellano.oms.infra;

public interface MessageHandler
{
	void displayMsg(IlMessage msg);

}
