// Stand-in for the platform's class family iterator (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.util.Collection;

public interface ClassFamilyIterator {
    /** Adds cls and every known class derived from it to out. */
    void getClassFamily(Class cls, Collection out);

    void getClassFamilyNames(Class cls, Collection out);
}
