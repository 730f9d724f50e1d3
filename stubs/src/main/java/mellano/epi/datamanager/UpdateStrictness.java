// Stand-in for the platform's update strictness (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

/** How many rows an update may touch: at most one, or any number. */
public final class UpdateStrictness implements java.io.Serializable {
    public static final UpdateStrictness atMostOneCN = new UpdateStrictness("atMostOne");
    public static final UpdateStrictness anyCN = new UpdateStrictness("any");

    private final String name;

    private UpdateStrictness(String name) {
        this.name = name;
    }

    /** Whether an update that touched count rows satisfies this strictness. */
    public boolean accepts(int count) {
        return this != atMostOneCN || count <= 1;
    }

    public String toString() {
        return name;
    }
}
