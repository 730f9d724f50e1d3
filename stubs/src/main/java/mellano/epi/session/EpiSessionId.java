// Stand-in for the platform's session identifier (mellano.epi.session), sent to clients and back.
package mellano.epi.session;

import java.io.Serializable;

public final class EpiSessionId implements Serializable {
    private final int id;

    public EpiSessionId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof EpiSessionId && ((EpiSessionId) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return String.valueOf(id);
    }
}
