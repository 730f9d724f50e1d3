// Stand-in for the platform's update-with-other-constraints wrapper (mellano.epi.datamanager.jdbc), written from the project's calls.
package mellano.epi.datamanager.jdbc;

import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * An intermediate whose updated values come from obj and whose constraint (WHERE) values come from consObj,
 * so that an update can change key columns.
 */
public class JdbcModifiableConstraintsIntermediate implements JdbcIntermediate {
    private final JdbcIntermediate obj;
    private final JdbcIntermediate consObj;
    private final Attribute[] atrs;
    private final Attribute[] cons;

    public JdbcModifiableConstraintsIntermediate(JdbcIntermediate obj, JdbcIntermediate consObj, Attribute[] atrs, Attribute[] cons) {
        this.obj = obj;
        this.consObj = consObj;
        this.atrs = atrs == null ? new Attribute[0] : atrs;
        this.cons = cons == null ? new Attribute[0] : cons;
    }

    public JdbcIntermediate getObj() { return obj; }

    public JdbcIntermediate getConstraintsObj() { return consObj; }

    /** The object that supplies the value of atr at parameter position index (the connector binds the SET part first). */
    JdbcIntermediate source(int index, Attribute atr) {
        return index <= atrs.length ? obj : consObj;
    }

    public long getLoadTime() { return obj.getLoadTime(); }

    public boolean setLoadTime(long t) { return obj.setLoadTime(t); }

    public String getTableName() { return obj.getTableName(); }

    public String getColumnName(Attribute atr) { return obj.getColumnName(atr); }

    public int getDependencyOrder() { return obj.getDependencyOrder(); }

    public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException { obj.setAttribute(rs, index, atr); }

    public void setParameter(PreparedStatement stmt, int index, Attribute atr) throws SQLException {
        source(index, atr).setParameter(stmt, index, atr);
    }

    public boolean isNull(Attribute atr) {
        return Arrays.asList(atrs).contains(atr) ? obj.isNull(atr) : consObj.isNull(atr);
    }
}
