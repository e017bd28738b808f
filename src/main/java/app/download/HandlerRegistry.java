/*
 * Keeps Handlers keyed by an int serial in a SparseArray and broadcasts pause and resume to them
 * as empty messages. Pause sends what 2 and resume sends what 3.
 */
package app.download;

import android.os.Handler;
import android.util.SparseArray;

import java.util.List;

/**
 * {@link Handler} registry.
 */
class HandlerRegistry implements MessageSender {

    private final SparseArray<Handler> handlers = new SparseArray<Handler>();



    @Override
    public int getHandlerCount() {
        return handlers.size();
    }

    @Override
    public void pauseAll() {
        // Walks the array by index and looks up each handler through its key, so every registered
        // handler is paused.
        for (int i = 0; i < handlers.size(); i++) {
            sendPause(handlers.get(handlers.keyAt(i)));
        }
    }

    private void sendPause(Handler h) {
        h.sendEmptyMessage(2);
    }

    @Override
    public boolean hasHandler(int serial) {
        return handlers.get(serial) != null;
    }


    @Override
    public void resumeAll(List<Integer> keys) {
        // Only handlers whose keys are in the list are resumed, in list order.
        for (Integer key : keys) {
            sendResume(handlers.get(key));
        }
    }

    private void sendResume(Handler h) {
        h.sendEmptyMessage(3);
    }
}
