/*
 * Bridges MediaCodec's frame-rendered callback to a render.FrameListener.
 */
package codec;

import android.media.MediaCodec;

public class FrameRenderedAdapter implements MediaCodec.OnFrameRenderedListener {
    public final CodecAdapter adapter;
    public final render.FrameListener listener;
    public final int kind;

    public FrameRenderedAdapter(CodecAdapter adapter, render.FrameListener listener, int kind) {
        this.adapter = adapter;
        this.listener = listener;
        this.kind = kind;
    }

    /**
     * The MediaCodec argument is dropped. The listener receives the adapter stored at
     * construction, plus both timestamps unchanged.
     */
    @Override
    public void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        listener.onFrameRendered(adapter, presentationTimeUs, nanoTime);
    }
}
