/*
 * Domain of milestone status codes exposing four constants, each looked up by code on def as the
 * class initializes.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class MilestoneStatusTP extends OmsDomain
{
  /**
   * Declared before the constants, since static fields initialize in textual order and each
   * constant calls findByCode on def.
   */
  public static final MilestoneStatusTP def = new MilestoneStatusTP();

 protected Class getValueClass() {
	   return MilestoneStatusTP.MilestoneStatus.class;
  }

  public static final MilestoneStatus AC=(MilestoneStatus)(MilestoneStatusTP.def.findByCode("AC"));
  public static final MilestoneStatus IN=(MilestoneStatus)(MilestoneStatusTP.def.findByCode("IN"));
  public static final MilestoneStatus RE=(MilestoneStatus)(MilestoneStatusTP.def.findByCode("RE"));
  public static final MilestoneStatus WA=(MilestoneStatus)(MilestoneStatusTP.def.findByCode("WA"));

  public static class MilestoneStatus extends EncodedStringType.EncodedString
  {
  }
}
