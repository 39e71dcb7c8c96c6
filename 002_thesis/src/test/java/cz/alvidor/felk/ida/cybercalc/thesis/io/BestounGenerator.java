/*
 * Writes test files under target/bestoun: a table of SameAsGeneral.SqHat values, and text files of
 * constraints that export builds from a lock-chart. export treats each key as positions parameters
 * that take values 1 to depthMax. For every lock, and every key that does not open it, export
 * prints one formula over those parameters, written in terms of the keys that do open the lock.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.data.IntList;
import cz.alvidor.felk.ida.cybercalc.thesis.diag.DMatrix;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;
import cz.alvidor.felk.ida.cybercalc.thesis.math.SameAsGeneral;

import io.github.cernoch.matrixprint.io.Printer;
import io.github.cernoch.matrixprint.io.PrinterFromWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class BestounGenerator {

    @Test
    public void pickInstanceSize() throws IOException {
        
        try (PrinterFromWriter csv = new PrinterFromWriter(new FileWriter(dir().resolve("sizes.csv").toFile()))) {
        
            csv.a(String.format("%1s;%1s;%10s",   "p","d","SqHat")).nl();
            final int pmax = 9;
            final int dmax = 9;
            
            // Rows cover p from 1 to 9 and d from 2 to 9, so the table has 72 data lines after its
            // header.
            for(int p=1; p<=pmax; p++) {
            for(int d=2; d<=dmax; d++) {
                csv.a(String.format("%1d;%1d;%10d", p, d, SameAsGeneral.SqHat(p,d))).nl();
            }
            }
            
        }        
        
    }
    
    @Test
    public void exportMinimalistic() throws IOException {
        try (PrinterFromWriter txt = new PrinterFromWriter(new FileWriter(dir().resolve("trivial.txt").toFile()))) {
            export(txt, new DMatrix(1,2), 2, 3);
        }
    }

    @Test
    public void exportDiagonal24() throws IOException {
        final int each = 2;
        final int DMax = 4;
        // KMax keys come from SqHat for the same position and depth counts that export then uses.
        final int KMax = SameAsGeneral.SqHat(each, DMax);
        try (PrinterFromWriter txt = new PrinterFromWriter(new FileWriter(dir().resolve("diag24.txt").toFile()))) {
            export(txt, new DMatrix(1, KMax), each, DMax);
        }
    }

    @Test
    public void exportDiagonal54() throws IOException {
        final int each = 5;
        final int DMax = 4;
        final int KMax = SameAsGeneral.SqHat(each, DMax);
        try (PrinterFromWriter txt = new PrinterFromWriter(new FileWriter(dir().resolve("diag54.txt").toFile()))) {
            export(txt, new DMatrix(1, KMax), each, DMax);
        }
    }
    
    public void export(Printer out, final Matrix chart, final int positions, final int depthMax) {

            out.a("The lock-chart has ").a(Integer.toString(chart.keys()));
            out.a(" keys and ").a(Integer.toString(chart.locks()));
            out.a(" locks.").nl();
            out.a("There are ").a(Integer.toString(positions*chart.keys()));
            out.a(" parameters, each of which takes values from ");
            // For depthMax 3 this prints [1,2,3].
            for(int d=1; d<=depthMax; d++) {
                out.a(d==1?"[":",");
                out.a(Integer.toString(d));
            }
            out.a("].").nl();
            
            for(int lock=0; lock<chart.locks(); lock++) {
                
                // Opening keys are prepended, so the list holds them from highest index to lowest.
                IntList eigenKeys = null;
                for(int key=0; key<chart.keys(); key++) {
                    if (chart.opens(key, lock)) {
                        eigenKeys = new IntList(key, eigenKeys);
                    }                    
                }
                
                for(int key=0; key<chart.keys(); key++) {
                    if (!chart.opens(key, lock)) {
                        // Each blocked key gets one line of alternatives joined by || over
                        // positions. Each alternative requires that, for every opening key and
                        // every depth d, the blocked key and the opener do not both take value d
                        // at that position. With no opening key the alternative is an empty ().
                        for(int p=0; p<positions; p++) { if (p>0) out.a(" || ");
                            out.a("(");
                            IntList eigen = eigenKeys;
                            while (eigen != null) {
                                for(int d=1; d<=depthMax; d++) { if (d>1) out.a("&&");
                                    int var;
                                    
                                    // Parameters are numbered from 1, key by key: with 2
                                    // positions, key 3 at position 1 is p8.
                                    var = 1+p + key*positions;
                                    out.a("(p").a(Integer.toString(var)); out.a("!=").a(Integer.toString(d)).a(""); out.a("||");
                                    var = 1+p + eigen.element*positions;
                                    out.a("p").a(Integer.toString(var)); out.a("!=").a(Integer.toString(d)).a(")");
                                    
                                }
                                eigen = eigen.next; if (eigen != null) { out.a("&&"); }
                            }
                            out.a(")");
                        }
                        out.nl();
                    }
                }                
                
            }

    }
    
    /**
     * Creates target/bestoun if needed, so each test can open its file directly.
     */
    private Path dir() throws IOException {
        Path dir = Paths.get("target", "bestoun");
        Files.createDirectories(dir);
        return dir;
    }

}
