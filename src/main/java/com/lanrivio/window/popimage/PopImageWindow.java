/*
 * Shows an image region that displays its configured background material until external data
 * pushes a picture. updateData posts DynamicPicInfo to a Handler bound to the thread that built
 * the window. showPicInfo then picks the item whose material number matches the window's data
 * source and decodes that file on a thread pool at the window's size. The decoded bitmap is posted
 * back, where it replaces and recycles the previous one. An "auto" cancel type schedules a return
 * to the background, a STOP_DYNAMIC_PIC event returns at once, and onWinStop clears and nulls the
 * handler so nothing shows after stop.
 */
package com.lanrivio.window.popimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.data.entity.DynamicPicInfo;
import com.melrovo.log.Logger;
import com.lanrivio.entity.ExternalData;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.DataSource;
import com.lanrivio.entity.sdkxml.program.DynamicPicParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.util.ImageUtil;
import com.lanrivio.util.ThreadPoolManager;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.ExternalDataListener;
import com.lanrivio.window.view.ProgramLayout;

import java.io.File;

/**
 * 
 * PopImage window, which show pop images.
 *
 */
public class PopImageWindow  extends BaseWindow implements ExternalDataListener {
    private static final Logger logger = Logger.getLogger(PopImageWindow.class.getSimpleName(),
            "WINDOW");
    
    private ImageView imageView=null;
    /**
     * The bitmap currently shown; it is recycled once a different one replaces it.
     */
    private Bitmap bitmap;
    private DynamicPicParam picParam;
    private DataSource dataSource;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // onWinStop sets handler to null, so messages still arriving after stop end here.
            if(handler==null){
                return;
            }
            switch (msg.what) {
                case WHAT_SHOW_IMAGE:
                    if(msg.obj!=null){
                        // The old bitmap is recycled only after the view points at the new one,
                        // and not when the same object is posted again.
                        Bitmap old=bitmap;
                        bitmap=(Bitmap)msg.obj;
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if(old!=null && old!=bitmap){
                            old.recycle();
                        }
                    }else{
                        logger.i("handler WHAT_SHOW_IMAGE bitmap == null");
                    }
                    break;

                case WHAT_SHOW_BACKGROUND:
                    showBackground();
                    break;
                case WHAT_SHOW_PIC_INFO:
                    DynamicPicInfo externalData=(DynamicPicInfo)msg.obj;
                    // Items are shown only when at least one entry is valid.
                    if(externalData.getValidItemNumber()>0)
                    {
                        showPicInfo(externalData);
                    }
                    break;

            }
        };
    };
    private static final int WHAT_SHOW_BACKGROUND=0x02;
    private static final int WHAT_SHOW_IMAGE=0x03;
    private static final int WHAT_SHOW_PIC_INFO=1;
    
    public PopImageWindow(ProgramLayout programLayout,Windows window){
        super(programLayout,window);
        picParam=window.getDynamicPicParams();
        dataSource = window.getDataSource();
        
    }
    
    
    @Override
    public View getView(Context context) {
        imageView=new ImageView(context);
        showBackground();
        return imageView;
    }
    
    private void showBackground(){
        // With a usable material file, the background drawable is set and the foreground bitmap
        // cleared. Otherwise the view is hidden until a new image makes it visible.
        if(checkFile(picParam.getMaterial())){
            logger.i("PopImageWindow-displayBackground show backgroundpic");
            imageView.setImageBitmap(null);
            imageView.setBackground(getImageDrawable(picParam.getMaterial().getPath()));
        }else{
            logger.i("PopImageWindow-displayBackground hide windows");
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onWinStop() {
        super.onWinStop();
        if(handler!=null){
            // Drops pending image, background and pic-info messages, including a delayed
            // auto-cancel. Later posts from workers that captured the handler are discarded by the
            // null check in handleMessage.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        imageView.setImageBitmap(null);
        imageView.setBackground(null);
    }
    
    @Override
    public void start() {
        
    }
    
    private boolean isDynamicPicInfo(ExternalData externalData) {
        if(externalData instanceof DynamicPicInfo){
            return true;
        }
        return false;
    }
    
    protected void showPicInfo(DynamicPicInfo picInfo){
        if(picInfo==null || picInfo.getThridPartyFileData()==null || picInfo.getThridPartyFileData().length==0){
            logger.i("PopImageWindow-showImage thridPartyFile == null!");
            return;
        }
        int index=-1;
        // Only the first getValidItemNumber entries are searched, and the first match wins.
        for(int i=0;i< picInfo.getValidItemNumber();i++) {
            String materialNo=picInfo.getThridPartyFileData()[i].getMaterialNo();
            if(dataSource.getMaterialNo().equals(materialNo)){
                index=i;
                break;
            }
        }
        if (index==-1){
            logger.i("dataSource.getMaterialNo() != materialNo");
            return;
        }
        String filename=picInfo.getThridPartyFileData()[index].getFileNo();
        // The file name is resolved against the info's folder; a missing file only logs.
        final File file=new File(picInfo.getPathFolder(),filename);
        if(!file.exists()){
            logger.e("error: showImage() but file not exists...filePath = "+file.getAbsolutePath());
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                 // The previous bitmap is recycled on the main thread once the new one replaces it.
                 final Handler h=handler;
                 // The result may be null; the handler then logs and keeps the current image.
                 Bitmap decoded=ImageUtil.decodeFileSampled(file.getAbsolutePath(), getWidth() , getHeight() );
                if(h!=null){
                    // Keeps only the newest decoded result queued.
                    h.removeMessages(WHAT_SHOW_IMAGE);
                    h.sendMessage(h.obtainMessage(WHAT_SHOW_IMAGE, decoded));
                }

                if("auto".equals(picInfo.getThridPartyFileData()[0].getCancelType())) {// only the first item's cancel settings are used
                    // The duration is in seconds; for example, "10" returns to the background
                    // after 10000 ms. Each new image restarts the timer, and a non-numeric value
                    // makes parseInt throw NumberFormatException inside the worker.
                    int secend = Integer.parseInt(picInfo.getThridPartyFileData()[0].getDuration());
                    if(h!=null){
                        logger.i("auto cancel time = "+secend);
                        h.removeMessages(WHAT_SHOW_BACKGROUND);
                        h.sendEmptyMessageDelayed(WHAT_SHOW_BACKGROUND, secend*1000);
                    }



                }
            }
        });
    }
    @Override
    public void updateData(ExternalData externalData) {
        // Other data is checked for STOP_DYNAMIC_PIC, and nothing is posted once the handler is
        // null.
        if(isDynamicPicInfo(externalData) && handler!=null) {
            Message msg=handler.obtainMessage();
            msg.what=WHAT_SHOW_PIC_INFO;
            msg.obj=externalData;
            handler.sendMessage(msg);
        }
        else if (externalData.getType() == ExternalData.STOP_DYNAMIC_PIC&&handler!=null) {
            handler.sendEmptyMessage(WHAT_SHOW_BACKGROUND);
        }
    }
    
    @Override
    public boolean isPlayingMaterial(MaterialEvent event) {
        return isSameMaterial(picParam.getMaterial(), event);
    }

    @Override
    public boolean replaceMaterial(MaterialEvent event) {
        Material material = picParam.getMaterial();
        // Returns true for a matching material even when its file fails checkFile, in which case
        // the background stays as it is.
        if (isSameMaterial(material, event)) {
            if (checkFile(material)) {
                imageView.setBackground(getImageDrawable(material.getPath()));
            }
            return true;
        }
        return false;
    }
}
