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
 * Intermediate type for the schema object type: "BPM_REND_STEP_INST".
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

public class BPM_REND_STEP_INST implements JdbcIntermediate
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
        "IS_IGNORE_SUSP",
        "OBJID",
        "RENDEZVOUS2RENDEZVOUS",
        "ROOT2PROC_INST",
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
     * This is the APM_MODIFIER_ID attribute.
     * @column column = APM_MODIFIER_ID
     * @uml.property name="APM_MODIFIER_ID"
     */
    private String  APM_MODIFIER_ID; 
    
    /**
     * This is the IS_IGNORE_SUSP attribute.
     * @column column = IS_IGNORE_SUSP
     * @uml.property name="IS_IGNORE_SUSP"
     */
    private Byte  IS_IGNORE_SUSP;
    
    /**
     * This is the OBJID attribute.
     * @column column = OBJID
     * @uml.property name="OBJID"
     */
    private String  OBJID;
    
    /**
     * This is the RENDEZVOUS2RENDEZVOUS attribute.
     * @column column = RENDEZVOUS2RENDEZVOUS
     * @uml.property name="RENDEZVOUS2RENDEZVOUS"
     */
    private String  RENDEZVOUS2RENDEZVOUS; 
    
    /**
     * This is the ROOT2PROC_INST attribute.
     * @column column = ROOT2PROC_INST
     * @uml.property name="ROOT2PROC_INST"
     */
    private String  ROOT2PROC_INST; 
    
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
        // Builds _ranks so that _ranks[attribute rank] holds the position of that attribute's
        // column in _cols. The switch cases below use that position, so reordering _cols means
        // renumbering the cases in every switch.
        Attribute[] atrs = Attribute.getAttributes(BPM_REND_STEP_INST.class);
        _ranks = new int[atrs.length];
        List cols = Arrays.asList(_cols);
        for(int i=0; i < atrs.length; i++)
        {
            // The rank indexes _ranks directly and must lie in 0 to atrs.length - 1, or class
            // initialization stops with an ArrayIndexOutOfBoundsException.
            int origRank = atrs[i].getRank();
            // List.indexOf compares with equals and returns the first match. For example, the
            // attribute named ROOT2PROC_INST maps to 4 regardless of its rank.
            _ranks[origRank] = cols.indexOf(atrs[i].getName());
            // An attribute whose name is missing from _cols fails class loading here. Extra
            // columns without an attribute are not checked.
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
     * Getter method for IS_IGNORE_SUSP
     * @uml.property name="IS_IGNORE_SUSP"
     */
    public Byte getIS_IGNORE_SUSP()
    {
        return IS_IGNORE_SUSP;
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
     * Getter method for ROOT2PROC_INST
     * @uml.property name="ROOT2PROC_INST"
     */
    public String getROOT2PROC_INST()
    {
        return ROOT2PROC_INST;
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
     * Setter method for APM_MODIFIER_ID
     * @uml.property name="APM_MODIFIER_ID"
     */
    public void setAPM_MODIFIER_ID(String val)
    { 
        APM_MODIFIER_ID = val;
    }
    
    /**
     * Setter method for IS_IGNORE_SUSP
     * @uml.property name="IS_IGNORE_SUSP"
     */
    public void setIS_IGNORE_SUSP(Byte val)
    { 
        IS_IGNORE_SUSP = val;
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
     * Setter method for ROOT2PROC_INST
     * @uml.property name="ROOT2PROC_INST"
     */
    public void setROOT2PROC_INST(String val)
    { 
        ROOT2PROC_INST = val;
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
        // Zero means no load time has been stored, and that case throws instead of returning 0.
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
        // The load time only moves forward. With 100 stored, 90 or 100 returns false and keeps
        // 100, while 120 is stored and returns true.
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
        return("TABLE_BPM_REND_STEP_INST");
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
        // The cases follow the order of _cols. For example, case 1 is IS_IGNORE_SUSP and case 3 is
        // RENDEZVOUS2RENDEZVOUS.
        switch (rank)
        {
            case 0: {
                // getString returns null for SQL NULL, so string columns need no wasNull check.
                APM_MODIFIER_ID = rs.getString(index);
                break;
            }
            case 1: {
                // getByte returns 0 for SQL NULL. wasNull, called right after this read and before
                // any other column is read, keeps a NULL distinct from a stored 0.
                byte _val1 = rs.getByte(index);
                if (rs.wasNull())
                    IS_IGNORE_SUSP = null;
                else
                IS_IGNORE_SUSP = JdkCompatibilityHelperFactory.get().makeByte(_val1);
                break;
            }
            case 2: {
                OBJID = rs.getString(index);
                break;
            }
            case 3: {
                RENDEZVOUS2RENDEZVOUS = rs.getString(index);
                break;
            }
            case 4: {
                ROOT2PROC_INST = rs.getString(index);
                break;
            }
            case 5: {
                STEP_INST2STEP_INST = rs.getString(index);
                break;
            }
            default:
                // Any index without a case leaves the object unchanged and reports nothing.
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
                // String columns bind NULL as VARCHAR, matching the setString used for a value.
                if (APM_MODIFIER_ID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, APM_MODIFIER_ID);
                break;
            }
            case 1: {
                // The null branch binds NULL as TINYINT, matching the setByte used for a value.
                // Keep the two in step if the column type changes.
                if (IS_IGNORE_SUSP == null)
                    pstmt.setNull(index, Types.TINYINT);
                else
                    pstmt.setByte(index, IS_IGNORE_SUSP.byteValue());
                break;
            }
            case 2: {
                if (OBJID == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, OBJID);
                break;
            }
            case 3: {
                if (RENDEZVOUS2RENDEZVOUS == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, RENDEZVOUS2RENDEZVOUS);
                break;
            }
            case 4: {
                if (ROOT2PROC_INST == null)
                    pstmt.setNull(index, Types.VARCHAR);
                else
                    pstmt.setString(index, ROOT2PROC_INST);
                break;
            }
            case 5: {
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
                return(APM_MODIFIER_ID == null);
            case 1:
                return(IS_IGNORE_SUSP == null);
            case 2:
                return(OBJID == null);
            case 3:
                return(RENDEZVOUS2RENDEZVOUS == null);
            case 4:
                return(ROOT2PROC_INST == null);
            case 5:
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
        // Only the rank's range is checked. The column position returned was verified against
        // _cols by the static block.
        if ((rank < 0) || (rank >= _ranks.length))
        {
            String msg = Msg.def.get(42, atr.getName());
            throw new EpiIllegalArgumentException(msg);
        }
        return(_ranks[rank]);
    }

}
