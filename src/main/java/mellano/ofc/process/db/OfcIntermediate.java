package mellano.ofc.process.db;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.reflect.Attribute;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * JDBC intermediate base of the process runtime tables: each column is a field of the subclass
 * named like the column (String, Integer or Timestamp), read and written through its attribute.
 */
public abstract class OfcIntermediate implements JdbcIntermediate
{
    private long _loadTime=0;

    public long getLoadTime()
    {
        if (_loadTime>0)
            return _loadTime;
        throw new EpiIllegalArgumentException(Msg.def.get(42,"getLoadTime()"));
    }

    public boolean setLoadTime(long loadTime)
    {
        if (_loadTime<loadTime)
        {
            _loadTime=loadTime;
            return true;
        }
        return false;
    }

    public String getColumnName(Attribute atr)
    {
        return atr.getName();
    }

    public int getDependencyOrder()
    {
        return 0;
    }

    private Field field(Attribute atr)
    {
        try
        {
            Field f = getClass().getDeclaredField(atr.getName());
            f.setAccessible(true);
            return f;
        }
        catch (NoSuchFieldException e)
        {
            throw new EpiIllegalArgumentException(Msg.def.get(54,getClass().getName(),atr.getName()));
        }
    }

    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
    {
        Field f = field(atr);
        Object val;
        if (f.getType() == Integer.class)
        {
            int i = rs.getInt(index);
            val = rs.wasNull() ? null : Integer.valueOf(i);
        }
        else if (f.getType() == Timestamp.class)
            val = rs.getTimestamp(index);
        else
            val = rs.getString(index);
        try
        {
            f.set(this, val);
        }
        catch (IllegalAccessException e)
        {
            throw new SQLException(e);
        }
    }

    public void setParameter(PreparedStatement stmt, int index, Attribute atr) throws SQLException
    {
        Field f = field(atr);
        Object val;
        try
        {
            val = f.get(this);
        }
        catch (IllegalAccessException e)
        {
            throw new SQLException(e);
        }
        if (f.getType() == Integer.class)
        {
            if (val == null) stmt.setNull(index, Types.INTEGER);
            else stmt.setInt(index, ((Integer) val).intValue());
        }
        else if (f.getType() == Timestamp.class)
        {
            if (val == null) stmt.setNull(index, Types.TIMESTAMP);
            else stmt.setTimestamp(index, (Timestamp) val);
        }
        else
        {
            if (val == null) stmt.setNull(index, Types.VARCHAR);
            else stmt.setString(index, (String) val);
        }
    }

    public boolean isNull(Attribute atr)
    {
        try
        {
            return field(atr).get(this) == null;
        }
        catch (IllegalAccessException e)
        {
            return true;
        }
    }
}
