package manifest;

public interface Manifest {
    // A copy keeping only the streams named by the keys.
    Object copy(java.util.List streamKeys);
}
