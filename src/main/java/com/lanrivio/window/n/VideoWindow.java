/*
 * Plays video materials inside one program window: getView supplies the container, addSurfaceView
 * fills it with a SurfaceView and a red tip overlay, and playMaterial checks each item's codec and
 * resolution against the device's decode capability before handing it to MediaWindow playback. A
 * material that fails the check shows an error tip instead of playing. resetPlayer and
 * stopPlayback add and remove a SurfaceCallback as a pair, and that callback, together with
 * onPlayerPrepared, attaches the player to the surface once it is valid. The window's video
 * resolution is registered with MediaController while a material plays, and removed when playback
 * stops or the next item starts.
 */
package com.lanrivio.window.n;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;
import com.lanrivio.device.entity.util.xml.XMLHandler;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.MediaWindow;
import com.lanrivio.window.media.MediaController;
import com.lanrivio.window.media.MediaMetaData;
import com.lanrivio.window.media.MediaMetaParam;
import com.lanrivio.window.view.ProgramLayout;
import com.lanrivio.window.view.SurfaceLayout;
import com.qualarex.devicesdk.SdkUtils;
import com.hikvision.dmb.VideoCapability;
import com.hikvision.dmb.VideoInfo;
import com.hikvision.dmb.capability.InfoCapabilityManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * video播放窗口
 */
public class VideoWindow extends MediaWindow {
    private static final Logger logger = Logger.getLogger("VideoWindow", "DECODE");
    /**
     * Read once when the class loads, and only used as text in the device-maximum-resolution error
     * message.
     */
    private static final String maxResolution = SdkUtils.getInstance().getMaxResolution();
    // 分辨率超过该编码格式的解码能力
    private static final int VIDEO_ERROR_DECODE_RESOLUTION = -1001;
    // 编码格式不支持
    private static final int VIDEO_ERROR_UNSUPPORTED_CODEC = -1004;
    // 超过设备最大分辨率
    private static final int VIDEO_ERROR_DEVICE_MAX_RESOLUTION = -1006;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView tipView;
    /**
     * Set by resetPlayer and cleared by stopPlayback, so it is null whenever no callback is
     * registered on surfaceHolder.
     */
    private SurfaceCallback surfaceCallback;
    /**
     * The material of the item being played; showPlayError and loadMediaMeta read its name and id.
     */
    private Material material;
    /**
     * Metadata of the current material, loaded by checkVideoSupport and read afterwards by
     * playMaterial and showPlayError.
     */
    private MediaMetaData mediaMeta;
    private FrameLayout container;
    // 应用层分辨率
    private int[] resolution = new int[2];
    // StartTime
    private long playStartTime = -1;
    /**
     * The layout passed to the constructor; getView casts it to SurfaceLayout for insert-material
     * windows, so those windows need a SurfaceLayout here.
     */
    private ProgramLayout windowView;

    public VideoWindow(ProgramLayout programLayout, Windows windows) {
        super(programLayout, windows);
        this.windowView = programLayout;
    }

    @Override
    public long getPlayStartTime() {
        return playStartTime;
    }

    @Override
    public void setPlayStartTime(long startTime) {
        playStartTime = startTime;
    }

    /**
     * 创建Item对应的View
     */
    @Override
    public View getView(Context context) {
        // Insert-material windows reuse the surface and frame of the enclosing SurfaceLayout and
        // do not register with EventBus; ordinary windows build their own FrameLayout and
        // subscribe so that onMessageEvent receives DMBEvents.
        if (isInsertMaterialWindow()) {
            SurfaceLayout mSurfaceLayout = (SurfaceLayout) windowView;
            surfaceView = mSurfaceLayout.getSurfaceView();
            container = mSurfaceLayout.getFrameLayout();
            return container;
        } else {
            this.context = context;
            container = new FrameLayout(context);
            EventBus.getDefault().register(this);
            return container;
        }
    }

