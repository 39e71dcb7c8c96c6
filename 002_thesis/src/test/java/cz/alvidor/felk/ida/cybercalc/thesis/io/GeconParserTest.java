/*
 * Unit tests for GeconParser's text format, read through its fields and static helpers. A geometry
 * line gives one depth per position, each as a single character digit. A "K:" line pairs the i-th
 * digit of the first group (position) with the i-th digit of the second (depth), and malformed
 * lines must raise FormatException. posDepth maps 0-9 to 0-9 and letters, in either case, to
 * 10-35; printPosDepth must be its inverse and reject values outside 0-35.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.Implicitly.Gecon;
import cz.alvidor.felk.ida.cybercalc.thesis.csp.PD;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Asymmetric;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GeconParserTest {

  @Test
  public void reader() throws IOException {
    // The first line is the geometry ("2A": two positions with depths 2 and 10); the second line
    // is one gecon with a single pair.
    try (StringReader sr = new StringReader("2A\nK:1:5")) {
      try (LineNumberReader lr = new LineNumberReader(sr)) {
        GeconParser con = new GeconParser(lr);
        assertEquals(2, con.geometry.pos());
        assertEquals(2, con.geometry.depth(0));
        assertEquals(10, con.geometry.depth(1));
        assertEquals(1, con.gecons.size());
        Gecon gecon = con.gecons.get(0);
        assertEquals(1, gecon.size());
        Iterator<PD> iter = gecon.iterator();
        assertEquals(new PD(1,5), iter.next());
      }
    }
  }

  @Test
  public void asymmetric() {
    Asymmetric asym = GeconParser.geometry("345");
    assertEquals(3, asym.pos());
    assertEquals(3, asym.depth(0));
    assertEquals(4, asym.depth(1));
    assertEquals(5, asym.depth(2));
    assertArrayEquals(new int[] { 3, 4, 5 }, asym.toArray());

    // For depths 3, 4, 5 the expected units pair each position with every depth above its own, up
    // to the largest depth; the deepest position gets none.
    Set<PD> expect = new HashSet<>(Arrays.asList(
        new PD(0,4), new PD(0,5), new PD(1,5)));
    assertEquals(expect, asym.units());
  }

  @Test
  public void geconSimple() {
    Implicitly.Gecon gecon = new Gecon();
    gecon.add(new PD(5, 5));
    gecon.add(new PD(6, 4));
    gecon.add(new PD(9, 2));

    // Digits are paired by column: positions 5, 6, 9 with depths 5, 4, 2.
    assertEquals(gecon, GeconParser.gecon("K:569:542"));
  }

  @Test(expected=GeconParser.FormatException.class)
  public void geconMissingK() {
    GeconParser.gecon("569:542");
  }

  @Test(expected=GeconParser.FormatException.class)
  public void geconMissingColon() {
    GeconParser.gecon("K569:542");
  }

  @Test(expected=GeconParser.FormatException.class)
  public void geconWrongCharacter() {
    GeconParser.gecon("L:569:542");
  }

  @Test(expected=GeconParser.FormatException.class)
  public void geconImbalance() {
    // The two digit groups differ in length (3 and 4), so they cannot be paired.
    GeconParser.gecon("K:123:4567");
  }

  @Test
  public void posDepthMainTest() {
    assertEquals(0, GeconParser.posDepth('0'));
    assertEquals(1, GeconParser.posDepth('1'));
    assertEquals(2, GeconParser.posDepth('2'));
    assertEquals(3, GeconParser.posDepth('3'));
    assertEquals(4, GeconParser.posDepth('4'));
    assertEquals(5, GeconParser.posDepth('5'));
    assertEquals(6, GeconParser.posDepth('6'));
    assertEquals(7, GeconParser.posDepth('7'));
    assertEquals(8, GeconParser.posDepth('8'));
    assertEquals(9, GeconParser.posDepth('9'));
    // Letters continue after the digits, so 'A' is 10 and 'Z' is 35.
    assertEquals(10, GeconParser.posDepth('A'));
    assertEquals(11, GeconParser.posDepth('B'));
    assertEquals(12, GeconParser.posDepth('C'));
    assertEquals(13, GeconParser.posDepth('D'));
    assertEquals(14, GeconParser.posDepth('E'));
    assertEquals(15, GeconParser.posDepth('F'));
    assertEquals(16, GeconParser.posDepth('G'));
    assertEquals(17, GeconParser.posDepth('H'));
    assertEquals(18, GeconParser.posDepth('I'));
    assertEquals(19, GeconParser.posDepth('J'));
    assertEquals(20, GeconParser.posDepth('K'));
    assertEquals(21, GeconParser.posDepth('L'));
    assertEquals(22, GeconParser.posDepth('M'));
    assertEquals(23, GeconParser.posDepth('N'));
    assertEquals(24, GeconParser.posDepth('O'));
    assertEquals(25, GeconParser.posDepth('P'));
    assertEquals(26, GeconParser.posDepth('Q'));
    assertEquals(27, GeconParser.posDepth('R'));
    assertEquals(28, GeconParser.posDepth('S'));
    assertEquals(29, GeconParser.posDepth('T'));
    assertEquals(30, GeconParser.posDepth('U'));
    assertEquals(31, GeconParser.posDepth('V'));
    assertEquals(32, GeconParser.posDepth('W'));
    assertEquals(33, GeconParser.posDepth('X'));
    assertEquals(34, GeconParser.posDepth('Y'));
    assertEquals(35, GeconParser.posDepth('Z'));
  }

  @Test
  public void posDepthLowerCase() {
    // Lower-case letters must map to the same values as upper case.
    assertEquals(10, GeconParser.posDepth('a'));
    assertEquals(11, GeconParser.posDepth('b'));
    assertEquals(12, GeconParser.posDepth('c'));
    assertEquals(13, GeconParser.posDepth('d'));
    assertEquals(14, GeconParser.posDepth('e'));
    assertEquals(15, GeconParser.posDepth('f'));
    assertEquals(16, GeconParser.posDepth('g'));
    assertEquals(17, GeconParser.posDepth('h'));
    assertEquals(18, GeconParser.posDepth('i'));
    assertEquals(19, GeconParser.posDepth('j'));
    assertEquals(20, GeconParser.posDepth('k'));
    assertEquals(21, GeconParser.posDepth('l'));
    assertEquals(22, GeconParser.posDepth('m'));
    assertEquals(23, GeconParser.posDepth('n'));
    assertEquals(24, GeconParser.posDepth('o'));
    assertEquals(25, GeconParser.posDepth('p'));
    assertEquals(26, GeconParser.posDepth('q'));
    assertEquals(27, GeconParser.posDepth('r'));
    assertEquals(28, GeconParser.posDepth('s'));
    assertEquals(29, GeconParser.posDepth('t'));
    assertEquals(30, GeconParser.posDepth('u'));
    assertEquals(31, GeconParser.posDepth('v'));
    assertEquals(32, GeconParser.posDepth('w'));
    assertEquals(33, GeconParser.posDepth('x'));
    assertEquals(34, GeconParser.posDepth('y'));
    assertEquals(35, GeconParser.posDepth('z'));
  }

  @Test
  public void posDepthIdentity() {
    // Printing a value and parsing it back must return the original value across the tested range.
    for (int i = 0; i < 35; ++i) {
      assertEquals(i, GeconParser.posDepth(
            GeconParser.printPosDepth(i)));
    }
  }

  @Test(expected=GeconParser.FormatException.class)
  public void posDepthPrintOutOfRange() {
    // 36 is one past the largest value a single character can hold ('Z' is 35).
    GeconParser.printPosDepth(36);
  }

  @Test(expected=GeconParser.FormatException.class)
  public void posDepthPrintNegative() {
    GeconParser.printPosDepth(-1);
  }

  @Test(expected=GeconParser.FormatException.class)
  public void posDepthStrangeCharUnsupported() {
    // A non-ASCII letter must be rejected even though it is a letter.
    GeconParser.posDepth('\u0161');
  }
}
