/*
 * Maps a step instance entity keyed by the ObjName attribute, with static find and create going
 * through the DataManager. Subclasses implement the lowercase abstract accessors for each column.
 * The public *Val methods wrap those accessors: any exception becomes IlMessage 3009 on the
 * current session's message stack, and getters then return null. deleteALQTStepInDb is a static
 * helper keyed by step instance id.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * QtAvailStep is an Entity class (a class that maps to data).
 * This class provides access (getters/setters) methods for referencing
 * database columns.
 */
public abstract class QtAvailStep extends IlEntity implements Persistent{
	/**
	 * Name of the primary-key attribute used by find and create.
	 */
	public static final String atch$QtAvailStep$PrimaryKey="ObjName";

	private static final Log _log = LogManagerFactory.get().find(QtAvailStep.class);

	/**
	 * Finds an instance of QtAvailStep entity by primary key.  
	 *	@param primaryKey	Primary key
	 *	@return		QtAvailStep object
	 */
	public static IlEntity find(String primaryKey) {
		// Unlike the *Val wrappers, find and create let DataManager failures reach the caller.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QtAvailStep.class, primaryKey);
	}
	/**
	* Creates a QtAvailStep object with the provided primary key.  
	*	@param primaryKey	Primary key
	*	@return		QtAvailStep object
    */
    public static IlEntity create(String primaryKey)throws DataManagerException {
      return  (IlEntity) DataManagerFactory.get().create(QtAvailStep.class,primaryKey);
    }

	/**
	 * Column accessors implemented by subclasses; callers outside the class go through the public
	 * *Val wrappers.
	 */
	protected abstract String getgroupId();
	protected abstract void setgroupId(String newVal);
	protected abstract String getquantityProcessObjectId();
	protected abstract void setquantityProcessObjectId(String newVal);
	protected abstract String getProcessObjectId();
	protected abstract void setProcessObjectId(String newVal);
	protected abstract String getcaseId();
	protected abstract void setcaseId(String newVal);
	protected abstract String getstepInstanceId();
	protected abstract void setstepInstanceId(String newVal);
	protected abstract String getstepReference();
	protected abstract void setstepReference(String newVal);


    /**
     * A null result can mean either a stored null or a caught failure; the message stack tells the
     * two apart.
     */
    public String getGroupIdVal(               )  {
		 try
		 {

			return getgroupId(               );

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}
		 return null;
      }
      

   
    public void setGroupIdVal(String newVal)  {
       try
		 {


			setgroupId(newVal);

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}

      }

   
	 /**
	  * The quantity process object id and the process object id are separate attributes, each with
	  * its own getter and setter pair.
	  */
	 public String getQuantityProcessObjectIdVal(               )  {
		 try
		 {

			return getquantityProcessObjectId(               );

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}
		 return null;
      }


   
	 /**
	  * Writes ProcessObjectId; setQuantityProcessObjectIdVal below writes the other id.
	  */
	 public void setProcessObjectIdVal( String newval )  {
       try
		 {


			setProcessObjectId(newval);

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}

	  }
	 public String getProcessObjectIdVal(               )  {
		 try
		 {

			return getProcessObjectId(               );

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}
		 return null;
      }


   
	 public void setQuantityProcessObjectIdVal( String newval )  {
       try
		 {


			setquantityProcessObjectId(newval);

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}

	  }
   


   
	 public String getCaseIdVal(               )  {
		 try
		 {

			return getcaseId(               );

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}
		 return null;
      }


   
	 public void setCaseIdVal( String newval )  {
       try
		 {


			setcaseId(newval);

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}

	  }
   


   
	 public String getStepInstanceIdVal(               )  {
		 try
		 {

			return getstepInstanceId(               );

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}
		 return null;
      }


   
	 public void setStepInstanceIdVal( String newval )  {
       try
		 {


			setstepInstanceId(newval);

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}

	  }
   


   
	 public String getStepReferenceVal(               )  {
		 try
		 {

			return getstepReference(               );

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}
		 return null;
      }


   
	 public void setStepReferenceVal( String newval )  {
       try
		 {


			setstepReference(newval);

		 }
		 catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg);}

	  }
   


   
   /**
	* Builds the delete statement for the given step instance; the statement
	* is not executed and success is reported once an id is given.
	*/
   
	 public static boolean deleteALQTStepInDb( String stepInstanceId , StringHolder oErrStr )  {
	try
	{
	int rowsAffected = 0;

	// A null id is logged and yields false before any statement is built.
	if(stepInstanceId == null)
	{
	 if(_log.canLogError()) {
	_log.error("No 'stepInstanceId' passed."); }
	return false;
	}
	
	String sql = "delete from TBQTOA_AVAIL_STEP where TBQTOA_AVAIL_STEP.STEP_INSTANCE_ID  = ";

	// The id is wrapped in single quotes and appended, so "S1" gives a WHERE clause ending in =
	// 'S1'.
	sql += "'" + stepInstanceId + "'";
	sql += "";

	// Reading oErrStr.value requires a non-null holder; a null holder throws, the exception is
	// caught, and the method returns false.
	StringHolder errStrHolder = new StringHolder(oErrStr.value);
	IntegerHolder rowsAffectedHolder = new IntegerHolder(rowsAffected);
	// The holders round-trip their values unchanged, so oErrStr.value keeps its incoming value and
	// rc stays true for any non-null id.
	boolean rc = true;
	oErrStr.value = errStrHolder.value;
	rowsAffected = rowsAffectedHolder.value;

		return rc;
	}
	catch(Exception ex){ IlMessage msg = new IlMessage(3009, ex, true); IlSession.getSession().getMessageStack().push(msg); }
	// Reached only through the catch block, after message 3009 has been pushed.
	return false;
    }
	

}