    @Override
    public void addSurfaceView() {
        // An insert-material window already has a SurfaceView in its layout, so only its size is
        // set; otherwise a new SurfaceView fills the container.
        if (isInsertMaterialWindow()) {
            container.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(params);
        } else {
            surfaceView = new SurfaceView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(surfaceView, params);
        }

        tipView = new TextView(getContext());
        tipView.setText(getContext().getString(R.string.video_media_all_media_err));
        // 全透明的白色背景
        tipView.setBackgroundColor(0x00FFFFFF);
        tipView.setTextColor(Color.RED);
        tipView.setGravity(Gravity.CENTER);
        // The tip spans the full window width and one sixth of its height, centred vertically; for
        // a 1920x1080 window it is 1920x180. It starts INVISIBLE, which onMessageEvent relies on.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWinData.getPosition().getWidth(),
                mWinData.getPosition().getHeight() / 6, Gravity.CENTER_VERTICAL);
        container.addView(tipView, params);
        tipView.setVisibility(View.INVISIBLE);

        // Applied last, so the views are still added to a pop window's container while the
        // container stays hidden.
        if (shouldHideView()) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Pop windows start hidden, so their container stays GONE until the window is shown.
     */
    private boolean shouldHideView() {
        return isPopWindow();
    }

    @Override
    public void onStart() {
        // A GONE SurfaceView has no surface, so the view is shown before the base start runs.
        surfaceView.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the video and shows the pause text in the tip; onWinResume undoes both.
        surfaceView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(context.getString(R.string.pause));
    }

