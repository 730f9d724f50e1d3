/*
 * Abstract persistent entity holding display settings for one kind of tree node, with field
 * storage supplied by the data manager through abstract get/set pairs. setInfo finds the NodeInfo
 * stored under the node's class name plus "_INFO" and copies its expandable flag, icon, menu,
 * band, tab and two T/F flags onto a TvNode. Public wrappers catch any exception from the
 * accessors and push message 3009 onto the session stack. Getters return null on failure, and
 * setters return nothing. onCreate runs the superclass hook and then clears the tab ID.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

/** NodeInfo Entity Role Class -- Instances are Persistent
*/

public abstract class NodeInfo extends IlEntity implements Persistent,NonTransactional,OnCreate
{
   public static final String atch$NodeInfo$NoTransaction = "yes";
	/**
	 * Names ObjName as the primary key attribute; setInfo looks entities up by a "<class
	 * name>_INFO" key.
	 */
	public static final String atch$NodeInfo$PrimaryKey = "ObjName";
	public static IlEntity find( String pk )
   {return (IlEntity)DataManagerFactory.get().findByPrimaryKey( NodeInfo.class, pk );}

   /**
    * Lets DataManagerException propagate, unlike the wrappers, which report on the message stack.
    */
   public static IlEntity create( String pk ) throws DataManagerException
   {return (IlEntity)DataManagerFactory.get().create(NodeInfo.class, pk);}	
	
	/**
	 * Calls the superclass hook first, then clears the tab ID, so a new entity starts with a null
	 * tab ID whatever the superclass set.
	 */
	public void onCreate() {
		super.onCreate();
		//------[Default readonly values]------------------------------------
		settabID(null);
		       
		 }
	
	/* Attributes/Field Declarations*/
	protected abstract String getnodeClassName();
	protected abstract void setnodeClassName(String p_val);
	
	protected abstract String getisExpandable();
	protected abstract void setisExpandable(String p_val);
	
	protected abstract String geticonID();
	protected abstract void seticonID(String p_val);
	
	protected abstract String getmenuID();
	protected abstract void setmenuID(String p_val);
	
	protected abstract String getbandID();
	protected abstract void setbandID(String p_val);
	
	protected abstract String getisDynamicMenu();
	protected abstract void setisDynamicMenu(String p_val);
	
	protected abstract String gettabID();
	protected abstract void settabID(String p_val);
	
	protected abstract String getisConstTabs();
	protected abstract void setisConstTabs(String p_val);
	
	/*Utility Methods*/
	
	public static ErrorCode setInfo(TvNode iNodeObject)
	{
	   try{
		      // Example: if the class name reported for the node is "FolderNode", the lookup key
		      // becomes "FolderNode_INFO".
		      String lInfoClassNameAttr = Uti.getClassNameFromMem(iNodeObject);
		      String lObjectName = lInfoClassNameAttr + "_INFO";
		      Object lReturnObjInfo = null;
		      
		      AnyObjectHolder lReturnObjInfoH= new AnyObjectHolder( lReturnObjInfo );
		      // The query puts the found entity into the holder's value, which is read back on the
		      // next line.
		      ErrorCode opStatus = IlQuery.getEntityByKey(NodeInfo.class,lObjectName,lReturnObjInfoH);
		      lReturnObjInfo = lReturnObjInfoH.value;
        		
		      // If the lookup fails or finds nothing, the node is left untouched and success is
		      // still returned, so callers cannot tell a missing NodeInfo from a copied one.
		      if (opStatus == ErrorCode.successCN && lReturnObjInfo!= null) 
		      {
			           NodeInfo nodeInfoObj = (NodeInfo)lReturnObjInfo;
			           iNodeObject.setIsExpandableVal(Utils.strCast(nodeInfoObj.getIsExpandableVal()));
		         	   iNodeObject.setIconIdVal(Utils.strCast(nodeInfoObj.getIconIDVal()));
			           // Only the exact string "T" yields true; "t", "Y" or any other value yields
			           // false.
			           iNodeObject.setIsDynamicMenuVal(Utils.strCast(nodeInfoObj.getIsDynamicMenuVal()).equals("T")?true:false);
			           iNodeObject.setMenuIdVal(Utils.strCast(nodeInfoObj.getMenuIDVal()));
			           iNodeObject.setBandIdVal(Utils.strCast(nodeInfoObj.getBandIDVal()));
			           iNodeObject.setTabIDVal(Utils.strCast(nodeInfoObj.getTabIDVal()));
			           // Same exact-"T" test as the dynamic-menu flag.
			           iNodeObject.setIsConsTabsVal(Utils.strCast(nodeInfoObj.getIsConstTabsVal()).equals("T")?true:false);
		       }
		  return ErrorCode.successCN;
	   }
	   catch (Exception e) {
        // Any exception in the lookup or copy steps, including the NodeInfo cast, becomes message
        // 3009 and errorCN, possibly after some node fields were already set.
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       return ErrorCode.errorCN;
       	}     
	}
	
	/*Wrapper Methods*/
	public String getNodeClassNameVal() {
		// On failure the exception is pushed as message 3009 and null is returned, the same as for
		// an unset value.
		try{
			return getnodeClassName();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	/**
	 * Returns void, so a failed set is visible only through the message pushed onto the session
	 * stack.
	 */
	public void setNodeClassNameVal(String newval) {
        try{
        	setnodeClassName(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
	
public String getIsExpandableVal() {
		try{
			return getisExpandable();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public void setIsExpandableVal(String newval) {
        try{
        	setisExpandable(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
public String getIconIDVal() {
		try{
			return geticonID();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public void setIconIDVal(String newval) {
        try{
        	seticonID(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
public String getMenuIDVal() {
		try{
			return getmenuID();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public void setMenuIDVal(String newval) {
        try{
        	setmenuID(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
public String getBandIDVal() {
		try{
			return getbandID();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public void setBandIDVal(String newval) {
        try{
        	setbandID(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
/**
 * Returns the raw stored string; setInfo is what turns it into a boolean by comparing it with "T".
 */
public String getIsDynamicMenuVal() {
		try{
			return getisDynamicMenu();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public void setIsDynamicMenuVal(String newval) {
        try{
        	setisDynamicMenu(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
/**
 * Reads the tab ID that onCreate sets to null on creation.
 */
public String getTabIDVal() {
		try{
			return gettabID();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	public void setTabIDVal(String newval) {
        try{
        	settabID(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
/**
 * Raw string form of the constant-tabs flag; setInfo treats only "T" as true.
 */
public String getIsConstTabsVal() {
		try{
			return getisConstTabs();
		}
		 catch (Exception e) {
        IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
            return null;
	    }
	}
	
	/**
	 * Stores any string; nothing here restricts it to "T" or "F".
	 */
	public void setIsConstTabsVal(String newval) {
        try{
        	setisConstTabs(newval);
        }
	     catch (Exception e) {
                IlMessage msg = new  IlMessage( 3009, e, true );
       IlSession.getSession().getMessageStack().push(msg);
       }
    }
    
    }
