// Stand-in for the platform's grammar kind (mellano.epi.xml.internal), written from the project's calls.
package mellano.epi.xml.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class GrammarType implements Serializable {

    public static final GrammarType unknownCN = new GrammarType("unknown");
    public static final GrammarType DtdCN = new GrammarType("DTD");
    public static final GrammarType SchemaCN = new GrammarType("Schema");

    private final String name;

    private GrammarType(String name) {
        this.name = name;
    }

    private Object readResolve() throws ObjectStreamException {
        return name.equals("DTD") ? DtdCN : name.equals("Schema") ? SchemaCN : unknownCN;
    }

    public String toString() {
        return name;
    }
}
