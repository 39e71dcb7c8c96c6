/*
 * Writes a gnuplot script (.plt) and its data file (.dat) into one directory. Each Dataline is one
 * series of timed sizes. call() first writes the script header, which needs the x and y ranges
 * computed from all points, then writes the data blocks. Each non-empty series becomes one gnuplot
 * index block drawn as a step line, plus three single-point markers: first point, first point
 * reaching the final size, and last point. The script refers to the data file and the PDF by bare
 * file name, so gnuplot must run in that directory.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import io.github.cernoch.executioner.Call;
import io.github.cernoch.matrixprint.io.Printer;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ListIterator;

/**
 * Generates a GnuPlot script and its data file with a line plot.
 */
public class LinePlot implements Call<Void, IOException> {
  
  /**
   * dir is created by call() and receives both files; file is the shared base name for the .dat,
   * .plt and the .pdf output.
   */
  private final Path dir;
  private final String file;
  private final Collection<Dataline> data;

  public LinePlot(Path dir, String file, Collection<Dataline> data) {
    this.dir = dir;
    this.file = file;
    this.data = data;
  }

  /**
   * Appended after "size" on the pdfcairo terminal line; null omits it and leaves gnuplot's
   * default. Title and labels are written only when non-null, inside single quotes.
   */
  public String size = "15cm,8cm";
  public String xlabel;
  public String ylabel;
  public String title;

  /**
   * Setters return this so options can be chained before call().
   */
  public LinePlot xlabel(String xlabel) {
    this.xlabel = xlabel;
    return this;
  }
  
  public LinePlot ylabel(String ylabel) {
    this.ylabel = ylabel;
    return this;
  }
  
  public LinePlot title(String title) {
    this.title = title;
    return this;
  }
  
  private String dataFilePath() {
    return dir.resolve(file + ".dat").toString();
  }
  
  private String plotFilePath() {
    return dir.resolve(file + ".plt").toString();
  }

  @Override
  public Void call() throws IOException {
    
    // Created first because FileWriter does not create missing parent directories.
    Files.createDirectories(dir);

    // The script is written and closed before the data file; plotHeader reads only the in-memory
    // series, not the .dat file.
    try (PrinterFromWriter plot = new PrinterFromWriter(
        new FileWriter(plotFilePath()))) {
      plotHeader(plot);
    }
    
    try (PrinterFromWriter data = new PrinterFromWriter(
        new FileWriter(dataFilePath()))) {

      for (Dataline line : this.data) {
        genLine(data, line);
      }
    } 
    return null;
  }
  
  /**
   * Upper x bound, rounded up to the next power of ten because the x axis is logarithmic. Example:
   * largest time 3.2 gives 10; with no points the start value 0.001 gives 0.01, because the limit
   * must be strictly greater.
   */
  private double xmax() {
    double out = 0.001;
    
    for (Dataline line : data)
      for (Datapoint point : line.data())
        if (out < point.time)
          out = point.time;

    for (int exp = -6; exp <= 6; exp++) {
      double limit = Math.pow(10, exp);
      if (limit > out) return limit;
    }
    
    // Reached only when the largest time is at least 10^6; that time is then used unrounded.
    return out;
  }

  private String xmaxStr(double delta) {
    return String.format(Locale.ROOT, "%.5f", xmax() + delta);
  }
  
  /**
   * Upper y bound: the largest size plus 10%, rounded up to a whole unit of the size's leading
   * decimal place. Example: 437 has exp 3 and base 100; 480.7 / 100 rounds up to 5, giving 500.
   * The start value 1 keeps log10 defined when all sizes are zero or there are no points.
   */
  private long ymax() {
    long out = 1;
    
    for (Dataline line : data)
      for (Datapoint point : line.data())
        if (out < point.size)
          out = point.size;

    double exp = Math.ceil(Math.log10(out));
    double base = Math.pow(10, exp - 1);
    double round = Math.ceil(out * 1.1 / base) * base;
    return Math.round(round);
  }

  private String ymaxStr(long delta) {
    return String.format("%d", ymax() + delta);
  }
  
  private String i2s(int value) {
    return Integer.toString(value);
  }
  
