package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

import java.util.Locale;

/**
 * Type proxy for the LanguageCode domain.
 */
public class LanguageCodeTP extends OmsDomain {

    // ------------------------------------------------------------------------------------------------------------------------
    // define static actual domain
    // 
    public static final LanguageCodeTP def = new LanguageCodeTP();

    // ------------------------------------------------------------------------------------------------------------------------
    // domain overrides
    //
    protected Class getValueClass() {
        // Shortcuts are cast to this class.
        return LanguageCodeTP.LanguageCode.class;
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // static shortcuts
    // 
    public static final LanguageCode EN = (LanguageCode) def.findByCode("EN");
    /**
     * EN and ML are looked up after def exists, since def is declared above them.
     */
    public static final LanguageCode ML = (LanguageCode) def.findByCode("ML");

    /**
     * Value class of this domain.
     */
    public static class LanguageCode extends EncodedStringType.EncodedString {

        // locale for this code, resolved lazily on first use
        private Locale locale = null;

        /**
         * Resolves the Locale from this code and reuses it. A null result is not cached, so every
         * later call repeats the lookup.
         */
        public Locale toLocale() {
            if (locale == null) {
                synchronized (this) {
                    locale = OmsDomain.getLocaleByLanguageCode(getCode());
                }
            }
            return locale;
        }
    }
}
