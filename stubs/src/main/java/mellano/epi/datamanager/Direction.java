// Stand-in for the platform's data map direction (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

/** The direction values flow through a data map or value map. */
public final class Direction implements java.io.Serializable {
    public static final Direction bizToIntermediateCN = new Direction("bizToIntermediate");
    public static final Direction intermediateToBizCN = new Direction("intermediateToBiz");
    public static final Direction bothCN = new Direction("both");

    private final String name;

    private Direction(String name) {
        this.name = name;
    }

    /** Whether values may flow in direction d under this direction. */
    public boolean allows(Direction d) {
        return this == bothCN || d == bothCN || this == d;
    }

    /** The direction that flows away from the given side. */
    public static Direction from(Side s) {
        return s == Side.bizCN ? bizToIntermediateCN : intermediateToBizCN;
    }

    public static Direction fromString(String s) {
        if (s == null) return bothCN;
        String l = s.toLowerCase();
        if (l.startsWith("biz")) return bizToIntermediateCN;
        if (l.startsWith("int")) return intermediateToBizCN;
        return bothCN;
    }

    private Object readResolve() {
        return fromString(name);
    }

    public String toString() {
        return name;
    }
}
