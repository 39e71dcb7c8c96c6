/*
 * Parses a text lock-chart in which each non-empty line is one lock and each column is one key,
 * '*' meaning the key opens it. The list and varargs forms join the lines with newlines and pass
 * them to the reader form. The key count is the longest line's length; shorter lines simply lack
 * the missing keys, which then do not open that lock.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TxtLockChartParser {

  private static class MatrixImpl implements Matrix {

    private final int keys;
    private final List<Set<Integer>> data;

    public MatrixImpl(int keys, List<Set<Integer>> data) {
      this.keys = keys;
      this.data = data;
    }

    @Override
    public int keys() {
      return keys;
    }

    @Override
    public int locks() {
      return data.size();
    }

    @Override
    public boolean opens(int key, int lock) {
      return data.get(lock).contains(key);
    }

    /**
     * Names are 1-based and zero-padded to four digits, so index 0 becomes "0001".
     */
    @Override public String keyName(int key) {
      return String.format("%04d", key + 1);
    }

    @Override public String lockName(int lock) {
      return String.format("%04d", lock + 1);
    }
  }

  public static Matrix parse(String... lines) {
    return parse(Arrays.asList(lines));
  }

  public static Matrix parse(List<String> lines) {

    StringBuffer buffer = new StringBuffer();
    for (String text : lines) {
      buffer.append(text);
      buffer.append("\n");
    }

    try {
      return parse(new BufferedReader(new StringReader(
          new String(buffer))));
    } catch (IOException ex) {
      // Wraps the checked exception. UnknownCharacter extends IOException, so a bad character
      // reaches callers of these forms as the cause of a RuntimeException.
      throw new RuntimeException(
          "Internal error: StringReader can't throw " +
          "IOExceptions.", ex);
    }
  }

  public static Matrix parse(BufferedReader reader)
      throws IOException {

    int keys = 0;
    List<Set<Integer>> data = new ArrayList<>();

    for (String line; (line = reader.readLine()) != null; ) {

      // Blank lines are skipped so they never create a lock without keys.
      if (line.isEmpty()) {
        continue;
      }

      Set<Integer> eigen = new HashSet<>();
      for (int key = 0; key < line.length(); ++key) {
        char value = line.charAt(key);
        if (value == '.') {
          keys = Math.max(keys, key + 1);
        } else if (value == '*') {
          keys = Math.max(keys, key + 1);
          eigen.add(key);
        } else {
          // Any other character, including spaces, rejects the whole chart. readLine already
          // strips the line terminator.
          throw new UnknownCharacter(value);
        }
      }

      data.add(eigen);
    }

    return new MatrixImpl(keys, data);
  }

  public static class UnknownCharacter extends IOException {
    public UnknownCharacter(char ch) {
      super("Text representation of a lock-chart "
          + "contains an unknown character ("
          + Character.getName(ch) + "). The only supported "
          + "characters are '*' and '.'.");
    }
  }
}
