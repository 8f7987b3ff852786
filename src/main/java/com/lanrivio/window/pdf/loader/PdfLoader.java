/*
 * Shows one PDF page at a time as the background of a FrameLayout and advances pages on a timer.
 * startPlay must come first, since it creates the PdfiumCore; each page request is queued on the
 * shared single-thread PdfExecutor, where renderPage reopens the document and draws the page into
 * a window-sized bitmap. A success message then goes to handler, which on its looper sets the
 * background, recycles the previous bitmap and schedules the page timer, whose ticks come back to
 * handler as next-page requests. State shared across these threads is guarded by lock; destroy
 * stops the timer, pending messages and any queued renders.
 */
package com.lanrivio.window.pdf.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.R;
import com.lanrivio.util.FileUtil;
import com.lanrivio.window.pdf.PdfExecutor;
import com.lanrivio.window.pdf.PdfItem;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * pdf加载器
 */
public class PdfLoader {
    private final Object lock = new Object();
    private static final Logger logger = Logger.getLogger("PDFLoader", "WINDOW");
    private Context context;
    private PdfItem item;
    /**
     * Page last requested, not necessarily rendered yet; PdfWindow reads it through getCurrentPage
     * to resume later.
     */
    private int pageIndex = 0;
    /**
     * Set from the document on each render, so it is 0 until the first page has been drawn.
     */
    private int pageCount = 0;
    private boolean documentClosed = false;
    private PdfiumCore pdfiumCore;
    private PdfDocument document;
    private ParcelFileDescriptor descriptor;
    private File file;
    private Timer timer;
    private TimerTask timerTask;
    private float width;
    private float height;
    /**
     * Set by startPlay and switchItem so that the next shown page restarts the page timer; manual
     * page turns leave it clear and the timer keeps its rhythm.
     */
    private boolean needsReschedule = false;
    private FrameLayout layout;
    /**
     * Package-private so the handler can show it; previousBitmap keeps the last shown page alive
     * until the new one replaces it.
     */
    Bitmap bitmap;
    private Bitmap previousBitmap;
    private boolean destroyed = false;

    public PdfLoader(Context context, FrameLayout layout, PdfItem item, float width, float height) {
        this.layout = layout;
        this.context = context;
        this.item = item;
        this.width = width;
        this.height = height;
    }

    public void startPlay(int position) {
        synchronized (lock) {
            logger.i("=========PDF startPlay: ================" + this.item.filePath + " ,page:" + position);
            pdfiumCore = new PdfiumCore(context);
            destroyed = false;
            pageIndex = position;
            //设置生成定时器的标志位
            needsReschedule = true;
            postRender(position);
        }
    }

    public void switchItem(PdfItem item) {
        synchronized (lock) {
            // Keeps the same PdfiumCore and timer, starts the new file at page 0 and forces the
            // timer to be rescheduled for its page time.
            pageIndex = 0;
            this.item = item;

            needsReschedule = true;
            postRender(pageIndex);
        }
    }


    public void showNextPage() {
        playNextPage();
    }

    public void showPrevPage() {
        playPrevPage();
    }


