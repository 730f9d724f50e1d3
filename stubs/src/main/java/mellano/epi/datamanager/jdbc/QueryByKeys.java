// Stand-in for the platform's query-by-key-lists helper (mellano.epi.datamanager.jdbc), written from the project's calls.
package mellano.epi.datamanager.jdbc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs a registered query for many keys: the keys are split into batches no larger than the dialect's IN-list limit,
 * and for each batch the query's callback gets a clause "where KEY in (?,...)" (or, for key pairs,
 * "where ((K1 = ? and K2 = ?) or ...)") with the keys as bind values.
 */
public class QueryByKeys {
    private static final List<Info> queries = new ArrayList<>();

    public interface Info {
        void appendQueryPrefix(StringBuffer buf);

        SqlDialect getDialect();

        void query(String whereForKeys, Object[] keyBinds, Object context, Collection out) throws Exception;
    }

    public interface MatchingSingleKeyInfo extends Info {
        String getQueryKey();
    }

    public interface MatchingKeyPairInfo extends Info {
        String getFirstQueryKey();

        String getSecondQueryKey();
    }

    public static synchronized int registerQuery(Info info) {
        int i = queries.indexOf(info);
        if (i >= 0) return i;
        queries.add(info);
        return queries.size() - 1;
    }

    private static synchronized Info get(int idx) {
        return queries.get(idx);
    }

    private static int batch(Info info) {
        SqlDialect d = info.getDialect();
        return d == null || d.getMaxInListSize() <= 0 ? 1000 : d.getMaxInListSize();
    }

    public static void queryByKeys(int idx, Object[] keys, Object context, Collection out) throws Exception {
        MatchingSingleKeyInfo info = (MatchingSingleKeyInfo) get(idx);
        if (keys == null || keys.length == 0) return;
        int n = batch(info);
        for (int from = 0; from < keys.length; from += n) {
            int to = Math.min(keys.length, from + n);
            StringBuffer sb = new StringBuffer();
            info.appendQueryPrefix(sb);
            sb.append(" where ").append(info.getQueryKey()).append(" in (");
            Object[] binds = new Object[to - from];
            for (int i = from; i < to; i++) {
                sb.append(i == from ? "?" : ",?");
                binds[i - from] = keys[i];
            }
            sb.append(")");
            info.query(sb.toString(), binds, context, out);
        }
    }

    public static void queryByKeyPairs(int idx, Object[] firstKeys, Object[] secondKeys, Object context, Collection out) throws Exception {
        MatchingKeyPairInfo info = (MatchingKeyPairInfo) get(idx);
        if (firstKeys == null || firstKeys.length == 0) return;
        int n = Math.max(1, batch(info) / 2);
        for (int from = 0; from < firstKeys.length; from += n) {
            int to = Math.min(firstKeys.length, from + n);
            StringBuffer sb = new StringBuffer();
            info.appendQueryPrefix(sb);
            sb.append(" where (");
            Object[] binds = new Object[2 * (to - from)];
            for (int i = from; i < to; i++) {
                if (i > from) sb.append(" or ");
                sb.append("(").append(info.getFirstQueryKey()).append(" = ? and ").append(info.getSecondQueryKey()).append(" = ?)");
                binds[2 * (i - from)] = firstKeys[i];
                binds[2 * (i - from) + 1] = secondKeys[i];
            }
            sb.append(")");
            info.query(sb.toString(), binds, context, out);
        }
    }
}
