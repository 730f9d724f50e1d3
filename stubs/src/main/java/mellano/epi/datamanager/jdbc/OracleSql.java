// Stand-in for the Oracle database on H2 (MODE=Oracle): rewrites at prepare time the Oracle syntax H2 lacks, written from the project's SQL.
package mellano.epi.datamanager.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The given SQL stays as written; connections handed out by the JDBC layer translate it when a statement is prepared:
 * the Oracle outer join marker "(+)" becomes an ANSI LEFT JOIN, and NLSSORT(expr, 'NLS_SORT = ...') becomes expr
 * (H2 has no linguistic sort; values sort by their own collation).
 */
public final class OracleSql {
    private OracleSql() {
    }

    /** A connection whose statements translate their SQL; when keepOpen (a transaction's connection) close, commit, rollback and setAutoCommit are ignored. */
    public static Connection wrap(Connection con, boolean keepOpen) {
        return (Connection) Proxy.newProxyInstance(OracleSql.class.getClassLoader(), new Class[] {Connection.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                // a transaction's connection is committed, rolled back and closed by the transaction alone
                if (keepOpen && (n.equals("close") || n.equals("commit") || n.equals("rollback") && (args == null || args.length == 0) || n.equals("setAutoCommit"))) return null;
                if (n.equals("unwrap") && args[0] == Connection.class) return con;
                if ((n.equals("prepareStatement") || n.equals("prepareCall") || n.equals("nativeSQL")) && args != null && args[0] instanceof String) {
                    args[0] = translate((String) args[0]);
                }
                Object r = call(m, con, args);
                if (r instanceof Statement && n.equals("createStatement")) return wrapStatement((Statement) r);
                return r;
            }
        });
    }

    private static Statement wrapStatement(Statement st) {
        return (Statement) Proxy.newProxyInstance(OracleSql.class.getClassLoader(), new Class[] {Statement.class}, (proxy, m, args) -> {
            String n = m.getName();
            if ((n.startsWith("execute") || n.equals("addBatch")) && args != null && args.length > 0 && args[0] instanceof String) {
                args[0] = translate((String) args[0]);
            }
            return call(m, st, args);
        });
    }

    private static Object call(Method m, Object target, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The SQL with every SELECT block that uses "(+)" rewritten to LEFT JOINs; other SQL is returned unchanged. */
    public static String translate(String sql) {
        if (sql == null) return null;
        if (sql.toUpperCase(Locale.ROOT).contains("NLSSORT")) sql = dropNlsSort(sql);
        if (!sql.contains("(+)")) return sql;
        String prev = null;
        String cur = sql;
        while (cur.contains("(+)") && !cur.equals(prev)) {
            prev = cur;
            cur = rewriteOne(cur);
        }
        return cur;
    }

    private static String dropNlsSort(String s) {
        StringBuilder out = new StringBuilder();
        String up = s.toUpperCase(Locale.ROOT);
        int i = 0;
        while (true) {
            int k = up.indexOf("NLSSORT", i);
            if (k < 0 || k > 0 && (Character.isLetterOrDigit(s.charAt(k - 1)) || s.charAt(k - 1) == '_')) {
                if (k < 0) break;
                out.append(s, i, k + 7);
                i = k + 7;
                continue;
            }
            int p = k + 7;
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
            if (p >= s.length() || s.charAt(p) != '(') {
                out.append(s, i, p);
                i = p;
                continue;
            }
            int depth = 0, comma = -1, end = -1;
            boolean quote = false;
            for (int j = p; j < s.length(); j++) {
                char c = s.charAt(j);
                if (c == '\'') quote = !quote;
                else if (quote) continue;
                else if (c == '(') depth++;
                else if (c == ')' && --depth == 0) { end = j; break; }
                else if (c == ',' && depth == 1 && comma < 0) comma = j;
            }
            if (end < 0) break;
            out.append(s, i, k).append(s, p + 1, comma > 0 ? comma : end);
            i = end + 1;
        }
        out.append(s.substring(i));
        return out.toString();
    }

    /** Paren depth before each character, ignoring string literals and the "(+)" markers. */
    private static int[] depths(String s) {
        int[] d = new int[s.length() + 1];
        int depth = 0;
        boolean quote = false;
        for (int i = 0; i < s.length(); i++) {
            d[i] = quote ? -1 : depth;
            char c = s.charAt(i);
            if (c == '\'') quote = !quote;
            else if (!quote && s.startsWith("(+)", i)) {
                d[i + 1] = depth;
                d[i + 2] = depth;
                i += 2;
            } else if (!quote && c == '(') depth++;
            else if (!quote && c == ')') depth--;
        }
        d[s.length()] = depth;
        return d;
    }

    private static int keyword(String s, String up, int[] d, int from, int to, int depth, String kw) {
        for (int i = up.indexOf(kw, from); i >= 0 && i < to; i = up.indexOf(kw, i + 1)) {
            if (d[i] != depth) continue;
            boolean before = i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_';
            int e = i + kw.length();
            boolean after = e >= s.length() || !Character.isLetterOrDigit(s.charAt(e)) && s.charAt(e) != '_';
            if (before && after) return i;
        }
        return -1;
    }

    private static List<String> splitTop(String s, int[] d, int off, int depth, String sepUp, boolean word) {
        List<String> parts = new ArrayList<>();
        String up = s.toUpperCase(Locale.ROOT);
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (d[off + i] != depth || !up.startsWith(sepUp, i)) continue;
            if (word) {
                boolean before = i == 0 || Character.isWhitespace(s.charAt(i - 1));
                int e = i + sepUp.length();
                boolean after = e >= s.length() || Character.isWhitespace(s.charAt(e));
                if (!before || !after) continue;
            }
            parts.add(s.substring(start, i).trim());
            start = i + sepUp.length();
            i = start - 1;
        }
        parts.add(s.substring(start).trim());
        return parts;
    }

    private static String rewriteOne(String s) {
        int[] d = depths(s);
        String up = s.toUpperCase(Locale.ROOT);
        int mark = s.indexOf("(+)");
        int depth = d[mark];
        // the block: from the paren that opens this depth to the one that closes it
        int bs = mark;
        while (bs > 0 && !(d[bs - 1] < depth && d[bs - 1] >= 0)) bs--;
        int be = mark;
        while (be < s.length() && !(d[be + 1] < depth && d[be + 1] >= 0 && s.charAt(be) == ')')) be++;
        if (depth == 0) {
            bs = 0;
            be = s.length();
        }
        int from = keyword(s, up, d, bs, be, depth, "FROM");
        int where = keyword(s, up, d, Math.max(from, bs), be, depth, "WHERE");
        if (from < 0 || where < 0 || where > mark) return s;
        int end = be;
        for (String kw : new String[] {"ORDER", "GROUP", "HAVING", "UNION", "MINUS", "INTERSECT", "CONNECT"}) {
            int k = keyword(s, up, d, where, be, depth, kw);
            if (k >= 0 && k < end) end = k;
        }
        String fromList = s.substring(from + 4, where);
        String whereText = s.substring(where + 5, end);
        List<String> tables = splitTop(fromList, d, from + 4, depth, ",", false);
        List<String> conds = splitTop(whereText, d, where + 5, depth, "AND", true);
        Map<String, String> aliasOf = new LinkedHashMap<>();
        for (String t : tables) {
            String[] w = t.trim().split("\\s+");
            aliasOf.put(t, w[w.length - 1].toUpperCase(Locale.ROOT));
        }
        Map<String, List<String>> joins = new LinkedHashMap<>();
        List<String> rest = new ArrayList<>();
        for (String c : conds) {
            int p = c.indexOf("(+)");
            if (p < 0) {
                rest.add(c);
                continue;
            }
            String before = c.substring(0, p).trim();
            int st = before.length();
            while (st > 0 && (Character.isLetterOrDigit(before.charAt(st - 1)) || before.charAt(st - 1) == '_' || before.charAt(st - 1) == '.' || before.charAt(st - 1) == '$')) st--;
            String col = before.substring(st);
            int dot = col.lastIndexOf('.');
            // If a marked column has no table prefix, or its prefix is not the last word of any
            // FROM item (as at the next check), every "(+)" in the whole statement is dropped.
            // Each outer join then runs as an inner join and loses the rows without a match,
            // whereas Oracle would keep those rows with nulls.
            if (dot < 0) return s.replace("(+)", "");
            String alias = col.substring(0, dot).toUpperCase(Locale.ROOT);
            if (!aliasOf.containsValue(alias)) return s.replace("(+)", "");
            // The whole marked condition is moved into the ON clause, even one that combines "(+)"
            // with OR. Oracle rejects "(+)" inside an OR operand, but here such a query is
            // accepted and run.
            joins.computeIfAbsent(alias, k -> new ArrayList<>()).add(c.replace("(+)", " ").replaceAll("\\s+", " ").trim());
        }
        StringBuilder nf = new StringBuilder(" ");
        boolean first = true;
        for (String t : tables) {
            if (joins.containsKey(aliasOf.get(t))) continue;
            nf.append(first ? "" : " CROSS JOIN ").append(t.trim());
            first = false;
        }
        for (String t : tables) {
            List<String> on = joins.get(aliasOf.get(t));
            if (on == null) continue;
            nf.append(" LEFT JOIN ").append(t.trim()).append(" ON (").append(String.join(" AND ", on)).append(")");
        }
        nf.append(" ");
        String nw = rest.isEmpty() ? "" : "WHERE " + String.join(" AND ", rest) + " ";
        return s.substring(0, from + 4) + nf + nw + s.substring(end);
    }
}
