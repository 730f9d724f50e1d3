/*
 * Exercises the XML log viewer through the UnitTestService and LogViewer EJBs, and checks
 * XmlLogFilter and XmlLogSorter directly. The EJB test logs in as a GUI user and checks the
 * functions that user may use. It then writes an error entry and polls the Error-filtered logs
 * until the entry shows. Finally it checks the XML log files on disk and the shape of the cluster
 * aliveness reply. The two plain tests cover a filter's text round trip and the sorter's refusal
 * of input that does not parse.
 */
package mellano.ofc.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionId;
import mellano.ofc.unittest.UnitTestService;
import mellano.ofc.unittest.UnitTestServiceHome;
import mellano.oms.infra.XmlLogFilter;
import mellano.oms.infra.XmlLogSorter;

/** The XML log files and the log viewer, through the LogViewer and UnitTestService EJBs as a GUI client uses them. */
public class LogViewerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
    }

    @Test
    public void logViewerThroughTheEjbs() throws Exception
    {
        InitialContext ctx = new InitialContext();
        UnitTestService uts = ((UnitTestServiceHome) ctx.lookup("UnitTestService")).create();
        LogViewer viewer = ((LogViewerHome) ctx.lookup("LogViewer")).create();
        // The session id returned by login is passed to every LogViewer call below.
        EpiSessionId id = uts.login("gui", "gui-pw");
        assertNotNull(id);
        String[] functions = viewer.getAllowedFunctions(id);
        // Sorted so the comparison does not depend on the order the viewer returns.
        Arrays.sort(functions);
        assertEquals(Arrays.asList("F_EDIT_ORDER", "F_LOG_VIEWER", "F_VIEW_ORDER"), Arrays.asList(functions));

        LogManagerFactory.get().find(LogViewerTest.class).error("log viewer test entry");
        XmlLogFilter errors = new XmlLogFilter();
        errors.setValue("loglevel", "Error");
        String entries = "";
        // Polls at most 50 times with 200 ms pauses, giving the entry about 10 seconds to appear.
        for (int i = 0; i < 50 && !entries.contains("log viewer test entry"); i++) {
            Thread.sleep(200);
            entries = viewer.getAllAppServerLogsByFilter(id, errors);
        }
        // The entries themselves are the failure message, so a failing run shows what was
        // returned.
        assertTrue(entries, entries.contains("<message>log viewer test entry</message>"));
        // The Error filter must keep out entries of other levels, such as Info.
        assertFalse(entries.contains("<loglevel>Info</loglevel>"));
        // The log directory comes from the XmlLogDirectory setting of the Log Manager service; at
        // least one logOms_*.xml file must exist there.
        File dir = new File((String) Bootstrap.getServiceSettings("Log Manager").get("XmlLogDirectory"));
        assertTrue(dir.list((d, n) -> n.startsWith("logOms_") && n.endsWith(".xml")).length > 0);

        // The reply must hold exactly one host with exactly one node, each with a non-empty name.
        assertTrue(viewer.getClusterAliveness(id).matches("<aliveness><host name=\"[^\"]+\"><node name=\"[^\"]+\" /></host></aliveness>"));
    }

    @Test
    public void aFilterWithAnEmptyValueKeepsItsTextForm()
    {
        // the text form is how a filter travels to the cluster's nodes
        XmlLogFilter filter = new XmlLogFilter();
        filter.setValue("loglevel", "Error");
        // The empty value is the case under test.
        filter.setValue("principalname", "");
        filter.setItemLimit(10);
        // Parsing the text form must rebuild a filter with the same text form.
        assertEquals(filter.toString(), new XmlLogFilter(filter.toString()).toString());
    }

    @Test(expected = EpiIllegalArgumentException.class)
    public void entriesThatDoNotParseAreNotSortedAsAPartialResult()
    {
        // two entries without a wrapper: the second one is not dropped in silence
        XmlLogFilter filter = new XmlLogFilter();
        filter.setOrderBy(1);
        // Two logentry elements with no enclosing element are expected to raise
        // EpiIllegalArgumentException rather than yield a sorted result.
        XmlLogSorter.get().sortLogEntries("<logentry><datetime>12/18/2026 01:24:36.000</datetime><message>a</message></logentry>"
                + "<logentry><datetime>12/18/2026 01:24:37.000</datetime><message>b</message></logentry>", filter, true);
    }
}
