// Stand-in for the platform's data-mapping switches (mellano.epi.mapping), written from the project's calls.
package mellano.epi.mapping;

/** Switches of the validation after a data map runs: system properties mellano.epi.mapping.*Validation, off by default. */
public class DataMapper {

    private static final boolean attributeValidation = Boolean.getBoolean("mellano.epi.mapping.attributeValidation");
    private static final boolean dataMapValidation = Boolean.getBoolean("mellano.epi.mapping.dataMapValidation");

    public static boolean isAttributeValidationEnabled() {
        return attributeValidation;
    }

    public static boolean isDataMapValidationEnabled() {
        return dataMapValidation;
    }
}