    @Override
    public void onWinDestroy() {
        super.onWinDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWinResume() {
        super.onWinResume();
        surfaceView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        logger.d("Holder is :" + surfaceView.getHolder().getSurface().isValid());
    }

    @Override
    protected void onMediaEvent(final EventType event) {
        // Only ALL_MEDIA_ERR is handled; it resets the tip to the all-media error text, replacing
        // any pause or per-item error text.
        if (event == EventType.ALL_MEDIA_ERR) {
            tipView.setText(context.getString(R.string.video_media_all_media_err));
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DMBEvent dmbEvent) {
        // Runs on the main thread through EventBus. Unlike onMediaEvent, it keeps the current text
        // and only reveals a tip that is INVISIBLE, so a tip made GONE by onWinResume stays
        // hidden.
        if (dmbEvent.isEvent(EventType.ALL_MEDIA_ERR)) {
            if (tipView.getVisibility() == View.INVISIBLE) {
                tipView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * @return false表示发生异常 显示请求下一个item
     */
    @Override
    protected boolean playMaterial(PlayItemParam item, int playMode) {
        // Returns false only for a missing material. An unsupported video returns true after its
        // error is shown, so it is not reported as an exception.
        material = item.getMaterial();
        if (material == null) {
            logger.d("The material is null.");
            return false;
        }
        // The previous resolution is dropped first, so a rejected item leaves no resolution
        // registered for this window.
        MediaController.removeWindowResolution(this);
        int resCode = checkVideoSupport(item.getFilePath());
        if (resCode != 1) {
            logger.d("The Video is not supported!resCode:" + resCode);
            showPlayError(resCode);
            return true;
        }
        // The same resolution array is refilled for every material and registered with
        // MediaController before base playback starts.
        resolution[0] = mediaMeta.getWidth();
        resolution[1] = mediaMeta.getHeight();
        MediaController.putWindowResolution(this, resolution);
        // Undoes the white background and visible tip that showPlayError left for an earlier item.
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        tipView.setVisibility(View.INVISIBLE);
        return super.playMaterial(item, playMode);
    }

    @Override
    protected void resetPlayer() {
        super.resetPlayer();
        // This runs after super.resetPlayer because it uses player. Each call adds a new
        // callback that stopPlayback removes, so the two must stay paired. The surface buffer is
        // fixed to the window size.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setFixedSize(getWidth(), getHeight());
        player.setScreenOnWhilePlaying(true);
        tipView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        // stopPlayback can run before addSurfaceView has created the tip. A detached TextView
        // lets the next line run.
        if (tipView == null) {
            tipView = new TextView(getContext());
        }
        tipView.setVisibility(View.INVISIBLE);
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder = null;
            surfaceCallback = null;
        }
        MediaController.removeWindowResolution(this);
    }

    @Override
    protected void onPlayerPrepared(MediaPlayer mp) {
        // If the surface is not valid yet, SurfaceCallback.surfaceCreated sets the display later
        // instead.
        if (player != null) {
            if (surfaceHolder.getSurface().isValid()) {
                player.setDisplay(surfaceHolder);
            }
            logger.d("MediaPlayer.setDisplay(SurfaceHolder)...");
            surfaceView.postInvalidate();
        }
    }

    @Override
    protected boolean canFlingPrevious() {
        // Both fling directions are always allowed for video windows.
        return true;
    }

    @Override
    protected boolean canFlingNext() {
        return true;
    }

    /**
     * 提示播放错误
     *
     * @param resCode 返回的错误号
     */
    private void showPlayError(int resCode) {
        // Builds the material name followed by a localized message. The two resolution cases
        // format a value in parentheses; for example, a 3840x2160 video gives the argument "(
        // 3840,2160 )". Any other code falls back to the generic cannot-play text.
        String errorStr;
        switch (resCode) {
            case VIDEO_ERROR_DECODE_RESOLUTION:
                // 分辨率超过了该编码格式的解码能力
                errorStr = material.getMaterialName() + " " + context.getString(R.string.max_resolution, "( "
                        + mediaMeta.getWidth() + "," + mediaMeta.getHeight() + " )");
                break;
            case VIDEO_ERROR_UNSUPPORTED_CODEC:
                // 编码格式不支持
                errorStr = material.getMaterialName() + " " +
                        context.getString(R.string.encode_type_not_support,
                                "( " + mediaMeta.getCodecType() + " )");
                break;
            case VIDEO_ERROR_DEVICE_MAX_RESOLUTION:
                // 超过设备最大分辨率
                errorStr = material.getMaterialName() + " " + context.getString(R.string.device_max_resolution,
                        "( " + maxResolution + " )");
                break;
            default:
                errorStr = material.getMaterialName() + " " + context.getString(R.string.video_can_not_play);
                break;
        }
        tipView.setText(errorStr);
        tipView.setVisibility(View.VISIBLE);
        // A white surface background sits behind the red text; playMaterial resets it to
        // transparent on the next supported item.
        surfaceView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Returns 1 when the video may play, otherwise one of the VIDEO_ERROR codes. The checks run in
     * this order: codec support, device maximum resolution, then the codec-specific resolution
     * limit. The first failure wins.
     */
    private int checkVideoSupport(String materialPath) {
        // An empty path, or an empty codec type, skips the checks and counts as supported;
        // mediaMeta is not reloaded for an empty path.
        if (TextUtils.isEmpty(materialPath)) {
            logger.d("unSupportVideoRes");
            return 1;
        }
        mediaMeta = loadMediaMeta(material.getFolderPath());
        if (mediaMeta == null) {
            logger.d("mediaMetaData is null");
            return 1;
        }
        int width = mediaMeta.getWidth();
        int height = mediaMeta.getHeight();
        String encodeFormat = mediaMeta.getCodecType();
        int[] videoRes = new int[]{width, height};
        if (TextUtils.isEmpty(encodeFormat)) {
            return 1;
        } else {
            // 解码格式
            if (!isDecodeTypeSupported(encodeFormat)) {
                return VIDEO_ERROR_UNSUPPORTED_CODEC;
            } else if (MediaController.exceedsMaxResolution(videoRes)) {
                logger.d("resolution is max");
                return VIDEO_ERROR_DEVICE_MAX_RESOLUTION;
            } else {
                // 分辨率解码能力支持判定
                if (!isResolutionSupported(encodeFormat, videoRes)) {
                    return VIDEO_ERROR_DECODE_RESOLUTION;
                }
            }
            return 1;
        }
    }

    /**
     * 解码格式是否支持
     *
     * @param encodeType 编码格式
     */
    public boolean isDecodeTypeSupported(String encodeType) {
        // Returns true when no capability data is available, so missing data never blocks
        // playback.
        VideoCapability videoCapability = InfoCapabilityManager.getInstance().getVideoCapability();
        if (videoCapability == null) {
            logger.d("videoCapability is null !");
            // 查询不到能力集直接不限制分辨率
            return true;
        }
        List<VideoInfo> videoInfoList = videoCapability.getVideoInfoList();
        if (videoInfoList == null) {
            logger.d("videoInfoList is null !");
            return true;
        }
        // Matching is by substring: an entry whose decodeType is "A,B" accepts encodeType "B".
        // Entries with a null decodeType are skipped. A non-null list with no match, including an
        // empty list, returns false.
        for (VideoInfo videoInfo : videoInfoList) {
            String decodeType = videoInfo.decodeType;
            if (decodeType == null) {
                logger.d("resolutionValid: decodeType is null");
                continue;
            }
            if (decodeType.contains(encodeType)) {
                logger.d("resolutionValid: " + encodeType);
                return true;
            } else {
                logger.d("resolutionValid: " + decodeType + ", " + "resolutionValid: " +
                        videoInfo.frameRate + ", " + "resolutionValid: " + videoInfo.resolution);
            }
        }
        return false;
    }

    /**
     * 判断分辨率是否超过解码能力支撑
     *
     * @param encodeType 编码格式
     * @param videoRes   分辨率
     */
    private boolean isResolutionSupported(String encodeType, int[] videoRes) {
        // An empty codec type is accepted without asking InfoCapabilityManager.
        if ("".equals(encodeType)) {
            logger.d("can not find match encode type!");
            return true;
        } else {
            logger.d("enc type :" + encodeType);
            return InfoCapabilityManager.getInstance().isDecodeResolutionValid(encodeType, videoRes[0], videoRes[1]);
        }
    }

    /**
     * 加载视频的分辨率宽高以及编码格式
     *
     * @param mediaDir 当前节目根目录
     */
    private MediaMetaData loadMediaMeta(String mediaDir) {
        // Starts from a fresh MediaMetaData, so the method returns that empty object rather than
        // null when the metadata cannot be parsed or no entry matches.
        MediaMetaData mediaMetaData = new MediaMetaData();
        MediaMetaParam mediaMetaParam = XMLHandler.parseMediaMeta(mediaDir);
        if (mediaMetaParam == null) {
            logger.d("mediaMetaParam " + mediaDir + " is null!");
            return mediaMetaData;
        }
        ArrayList<MediaMetaData> mediaMetaDataList = mediaMetaParam.getItems();
        if (mediaMetaDataList != null) {
            for (MediaMetaData mediaMetaData1 : mediaMetaDataList) {
                // Takes the first entry whose id equals the material id.
                if (material.getId().equals(mediaMetaData1.getId())) {
                    mediaMetaData = mediaMetaData1;
                    break;
                }
            }
        }
        return mediaMetaData;
    }

    /**
     * Registered on surfaceHolder by resetPlayer; it binds the player to the surface when the
     * surface appears and unbinds it when the surface goes away.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            logger.d("surfaceCreated...");
            if (player != null) {
                // Uses the outer surfaceHolder field rather than the holder argument; the callback
                // is only registered on that holder.
                player.setDisplay(surfaceHolder);
                logger.i("MediaPlayer.setDisplay(SurfaceHolder)...");
            } else {
                logger.i("SurfaceCreated But MediaPlayer == null...");
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            logger.d("surfaceChanged... :" + width + " height:" + height + " format:" + format + " this:"
                    + VideoWindow.this);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (player != null) {
                // Detaching stops the player from drawing into a surface that is being destroyed.
                player.setDisplay(null);
            }
            logger.i("surfaceDestroyed...");
        }
    }
}
