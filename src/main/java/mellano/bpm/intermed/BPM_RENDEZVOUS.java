package mellano.bpm.intermed;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Intermediate type for the schema object type: "BPM_RENDEZVOUS".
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

public class BPM_RENDEZVOUS implements JdbcIntermediate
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
        "APM_MODIFIER_ID",
        "CLASS_ID",
        "IS_DELEGATING",
        "IS_MARCHING",
        "NUM_OUTSTANDING",
        "NUM_UNFINISHED",
        "OBJID",
        "REFERENCE_TEXT"};

    /**
     * this is dependency order for this object type
     */
    private static final int _dependencyOrder = 0;
    /**
     * time that this object was loaded from the database 
     */
    private long _loadTime = 0L;

    /**
     * This is the APM_MODIFIER_ID attribute.
     * @column column = APM_MODIFIER_ID
     * @uml.property name="APM_MODIFIER_ID"
     */
    private String  APM_MODIFIER_ID; 
    
    /**
     * This is the CLASS_ID attribute.
     * @column column = CLASS_ID
     * @uml.property name="CLASS_ID"
     */
    private Short  CLASS_ID;
    
    /**
     * This is the IS_DELEGATING attribute.
     * @column column = IS_DELEGATING
     * @uml.property name="IS_DELEGATING"
     */
    private Byte  IS_DELEGATING;
    
    /**
     * This is the IS_MARCHING attribute.
     * @column column = IS_MARCHING
     * @uml.property name="IS_MARCHING"
     */
    private Byte  IS_MARCHING;
    
    /**
     * This is the NUM_OUTSTANDING attribute.
     * @column column = NUM_OUTSTANDING
     * @uml.property name="NUM_OUTSTANDING"
     */
    private Integer  NUM_OUTSTANDING;
    
    /**
     * This is the NUM_UNFINISHED attribute.
     * @column column = NUM_UNFINISHED
     * @uml.property name="NUM_UNFINISHED"
     */
    private Integer  NUM_UNFINISHED;
    
    /**
     * This is the OBJID attribute.
     * @column column = OBJID
     * @uml.property name="OBJID"
     */
    private String  OBJID;
    
    /**
     * This is the REFERENCE_TEXT attribute.
     * @column column = REFERENCE_TEXT
     * @uml.property name="REFERENCE_TEXT"
     */
    private String  REFERENCE_TEXT;
    

    /**
     * static initialization block. Fills the _ranks array.
     */
    static
    {
        // Builds _ranks so that _ranks[attribute rank] holds the position of that attribute's
        // column in _cols. Every switch below is keyed by that position, not by the rank.
        // Reordering or inserting in _cols therefore means renumbering the cases in setAttribute,
        // setParameter and isNull to match.
        Attribute[] atrs = Attribute.getAttributes(BPM_RENDEZVOUS.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for(int i=0; i < atrs.length; i++)
        {
            // The rank is used directly as an index into _ranks, so ranks must run from 0 to
            // atrs.length - 1. A rank outside that range stops class initialization with an
            // ArrayIndexOutOfBoundsException.
            int origRank = atrs[i].getRank();
            // The lookup uses equals and returns the first match, so a name listed twice in _cols
            // always maps to the earlier slot. For example, the attribute named NUM_OUTSTANDING
            // maps to 4 whatever its rank is.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute with no column of the same name fails class loading here, so every
            // declared attribute must appear in _cols. A column with no attribute is not checked.
            if (_ranks[origRank] == -1)
            {
                String msg = Msg.def.get(54, atrs[i].getDeclaringClass().getName(), atrs[i].getName());
                throw new EpiIllegalStateException(msg);
            }
        }
    }


    /**
     * Getter method for APM_MODIFIER_ID
     * @uml.property name="APM_MODIFIER_ID"
     */
    public String getAPM_MODIFIER_ID()
    {
        return APM_MODIFIER_ID;
    }
    
    /**
     * Getter method for CLASS_ID
     * @uml.property name="CLASS_ID"
     */
    public Short getCLASS_ID()
    {
        return CLASS_ID;
    }
    
    /**
     * Getter method for IS_DELEGATING
     * @uml.property name="IS_DELEGATING"
     */
    public Byte getIS_DELEGATING()
    {
        return IS_DELEGATING;
    }
    
    /**
     * Getter method for IS_MARCHING
     * @uml.property name="IS_MARCHING"
     */
    public Byte getIS_MARCHING()
    {
        return IS_MARCHING;
    }
    
    /**
     * Getter method for NUM_OUTSTANDING
     * @uml.property name="NUM_OUTSTANDING"
     */
    public Integer getNUM_OUTSTANDING()
    {
        return NUM_OUTSTANDING;
    }
    
    /**
     * Getter method for NUM_UNFINISHED
     * @uml.property name="NUM_UNFINISHED"
     */
    public Integer getNUM_UNFINISHED()
    {
        return NUM_UNFINISHED;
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
     * Getter method for REFERENCE_TEXT
     * @uml.property name="REFERENCE_TEXT"
     */
    public String getREFERENCE_TEXT()
    {
        return REFERENCE_TEXT;
    }
    

    
    /**
     * Setter method for APM_MODIFIER_ID
     * @uml.property name="APM_MODIFIER_ID"
     */
    public void setAPM_MODIFIER_ID(String val)
    { 
        APM_MODIFIER_ID = val;
    }
    
    /**
     * Setter method for CLASS_ID
     * @uml.property name="CLASS_ID"
     */
    public void setCLASS_ID(Short val)
    { 
        CLASS_ID = val;
    }
    
    /**
     * Setter method for IS_DELEGATING
     * @uml.property name="IS_DELEGATING"
     */
    public void setIS_DELEGATING(Byte val)
    { 
        IS_DELEGATING = val;
    }
    
    /**
     * Setter method for IS_MARCHING
     * @uml.property name="IS_MARCHING"
     */
    public void setIS_MARCHING(Byte val)
    { 
        IS_MARCHING = val;
    }
    
    /**
     * Setter method for NUM_OUTSTANDING
     * @uml.property name="NUM_OUTSTANDING"
     */
    public void setNUM_OUTSTANDING(Integer val)
    { 
        NUM_OUTSTANDING = val;
    }
    
    /**
     * Setter method for NUM_UNFINISHED
     * @uml.property name="NUM_UNFINISHED"
     */
    public void setNUM_UNFINISHED(Integer val)
    { 
        NUM_UNFINISHED = val;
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
     * Setter method for REFERENCE_TEXT
     * @uml.property name="REFERENCE_TEXT"
     */
    public void setREFERENCE_TEXT(String val)
    { 
        REFERENCE_TEXT = val;
    }
    

    /**
     * Get the last time this object was retrieved from the database.
     * 
     * @return long with the load time.
     */
    public long getLoadTime()
    {
        // Zero means setLoadTime has never stored a time. Asking for the time before then throws
        // instead of returning 0.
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
        // The load time only moves forward. With 100 stored, setLoadTime(90) or setLoadTime(100)
        // returns false and keeps 100, while setLoadTime(120) stores 120 and returns true. A zero
        // or negative value never changes a fresh object.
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
        return("TABLE_BPM_RENDEZVOUS");
    }


    /**
     * return the name of the column to which this attribute is mapped. This
     * method is used by JDBC code.
     */
    @Override
    public String getColumnName(Attribute atr)
    {
        // checkRank already yields the column position, so it indexes _cols directly.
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
        // The case numbers are positions in _cols. For example, case 4 is NUM_OUTSTANDING and case
        // 6 is OBJID.
        int rank = checkRank(atr);
        switch (rank)
        {
            case 0: {
                // getString returns null for SQL NULL, so string columns map NULL to null without
                // a wasNull check.
                APM_MODIFIER_ID = rs.getString(index);
                break;
            }
            case 1: {
                // getShort returns 0 for SQL NULL. Calling wasNull right after this read, before
                // any other column is read, is what keeps a NULL from turning into 0.
                short _val1 = rs.getShort(index);
                if (rs.wasNull())
                    CLASS_ID = null;
                else
                CLASS_ID = JdkCompatibilityHelperFactory.get().makeShort(_val1);
                break;
            }
            case 2: {
                byte _val2 = rs.getByte(index);
                if (rs.wasNull())
                    IS_DELEGATING = null;
                else
                IS_DELEGATING = JdkCompatibilityHelperFactory.get().makeByte(_val2);
                break;
            }
            case 3: {
                byte _val3 = rs.getByte(index);
                if (rs.wasNull())
                    IS_MARCHING = null;
                else
                IS_MARCHING = JdkCompatibilityHelperFactory.get().makeByte(_val3);
                break;
            }
            case 4: {
                int _val4 = rs.getInt(index);
                if (rs.wasNull())
                    NUM_OUTSTANDING = null;
                else
                NUM_OUTSTANDING = JdkCompatibilityHelperFactory.get().makeInteger(_val4);
                break;
            }
            case 5: {
                int _val5 = rs.getInt(index);
                if (rs.wasNull())
                    NUM_UNFINISHED = null;
                else
                NUM_UNFINISHED = JdkCompatibilityHelperFactory.get().makeInteger(_val5);
                break;
            }
            case 6: {
                OBJID = rs.getString(index);
                break;
            }
            case 7: {
                REFERENCE_TEXT = rs.getString(index);
                break;
            }
            // Any index without a case leaves the object unchanged and reports nothing.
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
                // The null branch passes the JDBC type that matches the setter used for a real
                // value, so a typed NULL is bound. Keep the two in step if a column type changes.
                if (APM_MODIFIER_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, APM_MODIFIER_ID);
                break;
            }
            case 1: {
                if (CLASS_ID == null)
                    pstmt.setNull(index, Types.SMALLINT);
                else
                    pstmt.setShort(index, CLASS_ID.shortValue());
                break;
            }
            case 2: {
                if (IS_DELEGATING == null)
                    pstmt.setNull(index, Types.TINYINT);
                else
                    pstmt.setByte(index, IS_DELEGATING.byteValue());
                break;
            }
            case 3: {
                if (IS_MARCHING == null)
                    pstmt.setNull(index, Types.TINYINT);
                else
                    pstmt.setByte(index, IS_MARCHING.byteValue());
                break;
            }
            case 4: {
                if (NUM_OUTSTANDING == null)
                    pstmt.setNull(index, Types.INTEGER);
                else
                    pstmt.setInt(index, NUM_OUTSTANDING.intValue());
                break;
            }
            case 5: {
                if (NUM_UNFINISHED == null)
                    pstmt.setNull(index, Types.INTEGER);
                else
                    pstmt.setInt(index, NUM_UNFINISHED.intValue());
                break;
            }
            case 6: {
                if (OBJID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, OBJID);
                break;
            }
            case 7: {
                if (REFERENCE_TEXT == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, REFERENCE_TEXT);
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
                return(APM_MODIFIER_ID == null);
            case 1:
                return(CLASS_ID == null);
            case 2:
                return(IS_DELEGATING == null);
            case 3:
                return(IS_MARCHING == null);
            case 4:
                return(NUM_OUTSTANDING == null);
            case 5:
                return(NUM_UNFINISHED == null);
            case 6:
                return(OBJID == null);
            case 7:
                return(REFERENCE_TEXT == null);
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
        // Only the rank's range is checked here. The value returned is the column position stored
        // by the static block, which always lies within _cols.
        if ((rank < 0) || (rank >= _ranks.length))
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return(_ranks[rank]);
    }

}
