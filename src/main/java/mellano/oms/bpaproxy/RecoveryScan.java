package mellano.oms.bpaproxy;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Date;

/**
 * RecoveryScan entity
 */
public abstract class RecoveryScan extends IlEntity implements BusinessObject, NonTransactional, OnCreate {
  public static final String atch$RecoveryScan$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RecoveryScan.class, pk);
  }

  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity) DataManagerFactory.get().create(RecoveryScan.class, pk);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    setisQuantity(false);
    setretryStepsDec(false);
  }

  /**
   * Persistent attributes.
   */

  protected abstract Mode getscanType();
  protected abstract void setscanType(Mode $value);

  protected abstract String getcurrentServer();
  protected abstract void setcurrentServer(String $value);

  protected abstract String getscannedServer();
  protected abstract void setscannedServer(String $value);

  protected abstract Date getscanStartTime();
  protected abstract void setscanStartTime(Date $value);

  protected abstract RetryPolicy getpolicy();
  protected abstract void setpolicy(RetryPolicy $value);
  
  protected abstract boolean getisQuantity();
  protected abstract void setisQuantity(boolean $value);

  protected abstract boolean getretryStepsDec();
  protected abstract void setretryStepsDec(boolean $value);

  /**
   * Value Gets & Sets for attributes
   */

  /**
   * The type of scan.
   */
  public Mode getScanTypeVal() {
    try {
      return getscanType();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setScanTypeVal(Mode newVal) {
    try {
      setscanType(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The server running the scan.
   */
  public String getCurrentServerVal() {
    try {
      return getcurrentServer();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setCurrentServerVal(String newVal) {
    try {
      setcurrentServer(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * The server being scanned.
   */
  public String getScannedServerVal() {
    try {
      return getscannedServer();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setScannedServerVal(String newVal) {
    try {
      setscannedServer(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Date and time to start scan from.
   */
  public Date getScanStartTimeVal() {
    try {
      return getscanStartTime();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setScanStartTimeVal(Date newval) {
    try {
      setscanStartTime(newval);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * RetryPolicy entity defining the configuration for this scan.
   */
  public RetryPolicy getPolicyVal() {
    try {
      return getpolicy();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public void setPolicyVal(RetryPolicy newVal) {
    try {
      setpolicy(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Quantity flag of the scan.
   */
  public boolean getIsQuantityVal() {
    try {
      return getisQuantity();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setIsQuantityVal(boolean newVal) {
    try {
      setisQuantity(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Retry steps decrement flag of the scan.
   */
  public boolean getRetryStepsDecVal() {
    try {
      return getretryStepsDec();
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public void setRetryStepsDecVal(boolean newVal) {
    try {
      setretryStepsDec(newVal);
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void initEscort(Mode scanType, boolean resetStartTIme, String server, RetryPolicy policy, Boolean isQuantity) {
    try {
      this.setscanType(scanType);
      if (getcurrentServer() == null)
        this.setcurrentServer(AppServerInfoFactory.get().getAppServerName());
      if (server != null)
        this.setscannedServer(server);
      if (getscanStartTime() == null || resetStartTIme)
        this.setscanStartTime(DateTime.getDate());
      if (policy != null)
        this.setpolicy(policy);
      if (isQuantity != null)
        this.setisQuantity(isQuantity.booleanValue());
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
}
