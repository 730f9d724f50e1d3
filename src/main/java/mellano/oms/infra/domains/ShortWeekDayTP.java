/*
 * Domain of short weekday codes with one constant, _2, looked up by code "2".
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class ShortWeekDayTP extends OmsDomain
{
  public static final ShortWeekDayTP def = new ShortWeekDayTP();

  protected Class getValueClass() {
    return ShortWeekDayTP.ShortWeekDay.class;
  }

  /**
   * Replaces the default type name, so init queries the tables for ShortWeekDayGen and getName
   * returns it.
   */
  protected String getTypeName()
  {
    return "ShortWeekDayGen";
  }
  public static final ShortWeekDay _2=(ShortWeekDay)(ShortWeekDayTP.def.findByCode("2"));

  public static class ShortWeekDay extends EncodedStringType.EncodedString
  {
  }
}
