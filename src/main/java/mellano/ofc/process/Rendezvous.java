package mellano.ofc.process;

import mellano.epi.reflect.Persistent;

import java.util.List;

/**
 * This interface is used by other OFC components to use rendezvous functionality as perceived by the OFC model.
 */
public interface Rendezvous extends Schedulable, Persistent {

	/**
	 * Whether all milestones are in a "completed" state.
	 */
	public boolean isReached();

	/**
	 * Return the list of milestones for this instance.
	 */
	public List getMilestones();

	/**
	 * Adds a milestone. It then takes part in the completed check of isReached.
	 */
	public void addMilestone(Milestone item);

	/**
	 * Remove a milestone.
	 */
	public void removeMilestone(Milestone item);

	/**
	 * Deletes this instance.
	 */
	public void delete();
}
