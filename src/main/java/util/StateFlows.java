package util;

import callbacks.CallbackList;
import java.util.List;

/**
 * Factory that wraps an initial list in a new CallbackList.
 */
public class StateFlows {
    public static CallbackList create(List initial) {
        return new CallbackList(initial);
    }
}
