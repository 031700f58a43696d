/*
 * Maps one untyped value to another, as a single-method function interface.
 */
package function;

public interface Mapper {
    Object apply(Object value);
}
