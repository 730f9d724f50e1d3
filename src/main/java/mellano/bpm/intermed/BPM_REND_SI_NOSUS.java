package mellano.bpm.intermed;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Intermediate type for the schema object type: "BPM_REND_SI_NOSUS".
 *
 * This class implements the JdbcIntermediate interface. This interface is
 * implemented by intermediate types used by the JDBC implementation of
 * the data manager.
 *
 *
 * @see mellano.epi.datamanager.jdbc.JdbcIntermediate
 *
 * @stereotype intermediate
 *
 */

public class BPM_REND_SI_NOSUS implements JdbcIntermediate
{
    /**
     * Rank mapping.
     *
     * Map attribute rank to index in the table's columns array
     */
    private static final int[] _ranks;

    /**
     * names of columns.
     */
    private static final String[] _cols = {
        "OBJID",
        "RENDEZVOUS2RENDEZVOUS",
        "STEP_INST2STEP_INST"};

    /**
     * this is dependency order for this object type
     */
    private static final int _dependencyOrder = 0;
    /**
     * time that this object was loaded from the database 
     */
    private long _loadTime = 0L;

    /**
     * This is the OBJID attribute.
     * @column column = OBJID
     */
    private String  OBJID;
    
    /**
     * This is the RENDEZVOUS2RENDEZVOUS attribute.
     * @column column = RENDEZVOUS2RENDEZVOUS
     * @uml.property name="RENDEZVOUS2RENDEZVOUS"
     */
    private String  RENDEZVOUS2RENDEZVOUS; 
    
    /**
     * This is the STEP_INST2STEP_INST attribute.
     * @column column = STEP_INST2STEP_INST
     * @uml.property name="STEP_INST2STEP_INST"
     */
    private String  STEP_INST2STEP_INST; 
    

