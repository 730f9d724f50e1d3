package mellano.ofc.async;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.Lockable;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

/**
 * This entity manages asynchronous message subscriptions for process objects.
 *  
 */
public abstract class AsyncMessageSubscription extends IlEntity implements Persistent, OnCreate, Lockable {

	public static final String atch$AsyncMessageSubscription$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(AsyncMessageSubscription.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(AsyncMessageSubscription.class, pk);
	}//end of create


	public void onCreate() {
	    super.onCreate();
        setMessageType(null);
        setCorrelationId(null);
        setSenderId(null);
        setReceiverId(null);
	    setValid(false);
	}
	
	/**
	 * Replies to messages of this type will be correlated using <code>CorrelationId</code>
	 * with ObjName of this entity.
	 * 
	 * @ilr.isPK
	 */
	public abstract String getMessageType();

	/**
	 * @ilr.isPK
	 */
	public abstract void setMessageType(String messageType);
    
	/**
	 * Replies to this message will be correlated using <code>CorrelationId</code>
	 * with ObjName of this entity.
	 * 
	 * @ilr.isPK
	 */
	public abstract String getCorrelationId();
	
    /**
     * @ilr.isPK
     */    
    public abstract void setCorrelationId(String correlationId);
	    
	public abstract String getSenderId();
	
    public abstract void  setSenderId(String senderId);
	
	public abstract String getReceiverId();
	public abstract void setReceiverId(String receiverId);

    public abstract String getActCompletionStatus();

    public abstract void setActCompletionStatus(String actCompletionStatus);

    public abstract boolean isValid();
    
    public abstract void setValid(boolean valid);
}
