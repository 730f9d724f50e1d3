/*
 * Maps a milestone row to a step instance id, a process object id and domain codes, and turns each
 * code back into its domain value through that domain's findByCode on every read. The process
 * object is fetched on demand and cached, while dependencies, rendezvous and reschedule reason
 * live only in transient fields. One dependency list holds each Dependency that names this
 * milestone on either side. The query methods filter that list by whether this milestone is the
 * enabling or the dependent one, compared by identity.
 */
package mellano.ofc.process;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The milestone of a milestone step instance (table TBOFC_MILESTONE), keyed by the step instance
 * id. Dependencies and rendezvous between milestones are kept in memory.
 */
public abstract class OfcMilestone extends OfcEntity implements Milestone, Persistent
{
	public static final String atch$OfcMilestone$PrimaryKey = "ObjName";

	private transient ProcessObject processObject;
	private transient List dependencies = new ArrayList();
	private transient Rendezvous rendezvous;
	private transient RescheduleReason rescheduleReason;

	public abstract String getStepInstanceId();
	public abstract void setStepInstanceId(String id);
	public abstract String getprocessObjectId();
	public abstract void setprocessObjectId(String id);
	public abstract int getIndex();
	public abstract void setIndex(int index);
	public abstract String getconfigurationCode();
	public abstract void setconfigurationCode(String code);
	public abstract String getmilestoneTypeCode();
	public abstract void setmilestoneTypeCode(String code);
	public abstract String getmilestoneStatusCode();
	public abstract void setmilestoneStatusCode(String code);
	public abstract Date getEarlyDate();
	public abstract void setEarlyDate(Date date);
	public abstract Date getReachingDate();
	public abstract void setReachingDate(Date date);
	public abstract Date getAchievementDate();
	public abstract void setAchievementDate(Date date);
	public abstract Date getDueDate();
	public abstract void setDueDate(Date val);
	public abstract boolean isOverdue();
	public abstract void setOverdue(boolean val);
	public abstract String getRescheduleReasonText();
	public abstract void setRescheduleReasonText(String val);

	/**
	 * The step instance id is the primary key value handed to the data manager.
	 */
	public static Milestone find(String stepInstanceId) {
		return (Milestone)DataManagerFactory.get().findByPrimaryKey(OfcMilestone.class, stepInstanceId);
	}

	public ProcessObject getProcessObject() {
		// Loads once an id is known and keeps the result; a lookup that yields null is tried again
		// on the next call.
		if (processObject == null && getprocessObjectId() != null) {
			processObject = OfcProcessObject.find(getprocessObjectId());
		}
		return processObject;
	}

	public void setProcessObject(ProcessObject po) {
		// Cache and stored id are set together so a reload by id finds the same object; null
		// clears both.
		processObject = po;
		setprocessObjectId(po == null ? null : po.getId());
	}

	public ConfigurationTP.Configuration getConfiguration() {
		// Without a code the configuration is null, unlike the process object's, which falls back
		// to R.
		if (getconfigurationCode() == null) {
			return null;
		}
		return (ConfigurationTP.Configuration)ConfigurationTP.def.findByCode(getconfigurationCode());
	}

	public void setConfiguration(ConfigurationTP.Configuration c) {
		setconfigurationCode(c == null ? null : c.getCode());
	}

	public MilestoneTypeTP.MilestoneType getMilestoneType() {
		if (getmilestoneTypeCode() == null) {
			return null;
		}
		return (MilestoneTypeTP.MilestoneType)MilestoneTypeTP.def.findByCode(getmilestoneTypeCode());
	}

	public void setMilestoneType(MilestoneTypeTP.MilestoneType t) {
		setmilestoneTypeCode(t == null ? null : t.getCode());
	}

	public MilestoneStatusTP.MilestoneStatus getMilestoneStatus() {
		if (getmilestoneStatusCode() == null) {
			return null;
		}
		return (MilestoneStatusTP.MilestoneStatus)MilestoneStatusTP.def.findByCode(getmilestoneStatusCode());
	}

	public void setMilestoneStatus(MilestoneStatusTP.MilestoneStatus s) {
		setmilestoneStatusCode(s == null ? null : s.getCode());
	}

