/*
 * Describes one entry in a negotiable activity's selection group: display text, service id,
 * selection, availability, commit-eligibility and completion flags, a sequence number and
 * selection index, and links to the Negotiable activity and its quantity activity. ActivityTab
 * walks these entries and builds or reuses a tab for each entry's getActivity().
 */
package mellano.ofc.process;

public interface ActivitySelection
{
	String getDisplay();

	void setDisplay(String p_display);

	String getServiceId();

	void setServiceId(String p_serviceId);

	boolean isSelected();

	void setSelected(boolean p_fSelected);

	Negotiable getActivity();

	void setActivity(Negotiable p_Activity);

	int getSequenceNumber();

	void setSequnceNumber(int p_SequeceNumber);

	boolean isAvailableForSelection();

	void setAvailableForSelection(boolean p_fAvailable);

	boolean isEligibleForCommit();

	void setEligibleForCommit(boolean p_EligibleForCommit);

	boolean isCompleted();

	void setCompleted(boolean p_fPOGroupLevelCompleted);

	// the quantity activity related to this activity selection.
	Negotiable getQuantityActivity();

	void setQuantityActivity(Negotiable p_NeqQuantityActivity);

	int getSelectionIndex();

	void setSelectionIndex(int selectionIndex);


}
