// Stand-in for the platform's grammar registry factory (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

public final class XmlGrammarManagerFactory {

    private static final XmlGrammarManager manager = new XmlGrammarManager();

    private XmlGrammarManagerFactory() {
    }

    public static XmlGrammarManager get() {
        return manager;
    }
}