	public boolean isReached() {
		MilestoneStatusTP.MilestoneStatus s = getMilestoneStatus();
		// Three statuses count as reached: RE, WA and AC; IN, null or any other status is not
		// reached.
		return s == MilestoneStatusTP.RE || s == MilestoneStatusTP.WA || s == MilestoneStatusTP.AC;
	}

	public boolean isInInitialStatus() {
		return getMilestoneStatus() == MilestoneStatusTP.IN;
	}

	/** Dependent while a milestone it depends on is not achieved. */
	public boolean isDependent() {
		// Only entries where this milestone is the dependent side count, and one whose enabling
		// milestone is not AC is enough; with no dependencies the result is false.
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			Dependency d = (Dependency)it.next();
			if (d.getDependentMilestone() == this && d.getEnablingMilstone().getMilestoneStatus() != MilestoneStatusTP.AC) {
				return true;
			}
		}
		return false;
	}

	public List getInQuantityMilestones() {
		List l = new ArrayList();
		ProcessObject po = getProcessObject();
		// Only a milestone whose process object is configured as Q has in-quantity milestones;
		// otherwise, or with no process object, the list comes back empty.
		if (po == null || po.getConfiguration() != ConfigurationTP.Q) {
			return l;
		}
		Iterator childIt = po.getChildProcessObjects().iterator();
		while (childIt.hasNext()) {
			ProcessObject child = (ProcessObject)childIt.next();
			Iterator msIt = child.getMilestones().iterator();
			while (msIt.hasNext()) {
				Milestone m = (Milestone)msIt.next();
				// Matching is by index: for index 3 and two children that each hold a milestone of
				// index 3, both are added, in child order.
				if (m.getIndex() == getIndex()) {
					l.add(m);
				}
			}
		}
		return l;
	}

	public ListSet getEnablingMilestones(boolean dominantOnly) {
		// UniqueList keeps one entry per milestone even when several dependencies name the same
		// enabling milestone.
		ListSet l = new UniqueList();
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			Dependency d = (Dependency)it.next();
			if (d.getDependentMilestone() == this) {
				l.add(d.getEnablingMilstone());
			}
		}
		return l;
	}

	public ListSet getDependentMilestones(boolean dominantOnly) {
		ListSet l = new UniqueList();
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			Dependency d = (Dependency)it.next();
			if (d.getEnablingMilstone() == this) {
				l.add(d.getDependentMilestone());
			}
		}
		return l;
	}

	/** The dependencies in which this milestone is the enabling one. */
	public List getDependencies() {
		List l = new ArrayList();
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			Dependency d = (Dependency)it.next();
			if (d.getEnablingMilstone() == this) {
				l.add(d);
			}
		}
		return l;
	}

	/** The dependencies in which this milestone is the dependent one. */
	public List getDominantDependencies() {
		List l = new ArrayList();
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			Dependency d = (Dependency)it.next();
			if (d.getDependentMilestone() == this) {
				l.add(d);
			}
		}
		return l;
	}

	public void addDependency(Dependency d) {
		// Duplicates, as judged by contains, are ignored, so adding the same Dependency twice
		// leaves one entry.
		if (!dependencies.contains(d)) {
			dependencies.add(d);
		}
	}

	public void removeDependency(Dependency d) {
		dependencies.remove(d);
	}

	public Rendezvous getRendezvous() {
		return rendezvous;
	}

	public void setRendezvous(Rendezvous r) {
		rendezvous = r;
	}

	public void resetRendezvous() {
		// Clears only the in-memory link; nothing stored changes.
		rendezvous = null;
	}

	/**
	 * Each initiate method sets its date to the given one, replacing whatever was set before.
	 */
	public void initiateAchievementDate(Date currentDate) {
		setAchievementDate(currentDate);
	}

	public void initiateReachingDate(Date currentDate) {
		setReachingDate(currentDate);
	}

	public void initiateEarlyDate(Date currentDate) {
		setEarlyDate(currentDate);
	}

	public ErrorCode handleInQuantityConstraintsForSplit(ProcessObject parentPO, ProcessObject newPO) {
		return ErrorCode.successCN;
	}

	public RescheduleReason getRescheduleReason() {
		return rescheduleReason;
	}

	public void setRescheduleReason(RescheduleReason val) {
		// Only the code text is stored; the reason object is transient, so after a reload only the
		// text remains.
		rescheduleReason = val;
		setRescheduleReasonText(val == null ? null : val.getCode());
	}
}
