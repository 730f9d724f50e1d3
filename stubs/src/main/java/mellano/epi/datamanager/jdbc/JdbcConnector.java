// Stand-in for the platform's JDBC connector (mellano.epi.datamanager.jdbc), written from the project's calls.
package mellano.epi.datamanager.jdbc;

import mellano.epi.appserver.standin.AppServer;
import mellano.epi.datamanager.Connector;
import mellano.epi.datamanager.ConnectorException;
import mellano.epi.datamanager.Intermediate;
import mellano.epi.datamanager.Transaction;
import mellano.epi.datamanager.UpdateStrictness;
import mellano.epi.reflect.Attribute;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stores intermediates (one row each) through a javax.sql.DataSource, found by its JNDI name jdbc/OmsDS unless given.
 * Inside an active transaction of the current session the transaction's connection is used; otherwise each call
 * runs on its own auto-commit connection.
 */
public class JdbcConnector implements Connector {
    private static final String dataSourceNameCN = "jdbc/OmsDS";

    private DataSource dataSource;

    public JdbcConnector() {
    }

    public JdbcConnector(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public synchronized DataSource getDataSource() throws SQLException {
        if (dataSource != null) return dataSource;
        try {
            dataSource = (DataSource) new InitialContext().lookup(dataSourceNameCN);
        } catch (Exception e) {
            dataSource = AppServer.getDataSource(dataSourceNameCN);
            if (dataSource == null) throw new SQLException("Data source " + dataSourceNameCN + " not found: " + e);
        }
        return dataSource;
    }

    /** A new connection of the data source, outside any transaction (auto-commit, closed by the caller). */
    public Connection getOwnConnection() throws SQLException {
        Connection c = getDataSource().getConnection();
        return OracleSql.wrap(c, false);
    }

    /** The connection of the current session's active transaction, else a new auto-commit connection. */
    public Connection getConnection() throws SQLException {
        Transaction.flushWorking();
        return connection();
    }

    private Connection connection() throws SQLException {
        Connection c = Transaction.connectionFor(this);
        return c != null ? c : getOwnConnection();
    }

    public SqlDialect getSqlDialect() {
        return SqlDialect.oracleCN;
    }

    /** A new object id from the database's id sequence (drawn outside any transaction, as sequences are). */
    public String getNextObjidForClass(Class cls) throws ConnectorException {
        try (Connection c = getOwnConnection(); Statement st = c.createStatement()) {
            st.execute("CREATE SEQUENCE IF NOT EXISTS EPI_OBJID_SEQ");
            try (ResultSet rs = st.executeQuery("SELECT EPI_OBJID_SEQ.NEXTVAL FROM DUAL")) {
                rs.next();
                return String.valueOf(rs.getLong(1));
            }
        } catch (SQLException e) {
            throw new ConnectorException("No object id for " + cls.getName() + ": " + e.getMessage(), e);
        }
    }

    private static JdbcIntermediate jdbc(Intermediate obj) throws ConnectorException {
        if (!(obj instanceof JdbcIntermediate)) throw new ConnectorException(obj + " is not a JDBC intermediate");
        return (JdbcIntermediate) obj;
    }

    private static Attribute[] distinct(Attribute[] atrs) {
        List<Attribute> l = new ArrayList<>();
        if (atrs != null) for (Attribute a : atrs) {
            boolean dup = false;
            for (Attribute b : l) if (b == a || b.getName().equals(a.getName())) dup = true;
            if (!dup) l.add(a);
        }
        return l.toArray(new Attribute[0]);
    }

    public void insertObject(Intermediate obj, Attribute[] atrs) throws ConnectorException {
        insertObjects(new Intermediate[] {obj}, atrs);
    }

    public void insertObjects(Intermediate[] objs, Attribute[] atrs) throws ConnectorException {
        if (objs == null || objs.length == 0) return;
        Attribute[] cols = distinct(atrs);
        JdbcIntermediate first = jdbc(objs[0]);
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(first.getTableName()).append(" (");
        StringBuilder vals = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(column(first, cols[i]));
            vals.append(i == 0 ? "?" : ", ?");
        }
        sql.append(") VALUES (").append(vals).append(")");
        run(sql.toString(), st -> {
            for (Intermediate o : objs) {
                JdbcIntermediate j = jdbc(o);
                for (int i = 0; i < cols.length; i++) j.setParameter(st, i + 1, cols[i]);
                st.executeUpdate();
            }
            return objs.length;
        });
    }

