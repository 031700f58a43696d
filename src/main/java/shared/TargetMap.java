package shared;

import java.util.HashMap;

/**
 * Raw HashMap subclass that adds no behavior and only gives the map its own type.
 */
public class TargetMap extends HashMap {
}
