/*
 * Maps one row of the TBO_SYNC_GROUP table onto ten fields and lets the JDBC layer read and write
 * them through Attribute objects. The static initializer builds _ranks, which turns an attribute's
 * rank into that column's position in _cols. getColumnName, setAttribute, setParameter and isNull
 * all pass through checkRank and then switch on that column position. The load-time pair keeps
 * stale loads out: setLoadTime accepts only a strictly newer time, and getLoadTime throws until
 * one has been accepted.
 */
package mellano.oms.ahi.ahsynch.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.oms.infra.OmsAbstractIntermediate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * JDBC intermediate for the TBO_SYNC_GROUP table.
 */
public class TBO_SYNC_GROUP extends OmsAbstractIntermediate implements JdbcIntermediate
{
    // ---------------- Attributes -----------------
    private static final int[] _ranks;
    /**
     * The order of this array fixes each column's position, and the switch cases below hard-code
     * the field for each position (0 is ACTIVITY_NAME, 8 is GROUP_ID). Reordering or inserting a
     * name means renumbering every switch.
     */
    private static final String[] _cols ={"ACTIVITY_NAME",
        "APM_MODIFIER_ID",
        "COMPLETION_DATE",
        "CRITERIA",
        "CTCV_CONV_ID",
        "CTDB_CRE_DATETIME",
        "CTDB_LAST_UPDATOR",
        "CTDB_UPD_DATETIME",
        "GROUP_ID",
        "REACHING_DATE"};
    /**
     * Returned unchanged by getDependencyOrder.
     */
    private static final int _dependencyOrder=0;
    /**
     * Zero means no load has been accepted yet, so getLoadTime throws while it stays at zero.
     */
    private long _loadTime=0;


    // ----------------- Members -------------------
    private String ACTIVITY_NAME;
    private String APM_MODIFIER_ID;
    private java.sql.Timestamp COMPLETION_DATE;
    private String CRITERIA;
    private String CTCV_CONV_ID;
    private java.sql.Timestamp CTDB_CRE_DATETIME;
    private String CTDB_LAST_UPDATOR;
    private java.sql.Timestamp CTDB_UPD_DATETIME;
    private String GROUP_ID;
    private java.sql.Timestamp REACHING_DATE;


    // ------------- Static initializer --------------

