// Stand-in for the platform's CLOB helper (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/** Reads and binds character large objects as strings. */
public class EpiClob {
    public static String getString(ResultSet rs, int index) throws SQLException {
        Clob c = rs.getClob(index);
        if (c == null) return null;
        try (Reader r = c.getCharacterStream()) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public static void setClob(PreparedStatement st, int index, String val) throws SQLException {
        if (val == null) st.setNull(index, Types.CLOB);
        else st.setCharacterStream(index, new StringReader(val), val.length());
    }

    public static void setClob(String val, PreparedStatement st, int index) throws SQLException {
        setClob(st, index, val);
    }
}
