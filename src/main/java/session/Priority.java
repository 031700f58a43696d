package session;

/**
 * Single-constant enum passed to request-processor calls such as removeParameters.
 */
public enum Priority {
    DEFAULT
}
