/*
 * Code domain of sync step statuses: six named constants are fetched by code from the shared
 * instance def and cast to SyncStepStatus, the class getValueClass reports.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class SyncStepStatusTP extends OmsDomain {
    
    /**
     * Must stay declared above the constants, because static fields initialize in textual order
     * and each constant calls def.findByCode.
     */
    public static final SyncStepStatusTP def = new SyncStepStatusTP();

    public static final SyncStepStatus CO = (SyncStepStatus) def.findByCode("CO");
    public static final SyncStepStatus IN = (SyncStepStatus) def.findByCode("IN");
    public static final SyncStepStatus IP =(SyncStepStatus) def.findByCode("IP");
    public static final SyncStepStatus RE = (SyncStepStatus) def.findByCode("RE");
    public static final SyncStepStatus WA =(SyncStepStatus) def.findByCode("WA");
    public static final SyncStepStatus CA =(SyncStepStatus) def.findByCode("CA");

    
    public static class SyncStepStatus extends EncodedStringType.EncodedString { }
    
    protected Class getValueClass() { return SyncStepStatus.class; }

}
