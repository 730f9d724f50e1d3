/*
 * Holds a non-transactional display record for one process object in a quantity list: a selection
 * flag, sequence number, process object id, due date and step names. Records are built by
 * getDispById, which creates an instance of the requested class and fills it from the activity
 * manager's process object through init; buildStepsDisplay then appends step names taken from
 * quantity groups. Each public wrapper calls an abstract accessor inside a try, pushes message
 * 3009 onto the session message stack on failure, and returns a fallback value (false, null,
 * Integer.MIN_VALUE + 1 or an empty list) instead of throwing.
 */
package mellano.ofc.act;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.oms.alcore.QtAvailStep;
import mellano.oms.alcore.QtGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Display entry of a process object in a quantity process list.
 */
public abstract class DispInquantityProcess extends IlEntity implements BusinessObject, NonTransactional {

	/**
	 * Identifying attribute (for getConcreteType) for identifying attributes.
	 */
	public static final String atch$DispInquantityProcess$PrimaryKey = "ObjName";

	/**
	 * Identifying attribute (for getConcreteType) for attribute stepNames.
	 */
	public static final String atch$stepNames$ElementType = "java.lang.String";

	/**
	 * Looks up by primary key, which per the constant above is the ObjName attribute.
	 */
	public static IlEntity find(String key) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispInquantityProcess.class, key);
	}

	/**
	 * Errors here propagate as DataManagerException instead of going to the message stack like the
	 * wrappers below.
	 */
	public static IlEntity create(String key) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(DispInquantityProcess.class, key);
	}

	public abstract boolean getisSelected();

	public abstract void setisSelected(boolean val);

	public abstract String getprocessObjectId();

	public abstract void setprocessObjectId(String val);

	public abstract java.util.Date getdueDate();

	public abstract void setdueDate(java.util.Date val);

	public abstract int getseqNum();

	public abstract void setseqNum(int val);

	public abstract java.util.List getstepNames();

	public abstract void setstepNames(java.util.List val);

	public abstract boolean addstepNames(String val);

	// Wrappers

	public boolean getIsSelectedVal() {
		boolean res = false;
		try {
			res = getisSelected();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

		return res;
	}

	public void setIsSelectedVal(boolean newval) {
		try {
			setisSelected(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public Date getDueDateVal() {
		Date res = null;
		try {
			res = getdueDate();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

		return res;
	}

	public void setDueDateVal(Date newval) {
		try {
			setdueDate(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public int getSeqNumVal() {
		// Integer.MIN_VALUE + 1 serves as the "no value" result when the accessor fails.
		int res = Integer.MIN_VALUE + 1;
		try {
			res = getseqNum();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Integer.MIN_VALUE + 1;
		}

		return res;
	}

	public void setSeqNumVal(int newval) {
		try {
			setseqNum(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public String getProcessObjectIdVal() {
		String res = null;
		try {
			res = getprocessObjectId();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

		return res;
	}

	public void setProcessObjectIdVal(String newval) {
		try {
			setprocessObjectId(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public java.util.List getStepNamesVal() {
		// The shared empty list is returned only on failure; a successful call returns whatever
		// getstepNames yields.
		java.util.List res = java.util.Collections.EMPTY_LIST;
		try {
			res = getstepNames();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return java.util.Collections.EMPTY_LIST;
		}

		return res;
	}

	public void addStepName(String newName) {
		try {
			addstepNames(newName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public void setStepNamesVal(final java.util.List newNames) {
		try {
			setstepNames(newNames);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Creates an object of type cls and initializes it from the process object
	 * with the given id. Returns null if the initialization fails.
	 */
	public static DispInquantityProcess getDispById(String id, Class cls) {
		try {
			// The cast requires cls to be a DispInquantityProcess subtype; otherwise the
			// ClassCastException is caught below, reported, and null returned.
			DispInquantityProcess obj = (DispInquantityProcess) Factory.CreateAnon(cls);
			// Any result other than successCN, such as the errorCN from an unknown id, discards
			// the new object.
			if (obj.init(id) != ErrorCode.successCN) {
				return null;
			}
			return obj;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	protected ErrorCode init(String id) {
		ProcessObject activity = ActivityManager.getInstance().getProcessObject(id);
		// An unknown id pushes message 3223 and returns errorCN before any field is set.
		if (activity == null) {
			IlMessage msg = new IlMessage(3223);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}
		// Each setter catches its own failure, so init still returns successCN even if one copy
		// fails; the failure only shows up on the message stack.
		setIsSelectedVal(false);
		setSeqNumVal(activity.getQuantitySequenceNumber());
		setProcessObjectIdVal(activity.getId());
		setDueDateVal(activity.getDueDate());

		return ErrorCode.successCN;

	}

	/**
	 * Step names are fetched from appropriate QAS of activity
	 */
	ErrorCode buildStepsDisplay(List groups) {
		try {
			// fetch steps of activity from Groups
			if (groups.isEmpty()) {
				return ErrorCode.successCN;
			}
			Iterator groupIterator = groups.iterator();
			while (groupIterator.hasNext()) {
				QtGroup tg = (QtGroup) groupIterator.next();

				List aLQTset = tg.getALQTlistVal();

				Iterator qtIterator = aLQTset.iterator();
				while (qtIterator.hasNext()) {
					QtAvailStep qt = (QtAvailStep) qtIterator.next();
					// Only steps of this record's process object contribute; an exception here,
					// for example from a null id on the step, is caught below and yields errorCN.
					if (qt.getProcessObjectIdVal().equals(this.getprocessObjectId())) {
						// The live step instance's step name is preferred; when the lookup returns
						// null, the step reference string is used instead. Names are appended in
						// group and list order with no duplicate check.
						BaseStepInst stepInstance = ActivityManager.getInstance().getStepInstance(qt.getStepInstanceIdVal(), false);
						if (stepInstance != null) {
							addStepName(stepInstance.getStep().getName());
						} else {
							addStepName(qt.getStepReferenceVal());
						}
					}
				}

			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			// Step names appended before the failure stay in the list.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
