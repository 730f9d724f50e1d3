package mellano.ofc.process;

import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;

import java.util.List;

/**The ConsolidatedActivitySet interface is responsible to resume a set of pending activities awaiting approves/rejects by the oss
System while the bss System handles the cancellations.
The system will forward this activities to the OSS via at INS interface when an event takes place in the bss System. */
public interface ConsolidatedActivitySet
{
	/**
	 * Returns the ConsolidatedActivitySet activities
	 * @return
	 */
	public ListSet getActivities();

	/**Returns the formIDs of the set
	 * @return
	 */
	public List getFormIDs();

	/**Returns The ProcessObjectGroup of the set
	 * @return
	 */
	public ProcessObjectGroup getProcessObjectGroup();

	/**This returns a list of StepInstanceIDs currently associated with this task
	 * @return
	 */
	public List getStepInstanceIDs();

	/**This returns a list of tab names for the interface(XPedpedModifiers).
	 * @return
	 */
	public List getTabNames();
	
	/**This returns a consolidated activity instance matching the back end activity instance
	 * @param backEndInstance represents the back end activity instance
	 */
	public Negotiable getConsolidatedActivityById(String backEndInstance);
	
	/**This commits the changes made to the consolidated info to the back end
	 * @return
	 */
	public ErrorCode commitConsolidatedInfo();
	
	/**This cancels the changes that were applied to the consolidated info
	 * @return
	 */
	public ErrorCode cancelConsolidatedInfo();
	
	/**This applies the consolidated infor changes to the consolidated activity
	 * @return
	 */
	public ErrorCode applyConsolidatedInfo();
	
	/**An LLD representation of the set
	 * @return
	 */
	public ListSet getConsolidatedSelectionGroup();
	
}