    /**
     * static initialization block. Fills the _ranks array.
     */
    static
    {
        // Fills _ranks so that _ranks[attribute rank] is the position of the column with the
        // attribute's name. The switch cases below use that position, so they must follow the
        // order of _cols.
        Attribute[] atrs = Attribute.getAttributes(BPM_REND_SI_NOSUS.class);
        _ranks = new int[atrs.length];
        for(int i=0; i < atrs.length; i++)
        {
            // The rank indexes _ranks directly and must lie in 0 to atrs.length - 1, or class
            // initialization fails.
            int origRank = atrs[i].getRank();
            // -1 marks "no column found", so the check after the inner loop can tell a miss apart
            // from position 0.
            _ranks[origRank] = -1;
            String atrName = atrs[i].getName();
            for (int j=0; j < _cols.length; j++)
            {
                // The first matching column wins, and the break stops a later duplicate from
                // overwriting it. A null attribute name would throw a NullPointerException here.
                if (atrName.equals(_cols[j]))
                {
                    _ranks[origRank] = j;
                    break;
                }
            }
            // Every attribute must name a column in _cols, or class loading fails with the message
            // built from code 54.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrName);
                throw new EpiIllegalStateException(msg);
            }
        }
    }


    /**
     * Getter method for OBJID
     * @uml.property name="OBJID"
     */
    public String getOBJID()
    {
        return OBJID;
    }
    
    /**
     * Getter method for RENDEZVOUS2RENDEZVOUS
     * @uml.property name="RENDEZVOUS2RENDEZVOUS"
     */
    public String getRENDEZVOUS2RENDEZVOUS()
    {
        return RENDEZVOUS2RENDEZVOUS;
    }
    
    /**
     * Getter method for STEP_INST2STEP_INST
     * @uml.property name="STEP_INST2STEP_INST"
     */
    public String getSTEP_INST2STEP_INST()
    {
        return STEP_INST2STEP_INST;
    }
    

    
    /**
     * Setter method for OBJID
     * @uml.property name="OBJID"
     */
    public void setOBJID(String val)
    { 
        OBJID = val;
    }
    
    /**
     * Setter method for RENDEZVOUS2RENDEZVOUS
     * @uml.property name="RENDEZVOUS2RENDEZVOUS"
     */
    public void setRENDEZVOUS2RENDEZVOUS(String val)
    { 
        RENDEZVOUS2RENDEZVOUS = val;
    }
    
    /**
     * Setter method for STEP_INST2STEP_INST
     * @uml.property name="STEP_INST2STEP_INST"
     */
    public void setSTEP_INST2STEP_INST(String val)
    { 
        STEP_INST2STEP_INST = val;
    }
    

    /**
     * Get the last time this object was retrieved from the database.
     * 
     * @return long with the load time.
     */
    public long getLoadTime()
    {
        // Zero means no time has been stored yet, and that case throws instead of returning 0.
        if (_loadTime > 0)
        {
            return (_loadTime);
        }
        String msg = Msg.def.get(42, "getLoadTime()");
        throw new EpiIllegalArgumentException(msg);
    }

    /**
     * set the last time this object was retrieved from the database.
     * 
     * @param   loadTime    long with the load time.
     * @return  boolean     true if load time was updated.
     */
    public boolean setLoadTime(long loadTime)
    {
        // The load time only moves forward. Equal or older values return false and leave the
        // stored time as it is.
        if (_loadTime < loadTime)
        {
            _loadTime = loadTime;
            return (true);
        }
        return (false);
    }

    /**
     * get the name of the table represented by this class
     * @return String with the table name
     */
    public String getTableName()
    {
        return("TABLE_BPM_REND_SI_NOSUS");
    }


    /**
     * return the name of the column to which this attribute is mapped. This
     * method is used by JDBC code.
     */
    @Override
    public String getColumnName(Attribute atr)
    {
        int rank = checkRank(atr);
        return(_cols[rank]);
    }


    /**
     * getter for the dependency order of this object type.
     * 
     * @return int with dependency order
     */
    public int getDependencyOrder()
    {
        return(_dependencyOrder);
    }


    /**
     * setter for a single attribute read from an SQL ResultSet.
     * 
     * @param	rs    ResultSet from which to read the attribute
     * @param	index index in the result set
     * @param	atr   Attribute that is set by this call
     */
    public void setAttribute(ResultSet rs, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        // The cases follow the order of _cols: 0 is OBJID, 1 is RENDEZVOUS2RENDEZVOUS and 2 is
        // STEP_INST2STEP_INST.
        switch (rank)
        {
            case 0: {
                OBJID = rs.getString(index);
                if (rs.wasNull())
                    OBJID = null;
                break;
            }
            case 1: {
                RENDEZVOUS2RENDEZVOUS = rs.getString(index);
                if (rs.wasNull())
                    RENDEZVOUS2RENDEZVOUS = null;
                break;
            }
            case 2: {
                STEP_INST2STEP_INST = rs.getString(index);
                if (rs.wasNull())
                    STEP_INST2STEP_INST = null;
                break;
            }
            default:
                break; // Just ignore it
       }
    }

    /**
     * setter for a single parameter for a PreparedStatement
     * 
     * @param	pstmt PreparedStatement to which the parameter is set.
     * @param	index number of the parameter
     * @param	atr   Attribute being set
     */
    public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
        throws SQLException
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0: {
                // Each null branch binds a NULL typed as VARCHAR, matching the setString used for
                // a value.
                if (OBJID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, OBJID);
                break;
            }
            case 1: {
                if (RENDEZVOUS2RENDEZVOUS == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, RENDEZVOUS2RENDEZVOUS);
                break;
            }
            case 2: {
                if (STEP_INST2STEP_INST == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, STEP_INST2STEP_INST);
                break;
            }
            default:
                break; // Just ignore it
       }
    }

    /**
     * check if an attribute is set to null
     * 
     * @param	atr Attribute being checked
     * @return  boolean true if set to null
     */
    public boolean isNull(Attribute atr)
    {
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0:
                return(OBJID == null);
            case 1:
                return(RENDEZVOUS2RENDEZVOUS == null);
            case 2:
                return(STEP_INST2STEP_INST == null);
        }
        // Any index without a case reports the attribute as not null.
        return(false);
    }

    /**
     * Check that the rank of the attribute is valid and map it to the
     * index of its column.
     * 
     * @param atr Attribute we are working with
     * @return the computed rank
     */
    private int checkRank(Attribute atr)
    {
        int rank = atr.getRank();
        // Only the rank's range is checked. The returned column position always lies within _cols
        // because the static block verified every attribute.
        if ((rank < 0) || (rank >= _ranks.length))
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return(_ranks[rank]);
    }

}
