/*
 * Helpers for bitmaps and for running work off the UI thread. runInBackground shows a progress
 * dialog and starts a worker thread, and BackgroundJob ties that dialog to the MonitoredActivity
 * lifecycle until the task ends. resizeAndCrop turns a source bitmap into exactly width x height
 * pixels. When upscaling is off and the source is too small, it centers the source on a
 * transparent canvas; otherwise it scales so the target is covered, then center-crops.
 * getDisplayRotation converts the display's Surface constant into degrees for callers that rotate
 * bitmaps.
 */
package com.solmelix.view.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import app.dialog.ProgressDialog;

public class BitmapUtils {

    // Rotates the bitmap by the specified degree.
    public static Bitmap rotateBitmap(Bitmap source, float degree) {
        // Bitmap.createBitmap fits the output to the rotated bounds, so 90 degrees on a 400x300
        // source gives a 300x400 bitmap.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(
                source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Run the given runnable on a background thread,
     * showing an indefinite progress dialog while the background thread is working.
     */
    public static void runInBackground(
            final MonitoredActivity activity,
            String title, String message,
            final Runnable task,
            final Handler handler) {
        // Shown at once, as the calling activity has already started; BackgroundJob then hides and
        // shows it again as the activity pauses and starts.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.hideMessage(message);
        dialog.show();
        // The task runs on a plain new thread; only the dialog cleanup comes back through the
        // handler.
        new Thread(new BackgroundJob(activity, task, dialog, handler)).start();
    }

    /**
     * Lives from construction until hideDialogTask runs: it listens to the activity so the dialog
     * follows pause and start, and it removes itself when finished.
     */
    private static class BackgroundJob
            extends MonitoredActivity.LifeCycleListener implements Runnable {

        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Runnable task;
        /**
         * Shared by normal completion and by activity stop, so it must tolerate running twice; the
         * window check skips dismiss when the dialog has no window.
         */
        private final Runnable hideDialogTask = new Runnable() {
            @Override
            public void run() {
                activity.removeLifeCycleListener(BackgroundJob.this);
                if (dialog.getWindow() != null) dialog.dismiss();
            }
        };
        private final Handler handler;

        public BackgroundJob(MonitoredActivity activity,
                             Runnable task,
                             ProgressDialog dialog,
                             Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = task;
            // Registered before the thread starts, so lifecycle events during the task already
            // reach this job.
            this.activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            // On stop, cleanup runs at once and any cleanup already posted by run() is cancelled,
            // so the queued copy does not fire again later.
            hideDialogTask.run();
            handler.removeCallbacks(hideDialogTask);
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            dialog.show();
        }

        @Override
        public void onActivityPaused(MonitoredActivity activity) {
            dialog.hide();
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // Posted in finally, so the dialog is cleared and the listener removed even if the
                // task throws.
                handler.post(hideDialogTask);
            }
        }
    }

    /**
     * Surface.ROTATION_* values other than the four listed fall through to 0 degrees.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * * 根据源图片与新的宽高，生成一张的剪切过的位图。
     * * @param source 源图片
     * * @param width 新的宽度
     * * @param height 新的高度
     * * @param scaleUp 放大图片大小
     */
    public static Bitmap resizeAndCrop(
            Matrix m,
            Bitmap source,
            int width,
            int height,
            boolean scaleUp) {
        // In the current Bitmap, find a sub-rectangle which matches the aspect
        // ratio of the Bitmap View.
        //1.先获取图片与view的缩放的偏差量
        int deltaX = source.getWidth() - width;
        int deltaY = source.getHeight() - height;

        // Example: source 80x200, target 100x100 gives deltaX -20, so src becomes (0,50,80,150),
        // dstX is 10, and the 80x100 slice lands centered with 10 transparent pixels on each side.
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            // In this case, the image is smaller than the BitmapView;
            // we will need to perform the alignment ourselves.
            Bitmap b2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b2);

            int deltaXHalf = Math.max(0, deltaX / 2);
            int deltaYHalf = Math.max(0, deltaY / 2);
            Rect src = new Rect(
                    deltaXHalf,
                    deltaYHalf,
                    deltaXHalf + Math.min(width, source.getWidth()),
                    deltaYHalf + Math.min(height, source.getHeight()));
            //dstX、dstY也是左上角点的坐标，但是是相对bitmap b2左上角顶点的位置。
            int dstX = (width - src.width()) / 2;
            int dstY = (height - src.height()) / 2;
            Rect dst = new Rect(
                    dstX,
                    dstY,
                    width - dstX,
                    height - dstY);
            c.drawBitmap(source, src, dst, null);
            return b2;
        }
        //2.为了节事空间，判断一下缩放后的图片宽高比例和裁剪框的宽高比例。
        //如果缩放后的图片比裁剪框要小，就按照裁剪框的缩放比例创建一个缩小或放大的矩阵
        float bmScale = 1;
        // Comparing aspect ratios picks the side that must fit: a source wider than the target is
        // scaled by height, so its width overflows and gets cropped, and otherwise it is scaled by
        // width.
        float vwScale = (float) source.getWidth() / source.getHeight();
        float sqScale = (float) width / height;
        if (vwScale > sqScale) {
            bmScale = (float) height / source.getHeight();
            // Scales from 0.9 to 1 are skipped and the source is cropped as is; the caller's
            // matrix is overwritten whenever a scale is applied. Example: 400x300 into 200x200
            // gives 0.667, so the source is scaled to about 267x200.
            if (bmScale < .9F || bmScale > 1F)
                m.setScale(bmScale, bmScale);
            else m = null;
        } else {
            bmScale = (float) width / source.getWidth();
            if (bmScale < .9F || bmScale > 1F)
                m.setScale(bmScale, bmScale);
            else m = null;
        }
        //3.把缩放后的Bitmap缓存
        // 根据上面的Matrix，创建一张变换后的新图。如果不用Matrix，则直接返回原图。
        Bitmap b1;
        if (m != null) {
            b1 = Bitmap.createBitmap(
                    source,
                    0,
                    0,
                    source.getWidth(),
                    source.getHeight(),
                    m,
                    true);
        } else {
            b1 = source;
        }
        //4.在bitmap上裁剪width*height大小的图片
        int dx1 = Math.max(0, b1.getWidth() - width);
        int dy1 = Math.max(0, b1.getHeight() - height);
        // dx1/2为起始点左上角X坐标，dy1/2为起始点左上角y生成，width，height为新图的宽高
        Bitmap b2 = Bitmap.createBitmap(b1, (int) (dx1 / 2), (int) (dy1 / 2), width, height);

        // Only the intermediate scaled copy is recycled, never the caller's source.
        if (b1 != source) {
            b1.recycle();
        }
        return b2;
    }

}
