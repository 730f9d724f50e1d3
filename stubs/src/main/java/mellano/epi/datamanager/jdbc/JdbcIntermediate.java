// Stand-in for the platform's JDBC intermediate (row object) contract (mellano.epi.datamanager.jdbc), written from the project's calls.
package mellano.epi.datamanager.jdbc;

import mellano.epi.datamanager.Intermediate;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface JdbcIntermediate extends Intermediate {
    String getTableName();

    String getColumnName(Attribute atr);

    int getDependencyOrder();

    void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException;

    void setParameter(PreparedStatement stmt, int index, Attribute atr) throws SQLException;

    boolean isNull(Attribute atr);
}
