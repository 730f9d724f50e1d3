/*
 * Abstract persistent entity describing an exception record: object name as its primary key, step
 * instance id, message code and text, deleted and manual flags, and executed contracts. Subclasses
 * supply the accessors. isNew uses the step instance id and message code to query TBASSIGN_EXC,
 * telling whether a matching row already exists. Database errors are pushed onto the session
 * message stack instead of being thrown.
 */
package mellano.oms.infra;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

abstract public class IlException extends IlEntity implements Persistent, NonTransactional {

  /**
   * Names the attribute used as primary key, matching getObjName and setObjName.
   */
  static final public String atch$IlException$PrimaryKey = "ObjName";
  abstract public String getObjName();

  abstract public void setObjName(String val) throws ReadOnlyAttributeException;
   
  abstract public String getStepInstanceId();

  abstract public void setStepInstanceId(String val);
   
  abstract public String getMsgCode();

  abstract public void setMsgCode(String val);
   
  abstract public String getMsgText();

  abstract public void setMsgText(String val);
   
  abstract public Boolean getIsDeleted();

  abstract public void setIsDeleted(Boolean val);
   
  abstract public Boolean getIsManual();

  abstract public void setIsManual(Boolean val);
   
  abstract public Object getexecutedContracts();

  abstract public void setexecutedContracts(Object val);

  //Checks that no DB record with the same step instance id and message code
  //as this exception exists yet
  public boolean isNew(){
      // Declared outside the try so the finally block can close whichever resources were opened
      // before a failure.
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
         conn = DbUtil.getConnection(); 
         String sql = "SELECT STEP_INSTANCE_ID FROM TBASSIGN_EXC "
                      +" WHERE STEP_INSTANCE_ID = ?"
                      +" AND MESSAGE_CODE = ?";
         stmt = conn.prepareStatement(sql);
         // Both bind values come from this object's accessors, so the step instance id and message
         // code must be set before calling.
         stmt.setString(1, this.getStepInstanceId());
         stmt.setString(2, this.getMsgCode());
         rs= stmt.executeQuery();
         
         // Any matching row makes rs.next() true, so isNew returns false; an empty result returns
         // true.
         if (rs!=null){
             return !rs.next();
         }
         
      }catch (Exception ex) {    	 
    	 // The exception is not rethrown: it is recorded on the message stack and the method falls
    	 // through to return false.
    	 IlMessage msg = new IlMessage(3009, ex, true);
    	 IlSession.getSession().getMessageStack().push(msg);
      }
      finally
      {
        
    	// Each resource is closed in its own try, so a failure closing the ResultSet still lets
    	// the statement and connection close.
    	try{ 
    	  if(null != rs)
    	  {
    		 rs.close();  
      	  }
    	}catch (Exception rsEx) {
    	   IlMessage msg = new IlMessage(1000507, "ResultSet", rsEx, true);
    	   IlSession.getSession().getMessageStack().push(msg);
    	}
    	  
    	  try
          {
          if (stmt != null)
          {
            stmt.close();
          }   
          }catch (Exception stmtEx) {     	   	    	   	 
     	   IlMessage msg = new IlMessage(1000507, "Statement", stmtEx,  true);
    	   IlSession.getSession().getMessageStack().push(msg);
          }
          
          try
          {
            if (conn != null)
            {
              try
              {
                // The inner finally ensures conn.close() runs even if cleanupConnection throws.
                AppServerInfoFactory.get().cleanupConnection(conn);
              }
              finally
              {
                conn.close();
              }
            }
          }catch (Exception connEx) {            
        	   IlMessage msg = new IlMessage(1000507, "Connection", connEx, true);
        	   IlSession.getSession().getMessageStack().push(msg);
          }
            
      }
    	  // Reached after a caught failure or a null ResultSet, so errors read as "not new".
    	  return false;
   }
  }
