/*
 * Picks the path of a bundled solver executable for the running platform, given a base name and
 * per-platform file extensions. call reads the os.name and os.arch system properties and builds
 * target/binary/<name><extension>, relative to the working directory. It throws
 * UnknownOperatingSystem for anything it cannot match.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.satest;

import io.github.cernoch.executioner.Call;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OSDetector implements Call<Path,UnknownOperatingSystem> {

    private final String binaryName;
    private final String extensionLinux;
    private final String extensionWindows;

    public OSDetector(String binaryName) {
        // Defaults to ".bin" on Linux and ".exe" on Windows.
        this(binaryName, ".bin", ".exe");
    }

    public OSDetector(String binaryName, String extensionLinux, String extensionWindows) {

        this.binaryName = binaryName;
        this.extensionLinux = extensionLinux;
        this.extensionWindows = extensionWindows;
    }

    @Override
    public Path call() throws UnknownOperatingSystem {

        final String os = System.getProperty("os.name");
        L.log(Level.FINER, "Operating system is {0}.", os);

        // A missing os.name property is reported rather than risking a NullPointerException below.
        if (os == null) {
            throw new UnknownOperatingSystem("Cannot determine operating system from the identifier '" + os + "'.");
        } else if (os.startsWith("Linux")) {
            final String arch = System.getProperty("os.arch");
            L.log(Level.FINER, "Architecture is {0}.", arch);
            if (arch == null) {
                throw new UnknownOperatingSystem("Cannot verify architecture.");
            } else if (!arch.equals("amd64")) {
                throw new UnknownOperatingSystem("Only 'amd64' architecture is supported, not '" + arch + "'.");
            } else {
                return Paths.get("target", "binary", binaryName + extensionLinux);
            }
        } else if (os.startsWith("Windows")) {
            return Paths.get("target", "binary", binaryName + extensionWindows);
        } else {
            // Any other system name, such as one starting with "Mac", throws.
            throw new UnknownOperatingSystem("Unknown operating system.");
        }
    }

    private final static Logger L =
            Logger.getLogger(OSDetector.class.getName());
}
