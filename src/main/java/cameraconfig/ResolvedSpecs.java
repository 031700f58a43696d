/*
 * Result of spec resolution: stream specs keyed by use case config and by attached surface, plus
 * an integer limit. All are held by reference.
 */
package cameraconfig;

import java.util.LinkedHashMap;

public class ResolvedSpecs {
    // UseCaseConfig -> StreamSpec
    public LinkedHashMap useCaseSpecs;
    // AttachedSurfaceInfo -> StreamSpec
    public LinkedHashMap attachedSpecs;
    public int limit;

    public ResolvedSpecs(LinkedHashMap useCaseSpecs, LinkedHashMap attachedSpecs, int limit) {
        this.useCaseSpecs = useCaseSpecs;
        this.attachedSpecs = attachedSpecs;
        this.limit = limit;
    }
}
