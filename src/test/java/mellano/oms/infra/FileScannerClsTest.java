/*
 * Writes a file into the hot directory of the "File Scanner" service's settings and polls until it
 * shows up in the directory expected for its content. A well-formed request must end in the cold
 * directory and other text in the reject directory.
 */
package mellano.oms.infra;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import mellano.epi.management.Bootstrap;

import org.junit.BeforeClass;
import org.junit.Test;

/** The "File Scanner" service sends each file of its hot directory through HubProxyRequestProcessor: done → cold, refused → reject. */
public class FileScannerClsTest
{
    private static Map settings;

    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        settings = Bootstrap.getServiceSettings("File Scanner");
    }

    private static boolean handled(String content, String expectedDirectory) throws Exception
    {
        // The nanoTime suffix gives each call its own file name, so files of other calls or runs
        // are not mistaken for this one.
        String name = "scan" + System.nanoTime() + ".xml";
        File hot = new File((String) settings.get(FileScannerCls.hotDirectoryNameCN), name);
        Files.write(hot.toPath(), content.getBytes(StandardCharsets.UTF_8));
        File expected = new File((String) settings.get(expectedDirectory), name);
        // Polls at most 100 times 200 ms, about 20 seconds, stopping as soon as the file appears.
        for (int i = 0; i < 100 && !expected.exists(); i++) {
            Thread.sleep(200);
        }
        // Handled only if the file reached the expected directory and left the hot one.
        boolean found = expected.exists() && !hot.exists();
        // Removes the moved file so the directory does not fill up over runs.
        expected.delete();
        return found;
    }

    @Test
    public void aRequestFileGoesToTheColdDirectoryAndABadOneToTheRejectDirectory() throws Exception
    {
        assertTrue(handled("<OfcSample id=\"FS-1\"/>", FileScannerCls.coldDirectoryNameCN));
        assertTrue(handled("not a request", FileScannerCls.rejectDirectoryNameCN));
    }
}
