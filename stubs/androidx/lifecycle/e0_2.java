// Stand-in for AndroidX ProcessLifecycleOwner (outside code that can't be had here).
package androidx.lifecycle;

public class e0_2 {
    public int X;
    public int Y;
    public boolean Z;
    public boolean a0;
    public t_2 c0 = new t_2();
}