    public void updateAttributes(Intermediate obj, Attribute[] atrs, Attribute[] cons) throws ConnectorException {
        updateAttributes(obj, atrs, cons, UpdateStrictness.anyCN, false);
    }

    public boolean updateAttributes(Intermediate obj, Attribute[] atrs, Attribute[] cons, UpdateStrictness strictness) throws ConnectorException {
        return updateAttributes(obj, atrs, cons, strictness, false);
    }

    /** Updates the rows matching the constraints; returns whether the number of rows touched satisfies strictness. */
    public boolean updateAttributes(Intermediate obj, Attribute[] atrs, Attribute[] cons, UpdateStrictness strictness, boolean verifyUpdate) throws ConnectorException {
        Attribute[] set = distinct(atrs);
        Attribute[] where = distinct(cons);
        if (set.length == 0) return true;
        JdbcIntermediate valObj, consObj;
        if (obj instanceof JdbcModifiableConstraintsIntermediate) {
            valObj = ((JdbcModifiableConstraintsIntermediate) obj).getObj();
            consObj = ((JdbcModifiableConstraintsIntermediate) obj).getConstraintsObj();
        } else {
            valObj = consObj = jdbc(obj);
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(valObj.getTableName()).append(" SET ");
        for (int i = 0; i < set.length; i++) sql.append(i == 0 ? "" : ", ").append(column(valObj, set[i])).append(" = ?");
        appendWhere(sql, consObj, where);
        int n = run(sql.toString(), st -> {
            int p = 1;
            for (Attribute a : set) valObj.setParameter(st, p++, a);
            for (Attribute a : where) if (!consObj.isNull(a)) consObj.setParameter(st, p++, a);
            return st.executeUpdate();
        });
        boolean ok = strictness == null || strictness.accepts(n);
        if (!ok && verifyUpdate) throw new ConnectorException("Update of " + valObj.getTableName() + " touched " + n + " rows (" + strictness + ")");
        return ok;
    }

    /** Deletes the rows whose constraint columns equal the object's values; returns the number deleted. */
    public int deleteObject(Intermediate obj, Attribute[] cons) throws ConnectorException {
        JdbcIntermediate j = jdbc(obj);
        Attribute[] where = distinct(cons);
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(j.getTableName());
        appendWhere(sql, j, where);
        return run(sql.toString(), st -> {
            int p = 1;
            for (Attribute a : where) if (!j.isNull(a)) j.setParameter(st, p++, a);
            return st.executeUpdate();
        });
    }

    private static void appendWhere(StringBuilder sql, JdbcIntermediate j, Attribute[] where) throws ConnectorException {
        for (int i = 0; i < where.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(column(j, where[i])).append(j.isNull(where[i]) ? " IS NULL" : " = ?");
        }
    }

    public int queryByExample(Class cls, Intermediate example, Attribute[] cons, Attribute[] atrs, Collection out) throws ConnectorException {
        JdbcIntermediate ex;
        try {
            ex = example != null ? jdbc(example) : jdbc((Intermediate) newInstance(cls));
        } catch (SQLException e) {
            throw new ConnectorException(e.getMessage(), e);
        }
        Attribute[] where = distinct(cons);
        Attribute[] sel = distinct(atrs == null || atrs.length == 0 ? Attribute.getAttributes(cls) : atrs);
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < sel.length; i++) sql.append(i == 0 ? "" : ", ").append(column(ex, sel[i]));
        sql.append(" FROM ").append(ex.getTableName());
        appendWhere(sql, ex, where);
        return run(sql.toString(), st -> {
            int p = 1;
            for (Attribute a : where) if (!ex.isNull(a)) ex.setParameter(st, p++, a);
            try (ResultSet rs = st.executeQuery()) {
                return read(rs, cls, sel, out);
            }
        });
    }

