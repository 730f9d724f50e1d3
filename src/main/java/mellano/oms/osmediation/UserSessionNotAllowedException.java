/*
 * Checked exception that addAndInitializeSession throws when building a user's info fails.
 */
package mellano.oms.osmediation;

public class UserSessionNotAllowedException extends Exception {

	public UserSessionNotAllowedException(String msg) {
		super(msg);
	}
	
	public UserSessionNotAllowedException(Exception e) {
		super(e);
	}
	
}
