/*
 * Persistent entity for a received external message, found and created by its ObjName primary key
 * through DataManagerFactory. On creation the numeric message id is taken from the ObjName, and
 * the type, correlation id, data, initiator, received time and step instance id are all set to
 * null.
 */
package mellano.ofc.async;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.io.Serializable;
import java.util.Date;

public abstract class ExternalMessage extends IlEntity implements Persistent, OnCreate {

	public static final String atch$ExternalMessage$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ExternalMessage.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(ExternalMessage.class, pk);
	}//end of create

	public void onCreate() {
	    super.onCreate();
		// The ObjName must be a decimal number. For example, "1024" gives message id 1024, while a
		// non-numeric name makes onCreate throw NumberFormatException.
		setMessageId(Long.parseLong(getObjName()));
	    setMessageType(null);
	    setCorrelationId(null);
	    setData(null);
	    setInitiatorSystem(null);
	    setMessageReceivedTime(null);
	    setStepInstanceId(null);
	}

    /**
     * @ilr.isPK
     */
	public abstract long getMessageId();
    /**
     * @ilr.isPK
     */
	public abstract void setMessageId(long messageId);
	
	/**
	 * @ilr.isPK
	 */
	public abstract String getMessageType();
	
	/**
	 * @ilr.isPK
	 */
	public abstract void setMessageType(String messageType);
	    
	public abstract String getStepInstanceId();
	
    public abstract void setStepInstanceId(String stepInstanceId);
	    
	/**
	 * @ilr.isPK
	 */
	public abstract String getCorrelationId();
	/**
	 * @ilr.isPK
	 */    
	public abstract void setCorrelationId(String correlationId);
	    
	/**
	 * The payload may be any Serializable object, and it is stored and returned as such without
	 * being converted to a specific type.
	 */
	public abstract Serializable getData();
	public abstract void setData(Serializable dataObject);
	    
	public abstract String getInitiatorSystem();
	public abstract void setInitiatorSystem(String initiatorSystem);

	public abstract Date getMessageReceivedTime();
	public abstract void setMessageReceivedTime(Date date);
}
