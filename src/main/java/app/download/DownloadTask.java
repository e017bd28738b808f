package app.download;

/**
 * Declares the contract of a download task: readable state such as url, path, size, progress,
 * status and retry counts, plus with-methods that return a task and a start method that returns an
 * int. Nested interfaces describe progress listeners and observers that receive the updated task.
 * They also describe a controller that prepares, cancels, resets and releases one task, and a
 * counter.
 */
public interface DownloadTask {
    interface Listener {
        void onProgress();

        void onStart();

        void onFinish();
    }

    Object getTag();

    long getLastModified();

    int getId();

    Throwable getError();

    int getProgress();

    DownloadRequest getRequest();

    int getMaxRetries();

    Counter getStatus();

    String getUrl();

    String getMimeType();

    int getCode();

    boolean isPending();

    int getRetryCount();

    String getPath();

    boolean isRunning();

    long getSize();

    boolean isCancelled();

    /**
     * Each with-method returns a DownloadTask, so the calls can be chained before start.
     */
    DownloadTask withName(String fileName);

    DownloadTask withRequest(DownloadRequest request);

    int getPriority();

    int getTimeout();

    String getFileName();

    boolean isFinished();

    int start();

    boolean isFailed();

    byte getFlag();

    DownloadTask withEnabled(boolean paused);

    interface Observer {
        void onTaskUpdated(DownloadTask task);
    }

    interface Controller {


        /**
         * Decides from the given count whether another attempt is allowed.
         */
        boolean canRetry(int retryCount);

        DownloadTask getTask();

        void prepare();

        void cancel();

        boolean isPaused();

        Object getOwner();

        DownloadSupport.DownloadConfig getConfig();

        int getAttempts();

        boolean isStopped();

        void reset();

        void release();

        boolean isCompleted();
    }

    interface Counter {
        int getCount();
    }
}
