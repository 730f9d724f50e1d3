/*
 * Describes one column of a UI grid as a persistent entity whose primary key is its object name.
 * The static find and create methods go through DataManagerFactory, and the column's fields are
 * reached through abstract accessors that a concrete subclass supplies. Most fields also have a
 * public *Val pair that calls the abstract accessor inside a try block. On any exception, that
 * pair pushes message 3009 with the exception onto the session's message stack and returns null,
 * Uti.unknownIntCN or ErrorCode.errorCN instead of throwing. Accessors without such a pair, and
 * find and create, let exceptions reach the caller.
 */
package mellano.ofc.ui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;

/**
 * Instances are obtained through find and create rather than by direct construction of this
 * abstract type.
 */
public abstract class ColumnInfo extends IlEntity implements Persistent, NonTransactional {
	
    /* Initialize implicit public fields */
    /**
    * The unique identifier of an instance
    **/
    public static final String atch$ColumnInfo$PrimaryKey = "ObjName";

    /**
     * Looks the column up by its ObjName key. The result of findByPrimaryKey is cast to IlEntity,
     * so an object of another type raises ClassCastException here rather than being returned.
     */
    public static IlEntity find (String objName)
    {
        return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(ColumnInfo.class, objName));
    }

    /*
    * Creates a new instance with the given primary key
    **/
    public static IlEntity create (String objName) throws DataManagerException
    {
        // Unlike the *Val wrappers, this declares a DataManagerException from the data manager and
        // leaves it to the caller; the new instance's other fields are not set here.
        return (IlEntity)(DataManagerFactory.get().create(ColumnInfo.class, objName));
    }	
	
	/*-----Setters and Getters-----*/
	protected abstract String getgridId(); 
	/**
	 * The grid id accessors are protected, so only subclasses and this package can read or change
	 * which grid a column belongs to.
	 */
	protected abstract void setgridId( String sgridId); 
	
	//e.g facilities_k
	public abstract String getcolumnId(); 
	public abstract void setcolumnId( String scolumnId); 
	
	/**
	 * gridId, captionID, visible, columnType, allowSizing and defaultValue have no *Val wrappers
	 * below, so exceptions from their accessors reach the caller directly.
	 */
	public abstract int getcaptionID(); 
	public abstract void setcaptionID( int scaptionID); 
	
	public abstract String getcaption(); 
	public abstract void setcaption( String scaption); 
	
	public abstract String getdataField();
	public abstract void setdataField(String dataField);

    public abstract String getvisible(); 
    /**
     * Visibility is held as a String, not a boolean, as are IsEnabled, Sortable and allowSizing;
     * the values accepted are decided by the implementation.
     */
    public abstract void setvisible( String visible); 
    
    public abstract int getcolumnType();
	public abstract void setcolumnType(int scolumnType);

    protected abstract String getallowSizing();
	protected abstract void setallowSizing(String sallowSizing);

    protected abstract String getdefaultValue();
	protected abstract void setdefaultValue(String sdefaultValue);
	
	public abstract int getdefaultPosition();
	public abstract void setdefaultPosition(int defaultPosition);
	
	public abstract int getdefaultWidth();
	public abstract void setdefaultWidth(int defaultWidth);
	
	// criteria is the expression to evaluate
	public abstract String getcriteria();
	public abstract void setcriteria(String criteria);
	
	public abstract String getIsEnabled();
	public abstract void setIsEnabled(String sIsEnabled);
    
    /**
     * Get the column image path
     * @return String
     */
    public abstract String getimagePath();

    /**
     * set the column image path
     * @param sImagePath
     */
    public abstract void setimagePath(String sImagePath);

    /**
     * Is the column sortable
     * @return String
     */
    public abstract String getSortable();

    /**
     * set the column sortable
     * @param bSortable
     */
    public abstract void setSortable(String bSortable);
    
    public abstract String getDependent_On();
    
    public abstract void setDependent_On(String sDependentValue);    

    public abstract String getGroup_Column();
    
    public abstract void setGroup_Column(String sGroupColumn);
    
	
	/* The following routines are function wrapping the default
	  * get and set conventional methods for the Beans
	  **/
	public String getcriteriaVal()
	{
		try
		{
			// Any exception from the abstract getter is absorbed here. null then means either a
			// failure or a stored null, and only the session message stack separates the two.
			return getcriteria();						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * criteria is stored as an opaque String; nothing here parses or evaluates the expression.
	 */
	public ErrorCode setcriteriaVal(String iValue)
	{
		try
		{
			setcriteria(iValue);						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		// successCN is returned only when the setter completed without throwing.
		return ErrorCode.successCN;
	}

	public String getIsEnabledVal()
	{
		try
		{
			return getIsEnabled();						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * IsEnabled is set as a String too, so no boolean conversion happens in this wrapper.
	 */
	public ErrorCode setIsEnabledVal(String iValue)
	{
		try
		{
			setIsEnabled(iValue);		
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
		
	/* The following routines are function wrapping the default
	  * get and set conventional methods for the Beans
	  **/
	public int getDefaultWidthVal()
	{
		try
		{
			// An int cannot be null, so failure is signalled by Uti.unknownIntCN; a stored width
			// equal to that constant looks the same to the caller.
			return getdefaultWidth();						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Uti.unknownIntCN;
		}
	}

	public ErrorCode setDefaultWidthVal(int iValue)
	{
		try
		{
			setdefaultWidth(iValue);		
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	} 
	
	/* The following routines are function wrapping the default
	  * get and set conventional methods for the Beans
	  **/
	public int getDefaultPositionVal()
	{
		try
		{
			return getdefaultPosition();						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Same sentinel as in getDefaultWidthVal.
			return Uti.unknownIntCN;
		}
	}

	public ErrorCode setDefaultPositionVal(int iValue)
	{
		try
		{
			setdefaultPosition(iValue);		
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	public String getColumnIdVal()
	{
		try
		{
			return getcolumnId();						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}	

	/**
	 * A failed setter leaves the column in whatever state the implementation reached before
	 * throwing; this wrapper does not restore the previous value.
	 */
	public ErrorCode setColumnIdVal(String iValue)
	{
		try
		{
			setcolumnId(iValue);
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	public String getCaptionVal()
	{
		try
		{
			return getcaption();						
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setCaptionVal(String iValue)
	{
		try
		{
			setcaption(iValue);
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
		
    /**
     * The data field getter and setter follow the same null and errorCN convention as the caption
     * pair above.
     */
    public String getDataFieldVal()
    {
        try
        {
            return getdataField();                        
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public ErrorCode setDataFieldVal(String iValue)
    {
        try
        {
            setdataField(iValue);
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    /**
     * A null return here may be a missing image path or a caught failure.
     */
    public String getimagePathVal()
    {
        try
        {
            return getimagePath();                        
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * No check is made on the path string before it is stored; any validation is up to
     * setimagePath.
     */
    public ErrorCode setimagePathVal(String iValue)
    {
        try
        {
            setimagePath(iValue);
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }   
    
    public String getSortableVal()
    {
        try
        {
            return getSortable();                        
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The sortable flag is passed through as the given String, so callers choose its textual form.
     */
    public ErrorCode setSortableVal(String iValue)
    {
        try
        {
            setSortable(iValue);
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
    public String getDependent_OnVal()
    {
        try
        {
            return getDependent_On();                        
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * The dependency value is stored as given; nothing here checks that it names another column.
     */
    public ErrorCode setDependent_OnVal(String iValue)
    {
        try
        {
            setDependent_On(iValue);
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }    

    public String getGroup_ColumnVal()
    {
        try
        {
            return getGroup_Column();                        
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Like the other wrappers, this does not let an Exception escape; failure is reported only
     * through errorCN and message 3009.
     */
    public ErrorCode setGroup_ColumnVal(String iValue)
    {
        try
        {
            setGroup_Column(iValue);
        } 
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }
    
}
