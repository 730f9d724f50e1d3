// Stand-in for the Sales Engine's initializer (com.mellano.salesengine), a plain stand-in: the engine itself is not rebuilt.
package com.mellano.salesengine.core.util;

import mellano.core.config.CNodeAccessor;

/** Takes the engine's configuration node; later callers ask whether and with what it was initialised. */
public class Initializer {

    private static volatile CNodeAccessor config;

    public static synchronized void init(CNodeAccessor accessor) {
        if (accessor == null) {
            throw new IllegalArgumentException("Sales Engine configuration is missing");
        }
        config = accessor;
    }

    public static CNodeAccessor getConfiguration() {
        return config;
    }
}
