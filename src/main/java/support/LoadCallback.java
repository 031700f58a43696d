package support;

import app.dispatch.EmojiMetadata;

/**
 * Reports either the loaded emoji metadata or the error that stopped loading.
 */
public interface LoadCallback {
    void onLoaded(EmojiMetadata metadata);

    void onFailed(Throwable error);
}