  /**
   * Emits terminal, output, ranges, grid and key settings, then one plot command whose
   * comma-continued entries cover every non-empty series, followed by three legend-only entries.
   */
  private void plotHeader(Printer plot) {
    
    plot.a("#!/usr/bin/gnuplot").nl();
    plot.a("set terminal pdfcairo");
    if (size != null) plot.a(" size ").a(size);
    plot.nl();
    plot.a("set output \"").a(file).a(".pdf\"").nl();
    plot.a("set xrange [:").a(xmaxStr(0.0)).a("]").nl();
    plot.a("set yrange [0:").a(ymaxStr(0)).a("]").nl();
    plot.a("set logscale x").nl();
    plot.a("set grid ytics xtics").nl();
    if (title != null)
      plot.a("set title '").a(title).a("'").nl();
    if (xlabel != null)
      plot.a("set xlabel '").a(xlabel).a("'").nl();
    if (ylabel != null)
      plot.a("set ylabel '").a(ylabel).a("'").nl();
    plot.a("set key top right").nl();

    // Counts only non-empty series. genLine writes no block for an empty series, so lineNo-1 stays
    // equal to that series' gnuplot index.
    int lineNo = 0;
    for (Dataline line : data) {
      if (line.data().isEmpty()) continue;
      // The first drawn entry opens the "plot" command; every later entry continues it.
      prepHeader(plot, ++lineNo == 1);
      
      plot.a("'").a(file).a(".dat'");
      plot.a(" index ").a(i2s(lineNo-1));
      plot.a(" u 1:2 with lines");
      plot.a(" lt 2");
      plot.a(" lc rgb '").a(line.color()).a("'");
      plot.a(" lw ").a(i2s(line.lineWidth()));
      
      String label = line.label();
      if (label == null) plot.a(" notitle");
      else plot.a(" title '").a(label).a("'");

      if (line.data().isEmpty()) continue;
      
      prepHeader(plot, false);
      // "< echo" makes gnuplot read one point from command output. This draws the series' first
      // point with point type 2, matching the 'First solution' legend entry.
      plot.a("\"").a("< echo ").a(format(line.first())).a("\"");
      plot.a(" with points");
      plot.a(" lt 2");
      plot.a(" lc rgb \"").a(line.color()).a("\"");
      plot.a(" lw ").a(i2s(line.lineWidth()));
      plot.a(" notitle");

      prepHeader(plot, false);
      // Point type 4 marks the earliest point whose size equals the final size ('Best solution').
      plot.a("\"").a("< echo ").a(format(line.firstWithLastSize())).a("\"");
      plot.a(" with points");
      plot.a(" lt 4");
      plot.a(" lc rgb \"").a(line.color()).a("\"");
      plot.a(" lw ").a(i2s(line.lineWidth()));
      plot.a(" notitle");
      
      prepHeader(plot, false);
      // Point type 6 marks the last point ('Terminated').
      plot.a("\"").a("< echo ").a(format(line.last())).a("\"");
      plot.a(" with points");
      plot.a(" lt 6");
      plot.a(" lc rgb \"").a(line.color()).a("\"");
      plot.a(" lw ").a(i2s(line.lineWidth()));
      plot.a(" notitle");
    }

      // Draw points explaining the line styles
    if (lineNo > 0){
      // Each legend entry plots the constant ymax+1 sampled only at xmax+1. That lies beyond the
      // fixed x range, so only the black key sample and title should appear.
      prepHeader(plot, false);
      plot.a("[").a(xmaxStr(1.0)).a(":").a(xmaxStr(1.0)).a("]");
      plot.a(" ").a(ymaxStr(1));
      plot.a(" with points");
      plot.a(" lt 2");
      plot.a(" lc rgb 'black'");
      plot.a(" lw 1");
      plot.a(" title 'First solution'");

      prepHeader(plot, false);
      plot.a("[").a(xmaxStr(1.0)).a(":").a(xmaxStr(1.0)).a("]");
      plot.a(" ").a(ymaxStr(1));
      plot.a(" with points");
      plot.a(" lt 4");
      plot.a(" lc rgb 'black'");
      plot.a(" lw 1");
      plot.a(" title 'Best solution'");

      prepHeader(plot, false);
      plot.a("[").a(xmaxStr(1.0)).a(":").a(xmaxStr(1.0)).a("]");
      plot.a(" ").a(ymaxStr(1));
      plot.a(" with points");
      plot.a(" lt 6");
      plot.a(" lc rgb 'black'");
      plot.a(" lw 1");
      plot.a(" title 'Terminated'");

      plot.nl();
    }
  }

