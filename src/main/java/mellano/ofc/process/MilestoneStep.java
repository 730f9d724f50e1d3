/*
 * Step definition that carries a milestone type; MilestoneManager treats any step of this class as
 * a milestone and takes the milestone's type from it.
 */
package mellano.ofc.process;

import mellano.bpm.Step;
import mellano.oms.infra.domains.MilestoneTypeTP;

public class MilestoneStep extends Step {
    private MilestoneTypeTP.MilestoneType milestoneType;

    public MilestoneTypeTP.MilestoneType getMilestoneType() {
        return milestoneType;
    }

    public String getMilestoneTypeCode() {
        if (milestoneType != null) {
            return milestoneType.getCode();
        } else {
            return null;
        }
    }

    /**
     * A null code clears the type; any other code is resolved through
     * MilestoneTypeTP.def.findByCode.
     */
    public void setMilestoneTypeCode(String milestoneTypeCode) {
        if (milestoneTypeCode != null) {
            milestoneType = (MilestoneTypeTP.MilestoneType) MilestoneTypeTP.def
                    .findByCode(milestoneTypeCode);
        } else {
            milestoneType = null;
        }
    }

}
