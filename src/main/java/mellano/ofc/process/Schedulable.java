package mellano.ofc.process;

import java.util.Date;

/**
 * An object with a due date that can be rescheduled with a reason and flagged as overdue.
 */
public interface Schedulable {
	/**
	 * The target date by which the schedulable object expects to reach
	 * the status of Completed.
	 */
	public Date getDueDate();

	public void setDueDate(Date val);

	
	/**
	 * The reason that the due date of the schedulable object changed
	 * (e.g., due to specifying a new hold date on hold or react).
	 */
	public RescheduleReason getRescheduleReason();

	/**
	 * Together with the free text setter, this records why the due date last changed.
	 */
	public void setRescheduleReason(RescheduleReason val);

	
	/**
	 * The free text that the user entered as explanation to the reschedule reason
	 * of the schedulable object.
	 */
	public String getRescheduleReasonText();

	public void setRescheduleReasonText(String val);

	
	/**
	 * Whether the schedulable object is overdue.
	 */
	public boolean isOverdue();

	public void setOverdue(boolean val);
}
