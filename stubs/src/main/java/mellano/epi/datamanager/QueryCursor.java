// Stand-in for the platform's query cursor (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Hands out the results of a query in chunks. */
public class QueryCursor {
    private final Iterator it;
    private boolean closed;

    public QueryCursor(List results) {
        this.it = results.iterator();
    }

    /** Adds up to n further results to out (all when n <= 0); returns how many were added. */
    public int next(int n, Collection out) throws DataStoreException {
        int c = 0;
        while (!closed && it.hasNext() && (n <= 0 || c < n)) {
            out.add(it.next());
            c++;
        }
        return c;
    }

    public void close() {
        closed = true;
    }
}
