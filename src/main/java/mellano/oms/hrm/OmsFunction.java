package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collections;
import java.util.List;

/**
 * Persistent entity describing a function: its id, name, menu name and GUI entity name.
 */
public abstract class OmsFunction extends IlEntity implements Persistent, NonTransactional {

   /**
    * Whether this object is managed by the infra cache manager.
    */
   public static final String atch$OmsFunction$CacheManagedClass = "Yes";

   /**
    * Java Method:   IlEntity find( String pk )
    * Conventional method to retrieve the object with the specified
    * primary key from the persistent data storage
    */
   public static IlEntity find( String pk ){
      // Looks the entity up by its primary key, which atch$OmsFunction$PrimaryKey declares as
      // ObjName, and returns the result cast to IlEntity.
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey( OmsFunction.class, pk );
   }

   /**
    * Java Method:   IlEntity create( String pk )
    * Conventional method to create object with the specified primary
    * key.
    */
   public static IlEntity create( String pk ) throws DataManagerException{ 
      // A DataManagerException is passed on to the caller here, unlike the Val accessors, which
      // push errors on the session message stack.
      return (IlEntity)DataManagerFactory.get().create( OmsFunction.class, pk );
   }

   /**
    * Identifier of the entity. Currently, it's set to the logical object name
    */
   public static final String atch$OmsFunction$PrimaryKey = "ObjName";

   /**
    * Java Method:   String getfunctionId()
    * Java Method:   void   setfunctionId( String val )
    * Returns/sets the function id
    */
   public abstract String getfunctionId();
   public abstract void setfunctionId(String val);

   /**
    * Java Method:   String getfunctionName()
    * Java Method:   void   setfunctionName( String val )
    * Returns/sets the function name
    */
   public abstract String getfunctionName() ;
   public abstract void setfunctionName(String val);

   /**
    * Java Method:   String getmenuName()
    * Java Method:   void   setmenuName( String val )
    * Returns/sets name of the GUI menu entity which holds this Functional
    * Element in the menu.
    */
   public abstract String getmenuName() ;
   public abstract void setmenuName(String val);

   /**
    * Java Method:   String getguiEntityName()
    * Java Method:   void   setguiEntityName( String val )
    * Returns/sets name of the GUI Entity which is bound to this Functional
    * Element.
    */
   public abstract String getguiEntityName();
   public abstract void setguiEntityName(String val);


   /**
    * Signature of getFunctionByProfileAttr
    */
   public static final String atch$getFunctionByProfileAttr$Signature = "mellano.oms.hrm.OmsFunction[] getFunctionByProfileAttr( java.lang.String[])";

   /**
    * Returns the functions of the profile resolved from the given parameter list
    */
   public static List getFunctionByProfileAttr( List iList){ 
   // Any failure, including creating the SpFunction helper, is pushed on the session message stack
   // as message 3009 and returns an empty list. Callers can only tell a failure from a profile
   // with no functions by checking that stack.
   try{
   // This instance only serves to call getFuncByProfile. It is created anonymously, not found by
   // key.
   SpFunction tmpSpfObj =  (SpFunction)Factory.CreateAnon(SpFunction.class);
   return tmpSpfObj.getFuncByProfile( iList );
   }
   catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   // Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
   return Collections.EMPTY_LIST; 
   } 
   } 

   /**
    * The Val accessors wrap the abstract accessors so that an exception never reaches the caller.
    * It becomes message 3009 on the session stack and the getter returns null, so null may mean
    * either an unset value or a failure.
    */
   public String getFunctionIdVal() {
      try{
      return this.getfunctionId();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);


      return null; 
    }}

   /**
    * Returns successCN, or errorCN after the exception has been pushed on the session message
    * stack. A failed set leaves the state to whatever setfunctionId did before throwing.
    */
   public ErrorCode  setFunctionIdVal ( String newval ) {
      try {
        setfunctionId(newval);
        return ErrorCode.successCN;
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }}

   /**
    * Same error handling as getFunctionIdVal: null is returned both for an unset name and after a
    * failure.
    */
   public String getFunctionNameVal() {
      try{
      return this.getfunctionName();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);


      return null; 
    }}

   /**
    * Same contract as setFunctionIdVal: errorCN means the exception is on the session message
    * stack.
    */
   public ErrorCode  setFunctionNameVal ( String newval ) {
      try {
        setfunctionName(newval);
        return ErrorCode.successCN;
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }}

   public String getMenuNameVal() {
      try{
      return this.getmenuName();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);


      return null; 
    }}

   public ErrorCode  setMenuNameVal ( String newval ) {
      try {
        setmenuName(newval);
        return ErrorCode.successCN;
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }}

   public String getGuiEntityNameVal() {
      try{
      return this.getguiEntityName();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);


      return null; 
    }}

   public ErrorCode  setGuiEntityNameVal ( String newval ) {
      try {
        setguiEntityName(newval);
        return ErrorCode.successCN;
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }}

}