    // maps each attribute rank to its column index in _cols
    static 
    {
        Attribute[] atrs=Attribute.getAttributes(TBO_SYNC_GROUP.class);
        // Each attribute's rank is used directly as an index here, so ranks must run from 0 to the
        // attribute count minus one.
        _ranks=new int [atrs.length];
        List cols= Arrays.asList(_cols); 
        for (int i=0;i<atrs.length;i++)
        {
            int origRank=atrs[i].getRank();
            // Matching is by exact name. For example, an attribute named GROUP_ID gets index 8,
            // and an attribute with no matching column gets -1.
            _ranks[origRank]=cols.indexOf(atrs[i].getName());
            // An attribute with no column stops the class from initializing at all, so a field
            // added without a matching _cols entry fails at first use of the class, not at first
            // query.
            if (_ranks[origRank]==-1)
            {
                String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }
    
    //get functions for attributes
    public String getACTIVITY_NAME(){return ACTIVITY_NAME;}
    public String getAPM_MODIFIER_ID(){return APM_MODIFIER_ID;}
    public java.sql.Timestamp getCOMPLETION_DATE(){return COMPLETION_DATE;}
    public String getCRITERIA(){return CRITERIA;}
    public String getCTCV_CONV_ID(){return CTCV_CONV_ID;}
    public java.sql.Timestamp getCTDB_CRE_DATETIME(){return CTDB_CRE_DATETIME;}
    public String getCTDB_LAST_UPDATOR(){return CTDB_LAST_UPDATOR;}
    public java.sql.Timestamp getCTDB_UPD_DATETIME(){return CTDB_UPD_DATETIME;}
    public String getGROUP_ID(){return GROUP_ID;}
    public java.sql.Timestamp getREACHING_DATE(){return REACHING_DATE;}

    //set functions for attributes
    public void setACTIVITY_NAME(String val){ACTIVITY_NAME = val;}
    public void setAPM_MODIFIER_ID(String val){APM_MODIFIER_ID = val;}
    public void setCOMPLETION_DATE(java.sql.Timestamp val){COMPLETION_DATE = val;}
    public void setCRITERIA(String val){CRITERIA = val;}
    public void setCTCV_CONV_ID(String val){CTCV_CONV_ID = val;}
    public void setCTDB_CRE_DATETIME(java.sql.Timestamp val){CTDB_CRE_DATETIME = val;}
    public void setCTDB_LAST_UPDATOR(String val){CTDB_LAST_UPDATOR = val;}
    public void setCTDB_UPD_DATETIME(java.sql.Timestamp val){CTDB_UPD_DATETIME = val;}
    public void setGROUP_ID(String val){GROUP_ID = val;}
    public void setREACHING_DATE(java.sql.Timestamp val){REACHING_DATE = val;}



    //-------------- Intermediate Implementation ----------------

    /** 
     * Get long representing load time of attributes. 
     * Throws if no load time has been set yet.
     * @return long _loadTime
     */
    public long getLoadTime()
    {
        // Only a strictly positive value counts as set. Because setLoadTime only moves the value
        // upward from 0, a zero or negative time never makes it set.
        if (_loadTime>0)
            return _loadTime;
        else
        {
            String msg = Msg.def.get(42,"getLoadTime()");
            throw new EpiIllegalArgumentException(msg);
        }    
    }


    /** Set <tt>loadTime</tt> only if <tt>loadTime</tt>> the existing value. 
     * This ensures that an out-of-order load sequence has no effect.
     * @param loadTime
     * @return boolean <tt>true</tt> if the loadTime is newer than current and attrs should be loaded
     *         <tt>false</tt> otherwise
     */
    	public boolean setLoadTime(long loadTime)
    	{  
    		// The comparison is strict, so an equal time returns false and the load is skipped.
    		// For example, with 100 stored, passing 90 or 100 returns false and keeps 100, while
    		// passing 120 stores it and returns true.
    		if (_loadTime<loadTime)
    		{
    			_loadTime=loadTime;
    			return true;
    		}
    		else
    			return false;
    	}
    
    public String getTableName()
    {
        return "TBO_SYNC_GROUP";
    }
    
    /**
     * The column position from checkRank indexes _cols directly. For example, the attribute that
     * maps to position 8 yields "GROUP_ID".
     */
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return _cols[rank];
    }

    public int getDependencyOrder()
    {
        return _dependencyOrder;
    }

    /**
     * Reads the result-set column at index into the field chosen by column position. Timestamp
     * fields use getTimestamp and the rest use getString, and a SQL NULL leaves the field null
     * under JDBC's rules for both getters.
     */
    public void setAttribute(ResultSet rs,int index,Attribute atr) throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) { 
        	case 0:
        		ACTIVITY_NAME = rs.getString(index); 
                break;
            case 1:
            	APM_MODIFIER_ID = rs.getString(index); 
                break;
            case 2:
            	COMPLETION_DATE = rs.getTimestamp(index); 
                break;
            case 3:
            	CRITERIA = rs.getString(index); 
                break;
            case 4:
            	CTCV_CONV_ID = rs.getString(index); 
                break;
            case 5:
            	CTDB_CRE_DATETIME = rs.getTimestamp(index); 
                break;
            case 6:
            	CTDB_LAST_UPDATOR = rs.getString(index); 
                break;
            case 7:
            	CTDB_UPD_DATETIME = rs.getTimestamp(index); 
                break;
            case 8:
            	GROUP_ID = rs.getString(index); 
                break;
            case 9:
            	REACHING_DATE = rs.getTimestamp(index); 
                break;
  
        } 

    }

    /**
     * Binds the field chosen by column position to the statement parameter at index. A null field
     * is sent with setNull using that column's SQL type, VARCHAR or TIMESTAMP, because setNull
     * needs a type.
     */
    public void setParameter(PreparedStatement pstmt,int index,Attribute atr)throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank) { 
        	case 0:
        		if (ACTIVITY_NAME==null)
            		pstmt.setNull(index, java.sql.Types.VARCHAR);
               	else
               		pstmt.setString(index,ACTIVITY_NAME); 
                break;
            case 1:
            	if (APM_MODIFIER_ID==null)
            		pstmt.setNull(index, java.sql.Types.VARCHAR);
               	else
               		pstmt.setString(index,APM_MODIFIER_ID); 
                break;
            case 2:
            	if (COMPLETION_DATE==null)
            		pstmt.setNull(index, java.sql.Types.TIMESTAMP);
               	else
               		pstmt.setTimestamp(index,COMPLETION_DATE); 
                break;
            case 3:
            	if (CRITERIA==null)
            		pstmt.setNull(index, java.sql.Types.VARCHAR);
               	else
               		pstmt.setString(index,CRITERIA); 
                break;
            case 4:
            	if (CTCV_CONV_ID==null)
            		pstmt.setNull(index, java.sql.Types.VARCHAR);
               	else
               		pstmt.setString(index,CTCV_CONV_ID); 
                break;
            case 5:
            	if (CTDB_CRE_DATETIME==null)
            		pstmt.setNull(index, java.sql.Types.TIMESTAMP);
               	else
               		pstmt.setTimestamp(index,CTDB_CRE_DATETIME); 
                break;
            case 6:
            	if (CTDB_LAST_UPDATOR==null)
            		pstmt.setNull(index, java.sql.Types.VARCHAR);
               	else
               		pstmt.setString(index,CTDB_LAST_UPDATOR); 
                break;
            case 7:
            	if (CTDB_UPD_DATETIME==null)
            		pstmt.setNull(index, java.sql.Types.TIMESTAMP);
               	else
               		pstmt.setTimestamp(index,CTDB_UPD_DATETIME); 
                break;
            case 8:
            	if (GROUP_ID==null)
            		pstmt.setNull(index, java.sql.Types.VARCHAR);
               	else
               		pstmt.setString(index,GROUP_ID); 
                break;
            case 9:
            	if (REACHING_DATE==null)
            		pstmt.setNull(index, java.sql.Types.TIMESTAMP);
               	else
               		pstmt.setTimestamp(index,REACHING_DATE); 
                break;
   

        } 
    }
 
    /**
     * Tests the field chosen by column position, using the same position numbering as setAttribute
     * and setParameter.
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank) { 
        	case 0:
        		return ACTIVITY_NAME==null;
            case 1:
            	return APM_MODIFIER_ID==null;
            case 2:
            	return COMPLETION_DATE==null;
            case 3:
            	return CRITERIA==null;
            case 4:
            	return CTCV_CONV_ID==null;
            case 5:
            	return CTDB_CRE_DATETIME==null;
            case 6:
            	return CTDB_LAST_UPDATOR==null;
            case 7:
            	return CTDB_UPD_DATETIME==null;
            case 8:
            	return GROUP_ID==null;
            case 9:
            	return REACHING_DATE==null;
        } 

        // Reached only for a position outside 0 to 9, which the static initializer's -1 check
        // already rules out.
        return false;

    }
    
    


    /**
     * Getting the rank from the attribute comparing to its place in the declaration of the class.
     * @param atr
     * @return rank
     */
    private int checkRank(Attribute atr)
    {
        // The rank must fall inside _ranks; otherwise message 42 is raised with the attribute's
        // name.
        int rank=atr.getRank();               
        if ((rank<0)||(rank>=_ranks.length))
        {
           String msg = Msg.def.get(42,atr.getName());
           throw new EpiIllegalArgumentException(msg);
        }
        
    	// Returns the column position in _cols, not the rank, and every switch in this class is
    	// keyed on that position.
    	return _ranks[rank];
    }

}
