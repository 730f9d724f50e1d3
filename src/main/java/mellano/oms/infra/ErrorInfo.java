/*
 * Abstract entity holding the context of one error: its code and type, and the object it was
 * raised against. It also holds the related activity, process object and external message, retry
 * settings, contract and product details, and the kind of session that raised it. init fills these
 * from a context object, taking activity data one way for activities and another way for message
 * contexts, and records the session type. The parseArguments hooks default to success.
 */
package mellano.oms.infra;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;

/**
 * ErrorInfo entity.
 */
public abstract class ErrorInfo extends IlEntity
        implements BusinessObject {
    /**
     * Named constant used as the primary key attribute name in attribute meta-data atch$ErrorInfo$PrimaryKey
     */
    public static final String atch$ErrorInfo$PrimaryKey = "ObjName";
    /**
     * The primary key getter.
     * @return the primary key of this entity
     */
    @Override
    public abstract String getObjName();
    /**
     * The primary key setter.
     * @param value the primary key of this entity.
     * @exception ReadOnlyAttributeException if attempting to set a read only attribute.
     */
    @Override
    public abstract void setObjName(String value) throws ReadOnlyAttributeException;

    private Error errorObject;

    public ErrorInfo(){
        super();
    }
    /**
     * Sets only the error code and reference object. Unlike init, it derives no activity, contract
     * or session data.
     */
    public ErrorInfo(String iErrCode,IlEntity iContextObj) {
        super();
        seterrorCode(iErrCode);
        setrefObject(iContextObj);
    }
    public abstract String geterrorCode();
    public abstract void seterrorCode(String value);
    public abstract IlEntity getrefObject();
    public abstract void setrefObject(IlEntity value);
    public abstract String getretryPeriod();
    public abstract void setretryPeriod(String value);
    public abstract String getmaxAttempts();
    public abstract void setmaxAttempts(String value);
    public abstract String geterrorType();
    public abstract void seterrorType(String value);
    public abstract String getsessionType();
    public abstract void setsessionType(String value);
    public abstract String getcontractId();
    public abstract void setcontractId(String value);
    public abstract Activity getrefActivity();
    public abstract void setrefActivity(Activity value);
    public abstract String getactivityName();
    public abstract void setactivityName(String value);
    public abstract String getactDisplayName();
    public abstract void setactDisplayName(String value);
    public abstract String getactMessageText();
    public abstract void setactMessageText(String value);
    public abstract ProcessObject getprocessObject();
    public abstract void setprocessObject(ProcessObject value);
    public abstract ExternalMessage getExternalMessage();
    public abstract void setExternalMessage(ExternalMessage value);
    public abstract XmlContainer getxmlStore();
    public abstract void setxmlStore(XmlContainer value);

    public abstract String geterrorCd();
    public abstract void seterrorCd(String newVal);
    public abstract String geterrorDescription();
    public abstract void seterrorDescription(String newVal);
    public abstract String getcontractName();
    public abstract void setcontractName(String newVal);
    public abstract String getproductName();
    public abstract void setproductName(String newVal);
    public abstract String getfirstProductCustId();
    public abstract void setfirstProductCustId(String newVal);
    public abstract String getsecondProductCustId();
    public abstract void setsecondProductCustId(String newVal);
    public abstract String getstrCurrentDate();
    public abstract void setstrCurrentDate(String newVal);
    public abstract String getfeaturesCodes();
    public abstract void setfeaturesCodes(String newVal);
    public abstract String getrules();
    public abstract void setrules(String newVal);
    /**
     * init stores the name of SRV, ICS or GUI as the sessionType string.
     */
    public static enum SessionType {SRV,ICS,GUI,ALL};

    /**
     *  Default contract class for this
     */
    private static Class ms_defaultDataClass = ErrorInfo.class;

    /**
     * Return Default contract class for this entity
     * @return The default data class
     */
    public static Class getDefaultDataClass()
    {
            // Always ErrorInfo.class, since nothing here reassigns the field.
            return ms_defaultDataClass;
    }
    /**
     * A context that is neither an AbstractActivity nor a MessageContextObj leaves the activity,
     * process object and external message attributes untouched. This includes null, because
     * instanceof is false for null.
     */
    public void init(String i_errCode,String i_errType,IlEntity i_contextObj,String contractName)
    {
        seterrorCode(i_errCode);
        setrefObject(i_contextObj);
        setcontractName(contractName);
        seterrorType(i_errType);
        // An activity context is its own reference activity. Its class name becomes activityName,
        // and the external message is cleared.
        if (i_contextObj instanceof AbstractActivity)
        {
            setrefActivity((Activity)i_contextObj);
            setactivityName(i_contextObj.getClass().getName());
            setprocessObject(((AbstractActivity) i_contextObj).getProcessObject());
            setExternalMessage(null);
        }
        else if (i_contextObj instanceof MessageContextObj)
        {
            // Message contexts carry the activity, its name, the process object and the external
            // message explicitly, so each is copied across.
            MessageContextObj msgObj = (MessageContextObj) i_contextObj;
            setrefActivity(msgObj.getRefActivity());
            setactivityName(msgObj.getActivityName());
            setprocessObject(msgObj.getProcessObject());
            setExternalMessage(msgObj.getExternalMessage());
        }
        // The ICS check sits inside the server check. An ICS server session gives "ICS", any other
        // server session gives "SRV", a non-server session gives "GUI", and no session gives an
        // empty string.
        IlSession currentSession = IlSession.getSession();
        if (currentSession != null) {
            if (currentSession.isServerSession()) {
                if (currentSession.isIcsSession()) {
                    setsessionType(SessionType.ICS.toString());
                } else {
                    setsessionType(SessionType.SRV.toString());
                }
            } else {
                setsessionType(SessionType.GUI.toString());
            }
        } else {
            setsessionType("");
        }

    }
    public boolean parseArguments()
    {
        return true;
    }
    /**
     * Ignores the error object and delegates to the no-argument overload. A subclass that
     * overrides only that overload therefore changes both.
     */
    public boolean parseArguments(Error iErrorObj)
    {
        return parseArguments();
    }

}
