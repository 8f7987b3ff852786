/*
 * Builds the view for a table window, gives it a background image taken from the window's
 * material, and then feeds external queue data into it. getView asks resolveFilePath for a path. A
 * local file is applied at once. A path with no file behind it is loaded by Glide on a worker
 * thread, posted to the main thread and saved to the material path for later runs. updateData
 * turns each kind of data into message 1, 2 or 3 on a handler, which calls the matching TableView
 * method. onWinStop resets the view and drops the handler, and after that updateData ignores all
 * input.
 */
package com.lanrivio.window.table;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.data.entity.EhomeQueueData;
import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.material.MaterialType;
import com.lanrivio.entity.sdkxml.program.CallParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.ExternalDataListener;
import com.lanrivio.window.image.GlideHelper;
import com.lanrivio.window.view.ProgramLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class TableWindow extends BaseWindow implements ExternalDataListener {
    private static final Logger logger = Logger.getLogger("TableWindow", "WINDOW");

    /**
     * The handler is bound to the looper of the thread that builds this window. onWinStop sets it
     * to null, and updateData then returns early.
     */
    private Handler handler = new MessageHandler(this);
    private TableView tableView;
    private CallParam callParam;

    /**
     * For message 1, this field is read only when the message is handled, so the view gets the
     * latest full update and not the one that queued the message.
     */
    private EhomeQueueData queueData;
    private EhomeQueueData.EhomeQueue queue;
    public TableWindow(ProgramLayout layout, Windows windows) {
        super(layout,windows);
        callParam = windows.getCallParams();
    }

    @Override
    public View getView(final Context context) {
        // This flag is handed to applyCallParam. It turns false only when the path is empty or a
        // local file fails checkFile, and it stays true while an asynchronous download is still
        // pending.
        boolean isFileExist = true;
        tableView = new TableView(context);
        final String filePath = resolveFilePath(callParam);

        if(TextUtils.isEmpty(filePath)){
            isFileExist = false;
        }else{
            File file = new File(filePath);
            if(!file.exists()){
                // This one-element array lets the anonymous Runnables write and read the loaded
                // drawable.
                final Drawable[] drawables = new Drawable[1];
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long date = System.currentTimeMillis();
                        Handler handler = new Handler(Looper.getMainLooper());
                        try {
                            // Integer.MIN_VALUE is Glide's value for the original size. A
                            // signature made from the current time gives each load a new cache
                            // key, so a cached copy of the URL is not reused. get() blocks this
                            // worker thread until the load finishes or throws.
                            drawables[0] = GlideHelper.getGlide(context)
                                .load(filePath)
                                .apply(RequestOptions.signatureOf(new ObjectKey(date)))
                                .placeholder(R.drawable.error)
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                            // The view is updated on the main looper, because the load runs on a
                            // plain background thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tableView.setBackground(drawables[0]);
                                }
                            });
                            // The download is saved as a JPEG at quality 100 under the material
                            // path. resolveFilePath then finds this local copy and uses it on
                            // later calls.
                            File targetFile = new File(callParam.getMaterial().getPath());
                            //打开目标文件对象
                            if (targetFile.exists()) {//如果目标文件已存在，则删除
                                targetFile.delete();
                            }
                            try {
                                if (!targetFile.exists()) {
                                    //如果文件不存在则创建
                                    targetFile.createNewFile();
                                }
                                FileOutputStream out = new FileOutputStream(targetFile);
                                try {
                                    ((BitmapDrawable) drawables[0]).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else{
                if(checkFile(callParam.getMaterial())){
                    tableView.setBackground(getImageDrawable(filePath));
                }else{
                    isFileExist = false;
                }
            }
        }
        tableView.applyCallParam(callParam,isFileExist);
        return tableView;
    }


    private String resolveFilePath(CallParam aCallParam) {
        Material material = aCallParam.getMaterial();
        if(null==material){
            logger.e("Material is null");
            return null;
        }
        String filePath = null;
        if(material.getMaterType()== MaterialType.PIC_URL){
            filePath = material.getDynamicMaterial().getPicUrl();
        }
        if (filePath != null && filePath.startsWith("http")) {
            File file = new File(aCallParam.getMaterial().getPath());
            if(file.exists()){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are decoded, so no pixels are loaded. outWidth and
                // outHeight stay at -1 when the file cannot be read as an image.
                options.inJustDecodeBounds=true;
                Bitmap bitmap = BitmapFactory.decodeFile(aCallParam.getMaterial().getPath(), options);
                if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
                    filePath = aCallParam.getMaterial().getPath();
                } else {
                    logger.e("image broken !!");
                    if(bitmap!=null){
                        try {
                            bitmap.recycle();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            logger.d("FilePath is :" + filePath);
        }else{
            // A non-PIC_URL material, or a picUrl that does not start with "http", falls back to
            // the material path, not to picUrl.
            filePath = aCallParam.getMaterial().getPath();
        }
        return filePath;
    }


    @Override
    public void onWinStop() {
        super.onWinStop();
        tableView.reset();
        // Pending updates are dropped and the handler is released, so updateData stops posting
        // work for a stopped window.
        if(handler!=null){
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler = null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void updateData(ExternalData data) {
        if(handler==null){
            return;
        }
        if(data instanceof EhomeQueueData) {
            queueData = (EhomeQueueData)data;
            // A full update sends only a signal. An incremental update forwards only the first
            // queue in the list, and an empty list sends nothing.
            if (queueData.getIsWhole()) {//全量
                handler.sendEmptyMessage(1);
            } else {
                int size = queueData.getQueues().size();
                if(size > 0) {
                    queue = queueData.getQueues().get(0);
                    handler.sendMessage(handler.obtainMessage(2, queue));
                }
            }
        }else if(data instanceof EhomeQueueData.EhomeQueue){
            queue = (EhomeQueueData.EhomeQueue) data;
            handler.sendMessage(handler.obtainMessage(2, queue));
        } else if(data.getType()==ExternalData.NEXT_LINE_OF_CALL){
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep a
     * stopped window alive. Messages that arrive after the window is collected are ignored.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<TableWindow> windowRef;

        MessageHandler(TableWindow window) {
            windowRef = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            if (windowRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    logger.i("WHAT_UPDATE_CALL.setData================");
                    // Removing duplicates merges a burst of full updates into one, which reads the
                    // latest queueData field when it runs.
                    removeMessages(1);
                    windowRef.get().tableView.setData(windowRef.get().queueData);
                    break;
                case 2:
                    logger.i("WHAT_QUEUE_CALL.addLine================");
                    // This uses the queue carried in msg.obj at send time, not the queue field,
                    // which later updates may overwrite.
                    windowRef.get().tableView.addQueue((EhomeQueueData.EhomeQueue) msg.obj);
                    break;
                case 3:
                    logger.i("WHAT_UPDATE_CALL.removeLine================");
                    windowRef.get().tableView.removeLine();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean isPlayingMaterial(MaterialEvent materialEvent) {
        return isSameMaterial(callParam.getMaterial(),materialEvent);
    }

    /**
     * The method returns true for a matching material even when checkFile fails, and in that case
     * the current background stays as it is.
     */
    @Override
    public boolean replaceMaterial(MaterialEvent materialEvent) {
        Material material = callParam.getMaterial();
        if(isSameMaterial(material,materialEvent)){
            if(checkFile(material)){
                tableView.setBackground(getImageDrawable(material.getPath()));
            }
            return true;
        }
        return false;
    }
}
