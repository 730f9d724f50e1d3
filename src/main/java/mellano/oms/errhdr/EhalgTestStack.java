/*
 * An error handler whose run step pushes message 3009 onto the session message stack and returns
 * true. Preprocessing returns true only for an error object reference that is not a local handle.
 * Either step turns an exception into a 3009 message carrying it and returns false.
 */
package mellano.oms.errhdr;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class EhalgTestStack extends ErrorHandler {

  /**
   * Lookup and creation both go through the current data manager, keyed by this class and the
   * primary key.
   */
  public static ErrorHandler find(String pk) {
    return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(EhalgTestStack.class, pk);
  }

  public static ErrorHandler create(String pk) throws DataManagerException {
    return (ErrorHandler) DataManagerFactory.get().create(EhalgTestStack.class, pk);
  }

  public boolean run() {
    try {
      IlSession.getSession().getMessageStack().push(new IlMessage(3009));
      return true;
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public boolean algorithmPreprocess() {
    try {
      return ! getErrorObjRef().isLocalHandle();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
}
