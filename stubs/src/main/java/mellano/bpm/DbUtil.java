// Stand-in for the process engine's database helpers (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mellano.bpm.intermed.BPM_ALARM_INST;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.reflect.Attribute;

public class DbUtil
{
    /** The data store holding the engine's tables (setting DataStoreName of BusProcManagerCls). */
    static volatile String dataStoreName = "GEN_DS";
    /** The data map of alarm instances. */
    static final String alarmInstDataMapName = "AlarmInst";

    public static DataStore getDataStore()
    {
        return DataStore.find(dataStoreName);
    }

    public static JdbcConnector getJdbcConnector()
    {
        return (JdbcConnector) getDataStore().getConnector();
    }

    public static Connection getConnection() throws SQLException
    {
        return getJdbcConnector().getConnection();
    }

    public static void closeDbResources(Connection conn, Statement stmt, ResultSet rs)
    {
        try {
            if (rs != null) rs.close();
        } catch (SQLException e) {
        }
        try {
            if (stmt != null) stmt.close();
        } catch (SQLException e) {
        }
        try {
            if (conn != null) conn.close();
        } catch (SQLException e) {
        }
    }

    /** The attributes of the alarm instance table (its intermediate class). */
    public static Attribute[] getAlarmInstIntermedAtrs()
    {
        return Attribute.getAttributes(BPM_ALARM_INST.class);
    }

    /** The data map of alarm instances; made (AlarmInst to BPM_ALARM_INST in the engine's data store) when no data file declared it. */
    public static synchronized DataMap getAlarmInstDataMap()
    {
        DataMap m = DataMap.find(alarmInstDataMapName);
        if (m != null) return m;
        m = new DataMap();
        m.setName(alarmInstDataMapName);
        m.setDataStoreName(dataStoreName);
        m.setBizClass(AlarmInst.class);
        m.setIntermediateClass(BPM_ALARM_INST.class);
        try {
            m.endData();
        } catch (DataMapException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return m;
    }

    /** Appends "alias.COL1, alias.COL2, ..." for the given intermediate attributes. */
    public static void appendQueryAtrs(DataMap map, Attribute[] atrs, String alias, StringBuffer sb)
    {
        for (int i = 0; i < atrs.length; i++) {
            if (i > 0) sb.append(", ");
            if (alias != null && alias.length() > 0) sb.append(alias).append('.');
            sb.append(atrs[i].getName());
        }
    }
}
