// Stand-in for the platform's SQL dialect (mellano.epi.datamanager.jdbc), written from the project's calls.
package mellano.epi.datamanager.jdbc;

/** What the SQL generation needs to know about the database: here Oracle syntax as H2 in Oracle mode takes it. */
public class SqlDialect {
    public static final SqlDialect oracleCN = new SqlDialect(1000);

    private final int maxInListSize;

    private SqlDialect(int maxInListSize) {
        this.maxInListSize = maxInListSize;
    }

    /** The most values one IN list may hold. */
    public int getMaxInListSize() { return maxInListSize; }
}
