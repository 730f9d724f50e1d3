// Stand-in for the platform's compound configuration value (mellano.epi.management), written from the project's calls.
package mellano.epi.management;

import java.io.Serializable;
import java.util.Arrays;

public class ComplexObj implements Serializable {
    private final Object[] objAr;

    public ComplexObj(Object[] objAr) {
        this.objAr = objAr == null ? new Object[0] : objAr;
    }

    public Object[] getObjAr() {
        return objAr;
    }

    public String toString() {
        return Arrays.toString(objAr);
    }
}
