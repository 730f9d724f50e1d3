// Stand-in for the platform's grammar attribute declaration (mellano.epi.xml.internal), written from the project's calls.
package mellano.epi.xml.internal;

import java.io.Serializable;

public class GrammarAttributeCls implements Serializable {

    private final String tagName;
    private final SimpleType dataType;
    private final String defaultValue;

    public GrammarAttributeCls(String tagName, SimpleType dataType, String defaultValue) {
        this.tagName = tagName;
        this.dataType = dataType;
        this.defaultValue = defaultValue;
    }

    public String getTagName() {
        return tagName;
    }

    public SimpleType getDataType() {
        return dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String toString() {
        return tagName + ":" + dataType;
    }
}
