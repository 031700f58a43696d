package render;

/**
 * Single-method interface; each step() call advances one unit of work that the implementation
 * chooses.
 */
public interface RenderLoop {
    void step();
}
