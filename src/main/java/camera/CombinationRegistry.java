package camera;

import java.util.HashMap;
import java.util.Map;

public class CombinationRegistry {
    // Camera id -> SupportedSurfaceCombination, read under lock.
    public Map surfaceCombinations = new HashMap<>();
    /**
     * Guards surfaceCombinations, since a HashMap is not synchronized.
     */
    public Object lock = new Object();
}
