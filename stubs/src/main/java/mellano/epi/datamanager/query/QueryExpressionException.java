// Stand-in for the platform's query expression failure (mellano.epi.datamanager.query), written from the project's calls.
package mellano.epi.datamanager.query;

public class QueryExpressionException extends Exception {
    public QueryExpressionException(String msg) {
        super(msg);
    }
}
