/*
 * Builds the player's base screen as a stack of full-screen frames inside one root layout. The
 * stack holds a background image, three containers registered in WindowRegistry as windows 1 to 3,
 * a guide menu and a face-detection camera view, plus download and status bar controllers built on
 * the root. Program play-state events come from EventBus and from the ProgramEventListener
 * callback, and device status comes from DeviceManager. In response, the activity shows or hides
 * the background and switches orientation and decode mode for programs that need it. It also
 * drives the status bar's display mode. Background bitmaps are cached in soft references and
 * recycled in onDestroy.
 */
package com.lanrivio.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovo.log.Logger;
import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.ParamListener;
import com.lanrivio.device.entity.DeviceStatus;
import com.lanrivio.display.DmbPreferences;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.playcontrol.ProgramEventListener;
import com.lanrivio.playcontrol.ProgramPlayStateEvent;
import com.lanrivio.util.VideoCodeUtil;
import com.lanrivio.window.download.DownloadView;
import com.lanrivio.window.status.StatusBarController;
import com.lanrivio.window.view.BackgroundLayout;
import com.lanrivio.window.view.PlainLayout;
import com.lanrivio.window.view.SurfaceLayout;
import com.lanrivio.window.view.WindowRegistry;
import com.galneno.NetworkChangeReceiver;
import com.qualarex.devicesdk.SDKApi;
import com.recovery.core.ActivityControler;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.samples.facedetect.FaceCameraView;
import org.opencv.samples.facedetect.FaceDetector;

/**
 * Subclasses use statusWindow and guideMenu directly. onParamChanged rebuilds statusWindow if it
 * is null.
 */
public class BaseActivity extends Activity implements ParamListener<DeviceStatus>, ProgramEventListener{

    protected StatusBarController statusWindow;

    /**
     * Children of rootLayout are drawn in the order they are added, with later ones on top:
     * background image, containers one to three, guide menu, then the face view.
     */
    private FrameLayout rootLayout, containerOne, containerTwo,containerThree;
    private static final Logger logger = Logger.getLogger("BaseActivity", "ACTIVITY");
    /**
     * If the collector clears a reference under memory pressure, setOrientationImage decodes the
     * bitmap again.
     */
    private SoftReference<Bitmap> portraitBitmapRef, landscapeBitmapRef;
    private ImageView backgroundImage;

    protected GuideMenu guideMenu;
    // 下载与更新
    private DownloadView downloadView;
    private NetworkChangeReceiver networkReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityControler.addActivity(this);