    public void destroy() {
        synchronized (lock) {
            logger.i("====================destroyPDF: =================");
            destroyed = true;
            if (pdfiumCore != null && document != null) {
                pdfiumCore.closeDocument(document);
                documentClosed = true;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            //删除所有handler消息
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (errorHandler != null) {
                errorHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public int getCurrentPage() {
        synchronized (lock) {
            return pageIndex;
        }
    }

    /**
     * =========================  内部方法  ==========================
     */
    private void playNextPage() {
        synchronized (lock) {
            logger.i("================playNextPage: ===========");
            // Wraps around: with 5 pages, index 4 goes to 0; before the first render pageCount is
            // 0 and any index goes to 0.
            if (pageIndex < (pageCount - 1)) {
                pageIndex++;
                postRender(pageIndex);
            } else {
                pageIndex = 0;
                postRender(pageIndex);
            }
        }
    }

    private void playPrevPage() {
        synchronized (lock) {
            logger.i("================playPrePage: ===========");
            // With 5 pages, index 0 goes to 4; other indexes step back one.
            if (pageIndex == 0) {
                pageIndex = pageCount - 1;
                postRender(pageIndex);
            } else {
                pageIndex--;
                postRender(pageIndex);
            }
        }
    }

    /**
     * 将渲染单页的工作放到线程池中
     */
    private void postRender(int pageIndex) {
        // The lambda captures the page number passed in, not the field, so each queued job renders
        // the page asked for when it was posted, in posting order.
        PdfExecutor.getInstance().execute(() -> renderPage(pageIndex));
    }

    /**
     * 渲染单页
     */
    private void renderPage(int page) {
        synchronized (lock) {
            // Renders still queued when destroy runs are dropped here.
            if (destroyed) {
                return;
            }
            long t1 = System.currentTimeMillis(), t2;
            try {
                //每次渲染都重新生成一份document。
                if (!documentClosed && pdfiumCore != null & document != null) {
                    pdfiumCore.closeDocument(document);
                    documentClosed = true;
                }
                file = new File(item.filePath);
                try {
                    // An unreadable path posts error 1, which shows a toast, and leaves the
                    // current bitmap and timer untouched.
                    descriptor = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (FileNotFoundException e) {
                    logger.i("FileNotFoundException==");
                    e.printStackTrace();
                    errorHandler.sendEmptyMessage(1);
                    return;
                }
                document = pdfiumCore.newDocument(descriptor);
                documentClosed = false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                logger.e(e.toString());
                //提示素材错误
                closeDescriptor();
                errorHandler.sendEmptyMessage(1);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                logger.e(e.toString());
                closeDescriptor();
                errorHandler.sendEmptyMessage(1);
                return;
            }
            pdfiumCore.openPage(document, page);
            // pageCount is refreshed on every render, which is what playNextPage and playPrevPage
            // wrap against.
            pageCount = pdfiumCore.getPageCount(document);
            // The shown bitmap is not recycled here because the layout still draws it; the handler
            // recycles it after swapping in the new one.
            if (bitmap != null && !bitmap.isRecycled()) {
                previousBitmap = bitmap;
                bitmap = null;
            }
            System.gc();
            // With a zero size nothing is drawn and no message is sent, so the page timer is not
            // scheduled either.
            if (height != 0 && width != 0) {
                t2 = System.currentTimeMillis();
                // The bitmap has the full window size; for example, 1920x1080 at 4 bytes per pixel
                // is about 8.3 MB, so the old one is recycled once the new one is shown.
                bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                pdfiumCore.renderPageBitmap(document, bitmap, page, 0, 0, (int) width, (int) height);
                /**
                 * 对第一页进行保存，保存png到本地路径。
                 */
                if (page == 0) {
                    File f2 = new File(item.filePath + ".png");
                    if (!f2.exists()) {
                        FileUtil.saveBitmap(Bitmap.CompressFormat.PNG, 100, f2, bitmap);
                    }
                }
                // Message 2 hands the new bitmap to the handler's looper for display.
                handler.sendEmptyMessage(2);
                logger.v(page + " parse pdf page start1 cost:" + (System.currentTimeMillis() - t1) + ", start2 cost:" + (System.currentTimeMillis() - t2));
            } else {
                logger.i("width==0||height==0");
            }
        }
    }


    private void closeDescriptor() {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                logger.e(e.toString());
            }
            descriptor = null;
        }
    }

    /**
     * The Timer is created once, a new task is created for each reschedule, and the repeating
     * task is scheduled only while needsReschedule is set.
     */
    private void schedulePageTimer() {
        // Called after every displayed page; since needsReschedule is set only by startPlay and
        // switchItem, pages turned by fling or by the timer itself do not reset the schedule.
        if (timer == null) {
            timer = new Timer();
        }
        if (needsReschedule && timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        // Each tick becomes message 1 so the page change runs on the handler's
                        // looper.
                        handler.sendEmptyMessage(1);
                    }
                }
            };
        }
        if (needsReschedule) {
            timer.purge();
            // pageTime is in seconds: 10 gives a first tick after 10 000 ms and one every 10 000
            // ms after; Timer.schedule rejects a period of zero.
            timer.schedule(timerTask, item.pageTime * 1000, item.pageTime * 1000);
            needsReschedule = false;
        }
    }

    private static class LoaderHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a discarded loader alive; once it has been
         * collected, messages are dropped.
         */
        WeakReference<PdfLoader> loaderRef;

        public LoaderHandler(PdfLoader loader) {
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public void handleMessage(Message msg) {
            PdfLoader loader = loaderRef.get();
            if (loader == null) {
                logger.e("PDFLoader weakReference is null, return.");
                return;
            }
            switch (msg.what) {
                case 1://切换到下一页
                    loader.playNextPage();
                    break;

                case 2://渲染成功，设置背景并启动定时器
                    // Background swap, recycle and scheduling run under lock so a concurrent
                    // render cannot replace bitmap midway.
                    synchronized (loader.lock) {
                        if (loader.layout != null) {
                            loader.layout.setBackground(new BitmapDrawable(loader.bitmap));
                            if (loader.previousBitmap != null) {
                                loader.previousBitmap.recycle();
                                loader.previousBitmap = null;
                            }
                            loader.schedulePageTimer();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * LoaderHandler uses the looper of the thread that constructs the loader.
     */
    private Handler handler = new LoaderHandler(this);
    /**
     * Errors go to the main looper, which gives the Toast a looper thread.
     */
    private Handler errorHandler = new Handler(DMBApplication.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            logger.d("handle message:" + msg.what);
            if (msg.what == 1) {
                // Removing queued duplicates means a burst of failures shows one toast instead of
                // one per render.
                removeMessages(1);
                Toast.makeText(context, R.string.material_err, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
