// Stand-in for the platform's update strictness (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

/** How many rows an update must touch: exactly one, at most one, or any number. */
public final class UpdateStrictness implements java.io.Serializable {
    public static final UpdateStrictness exactlyOneCN = new UpdateStrictness("exactlyOne");
    public static final UpdateStrictness atMostOneCN = new UpdateStrictness("atMostOne");
    public static final UpdateStrictness anyCN = new UpdateStrictness("any");

    private final String name;

    private UpdateStrictness(String name) {
        this.name = name;
    }

    /** Whether an update that touched count rows satisfies this strictness. */
    public boolean accepts(int count) {
        if (this == exactlyOneCN) return count == 1;
        if (this == atMostOneCN) return count <= 1;
        return true;
    }

    public String toString() {
        return name;
    }
}
