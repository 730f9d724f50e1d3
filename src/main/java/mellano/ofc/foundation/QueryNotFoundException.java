/*
 * Checked exception carrying the name of a query that could not be found, also embedded in its
 * message.
 */
package mellano.ofc.foundation;

public class QueryNotFoundException extends java.lang.Exception {

    private String queryName;
    
    public QueryNotFoundException(String queryName) {
        super("Failed to find the "+ queryName+ " query");
        this.queryName = queryName;
    }
    
    public String getQueryName() {
        return queryName;
    }
}
