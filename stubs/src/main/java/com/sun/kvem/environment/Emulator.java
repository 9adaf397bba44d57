// Stand-in for the Sun Wireless Toolkit 1.0.3 emulator interface (com.sun.kvem.environment.Emulator),
// which is not served. The toolkit hands a device emulator class its properties and arguments.
package com.sun.kvem.environment;

import java.util.Properties;

public interface Emulator {
    int run(Properties properties, String[] args);
}
