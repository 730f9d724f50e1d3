package mellano.ofc.ui;

import mellano.ofc.process.DisplayableObject;

import java.util.List;

/**
 * Forwards each getter to the wrapped DisplayableObject. None of these methods catch exceptions,
 * so a failure reaches the caller instead of the message stack.
 */
public class DisplayableObjectUI extends ObjectUI {
  private DisplayableObject displayableObj;


// Script to UI
public static final String atch$strGetDisplayInfo$Signature= "java.lang.String[] strGetDisplayInfo( )";
/**
 * These signature strings give the element types of the untyped Lists returned by
 * strGetDisplayInfo and getCurrentlySelectedSequence.
 */
public static final String atch$getCurrentlySelectedSequence$Signature= "java.lang.Integer[] getCurrentlySelectedSequence( )";


public DisplayableObjectUI(DisplayableObject obj) {
  super(obj);
  this.displayableObj = obj;
}



  /**
   * Rejects null and any non-DisplayableObject argument with IllegalArgumentException.
   */
  public static DisplayableObjectUI createForDisplayableObject(Object object) {
    if (!(object instanceof DisplayableObject)) {
      throw new IllegalArgumentException(object + " does not implement " + DisplayableObject.class);
    }
    return new DisplayableObjectUI((DisplayableObject) object);
  }

  /**
   * isCommon: Retrieve the Is Common attribute value of the object.
   *
   */
  public boolean isCommon() {
    return displayableObj.isCommon();
  }

  /**
   * isQuantity: Retrieve the Is Quantity attribute value of the object.
   *
   */

  public boolean isQuantity() {
    return displayableObj.isQuantity();
  }
  /**
   * strGetDisplayInfo : Retrieve display info for Occ
   *
   */

  public List strGetDisplayInfo() {
    return displayableObj.strGetDisplayInfo();
  }

  /**
   * getKey: Retrieve the Key attribute value of the object.
   *
   */
  public String getKey() {
    return displayableObj.getKey();
  }

  /**
   * getCurrentlySelectedSequence: Retrieve the Currently Selected Sequence of the object.
   *
   */
  public List getCurrentlySelectedSequence() {
    return displayableObj.getCurrentlySelectedSequence();
  }

}
