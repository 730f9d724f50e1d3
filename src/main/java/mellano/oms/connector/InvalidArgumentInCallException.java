/*
 * Package-private checked exception that carries only a description message.
 */
package mellano.oms.connector;

class InvalidArgumentInCallException extends Exception
{
	public InvalidArgumentInCallException(String description)
	{
		super(description);
	}
}
