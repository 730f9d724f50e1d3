package mellano.ofc.act;

import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;

import java.util.Iterator;

/**
 * Base implementation of the {@link DisplayOption} interface.
 */
public abstract class AbstractDisplayOption extends Displayable
		implements
			AbstractBusinessObject,
			DisplayOption {
	/* The constant value */
	public static final int mMaxNumberCN = 1000;

	/**
	 * Identifying attribute (for getConcreteType) for attribute m_impItems.
	 */
	public static final String atch$m_impItems$ElementType =
			"mellano.ofc.act.AbstractDisplayNode";

	/** The attribute metaData cache: */
	public static final Attribute _m_isVisible =
			Utils.requireAttribute(AbstractDisplayOption.class, "m_isVisible");

	/** The attribute metaData cache: */
	public static final Attribute _m_isSeleted =
			Utils.requireAttribute(AbstractDisplayOption.class, "m_isSelected");

	protected abstract boolean getm_isMandatory();

	protected abstract void setm_isMandatory(boolean val);

	protected abstract int getm_minQuantity();

	protected abstract void setm_minQuantity(int val);

	protected abstract int getm_maxQuantity();

	protected abstract void setm_maxQuantity(int val);

	protected abstract int getm_remainingQuantity();

	protected abstract void setm_remainingQuantity(int val);

	protected abstract int getm_implementedQuantity();

	protected abstract void setm_implementedQuantity(int val);

	protected abstract String getm_parentName();

	protected abstract void setm_parentName(String val);

	public abstract boolean getm_isEnabled();

	protected abstract void setm_isEnabled(boolean val);

	protected abstract boolean getm_isSelected();

	protected abstract void setm_isSelected(boolean val);

	protected abstract String getm_childName();

	protected abstract void setm_childName(String val);

	/**
	 * Returns the getm_isVisible value which determines whether
	 * this node is visible in the display tree
	 */
	protected abstract boolean getm_isVisible();

	protected abstract void setm_isVisible(boolean val);

	/**
	 * Operations for the implemented items list.
	 */
	protected abstract mellano.epi.util.ListSet getm_impItems();

	protected abstract void setm_impItems(mellano.epi.util.ListSet val);

	protected abstract boolean addm_impItems(AbstractDisplayNode val);

	/**
	 * The 'fullname' of the DisplayNode.
	 */
	public String getChildName() {
		return getm_childName();
	}

	public void setChildName(String val) {
		setm_childName(val);

	}

	/**
	 * Indicates whether the DisplayNode is enabled.
	 */
	public boolean isEnabled() {
		return getm_isEnabled();
	}

	public void setEnabled(boolean newVal) {
		setm_isEnabled(newVal);
	}

	/**
	 * Returns the getm_parentName value.
	 */
	public String getParentName() {
		return getm_parentName();
	}

	/**
	 * Sets the parent name attribute.
	 */
	public void setParentName(String val) {
		setm_parentName(val);
	}

	/**
	 * Returns the list of children.
	 */
	public ListSet getChildren() {
		return getm_impItems();
	}

	/**
	 * Returns the number of implemented children.
	 */
	public int getImplementedQuantity() {
		return getm_implementedQuantity();
	}

	public boolean isMandatory() {
		return getm_isMandatory();
	}

	public int getMaxQuantity() {
		return getm_maxQuantity();
	}

	public int getMinQuantity() {
		return getm_minQuantity();
	}

	/**
	 * Sets the list of children of this node
	 */
	public void setChildren(ListSet val) {
		setm_impItems(val);
	}

	/**
	 * Sets the number of implemented children
	 */
	public void setImplementedQuantity(int val) {
		setm_implementedQuantity(val);
	}

	public void setMandatoryVal(boolean val) {
		setm_isMandatory(val);
	}

	/**
	 * Sets the node as selected.
	 */
	public void setSelected(boolean val) {
		setm_isSelected(val);
	}

	public void setVisible(boolean val) {
		setm_isVisible(val);
	}

	/**
	 * Sets the maximum quantity value.
	 */
	public void setMaxQuantity(int val) {
		setm_maxQuantity(val);
	}

	/**
	 * Sets the minimum quantity value.
	 */
	public void setMinQuantity(int val) {
		setm_minQuantity(val);
	}

	/**
	 * Sets the remaining quantity value.
	 */
	public void setRemainingQuantity(int val) {
		setm_remainingQuantity(val);
	}

	/**
	 * Initializes the children list and the implemented quantity.
	 */
	public void onCreate() {
		super.onCreate();
		// inititalize the list of children
		this.setChildren(EpiCollections.EMPTY_LISTSET);
		// Only the children list and the implemented count are reset here. The remaining quantity
		// keeps whatever value it had.
		this.setm_implementedQuantity(0);
	}

	/**
	 * Call displaymanager to remove the node from the child
	 * list
	 */
	public void removeImplementedOption(DisplayNode childNode) {
		// The cast throws ClassCastException if the child is not an AbstractDisplayNode.
		DisplayManager.getInstance().removeImplementedOption(this,
				(AbstractDisplayNode) childNode);
	}

	/**
	 * This method is used to sort the display items/copy nodes by childName. The
	 * child name is the string displayed to the end user.
	 */
	public static int sortDispByChildName(DisplayOption d1, DisplayOption d2) {
		try {
			return mellano.oms.infra.Ilstring.compareWithCollator(
					d1.getChildName(), d2.getChildName());
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On any failure the error goes to the session message stack and the names are ordered
			// with null names first and plain string order otherwise, instead of an exception
			// escaping the comparator.
			String n1 = d1.getChildName();
			String n2 = d2.getChildName();
			return n1 == null ? (n2 == null ? 0 : -1) : (n2 == null ? 1 : n1.compareTo(n2));
		}
	}

	/**
	 * Add the implemented child to the m_impItems list. The method decreases
	 * the remaining quantity value. When remaining quantity = 0 the DisplayNode
	 * is set to not visible and selected.
	 */
	public ErrorCode addImplementedOption(DisplayNode childNode) {
		// add new displayNode to m_impItem List
		addm_impItems((AbstractDisplayNode) childNode);

		// increase the number of implemanted options
		int count = getImplementedQuantity();
		// The two counters move in opposite directions: implemented goes up by one, remaining goes
		// down by one. Example: remaining 1 becomes 0, which hides the node and marks it selected.
		count++;
		setImplementedQuantity(count);

		// decrease the number of remaining options
		count = getm_remainingQuantity();
		count--;
		setRemainingQuantity(count);

		// check if the remaining quantity equals 0
		if (getm_remainingQuantity() == 0) {
			setSelected(true);
			setVisible(false);
		}
		// check if the next deletion on children is permitted
		checkChildsRemovable();

		return ErrorCode.successCN;
	}

	/**
	 * Sets the removable property of children list according to the value of
	 * the quantity. When the option is mandatory and the number of children
	 * does not exceed the minimal quantity, no child is removable.
	 */
	public void checkChildsRemovable() {
		try {
			// The rule is all or nothing for the whole list. Example: mandatory with min 2 and 2
			// children makes none removable, while 3 children makes every child removable.
			if (this.getChildren().size() <= this.getMinQuantity()
					&& this.isMandatory()) {
				this.setChildsRemovable(false);
			} else {
				this.setChildsRemovable(true);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Sets the removable flag on all implemented children.
	 */
	public void setChildsRemovable(boolean iIsRemovable) {
		try {
			Iterator iterator = getm_impItems().iterator();
			while (iterator.hasNext()) {
				AbstractDisplayNode child =
						(AbstractDisplayNode) iterator.next();
				// The first failing child stops the loop. Children after it keep their previous
				// flag.
				child.setRemovable(iIsRemovable);
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Returns the getm_remainingQuantity value.
	 */
	public int getRemainingQuantity() {
		try {
			// get selected in quantity list
			ListSet inQuantityDisps = this.getSelectedInQuantityDisps();

			// variable to compare last and actual quantities
			int lastQuantity = Integer.MIN_VALUE + 1;

			// check if this displayNode is a part of quantaty group
			if (this.isQuanityConfiguration()) {
				// This getter overwrites the stored remaining quantity with the group minimum,
				// starting from mMaxNumberCN.
				this.setm_remainingQuantity(mMaxNumberCN);
				this.setIsCommon(true);

				Iterator iterator = inQuantityDisps.iterator();
				while (iterator.hasNext()) {
					Displayable disp = (Displayable) iterator.next();

					// check if the last quantity is equal to the actual
					if (lastQuantity != Integer.MIN_VALUE + 1) {
						// lastQuantity holds the running minimum, not the previous member's own
						// value. Members 5,5 give 5 with common true. Members 5,3 or 3,5 give 3
						// with common false.
						if (lastQuantity != ((AbstractDisplayOption) disp)
								.getm_remainingQuantity()) {
							this.setIsCommon(false);
						}
					}
					// get the minimal remaining quantity
					this.setm_remainingQuantity(
							Math.min(this.getm_remainingQuantity(),
									((AbstractDisplayOption) disp)
											.getm_remainingQuantity()));

					lastQuantity = this.getm_remainingQuantity();
				}
				return this.getm_remainingQuantity();
			}

			// if not return the remaining quantity
			return this.getm_remainingQuantity();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Integer.MIN_VALUE + 1 is the error sentinel that callers see.
			return Integer.MIN_VALUE + 1;
		}
	}

	/**
	 * Call display manager to implement the DisplayNode
	 */
	public ErrorCode implementOption(int quantity) {
		return DisplayManager.getInstance().implementOption(this, quantity);
	}

	/**
	 * Returns the getm_isVisible value which determines whether
	 * this node is visible in the display tree
	 */
	public boolean isVisible() {
		boolean res = false;
		try {
			// A failure while reading the field through its cached attribute makes the method
			// return false.
			getField(_m_isVisible);
			res = getm_isVisible();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

		return res;
	}

	/**
	 * Returns the getm_isSelected value which determines whether this node is
	 * allready implemented
	 */
	public boolean isSelected() {
		boolean res = false;
		try {
			// Same pattern as isVisible: any failure yields false, not the stored flag.
			getField(_m_isSeleted);
			res = getm_isSelected();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

		return res;
	}
}
