package mellano.oms.infra;

/**
 * Exception throws in case the query was not found.
 *
 */

public class IlQueryNotFoundException extends Exception  {

	/**
	 * constructor
	 * 
	 * @param message error message
	 */
	public IlQueryNotFoundException(String message) {
		// The message becomes the exception's detail text.
		super(message);
	}

}
