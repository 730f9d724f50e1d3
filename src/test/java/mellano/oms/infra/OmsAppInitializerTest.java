package mellano.oms.infra;

import static mellano.ofc.process.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;

import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.AppRevision;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.ui.UIservices;
import mellano.oms.infra.domains.ShortWeekDayTP;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start: the configured initializer, class substitution and cache manager serve the code with their settings and the database's domains and messages; the seeded message texts. */
public class OmsAppInitializerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        startServer("iniTester");
    }

    @Test
    public void theStartedServicesWorkWithTheirSettings() throws Exception
    {
        // Ilinitializer: the application's initializer, whose revision class answers the version; domains and messages from the tables
        assertTrue(AppInitializer.getInstance() instanceof OmsAppInitializer);
        assertEquals(AppRevision.omsInfraRevision, UIservices.getVersionID());
        assertEquals(7, ShortWeekDayTP.def.getValidValues().size());
        assertEquals("Monday", ShortWeekDayTP.def.findByCode("2").getDecode(Locale.ENGLISH));
        assertEquals("Exception caught: boom", new IlMessage(3009, "boom").localize(Locale.ENGLISH));
        // Class Substitution: the classes of its mapping file replace those of the foundation
        assertEquals(OmsXmlContainer.class, ClassSubstitution.lookup(XmlContainer.class.getName()));
        assertTrue(Factory.CreateAnon(AppRevision.class) instanceof OmsAppRevision);
        // Cache Manager: its configured cache keeps what is put in it
        EhCacheProviderImpl.getInstance().put("k1", "v1", "OmsObjectsCache");
        assertEquals("v1", EhCacheProviderImpl.getInstance().get("k1", "OmsObjectsCache"));
    }

    @Test
    public void raisedMessagesHaveTextsForTheirParameters()
    {
        assertEquals("Failed to get the task", new IlMessage(3226).localize(Locale.ENGLISH, false));
        // raised by name, as AbstractActivity.createActivityFailedException does
        assertEquals(1000394, IlMessage.getMsgId("ActivityFailedCN"));
        assertEquals("Activity Check failed: no stock", new IlMessage(1000394, Arrays.asList("Check", "no stock")).localize(Locale.ENGLISH, false));
        // the four parameters AsyncResponseManager gives
        assertEquals("Interface failure: e (mellano.Handler, request <m/>, step 7)",
            new IlMessage(1000506, Arrays.asList("e", "mellano.Handler", "<m/>", "7")).localize(Locale.ENGLISH, false));
    }
}
