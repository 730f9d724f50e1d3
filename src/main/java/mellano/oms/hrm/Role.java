package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmHook;

import java.util.Collections;
import java.util.List;

/**
 *   This class represents a user role.
 *   The value of the primary key (ObjName) defines the Role object.
 *   We can't create or get instances of this class without knowing 
 *   which role is meant.
 */

public abstract class  Role extends IlEntity implements Persistent, NonTransactional {
  /**
   * Whether this object is managed by the infra cache manager.
   */
  public static final String atch$Role$CacheManagedClass = "Yes";

  /**
   * Java Method:   IlEntity find( String pk )
   * Conventional method to retrieve the object with the specified
   * primary key from the persistent data storage
   */
  public static IlEntity find( String pk ){ 
     return (IlEntity)DataManagerFactory.get().findByPrimaryKey( Role.class, pk );
  }

  /**
   * Java Method:   IlEntity create( String pk )
   * Conventional method to create object with the specified primary
   * key.
   */
  public static IlEntity create( String pk ) throws DataManagerException{ 
    return (IlEntity)DataManagerFactory.get().create( Role.class, pk );
  }

  /**
   * Identifier of the Role Entity object. Currently, it's set to ObjName,
   * which holds the logical name of the object
   */
  public static final String atch$Role$PrimaryKey = "ObjName";

  /**
   * Java Method:   String getroleId()
   * Java Method:   void   setroleId( String val )
   * Returns/sets the identity of the role object
   */
  protected abstract String  getroleId() ;
  protected abstract void    setroleId(String val );
  /**
   * Resolved once, when the class is initialised, from the attribute name "roleId" of Role.
   */
  public static final Attribute _roleId  = Attribute.requireAttribute(Role.class,"roleId" );
 
  /**
   *  Returns the role name
   */
  protected abstract String getroleName();
  /**
   *  Sets the role name
   */
  protected abstract void setroleName(String val);

  /**
   * A plain field rather than an abstract accessor, so the privileges are held only by this
   * instance and are filled lazily by getPrivilegesVal.
   */
  private List  privileges;

  /**
   *  Implementation of the method "getprivileges" 
   */
  protected List getprivileges() { 
        return privileges; 
  }
  /**
   *  Implementation of the method "setprivileges" 
   */
  protected void setprivileges(List val) { 
        this.privileges = val;
   }

   /**
    * Returns the privileges, loading them through the HRM hook when none are held yet
    */
   public List getPrivilegesVal(){
       try{

   // Null and empty both count as not loaded, so a role whose privileges really are empty calls
   // the hook on every read.
   if( this.getprivileges() == null || this.getprivileges().isEmpty() ){

   HrmHook hook = (HrmHook)Factory.CreateAnon(HrmHook.class);

   // The holder starts with the current null or empty list. The hook returns the loaded list
   // through privilegesH.value, which is stored back before it is read.
   ListHolder privilegesH = new ListHolder(this.getprivileges());

   hook.getPrivs(this.getroleId(),privilegesH);
   this.setprivileges((List)privilegesH.value);
    }

   return this.getprivileges(); 
       }catch(Exception e){
       IlMessage msg = new IlMessage(3009,e,true);
       IlSession.getSession().getMessageStack().push(msg);
       // On failure the held list is left as it was and callers get an immutable empty list, never
       // null.
       return Collections.EMPTY_LIST;
    }
   }

   /**
    * Stores the given list as-is. A null or empty list makes the next getPrivilegesVal reload it
    * through the hook.
    */
   public void  setPrivilegesVal(List priveleges){
       try{
   this.setprivileges(priveleges);
         }catch(Exception e){
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
        }
   }

   /**
    * Exceptions go to the session message stack as message 3009 and the caller gets null.
    */
   public  String  getRoleIdVal(){
       try{
        return this.getroleId();
         }catch(Exception e){
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null; 
        }
   }

   public  String getRoleNameVal(){
        try{
        return this.getroleName();
         }catch(Exception e){
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return null; 
        }
   }

   public  ErrorCode setRoleNameVal(String newVal){
        try{
        this.setroleName(newVal);
        return ErrorCode.successCN;
         }catch(Exception e){
         IlMessage msg = new IlMessage(3009,e,true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
        }
   }

   /**
    * setroleId is protected; this is the public route, and it returns errorCN after pushing the
    * exception on the message stack.
    */
   public  ErrorCode  setRoleIdVal(String newVal){
        try{
        this.setroleId(newVal);
        return ErrorCode.successCN;
        }catch(Exception e){
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
        }
   }

}
