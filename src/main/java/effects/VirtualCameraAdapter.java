/*
 * Holds a set of use cases, stored by reference as given.
 */
package effects;

import java.util.HashSet;

public class VirtualCameraAdapter {
    public HashSet useCases;

    public VirtualCameraAdapter(HashSet useCases) {
        this.useCases = useCases;
    }
}
