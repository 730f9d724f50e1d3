/*
 * Base wrapper that keeps the wrapped object and returns it unchanged.
 */
package mellano.ofc.ui;

  public class ObjectUI {
  private Object obj;
public ObjectUI(Object obj) {
  this.obj = obj;
}
  public Object getObject() {
    return obj;
  }
}
