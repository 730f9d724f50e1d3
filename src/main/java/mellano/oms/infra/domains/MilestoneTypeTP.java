/*
 * Domain of milestone type codes whose six constants are resolved through findByCode on def at
 * class initialization. A code missing from the tables falls back to OmsDomain's addCode path
 * instead of yielding null.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class MilestoneTypeTP  extends OmsDomain
{
  public static final MilestoneTypeTP def = new MilestoneTypeTP();

  protected Class getValueClass() {
    return MilestoneTypeTP.MilestoneType.class;
  }

  public static final MilestoneType Committed=(MilestoneType)(MilestoneTypeTP.def.findByCode("Committed"));
  public static final MilestoneType Completed=(MilestoneType)(MilestoneTypeTP.def.findByCode("Completed"));
  public static final MilestoneType Done =(MilestoneType)(MilestoneTypeTP.def.findByCode("Done"));
  public static final MilestoneType Start=(MilestoneType)(MilestoneTypeTP.def.findByCode("Start"));
  /**
   * The field name differs from its code: the lookup uses the full spaced string, as the
   * User_Defined lookup does.
   */
  public static final MilestoneType Tech_Info_Captured=(MilestoneType)(MilestoneTypeTP.def.findByCode("Technical Information Captured"));
  public static final MilestoneType User_Defined =(MilestoneType)(MilestoneTypeTP.def.findByCode("User Defined"));

  public static class MilestoneType extends EncodedStringType.EncodedString
  {
  }
}
