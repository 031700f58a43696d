// Stand-in for a Flutter platform-plugin class (outside code that can't be had here).
package io.flutter.plugin.platform;

public class p_2 {
    public boolean flag;

    public void d(boolean flag) {
        this.flag = flag;
    }
}