        // 让设备常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // This guard is needed because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        DmbPreferences.init(DMBApplication.getContext());
        rootLayout = new FrameLayout(this);
        backgroundImage = new ImageView(this);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(backgroundImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        containerOne = new FrameLayout(this);
        rootLayout.addView(containerOne, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        containerTwo = new FrameLayout(this);
        rootLayout.addView(containerTwo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        containerThree = new FrameLayout(this);
        rootLayout.addView(containerThree, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //菜单
        guideMenu = new GuideMenu(this);
        guideMenu.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(guideMenu,menuParams);
        // The menu and its items are shown only when the SDK reports the device as not activated;
        // otherwise the menu is gone.
        if(!SDKApi.getApi().isActivate()){
            guideMenu.setVisibility(View.VISIBLE);
            guideMenu.showMenuItems();
        }else{
            guideMenu.setVisibility(View.GONE);
        }
        //启动人脸检测
        View view = LayoutInflater.from(this).inflate(R.layout.face_detect_view,rootLayout,true);
        FaceCameraView cameraView = (FaceCameraView) view.findViewById(R.id.face_view);
        FaceDetector.getInstance().attachCamera(this,cameraView);

        setContentView(rootLayout);
        // The ids 1 to 3 follow the containers from bottom to top of the stack.
        WindowRegistry.putWindow(1, new BackgroundLayout(containerOne));
        WindowRegistry.putWindow(2, new SurfaceLayout(containerTwo));
        WindowRegistry.putWindow(3, new PlainLayout(containerThree));
        // The background stays visible until a program reports that it is playing.
        setBackgroundVisible(true);

        downloadView = new DownloadView(rootLayout, this);
        statusWindow = new StatusBarController(rootLayout, this);

        networkReceiver = new NetworkChangeReceiver(this);

        DeviceManager.addListener(DeviceManager.ParamType.DEVICE_STATUS, this);
        // This runs last, once the background image view exists, because it may set both the
        // requested orientation and the image.
        applyScreenRotation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape selects the start_por image and any other orientation selects start_ver.
        setOrientationImage(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if(rootLayout!=null&&guideMenu!=null){
            try {
                int visibility = guideMenu.getVisibility();
                // Removing and re-adding the menu gives it fresh layout params and makes it the
                // last child, so it draws above every other view. Its visibility is saved first
                // and restored afterwards.
                rootLayout.removeView(guideMenu);
                guideMenu.setOrientation(LinearLayout.VERTICAL);
                final ViewGroup.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootLayout.addView(guideMenu, menuParams);
                guideMenu.setVisibility(visibility);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    protected void setBackgroundVisible(boolean showBackImage) {
        if (showBackImage) {
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            backgroundImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRelease() {
    }

    /**
     * Each image has its own soft reference and is decoded again only when the reference is
     * missing or cleared. If decoding returns null, the image currently shown stays.
     */
    private void setOrientationImage(boolean isLandscape) {
        if (isLandscape) {
            if (portraitBitmapRef == null || portraitBitmapRef.get() == null) {
                portraitBitmapRef = new SoftReference<Bitmap>(loadBitmap(R.mipmap.start_por));
            }
            if (portraitBitmapRef.get() != null) {
                backgroundImage.setImageBitmap(portraitBitmapRef.get());
            }
        } else {
            if (landscapeBitmapRef == null || landscapeBitmapRef.get() == null) {
                landscapeBitmapRef = new SoftReference<Bitmap>(loadBitmap(R.mipmap.start_ver));
            }
            if (landscapeBitmapRef.get() != null) {
                backgroundImage.setImageBitmap(landscapeBitmapRef.get());
            }
        }
    }

    /**
     * The resource is first decoded at full size. On OutOfMemoryError it retries with inSampleSize
     * 2, which halves width and height (1920x1080 becomes 960x540, a quarter of the pixels), and
     * it returns null if that also fails.
     */
    private Bitmap loadBitmap(int id) {
        Bitmap bmp = null;
        Resources resources = getResources();

        try {
            bmp = BitmapFactory.decodeResource(resources, id);
        } catch(OutOfMemoryError err) {
            logger.e("load ping bao image OOM 1 ID:" + id);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                bmp = BitmapFactory.decodeResource(resources, id, options);
            } catch(OutOfMemoryError err2) {
                logger.e("load ping bao image OOM 2 ID:" + id);
            }
        }
        return bmp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityControler.removeActivity(this);
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        // Only bitmaps that are still held get recycled; a cleared reference has nothing left to
        // free.
        if(portraitBitmapRef!=null&&portraitBitmapRef.get()!=null) {
            portraitBitmapRef.get().recycle();
            portraitBitmapRef = null;
        }
        if(landscapeBitmapRef!=null&&landscapeBitmapRef.get()!=null) {
            landscapeBitmapRef.get().recycle();
            landscapeBitmapRef = null;
        }
        downloadView.release();
    }


    /**
     * Events arrive on the main thread, so views can be changed here directly. Hide and show both
     * use display mode 3 and differ only in visibility. Always-hide uses mode 0 and show-long uses
     * mode 2. Each branch then refreshes from the current device status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DMBEvent event){
        if (event.isEvent(EventType.PROGRAM_PLAY_STATE_CHANGE)) {
            if(event instanceof ProgramPlayStateEvent){
                handleProgramState((ProgramPlayStateEvent) event);
            }else
                logger.e("onMessageEvent:event instanceof ProgramState error!");
        }else
        if (event.isEvent(EventType.STATUS_BAR_HIDE)) {
            logger.i("onMessageEvent: STATUS_BAR_HIDE");
            if(statusWindow != null){
                statusWindow.setDisplayMode(3);
                statusWindow.setVisible(false);
                statusWindow.updateStatus(DeviceManager.getDeviceStatus());
            }
        } else if (event.isEvent(EventType.STATUS_BAR_SHOW)) {
            logger.i("onMessageEvent: STATUS_BAR_SHOW");
            if(statusWindow != null){
                statusWindow.setDisplayMode(3);
                statusWindow.setVisible(true);
                statusWindow.updateStatus(DeviceManager.getDeviceStatus());
            }
        } else if (event.isEvent(EventType.CLOSE_SCREEN)) {//关闭屏幕，隐藏背景图片
            // Closing the screen hides the background and calls ProgramApi.release.
            logger.e("close screen! showBackImage false");
            BaseActivity.this.setBackgroundVisible(false);
            ProgramApi.release();
        } else if (event.isEvent(EventType.STATUS_BAR_ALWAYS_HIDE)) {
            logger.i("onMessageEvent: STATUS_BAR_ALWAYS_HIDE");
            if(statusWindow != null){
                statusWindow.setDisplayMode(0);
                statusWindow.updateStatus(DeviceManager.getDeviceStatus());
            }
        } else if (event.isEvent(EventType.STATUS_BAR_SHOW_LONG)) {
            logger.i("onMessageEvent: STATUS_BAR_SHOW_LONG");
            if(statusWindow != null){
                statusWindow.setDisplayMode(2);
                statusWindow.updateStatus(DeviceManager.getDeviceStatus());
            }
        }
    }

    private void handleProgramState(ProgramPlayStateEvent ps){

        if (ps == null) {
            return;
        }
        // Programs whose resolution name is "selfDefine" only toggle the background; they never
        // change orientation or decode mode.
        if("selfDefine".equals(ps.getResolutionName())){
            if(ps.isPlaying()){
                BaseActivity.this.setBackgroundVisible(false);
            }else if(ps.isStopped()){
                BaseActivity.this.setBackgroundVisible(true);
            }
            return;
        }
        // Orientation changes only for playing programs of a special type. If the app's
        // orientation differs from the program's, it requests the program's orientation, sets the
        // decode flag, swaps the background, records the orientation and refreshes. If they
        // already match, only the decode flag is set. Example: a portrait app playing a landscape
        // program requests landscape, flag 0 and the start_por image.
        if (ps.isPlaying()) {
            boolean isSpecialType = ps.isSpecialType();
            if(isSpecialType){
                logger.i("DmbUI:isPortraitScreen:"+DMBApplication.isPortraitScreen()+",ps:"+ps.isVerticalScreen());
                if(DMBApplication.isPortraitScreen()){//当前竖屏模式
                    if(!ps.isVerticalScreen()){//横屏节目
                        //切换屏幕方向
                        BaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        VideoCodeUtil.setSoftwareDecode(0);
                        BaseActivity.this.setOrientationImage(true);
                        DMBApplication.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                        //切换后直接刷新窗口
                        ProgramApi.refresh();
                    } else {
                        VideoCodeUtil.setSoftwareDecode(1);
                    }
                }else{
                    if(ps.isVerticalScreen()){//竖屏节目
                        //切换屏幕方向
                        BaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        VideoCodeUtil.setSoftwareDecode(1);
                        BaseActivity.this.setOrientationImage(false);
                        DMBApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                        //切换后直接刷新窗口
                        ProgramApi.refresh();
                    }else {
                        VideoCodeUtil.setSoftwareDecode(0);
                    }
                }
            }

            // Any playing program hides the background and a stopped one shows it; any other state
            // leaves it unchanged.
            BaseActivity.this.setBackgroundVisible(false);
        } else if (ps.isStopped()) {
            BaseActivity.this.setBackgroundVisible(true);
        }
    }

    @Override
    public void onEvent(ProgramPlayStateEvent ps) {
        // Listener callbacks share the same handling as EventBus play-state events.
        handleProgramState(ps);
    }

    @Override
    public void onParamChanged(DeviceStatus dmbParam) {
        logger.i("onChange");
        // A null status falls back to the current status held by DeviceManager.
        if (dmbParam == null) {
            dmbParam = DeviceManager.getDeviceStatus();
        }
        logger.i(dmbParam.toString());
        final DeviceStatus current = dmbParam;
        // The update is posted to the UI thread because the status controller changes views, so
        // the callback can come from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if(statusWindow == null){
                    statusWindow = new StatusBarController(rootLayout, BaseActivity.this);
                }
                statusWindow.updateStatus(current);
            }
        });
    }

    public void refreshStatusWindow(){
        // This needs statusWindow to be non-null, as set in onCreate or onParamChanged.
        statusWindow.refresh();
    }

    private void applyScreenRotation() {
        int rotate= SDKApi.getApi().getScreenRotate();
        if (rotate == 1||rotate == 3) {//90或者270度模式下就支持横屏竖显
            //切换屏幕方向
            BaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoCodeUtil.setSoftwareDecode(1);
            BaseActivity.this.setOrientationImage(false);
            DMBApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }else {//其他模式下都表现为横屏显示
            BaseActivity.this.setOrientationImage(true);
        }
    }

}
