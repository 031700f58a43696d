package keyboard;

import java.util.HashMap;
import java.util.Map;

public class KeyStateResponder implements KeyResponder {
    // Physical key (Long) to logical key (Long) for the keys currently pressed.
    public final Map pressedKeys = new HashMap();
}
