package cz.alvidor.felk.ida.cybercalc.thesis.diag;

import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Planes;
import cz.alvidor.felk.ida.cybercalc.thesis.lockchart.Shape;

import java.util.Set;

/**
 * Finds incompatible keys.
 */
public class Independence {
    
    private final Set<Shape> available;
    private final Shape general;

    public Independence(Set<Shape> available, Shape general) {
        this.available = available;
        this.general = general;
    }
    
    public interface Sink {
        public void incompatible (Shape shape, Shape other);
    }

    public void generate(Sink sink) {
      
        final Planes lock = new Planes(general);
        lock.add(general);
        
               for(Shape shape: available) {
            lock.add(shape);
            // Every id the lock yields here, except the shape's own, is reported as a key
            // incompatible with shape.
            for(int allowed = lock.start(); lock.goon(allowed); allowed = lock.next(allowed)) {
                if (allowed != shape.id()) {
                    sink.incompatible(shape, new Shape(allowed, shape));
                }
            }
            // Pairs with the add at line 32.
            lock.del(shape);                
        }        
        
    }

}
