/*
 * Declares the codec operations as an interface. Input buffers are dequeued by index, filled
 * through getInputBuffer and queued, either plainly or with crypto data. Output buffers are
 * dequeued into a MediaCodec.BufferInfo, then released, either immediately or at a render time
 * given first in the argument list. Other methods cover flush, release, the output surface,
 * scaling, parameters and vendor parameter subscriptions.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import java.nio.ByteBuffer;
import java.util.ArrayList;

// The codec operations a renderer drives.
public interface CodecAdapter {
    ByteBuffer getOutputBuffer(int index);

    int dequeueInputBufferIndex();

    void subscribeVendorParams(ArrayList names);

    void unsubscribeVendorParams(ArrayList names);

    void flush();

    void setCodecParameters(Bundle params);

    void queueSecureInput(int index, crypto.CryptoData cryptoData, long presentationTimeUs, int flags);

    void queueInput(int index, int size, long presentationTimeUs, int flags);

    int dequeueOutput(MediaCodec.BufferInfo info);

    void releaseOutputAt(long renderTimeNs, int index);

    void releaseOutput(int index);

    void setFrameListener(render.FrameListener listener, Handler handler);

    void release();

    void setScalingMode(int mode);

    MediaFormat getOutputFormat();

    void detachSurface();

    ByteBuffer getInputBuffer(int index);

    void setOutputSurface(Surface surface);
}
