/*
 * Defines a persistent, non-transactional entity, keyed by a calendar day, that records a start
 * and end time as separate hour and minute ints. find and create look up or make instances through
 * DataManagerFactory and return them typed as IlEntity. Only the day accessors catch exceptions,
 * reporting them as message 3009 on the session message stack. The hour and minute accessors pass
 * values through, so their exceptions reach the caller.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;

/** Extension of IlEntity.
*/
public abstract class WorkingHours extends IlEntity implements Persistent, OnCreate, NonTransactional{

	public static final String atch$WorkingHours$PrimaryKey = "day";

  public static IlEntity find(String pk)
  {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(WorkingHours.class, pk);
  }
  public static IlEntity create(String pk) throws DataManagerException
  {
      return (IlEntity)DataManagerFactory.get().create(WorkingHours.class, pk);
  }

  /**
   * Runs only IlEntity's creation logic. No fields of this class are initialised here, so hours
   * and minutes keep the values they were created with until set.
   */
  public void onCreate()
	{
  	super.onCreate();
	}

  /**
   * Stores the calendar day.
   */
  protected abstract java.util.Date getday();
  protected abstract void setday(java.util.Date newDays) throws ReadOnlyAttributeException;

  /**
   * Returns null when the read fails, after pushing the error onto the session message stack.
   */
  public java.util.Date getDayVal()
  {      
    try
    {
      return getday();
    }
    catch(Exception e)
    {
      IlMessage m = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(m);
      return null;
    }
  }
  /**
   * A failure such as ReadOnlyAttributeException is reported on the message stack, not thrown, so
   * the caller sees no sign that the day was left unchanged.
   */
  public void setDayVal(java.util.Date newval)
  {
    try
    {
      setday(newval);
    }
    catch(Exception e)
    {
      IlMessage m = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(m);
    }
  }


  /**
   * Stores the start hour 
   */
  protected abstract int getstartHour();
  protected abstract void setstartHour(int newStartHour);

  /**
   * No range check is applied: any int, including negatives or values above 23, is stored as
   * given.
   */
  public int getStartHourVal()
  {
    return getstartHour();
  }
  public void setStartHourVal(int newval)
  {
    setstartHour(newval);
  }


  /**
   * Stores the end hour
   */
  protected abstract int getendHour();
  protected abstract void setendHour(int newEndHour);

  public int getEndHourVal()
  {
    return getendHour();
  }
  public void setEndHourVal(int newval)
  {
    setendHour(newval);
  }


  /**
   * Stores the start minute
   */
  protected abstract int getstartMinute();
  protected abstract void setstartMinute(int newStartMinute);

  public int getStartMinuteVal()
  {
    return getstartMinute();
  }
  public void setStartMinuteVal(int newval)
  {
    setstartMinute(newval);
  }


  /**
   * Stores the end minute
   */
  protected abstract int getendMinute();
  protected abstract void setendMinute(int newEndMinute);

  public int getEndMinuteVal()
  {
    return getendMinute();
  }
  public void setEndMinuteVal(int newval)
  {
    setendMinute(newval);
  }  
}
