/*
 * Reads the first sheet of an .xlsx workbook into a Matrix in which each column is a key and each
 * row is a lock. call makes two passes over the sheet. The first pass sizes the matrix from the
 * highest column and row that hold a non-blank cell. The second marks the opening cells in a
 * BitSet-backed matrix. predefined loads one of the workbooks bundled as class-path resources,
 * which are listed in PREDEFINED, through the same call.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.io;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Matrix;

import io.github.cernoch.executioner.Call;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelParser implements Call<Matrix, IOException> {
    
    private final InputStream data;

    public ExcelParser(InputStream data) {
        Objects.requireNonNull(data);
        this.data = data;
    }

    @Override
    public Matrix call() throws IOException {
        
        try (XSSFWorkbook book = new XSSFWorkbook(data)) {
            XSSFSheet sheet = book.getSheetAt(0);
            
            // First pass: keys ends as one past the highest non-blank column index over all rows,
            // so a sheet whose rightmost filled cell is in column 4 gives 5 keys.
            int keys = 0;
            int locks = 0;
            for(Row row: sheet) {
                int lock;
                boolean someNotBlank = false;
                for(Cell cell: row) {
                    int key = cell.getColumnIndex();
                    if(cell.getCellType() == Cell.CELL_TYPE_BLANK) {
                        continue;
                    }               
                    someNotBlank = true;
                    if (keys <= key) { keys = key+1; }
                }
                // A row counts toward locks only if it has a non-blank cell, so trailing rows of
                // blank cells add no locks.
                lock = row.getRowNum();
                if(   locks <= lock
                   && someNotBlank) { locks = lock+1; }
            }

            BitSetBackedMatrix bsbm = new BitSetBackedMatrix(keys, locks);

            // Second pass: a cell opens its key and lock when it is boolean true, a number above
            // 0.5 (1 opens, 0 does not), or the text X or *. Other text and blank cells leave the
            // pair closed.
            for(Row row: sheet) {
                int lock = row.getRowNum();
            for(Cell cell: row) {
                int key = cell.getColumnIndex();

                switch(cell.getCellType()) {
                    case  Cell.CELL_TYPE_BOOLEAN:
                        if(cell.getBooleanCellValue()) { bsbm.makeOpen(key, lock); }
                        break;
                    case  Cell.CELL_TYPE_NUMERIC:
                        if(cell.getNumericCellValue() > 0.5) { bsbm.makeOpen(key, lock); }
                        break;
                    case  Cell.CELL_TYPE_STRING:            
                        switch(cell.getStringCellValue()) {
                            case "X": case "*": bsbm.makeOpen(key, lock); break;
                        } break;        
                    case  Cell.CELL_TYPE_BLANK: break;        
                    // Any other cell type, such as a formula or an error, aborts the whole parse.
                    default:
                        throw new IllegalArgumentException("Excel contains unsupported cells (formulas, error, ...).");
                }
            
            }
            }
            
            return bsbm;
            
        }
    }
    
    /**
     * Stores the chart row by row in one BitSet, with one bit per key and lock pair that is set
     * when the key opens the lock.
     */
    private static class BitSetBackedMatrix implements Matrix {
        private final BitSet data;
        private final int keys, locks;

        public BitSetBackedMatrix(int keys, int locks) {
            this.keys = keys;
            this.locks = locks;
            data = new BitSet(keys * locks);
        }

        @Override public int keys() { return keys; }
        @Override public int locks() { return locks; }
        /**
         * Row-major index: with 3 keys, key 1 on lock 2 maps to bit 2*3+1 = 7.
         */
        private int linearize(int key, int lock) {
            return lock * keys + key;
        }
        @Override
        public boolean opens(int key, int lock) {
            assert key < keys; assert lock < locks;
            return data.get(linearize(key,lock));
        }
        
        public void makeOpen(int key, int lock) {
            assert key < keys; assert lock < locks;
            data.set(linearize(key,lock));
        }
        
        /**
         * Names are one-based and zero-padded to two digits, so key 0 is K01 and key 11 is K12.
         */
        @Override public String keyName(int key) { return String.format("K%02d", key+1); }
        @Override public String lockName(int lock) { return String.format("L%02d", lock+1); }
        
    }
    
    /**
     * Builds the resource path from this class's package, the name and .xlsx, then parses it. A
     * name with no such resource raises FileNotFoundException instead of returning null.
     */
    public static Matrix predefined(String name) throws IOException {
        String pack = ExcelParser.class.getPackage().getName();
        // The resource lives beside this class. For example, "easy/M111" resolves to
        // cz/alvidor/felk/ida/cybercalc/thesis/io/easy/M111.xlsx.
        String file = pack.replace(".", "/") + "/" + name + ".xlsx";
        
        ClassLoader loader = ExcelParser.class.getClassLoader();
        try (InputStream data = loader.getResourceAsStream(file)) {
            if (data == null) {
                throw new FileNotFoundException("Predefined lock-chart "
                        + "'" + name + "' does not exist.");
            } else {
                return new ExcelParser(data).call();
            }
        }
    }
    
    /**
     * Names accepted by predefined, grouped by folder into easy, medium and hard.
     */
    public static final List<String> PREDEFINED = Collections.unmodifiableList(Arrays.asList(
            "easy/M111", "easy/M203", "easy/M209", "easy/M112", "easy/M108",
            "easy/M201", "easy/M109", "easy/M204", "easy/M103", "medium/M208",
            "medium/M106", "medium/M107", "medium/M101", "medium/M206", "medium/M202",
            "medium/M104", "hard/M100", "hard/M102", "hard/M205", "hard/M200"
    ));
  
    
}
