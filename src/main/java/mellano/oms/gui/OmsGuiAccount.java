package mellano.oms.gui;

import mellano.ofc.ui.GuiAccountBase;

/**
 * The application's GUI account (AppInitializer.getGuiAccountClass), created by UIservices.
 */
public abstract class OmsGuiAccount extends GuiAccountBase
{
}
