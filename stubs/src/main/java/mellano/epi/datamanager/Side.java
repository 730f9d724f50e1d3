// Stand-in for the platform's data map side (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

/** The side of a data map: the business class or the intermediate (table) class. */
public final class Side implements java.io.Serializable {
    public static final Side bizCN = new Side("biz");
    public static final Side intermediateCN = new Side("intermediate");

    private final String name;

    private Side(String name) {
        this.name = name;
    }

    public Side other() {
        return this == bizCN ? intermediateCN : bizCN;
    }

    public static Side fromString(String s) {
        return s != null && s.toLowerCase().startsWith("int") ? intermediateCN : bizCN;
    }

    private Object readResolve() {
        return fromString(name);
    }

    public String toString() {
        return name;
    }
}
