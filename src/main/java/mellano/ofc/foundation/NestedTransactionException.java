/*
 * Checked exception wrapping the cause of a nested transaction failure.
 */
package mellano.ofc.foundation;

public class NestedTransactionException extends Exception {
	private static final long serialVersionUID = 1L;



	public NestedTransactionException(Throwable e) {
		super(e);
	}

}
