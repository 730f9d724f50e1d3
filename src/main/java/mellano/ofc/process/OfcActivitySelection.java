/*
 * Declares, as abstract accessors for a subclass, the state of one activity's selection: display
 * text, service id, the activity and its quantity activity, a selection index, and the flags for
 * selected, available, eligible for commit and completed. Only the sequence number is held here,
 * in a transient field.
 */
package mellano.ofc.process;

import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlEntity;

/**
 * The selection of one activity within a selection group; kept in memory only.
 */
public abstract class OfcActivitySelection extends IlEntity implements ActivitySelection, BusinessObject
{
	/**
	 * Names the attribute used as this entity's primary key.
	 */
	public static final String atch$OfcActivitySelection$PrimaryKey = "ObjName";

	/**
	 * Transient, so it is not part of the entity's stored state; it reads 0 until setSequnceNumber
	 * is called.
	 */
	private transient int sequenceNumber;

	public abstract String getDisplay();
	public abstract void setDisplay(String display);
	public abstract String getServiceId();
	public abstract void setServiceId(String serviceId);
	public abstract boolean isSelected();
	public abstract void setSelected(boolean selected);
	public abstract Negotiable getActivity();
	public abstract void setActivity(Negotiable activity);
	public abstract boolean isAvailableForSelection();
	public abstract void setAvailableForSelection(boolean available);
	public abstract boolean isEligibleForCommit();
	public abstract void setEligibleForCommit(boolean eligible);
	public abstract boolean isCompleted();
	public abstract void setCompleted(boolean completed);
	public abstract Negotiable getQuantityActivity();
	public abstract void setQuantityActivity(Negotiable activity);
	public abstract int getSelectionIndex();
	public abstract void setSelectionIndex(int selectionIndex);

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequnceNumber(int number) {
		sequenceNumber = number;
	}
}
