/*
 * Persistent entity linked to an OmsFunction, which also finds the functions of a profile.
 * getFuncByProfile asks the HRM hook to resolve a profile id from a parameter list, then
 * getFunctionsByProfileId runs the named query "queryFunctionsByProfileId" with that id and
 * gathers the rows into a set typed to OmsFunction. Its public methods report a failure by pushing
 * an IlMessage onto the session message stack and returning null or an empty set, never by
 * throwing.
 */
package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.HrmHook;

import java.util.Iterator;
import java.util.List;

/**
 * Persistent entity which holds a relation to an OmsFunction. 
 */
public abstract class  SpFunction extends IlEntity implements Persistent, NonTransactional {
   /**
    * Whether this object is managed by the infra cache manager.
    */
   public static final String atch$SpFunction$CacheManagedClass = "Yes";

   /**
    * Java Method:   IlEntity find( String pk )
    * Conventional method to retrieve the object with the specified
    * primary key from the persistent data storage
    */
   public static IlEntity find( String pk ){ 
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey( SpFunction.class, pk );
   }

   /**
    * Java Method:   IlEntity create( String pk )
    * Conventional method to create object with the specified primary
    * key.
    */
   public static IlEntity create( String pk ) throws DataManagerException{ 
      return (IlEntity)DataManagerFactory.get().create( SpFunction.class, pk );
   }

   /**
    * Identifier of the entity. Currently, it's set to the logical object name
    */
   public static final String atch$SpFunction$PrimaryKey = "ObjName";

   /**
    * Java Method:   OmsFunction getOMS_FUNCTION()
    * Java Method:   void   setOMS_FUNCTION( OmsFunction val )
    * Returns/sets the related OmsFunction
    * through the OMS_FUNCTION foreign key
    */
   protected abstract OmsFunction getOMS_FUNCTION();
   protected abstract void  setOMS_FUNCTION(OmsFunction val);

   /**
    * Returns null both when no function is related and when the read fails; only the message stack
    * tells the two apart.
    */
   public OmsFunction  getOMS_FUNCTIONVal() {
      try{
      return this.getOMS_FUNCTION();
    } catch(Exception e) {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);


      return null; 
    }}

   /**
    * Exceptions are swallowed after message 3009 is pushed, so the caller sees a failed set only
    * on the message stack.
    */
   public void  setOMS_FUNCTIONVal ( OmsFunction newval ) {
      try {
        setOMS_FUNCTION (newval);
      } catch(Exception e) {
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }}

   public ListSet  getFuncByProfile ( List     iList    ) {
      try{
        String profileId = null ; 

      HrmHook tmpHook = (HrmHook)Factory.CreateAnon(HrmHook.class);
      ListSet spf = EpiCollections.EMPTY_LISTSET;
      
      // profileId is still null here; the holder lets the hook write the resolved id back, which
      // is read right after the call.
      StringHolder profileIdH = new StringHolder( profileId );
      
      tmpHook.getProfileIdFieldByParamList ( iList , profileIdH );
      profileId = (String)profileIdH.value ;
      
      // If the hook leaves the id null, getFunctionsByProfileId pushes message 398 and returns an
      // empty set, so an empty result is returned rather than an error.
      spf = (ListSet)new ProtectableListSet( getFunctionsByProfileId ( profileId ) );
      return spf;
      }
      catch(Exception e){
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
      }
   }

   public ListSet  getFunctionsByProfileId ( String i_profileId ) {
   try{
      ErrorCode opStatus=null;
      IlSession session = IlSession.getSession();
      // Each failure branch below pushes its own message on this stack and returns the shared
      // empty set.
      IlMessageStack msgStack = session.getMESSAGE_STACKVal();

      // A null id is rejected before any query lookup, with message 398 naming the parameter.
      if ( i_profileId == null ) 
         {
            IlMessage msg = new IlMessage(398,"i_profileId");
            msgStack.push(msg);
            return EpiCollections.EMPTY_LISTSET;
         }

      IlQuery spfQuery = null;
      // getTheQuery hands back the query through this holder; its value must be read after the
      // call.
      IlQueryHolder spfQueryH = new IlQueryHolder( spfQuery );
      
      opStatus = IlQuery.getTheQuery( "queryFunctionsByProfileId", spfQueryH );
      spfQuery = spfQueryH.value;

      // A failed lookup (1111) and a successful lookup that still yields no query (387) are
      // reported with different messages.
      if ( opStatus != ErrorCode.successCN ) 
         {
            IlMessage msg = new IlMessage(1111);
            msgStack.push(msg);
            return EpiCollections.EMPTY_LISTSET;
         }

      if ( spfQuery == null ) 
         {
            IlMessage msg = new IlMessage(387,"spfQuery");
            msgStack.push(msg);
            return EpiCollections.EMPTY_LISTSET;
         }

      // The profile id is bound as the query's parameter; a failure reports the id and the query
      // name with message 411.
      opStatus = spfQuery.addParameter( i_profileId );
      
      if ( opStatus != ErrorCode.successCN ) 
         {
            IlMessage msg = new IlMessage(411,Utils.strCast(i_profileId),"queryFunctionsByProfileId");
            msgStack.push(msg);
            return EpiCollections.EMPTY_LISTSET;
         }

      // Rows are collected untyped and cast to OmsFunction only in the loop below.
      List objList = new TypedList( Object.class );
      
      opStatus = spfQuery.executeQuery( objList );
      if ( opStatus != ErrorCode.successCN ) 
         {
            IlMessage msg = new IlMessage(387);
            msgStack.push(msg);
            return EpiCollections.EMPTY_LISTSET;
         }

      // An empty result also pushes message 387, so a profile with no functions leaves a message
      // on the stack.
      if ( objList.isEmpty() ) 
         {
            IlMessage msg = new IlMessage(387,"objList");
            msgStack.push(msg);
            return EpiCollections.EMPTY_LISTSET;
         }

      ListSet spfResults = new TypedListSet( OmsFunction.class );
      
      OmsFunction spfResult = null;
      for( Iterator _itr_entry = objList.iterator(); _itr_entry.hasNext(); ){
         Object entry = _itr_entry.next();
         // A row that is not an OmsFunction throws ClassCastException here; the outer catch then
         // drops any rows gathered so far and returns the empty set.
         spfResult = (OmsFunction)entry;
         spfResults.add( spfResult );
      } /* endfor */
      return spfResults;
   }catch(Exception e){
   IlMessage msg = new IlMessage(3009,e,true);
   IlSession.getSession().getMessageStack().push(msg);
   return EpiCollections.EMPTY_LISTSET; 
   }
   }
}
