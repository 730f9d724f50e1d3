package mellano.oms.infra;

/**
 * Exception throws in case the query had not yet initiated.
 *
 */

public class IlQueryParametersNotSetException extends Exception  {

	/**
	 * constructor
	 * 
	 * @param message the error message.
	 */
	public IlQueryParametersNotSetException(String message) {
		// The message becomes the exception's detail text.
		super(message);
	}

}
