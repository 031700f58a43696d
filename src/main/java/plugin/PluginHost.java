package plugin;

/**
 * Holds an untyped, public targets reference that callers set and read directly.
 */
public class PluginHost {
    public Object targets;
}
