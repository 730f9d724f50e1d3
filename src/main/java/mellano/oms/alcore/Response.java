/*
 * Abstract persistent business object describing a reply: a ResponseCode, an int message name and
 * a list of message parameters, with all accessors left to a concrete subclass. Static find and
 * create go through the data manager by primary key, and the constants name the key attribute and
 * the parameter list's element type.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlEntity;

import java.util.List;

/**
 *
 * @epi.graph.instrument
**/
public abstract class Response extends IlEntity implements BusinessObject {
    /**
     * Metadata naming ObjName as the primary key that find and create use.
     */
    public static final String atch$Response$PrimaryKey =  "ObjName";
    /**
     * Declares String as the element type of messageParams; the raw List accessors do not enforce
     * it.
     */
    public static final String atch$messageParams$ElementType =  "java.lang.String";


    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(Response.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        // A creation failure reaches the caller as DataManagerException.
        return (IlEntity) DataManagerFactory.get().create(Response.class, pk);
    }


    /* ************************************************************************
    * Methods : Methods related to the Response_code attribute
    *   dependency: ResponseCode
    * ************************************************************************/
    public abstract ResponseCode getresponseCode();
    public abstract void setresponseCode(ResponseCode t);
    /* ************************************************************************
    * Methods : Methods related to the Message_name attribute
    * ************************************************************************/
   /**
   * Returns the message name.
   * @return int.
   **/
    public abstract int getmessageName();
    /**
     * The message name is held and set as an int, not as text.
     */
    public abstract void setmessageName(int t);
    /* ************************************************************************
    * Methods : Methods related to the MessageParams attribute
    * ************************************************************************/
    public abstract List getmessageParams();
    public abstract void setmessageParams(List t);
}
