/*
 * Tests MasterOnly against a fixed matrix of three keys and three locks: key 0 opens every lock,
 * key 1 only lock 1, and key 2 locks 0 and 2. Key 1 opens a single lock and drops out, so filtered
 * keys 0 and 1 stand for backend keys 0 and 2.
 */
package cz.alvidor.felk.ida.cybercalc.thesis.lockchart;

import org.junit.Assert;
import org.junit.Test;

public class MasterOnlyTest {
    public static class TestMatrix implements Matrix {
        @Override
        public int keys() {
            return 3;
        }

        @Override
        public int locks() {
            return 3;
        }

        @Override
        public boolean opens(int key, int lock) {
            switch (key) {
                case 0:
                    return true;
                case 1:
                    return lock == 1;
                case 2:
                    return lock % 2 == 0;
                default:
                    // Any key outside 0 to 2 throws, so a wrong index mapping in MasterOnly shows
                    // up as an exception rather than a silent answer.
                    throw new IllegalArgumentException("Only have " + keys() + " keys.");
            }
        }

        @Override
        public String keyName(int key) {
            // Names are two-digit zero-padded ids, so the name checks show which backend row a
            // filtered key maps to.
            return String.format("%02d", key);
        }

        @Override
        public String lockName(int lock) {
            return String.format("%02d", lock);
        }
    }
    
    @Test
    public void Only2KeysInTestMatrixAreMaster() {
        Assert.assertEquals(2, new MasterOnly(new TestMatrix()).keys());
    }
    
    @Test
    public void LockCountCopiedFromBackend() {
        Assert.assertEquals(3, new MasterOnly(new TestMatrix()).locks());
    }
    
    @Test
    public void EnteringsAreCopiedProperly() {
        Matrix test = new TestMatrix();
        Matrix mstr = new MasterOnly(test);
        
        Assert.assertEquals(test.opens(0, 0), mstr.opens(0, 0));
        Assert.assertEquals(test.opens(0, 1), mstr.opens(0, 1));
        Assert.assertEquals(test.opens(0, 2), mstr.opens(0, 2));
        // Filtered key 1 must read backend key 2's row, since key 1 was dropped.
        Assert.assertEquals(test.opens(2, 0), mstr.opens(1, 0));
        Assert.assertEquals(test.opens(2, 1), mstr.opens(1, 1));
        Assert.assertEquals(test.opens(2, 2), mstr.opens(1, 2));
    }
    
    @Test
    public void NamesAreHandledWell() {
        Matrix test = new TestMatrix();
        Matrix mstr = new MasterOnly(test);
        
        Assert.assertEquals(test.keyName(0), mstr.keyName(0));
        Assert.assertEquals(test.keyName(2), mstr.keyName(1));
        
        // Lock names must pass through with their indexes unchanged.
        Assert.assertEquals(test.lockName(0), mstr.lockName(0));
        Assert.assertEquals(test.lockName(1), mstr.lockName(1));
        Assert.assertEquals(test.lockName(2), mstr.lockName(2));
    }
}
