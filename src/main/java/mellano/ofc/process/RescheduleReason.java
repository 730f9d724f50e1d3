package mellano.ofc.process;

import java.util.Locale;

/**
 * Why a due date changed. Two reasons are the same when their codes match, not their display text.
 */
public interface RescheduleReason {
	/**
	 * Returns a unique code to identify whether this reason is the same as another reason.
	 */
	public String getCode();
	
	/**
	 * Returns a description of the reason, appropriate for use in displaying in a GUI.
	 * @param locale The current GUI locale.
	 */
	public String getDecode(Locale locale);	
}
