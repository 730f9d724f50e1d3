// Stand-in for the platform's localized enumeration (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

import java.util.Locale;

public interface LocalizedEnum extends Enum {
    String toString(Locale locale);
}
