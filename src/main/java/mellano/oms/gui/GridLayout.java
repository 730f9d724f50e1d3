/*
 * Stores a grid layout as a persisted entity keyed by ObjName, holding a layout ID, an order
 * number and a layout string. find and create go through the data manager and return the result
 * typed as IlEntity. Each public *Val accessor wraps an abstract persisted accessor, and on an
 * exception it pushes a message onto the session's message stack. The getters then return null, or
 * Uti.unknownIntCN for the order number.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

/**
 * The three attributes are read and written through abstract protected accessors, and callers use
 * only the public *Val methods.
 */
public abstract class GridLayout extends IlEntity
  implements BusinessObject, NonTransactional{

    public static final String atch$GridLayout$PrimaryKey = "ObjName";

    public GridLayout() {
    }

    /**
     * The result is returned as IlEntity, so callers cast it to GridLayout to reach the layout
     * accessors.
     */
    public static IlEntity find(String pk) {
        return (IlEntity)
            DataManagerFactory.get().findByPrimaryKey(GridLayout.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)
            DataManagerFactory.get().create(GridLayout.class, pk);
    }

    protected abstract String getlayoutId();
    protected abstract void setlayoutId(String layoutId);

    protected abstract int getorderId();
    protected abstract void setorderId(int orderId);

    protected abstract String getlayout();
    protected abstract void setlayout(String layout);

    public String getLayoutIdVal() {
        try {
        return this.getlayoutId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setLayoutIdVal(String newval) {
        try {
        this.setlayoutId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * On a read failure, this returns Uti.unknownIntCN rather than a real order value, so callers
     * that sort by order should check for it.
     */
    public int getOrderIdVal() {
        try {
        return this.getorderId();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    public void setOrderIdVal(int newval) {
        try {
        this.setorderId(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public String getLayoutVal() {
        try {
        return this.getlayout();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public void setLayoutVal(String newval) {
        try {
        this.setlayout(newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
