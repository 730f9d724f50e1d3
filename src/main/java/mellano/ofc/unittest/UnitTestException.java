package mellano.ofc.unittest;

/**
 * Checked error of the unit-test service: the invoked method threw; the cause tells what.
 */
public class UnitTestException extends Exception {

	public UnitTestException(Throwable cause) {
		super(cause);
	}
}
