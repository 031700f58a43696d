/*
 * Immutable pair of a method name and its argument map, with the map kept as given.
 */
package calls;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Map arguments;

    public MethodCall(String method, Map arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
