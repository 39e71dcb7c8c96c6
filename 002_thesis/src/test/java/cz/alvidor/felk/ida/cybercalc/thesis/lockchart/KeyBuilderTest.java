package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

/**
 * Declares no test methods, so JUnit runs nothing from this class.
 */
public class KeyBuilderTest {
}
