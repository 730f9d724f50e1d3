package mellano.oms.infra;

/**
 *
 * Interface for performing the integration with ics
 **/
public interface FileScannerCallback {

	/**
	 * Returns the reply text. FileScannerCls accepts the file only when this reply starts with
	 * "Success".
	 */
	String sendRequest (String message, String sender) throws Exception;
}
