// Stand-in for the platform's query expression (mellano.epi.datamanager.query), written from the project's calls.
package mellano.epi.datamanager.query;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Enum;

/**
 * A condition on the attributes of a class, e.g. {@code Name == "x" && (Size > 3 || !Flag)}.
 * Operators: == != < <= > >= && || ! and parentheses; literals: "text", numbers, true, false, null.
 * Without an expression every object of the class matches.
 */
public class QueryExpression {
    private final Class cls;
    private final String expr;
    private final Node root;

    public QueryExpression(Class cls) {
        this.cls = cls;
        this.expr = null;
        this.root = null;
    }

    public QueryExpression(Class cls, String expr) throws QueryExpressionException {
        this.cls = cls;
        this.expr = expr;
        if (expr == null || expr.trim().length() == 0) {
            this.root = null;
        } else {
            Parser p = new Parser(cls, expr);
            this.root = p.or();
            p.skip();
            if (p.pos < expr.length()) throw new QueryExpressionException("Unexpected '" + expr.substring(p.pos) + "' in query expression: " + expr);
        }
    }

    public Class getQueryClass() {
        return cls;
    }

    /** Whether obj is an instance of the query class and satisfies the expression. */
    public boolean matches(Object obj) {
        if (obj == null || !cls.isInstance(obj)) return false;
        return root == null || truth(root.eval(obj));
    }

    public String toString() {
        return cls.getName() + (expr == null ? "" : ": " + expr);
    }

    private static boolean truth(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        return v != null;
    }

    private static Object norm(Object v) {
        if (v instanceof Enum) return Long.valueOf(((Enum) v).getValue());
        if (v instanceof Character) return String.valueOf(v);
        if (v instanceof java.util.Date) return Long.valueOf(((java.util.Date) v).getTime());
        return v;
    }

    private static int compare(Object a, Object b) {
        a = norm(a);
        b = norm(b);
        if (a == null || b == null) return a == b ? 0 : (a == null ? -1 : 1);
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number && b instanceof String || a instanceof String && b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(a.toString().trim()), Double.parseDouble(b.toString().trim()));
            } catch (NumberFormatException e) {
                return a.toString().compareTo(b.toString());
            }
        }
        if (a instanceof Boolean || b instanceof Boolean) return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        return a.toString().compareTo(b.toString());
    }

    private interface Node {
        Object eval(Object o);
    }

    private static final class Parser {
        final Class cls;
        final String s;
        int pos;

        Parser(Class cls, String s) {
            this.cls = cls;
            this.s = s;
        }

        void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        boolean eat(String t) {
            skip();
            if (s.startsWith(t, pos)) {
                pos += t.length();
                return true;
            }
            return false;
        }

        Node or() throws QueryExpressionException {
            Node l = and();
            while (eat("||")) {
                Node a = l, b = and();
                l = new Node() {
                    public Object eval(Object o) { return truth(a.eval(o)) || truth(b.eval(o)); }
                };
            }
            return l;
        }

        Node and() throws QueryExpressionException {
            Node l = cmp();
            while (eat("&&")) {
                Node a = l, b = cmp();
                l = new Node() {
                    public Object eval(Object o) { return truth(a.eval(o)) && truth(b.eval(o)); }
                };
            }
            return l;
        }

        Node cmp() throws QueryExpressionException {
            Node a = unary();
            String[] ops = {"==", "!=", "<=", ">=", "<", ">"};
            for (String op : ops) {
                if (eat(op)) {
                    Node b = unary();
                    return new Node() {
                        public Object eval(Object o) {
                            Object x = a.eval(o), y = b.eval(o);
                            int c = compare(x, y);
                            switch (op) {
                                case "==": return c == 0;
                                case "!=": return c != 0;
                                case "<=": return x != null && y != null && c <= 0;
                                case ">=": return x != null && y != null && c >= 0;
                                case "<": return x != null && y != null && c < 0;
                                default: return x != null && y != null && c > 0;
                            }
                        }
                    };
                }
            }
            return a;
        }

        Node unary() throws QueryExpressionException {
            skip();
            if (pos < s.length() && s.charAt(pos) == '!' && !s.startsWith("!=", pos)) {
                pos++;
                Node a = unary();
                return new Node() {
                    public Object eval(Object o) { return !truth(a.eval(o)); }
                };
            }
            if (eat("(")) {
                Node n = or();
                if (!eat(")")) throw new QueryExpressionException("Missing ')' in query expression: " + s);
                return n;
            }
            return primary();
        }

        Node primary() throws QueryExpressionException {
            skip();
            if (pos >= s.length()) throw new QueryExpressionException("Unexpected end of query expression: " + s);
            char c = s.charAt(pos);
            if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (pos < s.length() && s.charAt(pos) != c) {
                    char ch = s.charAt(pos++);
                    if (ch == '\\' && pos < s.length()) ch = s.charAt(pos++);
                    sb.append(ch);
                }
                if (pos >= s.length()) throw new QueryExpressionException("Unterminated string in query expression: " + s);
                pos++;
                String v = sb.toString();
                return o -> v;
            }
            if (Character.isDigit(c) || c == '-' || c == '.') {
                int st = pos++;
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
                String t = s.substring(st, pos);
                try {
                    Object v = t.contains(".") ? (Object) Double.valueOf(t) : (Object) Long.valueOf(t);
                    return o -> v;
                } catch (NumberFormatException e) {
                    throw new QueryExpressionException("Bad number '" + t + "' in query expression: " + s);
                }
            }
            if (Character.isJavaIdentifierStart(c)) {
                int st = pos;
                while (pos < s.length() && Character.isJavaIdentifierPart(s.charAt(pos))) pos++;
                String id = s.substring(st, pos);
                if (id.equals("true")) return o -> Boolean.TRUE;
                if (id.equals("false")) return o -> Boolean.FALSE;
                if (id.equals("null")) return o -> null;
                Attribute a = Attribute.getAttribute(cls, id);
                if (a == null) throw new QueryExpressionException("Class " + cls.getName() + " has no attribute " + id);
                return new Node() {
                    public Object eval(Object o) { return a.getAccessor().get(o); }
                };
            }
            throw new QueryExpressionException("Unexpected '" + c + "' in query expression: " + s);
        }
    }
}
