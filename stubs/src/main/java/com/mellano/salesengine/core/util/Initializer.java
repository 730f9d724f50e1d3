// Stand-in for the Sales Engine's initializer (com.mellano.salesengine), a plain stand-in: the engine itself is not rebuilt.
package com.mellano.salesengine.core.util;

import mellano.core.config.CNodeAccessor;

public class Initializer {

    public static void init(CNodeAccessor accessor) {
        if (accessor == null) {
            throw new IllegalArgumentException("Sales Engine configuration is missing");
        }
    }
}
