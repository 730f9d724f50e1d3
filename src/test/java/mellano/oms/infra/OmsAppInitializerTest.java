package mellano.oms.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import mellano.epi.datamanager.DataMap;
import mellano.epi.management.Bootstrap;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.ShortWeekDayTP;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Jobs 1, 23 and 31: the start, domains and messages from the database, class substitution and caches. */
public class OmsAppInitializerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Bootstrap.startForTests();
        IlSession.createSession("iniTester", Collections.singletonList("server"), false, null, LanguageCodeTP.EN);
    }

    /** Every service of the configuration is running, and the initializer answers. */
    @Test
    public void serverStartsWithEveryConfiguredService() throws Exception
    {
        NodeList services = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(OmsAppInitializerTest.class.getResourceAsStream("/app-config.xml")).getElementsByTagName("Service");
        for (int i = 0; i < services.getLength(); i++) {
            String name = ((Element) services.item(i)).getAttribute("name");
            assertNotNull(name + " started", Bootstrap.getService(name));
        }
        assertTrue(AppInitializer.getInstance() instanceof OmsAppInitializer);
        // loading stops at the first DAT file that fails, so every file's data maps must be there
        for (int f = 0; f < OmsAppInitializer.datFilesCN.length; f++) {
            NodeList maps = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(OmsAppInitializer.datFilesCN[f])).getElementsByTagName("DataMap");
            for (int i = 0; i < maps.getLength(); i++) {
                String name = ((Element) maps.item(i)).getAttribute("name");
                if (name.length() > 0)
                    assertNotNull(OmsAppInitializer.datFilesCN[f] + " loaded " + name, DataMap.find(name));
            }
        }
    }

    /** Domain values, decodes and message texts come from the database tables; the version comes from the configured revision class. */
    @Test
    public void domainsAndMessagesComeFromTheDatabase()
    {
        assertEquals(7, ShortWeekDayTP.def.getValidValues().size());
        assertEquals("Monday", ShortWeekDayTP.def.findByCode("2").getDecode(Locale.ENGLISH));
        assertEquals(ShortWeekDayTP._2, AppInitializer.StartWorkingDay);
        assertEquals("Exception caught: boom", new IlMessage(3009, "boom").localize(Locale.ENGLISH));
        assertEquals(10, ConstrainedDomain.find("ShortWeekDayGen").getLength());
        assertEquals(mellano.ofc.foundation.AppRevision.omsInfraRevision, mellano.ofc.ui.UIservices.getVersionID());
    }

    /** The configured substitution and cache serve other code. */
    @Test
    public void classSubstitutionAndCacheWork() throws Exception
    {
        assertEquals(OmsXmlContainer.class, ClassSubstitution.lookup(XmlContainer.class.getName()));
        assertEquals(XmlContainer.class, ClassSubstitution.lookupForSubstitutedCls(OmsXmlContainer.class));
        assertTrue(Factory.CreateAnon(mellano.ofc.foundation.AppRevision.class) instanceof OmsAppRevision);
        EhCacheProviderImpl.getInstance().put("k1", "v1", "OmsObjectsCache");
        assertEquals("v1", EhCacheProviderImpl.getInstance().get("k1", "OmsObjectsCache"));
    }
}
