package com.elvoria.tv.Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Looks for Frida without touching the network, so it may run on the UI thread: an agent or gadget
 * mapped into this process, or a socket listening on the Frida server's default port.
 */
public final class AntiFrida {
    private static final int FRIDA_PORT = 27042;

    private AntiFrida() {
    }

    public static boolean detectaFrida() {
        return agentMapped() || serverListening();
    }

    private static boolean agentMapped() {
        // If the file cannot be read, the IOException is swallowed and the result is false.
        try (BufferedReader maps = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = maps.readLine()) != null; ) {
                String lower = line.toLowerCase(Locale.ROOT);
                // Lowercased first, so the match ignores case; any mapping path containing one of
                // these words counts.
                if (lower.contains("frida") || lower.contains("gum-js-loop") || lower.contains("gadget")) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /** Reads the kernel's socket tables: a local port of 27042 in state 0A (LISTEN). */
    private static boolean serverListening() {
        // 27042 is 0x69A2, so this is ":69A2", the port part of a local_address such as
        // "0100007F:69A2".
        String port = String.format(Locale.ROOT, ":%04X", FRIDA_PORT);
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
            try (BufferedReader sockets = new BufferedReader(new FileReader(table))) {
                // Skips the header line of the table.
                sockets.readLine();
                for (String line; (line = sockets.readLine()) != null; ) {
                    String[] fields = line.trim().split("\\s+");
                    // Column 1 is local_address and column 3 the state; the length check skips
                    // short lines.
                    if (fields.length > 3 && fields[1].endsWith(port) && fields[3].equals("0A")) {
                        return true;
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }
}
