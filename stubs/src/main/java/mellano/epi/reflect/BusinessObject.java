// Stand-in for the platform's business object marker (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.io.Serializable;

public interface BusinessObject {
    Serializable getPrimaryKey();
}