    /**
     * Runs a query and adds one new intermediate of cls per row to out. With atrs the columns are read by position
     * in their order; without, each column is matched by name to an attribute of cls.
     */
    public int nativeQuery(String sql, Object[] binds, Class cls, Attribute[] atrs, Collection out) throws ConnectorException {
        return run(sql, st -> {
            if (binds != null) for (int i = 0; i < binds.length; i++) bind(st, i + 1, binds[i]);
            try (ResultSet rs = st.executeQuery()) {
                return read(rs, cls, atrs, out);
            }
        });
    }

    static void bind(PreparedStatement st, int i, Object v) throws SQLException {
        if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp) && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Time)) {
            st.setTimestamp(i, new java.sql.Timestamp(((java.util.Date) v).getTime()));
        } else if (v instanceof mellano.epi.reflect.Enum) {
            st.setInt(i, ((mellano.epi.reflect.Enum) v).getValue());
        } else if (v instanceof Character) {
            st.setString(i, v.toString());
        } else if (v != null && !(v instanceof Number) && !(v instanceof String) && !(v instanceof Boolean) && !(v instanceof byte[]) && !(v instanceof java.util.Date)) {
            try {
                java.lang.reflect.Field f = v.getClass().getField("value");
                bind(st, i, f.get(v));
            } catch (ReflectiveOperationException e) {
                st.setObject(i, v);
            }
        } else {
            st.setObject(i, v);
        }
    }

    private int read(ResultSet rs, Class cls, Attribute[] atrs, Collection out) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int cc = md.getColumnCount();
        Attribute[] byPos;
        Object probe = newInstance(cls);
        if (atrs != null && atrs.length > 0 && atrs.length <= cc) {
            byPos = atrs;
        } else {
            byPos = new Attribute[cc];
            Attribute[] all = Attribute.getAttributes(cls);
            for (int c = 1; c <= cc; c++) {
                String label = md.getColumnLabel(c);
                for (Attribute a : all) {
                    String col;
                    try {
                        col = ((JdbcIntermediate) probe).getColumnName(a);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    col = col.substring(col.lastIndexOf('.') + 1);
                    if (col.equalsIgnoreCase(label) || a.getName().equalsIgnoreCase(label)) {
                        byPos[c - 1] = a;
                        break;
                    }
                }
            }
        }
        int n = 0;
        long now = System.currentTimeMillis();
        while (rs.next()) {
            JdbcIntermediate o = (JdbcIntermediate) newInstance(cls);
            for (int i = 0; i < byPos.length; i++) if (byPos[i] != null) o.setAttribute(rs, i + 1, byPos[i]);
            o.setLoadTime(now);
            out.add(o);
            n++;
        }
        return n;
    }

    private static Object newInstance(Class cls) throws SQLException {
        try {
            java.lang.reflect.Constructor c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new SQLException("Cannot create " + cls.getName() + ": " + e, e);
        }
    }

    private static String column(JdbcIntermediate j, Attribute a) {
        String c = j.getColumnName(a);
        return c.substring(c.lastIndexOf('.') + 1);
    }

    interface Work {
        int run(PreparedStatement st) throws SQLException, ConnectorException;
    }

    private int run(String sql, Work w) throws ConnectorException {
        Connection c = null;
        try {
            c = connection();
            try (PreparedStatement st = c.prepareStatement(sql)) {
                return w.run(st);
            }
        } catch (SQLException e) {
            ConnectorException ce = new ConnectorException(e.getMessage() + " [" + sql + "]", e);
            throw ce;
        } finally {
            if (c != null) try {
                c.close();
            } catch (SQLException e) {
                // closing a transaction connection is a no-op
            }
        }
    }
}
