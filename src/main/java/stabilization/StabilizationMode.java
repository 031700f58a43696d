package stabilization;

/**
 * Stabilization modes a use case can request; UNSPECIFIED counts as asking for none.
 */
public enum StabilizationMode {
    UNSPECIFIED,
    PREVIEW,
    ON
}