  /**
   * The first entry starts a new line with "plot ". Later entries end the previous one with ",\"
   * and continue on an indented line, which gnuplot reads as one command.
   */
  private void prepHeader(Printer plot, boolean first) {
    if (first){
      plot.nl().a("plot ");
    } else {
      plot.a(",\\").nl().a("     ");
    }
  }
  
  /**
   * Two right-aligned 10-wide columns, time then size, matching "u 1:2". The ROOT locale keeps '.'
   * as the decimal mark.
   */
  private String format(Datapoint point){
    return String.format(Locale.ROOT, "%10.5f%10d", point.time, point.size);
  }

  private void append(Printer data, Datapoint point) {
    data.a(format(point)).nl();
  }

  /**
   * Writes a step line: before each point after the first, it adds the previous size at the new
   * time. Example: (t 1, size 10) then (t 3, size 7) writes 1 10, 3 10, 3 7.
   */
  private void genLine(Printer data, Dataline line) {
  
    Datapoint last = null;
    for (Datapoint curr : line.data()) {
      
      if (last != null) {
        // Keep the previous size until the current time (step line)
        append(data, new Datapoint(last.size, curr.time));
      }

      append(data, curr);
      last = curr;
    }

    // GnuPlot needs two empty lines between consecutive 'index' blocks.
    if (!line.data().isEmpty()) {
      data.nl();
      data.nl();
    }
  }
  
  /**
   * One plotted series: optional legend label, a gnuplot colour string, line width, and points in
   * plotting order.
   */
  public static class Dataline {

    private final String label;
    private final String color;
    private final int lineWidth;
    private final List<Datapoint> data;

    public Dataline(String label, String color, List<Datapoint> data) {
      this(label, color, 1, data);
    }

    public Dataline(String label, String color, int lineWidth, List<Datapoint> data) {
      this.label = label;
      this.color = color;
      this.lineWidth = lineWidth;
      // Wraps the caller's list as a read-only view, not a copy, so later changes by the caller
      // still show through.
      this.data = Collections.unmodifiableList(data);
    }

    String label() {
      return label;
    }

    String color() {
      return color;
    }
    
    int lineWidth() {
      return lineWidth;
    }

    List<Datapoint> data() {
      return data;
    }
        
    /**
     * first() and last() return null for an empty series; plotHeader calls them only for non-empty
     * ones.
     */
    public Datapoint first() {
      return data.isEmpty() ? null : data.get(0);
    }

    public Datapoint last() {
      return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    /**
     * Walks backwards from the last point while the size stays equal to the last size, and stops
     * at the first different size. Example: sizes 9, 5, 5, 5 return the second point. Returns null
     * on an empty list.
     */
    public Datapoint firstWithLastSize() {

      Datapoint best = null;

      for (ListIterator<Datapoint> iter = data.listIterator(data.size());
          iter.hasPrevious();) {

        Datapoint curr = iter.previous();

        if (best == null || best.size == curr.size) {
          best = curr;
        }
        if (best.size != curr.size) {
          break;
        }
      }

      return best;
    }
  }

  /**
   * One measurement: the size at a given time. Equality and hashing use both fields.
   */
  public static class Datapoint {

    public final long size;
    public final double time;

    public Datapoint(long size, double time) {
      this.size = size;
      this.time = time;
    }

    @Override
    public String toString() {
      return String.format("%.5f:%d", time, size);
    }

    @Override
    public int hashCode() {
      int hash = 5;
      hash = 97 * hash + (int) (this.size ^ (this.size >>> 32));
      // Folds the 64-bit size and the time's bit pattern into 32 bits, in the same way
      // Long.hashCode does.
      hash = 97 * hash + (int) (Double.doubleToLongBits(this.time) ^ (Double.doubleToLongBits(this.time) >>> 32));
      return hash;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      final Datapoint other = (Datapoint) obj;
      if (this.size != other.size) {
        return false;
      }
      // Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, consistent with
      // hashCode.
      if (Double.doubleToLongBits(this.time) != Double.doubleToLongBits(other.time)) {
        return false;
      }
      return true;
    }
  }
}
