/*
 * Declares the persisted GUI message entity, which carries an id, type, beep flag, target, text id
 * and caption id. Each public accessor wraps an abstract persistence getter or setter in a
 * catch-all that pushes an IlMessage 3009 onto the session message stack. On failure a getter
 * returns a fallback value (Uti.unknownIntCN for ints, null otherwise) and a setter returns
 * ErrorCode.errorCN. getAllMessage runs the named query that loads every message, and
 * strGetMessages turns those entities into strings and caches the result under one cache key.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.BooleanValTP;

import java.util.Collections;
import java.util.List;

/**
 * GUI message entity class
 *
 */
abstract public class GuiMessage extends IlEntity implements Persistent, NonTransactional {

	public static final String atch$GuiMessage$NoTransaction = "yes";
	public static final String atch$GuiMessage$PrimaryKey = "ObjName";

	/**
	 * Looks up the row whose ObjName equals pk through the shared data manager and casts the
	 * result to IlEntity.
	 */
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GuiMessage.class,pk);
	}

	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(GuiMessage.class,pk);
	}

	public static final String atch$getAllMessage$Signature = "mellano.oms.gui.GuiMessage[] getAllMessage( )";
	public static final String atch$strGetMessages$Signature = "java.lang.String[] strGetMessages( )";

	
	abstract public int getmsgId();
	abstract public void setmsgId(int i_msgId);
	abstract public int gettype();
	abstract public void settype(int i_type);
	abstract public BooleanValTP.BooleanVal getbeep(); 
	abstract public void setbeep(BooleanValTP.BooleanVal l_beep);
	abstract public int gettarget();
	abstract public void settarget(int i_target);
	abstract public String gettextId();
	abstract public void settextId(String s_textId);
	abstract public String getcaptionId();
	abstract public void setcaptionId(String s_captionId);
	
	/**
	 * Callers must compare the result with Uti.unknownIntCN to detect a failed read, because no
	 * exception escapes this method.
	 */
	public int getMsgIdVal()
    {try{return this.getmsgId();}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return Uti.unknownIntCN;
    }}
    /**
     * This setter pattern, repeated below, returns ErrorCode.successCN or ErrorCode.errorCN
     * instead of throwing, so a caller has to check the returned code.
     */
    public ErrorCode setMsgIdVal(int iNewval)
    {try{this.setmsgId(iNewval);return (ErrorCode.successCN);}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return (ErrorCode.errorCN);
    }}
    public int getTypeVal()
    {try{return this.gettype();}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return Uti.unknownIntCN;
    }}
    public ErrorCode setTypeVal(int iNewval)
    {try{this.settype(iNewval);return (ErrorCode.successCN);}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return (ErrorCode.errorCN);
    }}
    /**
     * Unlike the int getters, this returns null on failure, so a null here can also mean the read
     * threw.
     */
    public BooleanValTP.BooleanVal getBeepVal()
    {try{return this.getbeep();}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return null;
    }}
    public ErrorCode setBeepVal(BooleanValTP.BooleanVal iNewval)
    {try{this.setbeep(iNewval);return (ErrorCode.successCN);}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return (ErrorCode.errorCN);
    }}
    /**
     * Fetches "GUIGetAllMessage" through a holder and executes it into a fresh list. A failed
     * lookup pushes 388 and an unsuccessful execution pushes 387. Every failure path returns the
     * shared EpiCollections.EMPTY_LISTSET instance, and strGetMessages detects failure by
     * comparing against that instance. A query that succeeds with zero rows returns its own empty
     * list instead, so that result is still cached.
     */
    public static ListSet getAllMessage(){try{IlMessageStack msgStack =IlSession
    .getSession().getMESSAGE_STACKVal();ListSet objreadlist = new TypedListSet(Object.class);mellano.oms.infra.IlQuery ilQuery = ( mellano.oms.infra.IlQuery)null;IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);if(mellano.oms.infra.IlQuery.getTheQuery
    ("GUIGetAllMessage",ilQueryH)!= ErrorCode.successCN){ilQuery = ilQueryH.value;IlMessage msg = new IlMessage(388);msgStack.push(msg)
    ;return (EpiCollections.EMPTY_LISTSET);}ilQuery = ilQueryH.value;if(ilQuery.executeQuery(objreadlist
    ) == ErrorCode.successCN){return(objreadlist);}else{IlMessage msg = new IlMessage(387);msgStack.
    push(msg);return (EpiCollections.EMPTY_LISTSET);}}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return(EpiCollections.EMPTY_LISTSET);
    }}
    public int getTargetVal()
    {try{return this.gettarget();}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return Uti.unknownIntCN;
    }}
    public ErrorCode setTargetVal(int iNewval)
    {try{this.settarget(iNewval);return (ErrorCode.successCN);}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return (ErrorCode.errorCN);
    }}
    
    
    public String getCaptionIdVal()
    {try{return this.getcaptionId();}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return null;
    }}
    public ErrorCode setCaptionIdVal(String iNewval)
    {try{this.setcaptionId(iNewval);return (ErrorCode.successCN);}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return (ErrorCode.errorCN);
    }}
    public String getTextIdVal()
    {try{return this.gettextId();}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return null;
    }}
    public ErrorCode setTextIdVal(String iNewval)
    {try{this.settextId(iNewval);return (ErrorCode.successCN);}
    catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
IlSession.getSession().getMessageStack().push(msg);
return (ErrorCode.errorCN);
    }}

    /**
     * Returns the message strings from the cache on a hit and builds them on a miss.
     */
    public static List strGetMessages(){
    try{
    List strGuiMessage = new TypedList(String.class);
    ListHolder strGuiMessageH = new ListHolder(strGuiMessage);
    // The key must match the one used in addObjectToCache below, or every call would miss and
    // query again.
    boolean bSucc = ObjectsCache.getObjectByKey("GUIOBJECTS_CACHE_MESSAGES",strGuiMessageH);
    // The holder value is wrapped before the hit test. On a hit this wrapped list is the result,
    // and on a miss it is replaced.
    strGuiMessage=new ProtectableList(strGuiMessageH.value);
    if (bSucc==false)
    {
        // not cached yet: build the message strings and cache them
        ListSet Messages = getAllMessage();
        List obj = new ProtectableListSet(Messages);
        // Each message entity becomes a string built from the attributes listed in
        // GuiString.msgAtrs.
        strGuiMessage =new ProtectableList( UIservices.ObjArrayToStrArray(obj,GuiString.msgAtrs));
        // A successful result is cached. The shared empty list from a failed getAllMessage is not,
        // so the next call queries again.
        if (Messages != EpiCollections.EMPTY_LISTSET)
            ObjectsCache.addObjectToCache("GUIOBJECTS_CACHE_MESSAGES",strGuiMessage);
    }
    
    return(strGuiMessage);
    
 
    }
catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
     IlSession.getSession().getMessageStack().push(msg);
     
     // When an exception occurs, nothing is cached, so the next call tries again.
     return Collections.EMPTY_LIST;
      }
    }
}
