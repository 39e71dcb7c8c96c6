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
            // Every available id the lock yields here, except the shape's own, is reported as a key
            // incompatible with shape; the sinks know only the available shapes.
            for(int allowed = lock.start(); lock.goon(allowed); allowed = lock.next(allowed)) {
                final Shape other = new Shape(allowed, shape);
                if (allowed != shape.id() && available.contains(other)) {
                    sink.incompatible(shape, other);
                }
            }
            // Pairs with the add at the top of the loop.
            lock.del(shape);                
        }        
        
    }

}
