package errors;

public class Unexpected {
    // Arguments that are neither a Map nor a JSONObject.
    public static void unsupportedArguments() {
        throw new ClassCastException("Arguments are neither a Map nor a JSONObject");
    }

    /**
     * Always throws IllegalStateException, for paths that no case covers.
     */
    public static void noBranchMatched() {
        throw new IllegalStateException("No branch matched");
    }
}
