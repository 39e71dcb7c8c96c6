package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.matrixprint.io.Printer;

import java.util.Objects;

/**
 * Print a lock-chart with '*' for opening and '.' for non-opening key.
 */
public class TxtLockChart implements Call<Void, RuntimeException> {

  private final Matrix matrix;
  private final Printer sink;

  public TxtLockChart(Matrix matrix, Printer sink) {
    Objects.requireNonNull(matrix, "Lock-chart must not be null.");
    Objects.requireNonNull(sink, "Printer sink must not be null.");
    this.matrix = matrix;
    this.sink = sink;
  }

  @Override
  public Void call() {

    // For each lock
    for (int lock = 0; lock < matrix.locks(); ++lock) {

      // Print the row
      for (int key = 0; key < matrix.keys(); ++key)
        sink.a(matrix.opens(key, lock) ? "*" : ".");

      // Skip line
      sink.nl();
    }

    return null;
  }
}
