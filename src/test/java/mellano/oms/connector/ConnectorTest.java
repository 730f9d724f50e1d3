/*
 * Starts the platform and makes one named session current for all tests, clearing it after the
 * last test. The contract test sends a request of each function type through
 * Connector.executeRequest by way of run, which fails on any error type other than SUCCESSCN. The
 * other tests check that AbnormalFlowException splits a "type|~|code|~|description" failure text,
 * that TextExtractor reads back the text it builds, and that Transform applies
 * UserLoginPassword.xsl to a file or rejects text that is not well-formed.
 */
package mellano.oms.connector;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Outbound contracts of the seed data (db/connector.sql), one per function type, run against this machine; and the XSLT command. */
public class ConnectorTest
{
    private static EpiSessionContext session;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        session = EpiSessionContext.create("ConnectorTest");
        session.setCurrentSession();
    }

    @AfterClass
    public static void stop()
    {
        session.unsetCurrentSession();
    }

    /**
     * Fails with the contract name and its error description unless the reply is a success, and
     * returns the reply so callers can check its data.
     */
    private static ContractReply run(String contract, String request, String context)
    {
        ContractReply reply = Connector.executeRequest(contract, request, context);
        assertEquals(contract + ": " + reply.getErrorDescription(), ErrorType.SUCCESSCN, reply.getErrorType());
        return reply;
    }

    @Test
    public void aContractOfEachFunctionTypeRunsAndRepliesThroughTheConnector()
    {
        assertEquals("reply for: LOCAL", run("CheckLocal", "LOCAL", null).getReplyData());
        assertEquals("reply for: RMI", run("CheckRmi", "RMI", null).getReplyData());
        assertEquals("reply for: EJB", run("CheckEjb", "EJB", null).getReplyData());
        assertEquals("reply for: AIF", run("CheckAif", "AIF", null).getReplyData());
        // JMS: the request goes to the listener's queue; the listener answers (here with the error reply of a bad context).
        assertEquals("no reply data", run("CheckJms", "JMS", "no context").getReplyData());
    }

    @Test
    public void aFunctionFailureOfTypeCodeAndDescriptionKeepsThemInTheAbnormalFlowException()
    {
        // The failure text is given wrapped in an InvocationTargetException, and the test expects
        // the type, code and description to come from that wrapped cause: "CONNECTION", "7" and
        // "host down".
        AbnormalFlowException e = new AbnormalFlowException(new InvocationTargetException(new Exception("CONNECTION|~|7|~|host down")));
        assertEquals(ErrorType.CONNECTIONCN, e.getErrorType());
        assertEquals("7", e.getErrorCode());
        assertEquals("host down", e.getErrorDescription());
    }

    @Test
    public void theTextExtractorReadsBackItsOwnErrorText()
    {
        TextExtractor extractor = new TextExtractor();
        // Of the four parts of the error text, the last ("reply") is what getDataObject gives
        // back.
        extractor.setObject(TextExtractor.createErrorText("TECHNICAL", "1", "boom", "reply"));
        assertEquals("reply", extractor.getDataObject());
    }

    @Test
    public void transformWritesTheXmlFileTransformedByTheXslFile() throws Exception
    {
        File xml = File.createTempFile("transform", ".xml");
        Files.write(xml.toPath(), "<Interface><GetUserInfo><GetUserInfoRequest><UserLogin userId=\"u1\" password=\"p1\"/></GetUserInfoRequest></GetUserInfo></Interface>"
                .getBytes(StandardCharsets.UTF_8));
        // Transform.main prints its result, so System.out is swapped for a UTF-8 buffer; the
        // finally block puts it back and deletes the temporary file even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Transform.main(new String[] {xml.getPath(), "src/main/resources/xsl/UserLoginPassword.xsl", xml.toURI().toString()});
        } finally {
            System.setOut(out);
            xml.delete();
        }
        // The stylesheet's output for this input is the password attribute of UserLogin, "p1".
        assertEquals("p1", printed.toString("UTF-8").trim());
    }

    @Test(expected = RuntimeException.class)
    public void transformOfATextThatIsNotWellFormedFailsInsteadOfReturningEmptyOutput() throws Exception
    {
        String xsl = new String(Files.readAllBytes(Paths.get("src/main/resources/xsl/UserLoginPassword.xsl")), StandardCharsets.UTF_8);
        // The XML text stops after two opening tags, so it is not well-formed; the test expects a
        // RuntimeException rather than empty output.
        Transform.transform("<Interface><GetUserInfo>", xsl, new File("src/main/resources/xsl/UserLoginPassword.xsl").toURI().toString());
    }
}
