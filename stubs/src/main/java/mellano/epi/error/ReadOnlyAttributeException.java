// Stand-in for the platform's checked error for writing a read-only attribute (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class ReadOnlyAttributeException extends Exception {

	public ReadOnlyAttributeException() {
		super();
	}
}
