// Stand-in for the platform's BLOB helper (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/** Reads and binds binary large objects as byte arrays. */
public class EpiBlob {
    public static byte[] getBytes(ResultSet rs, int index) throws SQLException {
        return rs.getBytes(index);
    }

    public static void setBlob(byte[] val, PreparedStatement st, int index) throws SQLException {
        if (val == null) st.setNull(index, Types.BLOB);
        else st.setBytes(index, val);
    }
}
