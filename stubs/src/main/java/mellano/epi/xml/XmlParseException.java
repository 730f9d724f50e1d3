// Stand-in for the platform's XML parse error (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

public class XmlParseException extends Exception {

    public XmlParseException(String message) {
        super(message);
    }

    public XmlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
