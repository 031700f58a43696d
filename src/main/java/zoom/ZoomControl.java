package zoom;

import android.graphics.Rect;

/**
 * Zoom range and sensor area queries, plus two calls that work on a RequestProcessor and return a
 * Deferred.
 */
public interface ZoomControl {
    float getMaxZoom();

    float getMinZoom();

    Rect getActiveArraySize();

    deferred.Deferred buildZoomRequest(float ratio, session.RequestProcessor processor);

    deferred.Deferred buildZoomKeys(session.RequestProcessor processor);
}
