package cz.alvidor.felk.ida.cybercalc.thesis.satest;

/**
 * Thrown if the operating system is not recognized.
 */
public class UnknownOperatingSystem extends BinaryException {
    /**
     * The message is passed to BinaryException unchanged.
     */
    public UnknownOperatingSystem(String message) {
        super(message);
    }
}
