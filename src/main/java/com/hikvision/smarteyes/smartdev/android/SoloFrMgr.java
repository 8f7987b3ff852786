/*
 * SoloFrMgr is a singleton that sits between a remote face-analysis service and the app.
 * ClientConnection callbacks arrive with a command code, a JSON payload and an optional file
 * descriptor, and each is handled on a pool thread. Camera frames are stored by setFrameData,
 * handed over when command 8 asks for one, and converted from NV21 to a bitmap with RenderScript.
 * Detection results crop faces from that bitmap, and identify and compare results attach those
 * crops. Results go into bounded lists, the app is told through EventBus and an optional listener,
 * and the get* methods drain the lists. init must run first so the listener is registered and
 * RenderScript exists.
 */
package com.hikvision.smarteyes.smartdev.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.certface.Record;
import com.hikvision.smarteyes.facelib.FaceInfoBase;
import com.hikvision.smarteyes.facelib.PfdInfo;
import com.hikvision.smarteyes.smartdev.ClientConnection;
import com.hikvision.smarteyes.smartdev.FaceSdk;
import com.hikvision.smarteyes.smartdev.IBuildModelMsg;
import com.hikvision.smarteyes.smartdev.ISmartDataMsg;
import com.hikvision.smarteyes.smartdev.data.BuildModelEvent;
import com.hikvision.smarteyes.smartdev.data.CertFaceResultData;
import com.hikvision.smarteyes.smartdev.data.FaceCaptureData;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.FaceIdentifyData;
import com.hikvision.smarteyes.smartdev.data.FaceLocationData;
import com.hikvision.smarteyes.smartdev.data.FaceRectF;
import com.hikvision.smarteyes.smartdev.data.SmartDataEvent;
import com.hikvision.smarteyes.smartdev.data.TaskParam;
import com.hikvision.smarteyes.utils.MirrorUtil;
import com.hikvision.smarteyes.utils.PicUtils;
import com.hikvision.smarteyes.utils.SdkEventUtil;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.YuvUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SoloFrMgr {
  private String TAG = "SoloFrMgr";

  public static final int GET_CARD_INFO = 0;
  public static final int NO_CARD = 0x80;
  public static final int ERROR = -100;


  private static SoloFrMgr mInstance;

  /**
   * Face crops from the latest converted frame, indexed by the face's position in the detection
   * result; identify, stranger and compare handlers look them up by rectId. Slots are overwritten,
   * not cleared, between frames.
   */
  Bitmap[] bitmaps = new Bitmap[30];
  /**
   * 0 idle, 1 detect, 2 capture, 3 recognise, 4 certificate compare, 5 certificate read. It is set
   * only when the service accepts the task (return 0) and is read by command 3 handling.
   */
  private int currTask = 0;
  private RenderScript rs;
  private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
  /**
   * Built on the first nv21ToBitmap call and reused, so they stay sized for that first frame.
   */
  private Type.Builder yuvType, rgbaType;
  private Allocation in, out;
  /**
   * Single-slot handoff: setFrameData fills it only while it is null, command 8 takes it and nulls
   * it, and clearFrame drops it.
   */
  private FrameData frameDataReady;
  private FrameData frameDataSend;
  /**
   * RGBA copy of frameDataSend; command 3 crops faces from this bitmap, so detections are matched
   * to the frame last handed over.
   */
  private Bitmap bitmapDataSend;
  /**
   * Only meaningful in capture task: 1 stops the task after the first detection with faces, 2
   * sends crops on every detection; stopTask resets it to 0.
   */
  private int mCaptureType;
  /**
   * 当前是否在实时截图操作.
   */
  private volatile boolean isCropPic = false;
  /**
   * Latest card record from command 2; it is attached to every later certificate compare result
   * until replaced.
   */
  private Record mRecord;
  /**
   * 如果当前执行的是实时比对操作,则将比对结果保存此集合,次集合达到一定的长度后,就丢掉第一个
   */
  private List<CertFaceResultData> certFaceResultDatas = new ArrayList<>();

  /**
   * 如果当前执行的是实时识别操作,则将比对结果保存此集合,次集合达到一定的长度后,就丢掉第一个
   */
  private List<FaceIdentifyData> faceIdentifyData = new ArrayList<>();
  /**
   * 如果当前执行的是识读身份证操作,则将身份证信息保存此集合,此集合达到一定长度后,就丢掉第一个
   */
  private List<Record> idCardInfoDatas = new ArrayList<>();

  /**
   * 如果当前执行的是实时检测操作,将检测结果保存到此集合,次集合达到一定长度后,就丢掉第一个
   */
  private List<FaceLocationData> faceLocationDatas = new ArrayList<>();
  /**
   * 如果当前执行的是实时检测操作,将抓拍图片保存到此集合,此集合达到一定长度后,就丢掉第一个
   */
  private List<FaceCaptureData> faceCaptureDatas = new ArrayList<>();

  private List<FaceInfoBase> faceInfoBaseList = new ArrayList<>();

  /**
   * Maps a face id to the time, in whole seconds, it was last reported, so sendIdentifyResult can
   * suppress repeats.
   */
  private HashMap<String, Integer> recogIntervalMap = new HashMap<>();

  private final Object recogIntervalLock = new Object();
  private final Object idCardInfoLock = new Object();
  private final Object certFaceResultLock = new Object();
  private final Object faceLocationLock = new Object();
  private final Object faceCaptureLock = new Object();

  private final Object lock6 = new Object();
  /**
   * 用于App层得知算法事件更新
   */
  private ISmartDataMsg smartDataMsg;

  /**
   * Receives build-model progress (commands 202/203) in addition to the EventBus post.
   */
  private IBuildModelMsg buildModelMsg;

  public void setSmartDataMsg(ISmartDataMsg smartDataMsg) {
    this.smartDataMsg = smartDataMsg;
  }

  public void setBuildModelMsg(IBuildModelMsg buildModelMsg) {
    this.buildModelMsg = buildModelMsg;
  }

  /**
   * Each start method calls this before sending its task, so the next command 8 hands over a frame
   * stored after that call.
   */
  public void clearFrame() {
    frameDataReady = null;
  }

  /**
   * Creates the RenderScript context and a YUV-to-RGB intrinsic with 4-byte output elements, which
   * nv21ToBitmap needs; without this, command 8 conversion throws and is only logged.
   */
  public void init(Context context) {
    DFLog.i(TAG, "SoloFrMgr: created.");
    ClientConnection.getInstance().setSoloDataListener(resultListener);
    rs = RenderScript.create(context);
    yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));

  }

  /**
   * Each callback is queued to the thread pool, so the caller returns at once and several
   * processSmartData calls may run at the same time.
   */
  ClientConnection.FaceDataResultListener resultListener = new ClientConnection.FaceDataResultListener() {
    @Override
    public void onResult(int cmd, String jsonData, final ParcelFileDescriptor pfd) {


      ThreadPoolUtil.getInstance().exe( new Runnable() {
        @Override
        public void run() {

          processSmartData(cmd, jsonData, pfd);

        }
      });
    }
  };


  /**
   * Dispatches by command: 0 identification, 1 certificate compare, 2 card record for later
   * compares, 3 face detection, 6 card read, 8 frame request, 202 build-model progress, 203
   * build-model done. Unknown codes are ignored.
   */
  private void processSmartData(int cmd, String jsonData, ParcelFileDescriptor pfd) {
    Log.i(TAG, "processSmartData: cmd = " + cmd + ",jsonData = " + jsonData);
    SoloData soloData = null;
    // A null or empty payload leaves soloData null; commands that need it log and return.
    if (jsonData != null && !jsonData.isEmpty()) {
      Gson gson = new Gson();
      soloData = gson.fromJson(jsonData, new TypeToken<SoloData>() {
      }.getType());
    }

    switch (cmd) {
      case 0:
        if (soloData == null) {
          DFLog.i(TAG, "processSmartData: soloData is null.");
          return;
        }
        // Status 0 is a match and is reported with id, uuid and similarity; 1243 is reported as a
        // stranger; any other status is dropped.
        if (soloData.getStatus() == 0) {
          sendIdentifyResult(soloData.getRectId(), soloData.getFaceId(), soloData.getThirdUuid(),
              soloData.getSim());
        } else if (soloData.getStatus() == 1243) {
          sendStrangeResult(soloData.getRectId());
        }
        break;
      case 6:

        // The same payload is read as a Record; a card picture, if a descriptor came with it, is
        // read and decoded onto the record before it is queued.
        if (jsonData != null) {
          Gson gson = new Gson();
          Record record = gson.fromJson(jsonData, new TypeToken<Record>() {
          }.getType());
          if (pfd != null) {
            PfdInfo pf = new PfdInfo(0, 2);
            pf.readPfdData(pfd);
            Bitmap cardBmp = PicUtils.getBmpByBytes(pf.getPicData());
            record.setCardBitmap(cardBmp);
          }
          sendIDCardInfo(record);
        }


        DFLog.i(TAG, "processSmartData: SOLO_REMOTE_CMD_6");
        break;
      case 1:
        if (soloData == null) {
          DFLog.i(TAG, "processSmartData: soloData is null.");
          return;
        }
        // The status is stored as the compare result's error code.
        sendCertFaceResult(soloData.getRectId(), soloData.getSim(), soloData.getStatus());
        break;
      case 2:
        if (jsonData != null) {
          Gson gson;
          gson = new Gson();
          Record record = gson.fromJson(jsonData, new TypeToken<Record>() {
          }.getType());
          if (pfd != null) {
            PfdInfo pf = new PfdInfo(0, 2);
            pf.readPfdData(pfd);
            Bitmap cardBmp = PicUtils.getBmpByBytes(pf.getPicData());
            record.setCardBitmap(cardBmp);

          }
          // Only stored, not queued or announced; sendCertFaceResult attaches it to the next
          // compare results.
          mRecord = record;
        }
        break;
      case 3:
        if (soloData == null) {
          DFLog.i(TAG, "processSmartData: soloData is null.");
          return;
        }
        // Whether anything is reported depends on nFaceTargetNum after setRectDataList fills the
        // structure.
        FACE_RECT_KEYLANDMARK_DATA detectRes =
            new FACE_RECT_KEYLANDMARK_DATA();
        detectRes.setRectDataList(soloData.getList());
        if(detectRes.nFaceTargetNum > 0) {
          sendFaceLocationResult(detectRes);
          // Detect-only task stops after the location event. Other tasks also refresh the crops.
          // Only the capture task goes on to emit capture results. Example: task 3 with two faces
          // posts one location event, refreshes bitmaps[0] and bitmaps[1], then leaves.
          if (currTask == 1) {
            break;
          }else {
            cropCaptureResult(bitmapDataSend, detectRes);
          }
          if (currTask != 2) {
            break;
          }
          if (mCaptureType == 1) {
            // stopTask resets currTask and mCaptureType, but the crops are already in bitmaps, so
            // the send that follows still has them.
            stopTask();
            sendFaceCapResult(bitmaps, detectRes.nFaceTargetNum);
          } else if (mCaptureType == 2) {
            sendFaceCapResult(bitmaps, detectRes.nFaceTargetNum);
          }

        }


        break;
      case 8:

        // frameDataReady is nulled before the handoff so setFrameData can store the next frame. If
        // conversion throws, bitmapDataSend keeps its previous bitmap.
        if (frameDataReady != null) {
          frameDataSend = frameDataReady;

          frameDataReady = null;
          ClientConnection.getInstance().setFrameData(frameDataSend);
          try {
            bitmapDataSend = this.nv21ToBitmap(frameDataSend.getYuvData(),frameDataSend.getDataWidth(),
                frameDataSend.getDataHeight());
          } catch (Exception e) {
            DFLog.i(TAG, "processSmartData: nv21ToBitmap exception,e = " + e.getMessage());
          }
        } else {
          DFLog.i(TAG, "processSmartData: frameDataReady is null");
          // With no frame, null is handed over and the bitmap is cleared, so cropCaptureResult
          // returns 1246 and no crops are refreshed.
          ClientConnection.getInstance().setFrameData(null);
          bitmapDataSend = null;
        }
        break;

      case 200:
        DFLog.i(TAG, "processSmartData: REMOTE_CMD_200");
        break;
      case 202:
        // The status field is passed on as the progress value with done=false; 203 reports done
        // with 100.
        if(soloData == null)
          break;
        EventBus.getDefault().post(new BuildModelEvent(false,soloData.getStatus()));
        if (buildModelMsg != null) {
          buildModelMsg.onBuildModelMsg(false,soloData.getStatus());
        }
        DFLog.i(TAG, "processSmartData: REMOTE_CMD_202 pro = "+soloData.getStatus()+",buildModelMsg = " + buildModelMsg);

        break;
      case 203:
        EventBus.getDefault().post(new BuildModelEvent(true,100));
        if (buildModelMsg != null) {
          buildModelMsg.onBuildModelMsg(true,100);
        }
        DFLog.i(TAG, "processSmartData: REMOTE_CMD_203 buildModelMsg = " + buildModelMsg);
        break;

      default:
        break;
    }
  }

  /**
   * Mirrors an NV21 buffer in place and returns the same array. Each of the h luma rows is
   * reversed by swapping from both ends. Then each of the h/2 interleaved VU rows has its pairs
   * reversed while V stays ahead of U. Example, one VU row with w=6: V0 U0 V1 U1 V2 U2 becomes V2
   * U2 V1 U1 V0 U0.
   */
  byte[] NV21_mirror(byte[] nv21_data, int w, int h){
    long startTime = System.currentTimeMillis();
    int i = 0;
    int left, right;
    byte temp;
    int startPos = 0;
    for (int j = 0; j < h; j++) {
      i = startPos;
      left = i;
      right = i + w - 1;
      while (left < right) {
        temp = nv21_data[left];
        nv21_data[left] = nv21_data[right];
        nv21_data[right] = temp;
        left++;
        right--;
      }
      startPos += w;
    }
    //mirror NV21 Vu
    int start = w * h;
    startPos = 0;
    for (int j = 0; j < h / 2; j++) {
      i = start + startPos;
      left = i;
      // right starts at the V byte of the last pair. After the V swap both move on to the U bytes;
      // then left goes to the next pair and right moves back 3 to the previous pair's V.
      right = i + w - 2;
      while (left < right) {
        temp = nv21_data[left];
        nv21_data[left] = nv21_data[right];
        nv21_data[right] = temp;
        left++;
        right++;
        temp = nv21_data[left];
        nv21_data[left] = nv21_data[right];
        nv21_data[right] = temp;
        left++;
        right -= 3;
      }
      startPos += w;
    }
    Log.i(TAG, "NV21_mirror: coast = "+(System.currentTimeMillis() - startTime));
    return nv21_data;
  }

  /**
   * destroy nulls the instance, so the next call builds a fresh one that needs init again.
   */
  public static synchronized SoloFrMgr getInstance() {
    if(mInstance == null) {
      mInstance = new SoloFrMgr();
    }
    return mInstance;
  }

  /**
   * Sends task command 1. A return of 0 means accepted and only then is currTask updated; any
   * other value is returned with state unchanged. The other start methods follow the same pattern
   * with commands 2 to 5.
   */
  public int startFaceDetect() {
    int ret;
    TaskParam taskParam = new TaskParam();
    taskParam.setTaskCmd(1);
    clearFrame();
    ret = ClientConnection.getInstance().setFaceTask(taskParam);
    if (ret == 0) {
      currTask = 1;
    }
    Log.i(TAG, "startFaceDetect: ret = " + ret);
    return ret;
  }



  /**
   * capType is kept only on success and decides whether command 3 stops the task after the first
   * detection with faces (1) or keeps sending (2).
   */
  public int startCapture(int capType) {
    int ret;
    TaskParam taskParam = new TaskParam();
    taskParam.setTaskCmd(2);
    clearFrame();
    ret = ClientConnection.getInstance().setFaceTask(taskParam);
    if (ret == 0) {
      mCaptureType = capType;
      currTask = 2;
    }
    DFLog.i(TAG, "startCapture: ret = " + ret);
    return ret;
  }

  public int startFaceRecog() {
    int ret;
    TaskParam taskParam = new TaskParam();
    taskParam.setTaskCmd(3);
    clearFrame();
    ret = ClientConnection.getInstance().setFaceTask(taskParam);
    if (ret == 0) {
      currTask = 3;
    }
    DFLog.i(TAG, "startFaceRecog: ret = " + ret);
    return ret;
  }

  public int startCertFaceCompare() {
    int ret;
    TaskParam taskParam = new TaskParam();
    taskParam.setTaskCmd(4);
    clearFrame();
    ret = ClientConnection.getInstance().setFaceTask(taskParam);
    if (ret == 0) {
      currTask = 4;
    }
    DFLog.i(TAG, "startCertFaceCompare: ret = " + ret);
    return ret;
  }

  public int startCertRead() {
    int ret;
    TaskParam taskParam = new TaskParam();
    taskParam.setTaskCmd(5);
    clearFrame();
    ret = ClientConnection.getInstance().setFaceTask(taskParam);
    if (ret == 0) {
      currTask = 5;
    }
    DFLog.i(TAG, "startCertRead: ret = " + ret);
    return ret;
  }

  /**
   * Sends command 0 and resets local task state whatever the service returns, unlike the start
   * methods; the pending frame is kept.
   */
  public int stopTask() {
    int ret;
    TaskParam taskParam = new TaskParam();
    taskParam.setTaskCmd(0);
    ret = ClientConnection.getInstance().setFaceTask(taskParam);
    mCaptureType = 0;
    currTask = 0;
    DFLog.i(TAG, "stopTask ret = " + ret);
    return ret;
  }


  public int setFaceConfig(FaceConfig config) {


    Recognition.FACE_COMPARE_CONFIG faceCompareConfig = new Recognition.FACE_COMPARE_CONFIG();
    faceCompareConfig.fLiveThreshold = config.getLiveThreshold();
    faceCompareConfig.fQuality = config.getFaceScore();
    faceCompareConfig.fSimilarity = config.getFaceSim();
    faceCompareConfig.nEyeDistance = config.getEyeDistance();
    faceCompareConfig.nFaceSelectType = config.getnFaceSelectType();

    return 0;
  }


  /**
   * When recogInterval is above 0 seconds, entries older than the interval are purged and a face
   * id still in the map is dropped. Example: interval 5, "A" reported at 100: at 105, 5>5 fails
   * and it is dropped; at 106 it is purged, reported and stamped 106. A null faceId becomes the
   * key "null".
   */
  private void sendIdentifyResult(int rectId, String faceId, String thirdUuid, float sim) {
    FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
    if (faceConfig != null) {
      int recogInterval = faceConfig.getRecogInterval();
      if (recogInterval > 0) {
        synchronized (recogIntervalLock) {
        int currTime = (int) (System.currentTimeMillis() / 1000);
        Set<String> removeSet = new HashSet<>();
        for (String key : recogIntervalMap.keySet()) {
          int lastRecogTime = recogIntervalMap.get(key);
          if (currTime - lastRecogTime > recogInterval) {
            removeSet.add(key);
          }
        }
        for (String key : removeSet) {
          recogIntervalMap.remove(key);
        }

        if (recogIntervalMap.containsKey(String.valueOf(faceId))) {
          return;
        } else {
          recogIntervalMap.put(String.valueOf(faceId), currTime);
        }
        }
      }
    }
    FaceIdentifyData identifyData = new FaceIdentifyData();
    identifyData.setFaceId(faceId);
    identifyData.setThirdUuid(thirdUuid);
    identifyData.setSim(sim);
    // Waits while a crop is running, polling every 10 ms for up to 51 polls (about half a second),
    // then attaches the crop for rectId.
    if (faceConfig != null && faceConfig.isRecogCapture()) {
      int timeout = 0;
      while (isCropPic) {
        try {
          Thread.sleep(10);
          timeout++;
          if (timeout > 50) {
            Log.i(TAG, "sendIdentifyResult: bitmaps timeout ");
            break;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

      }
      if (bitmaps != null && bitmaps.length > rectId) {
        identifyData.setCapBitmap(bitmaps[rectId]);
      }
    }
    // Capped at 100 entries by dropping the oldest; locked on the list itself, as
    // getFaceIdentifyData is.
    synchronized (faceIdentifyData) {
      faceIdentifyData.add(identifyData);
      if (faceIdentifyData.size() > 100) {
        faceIdentifyData.remove(0);
      }
    }
    sendSmartInfoEvent(0);

  }

  /**
   * Reported only when stranger alarms are enabled; it waits for cropping like identification does
   * and is marked by similarity -1 and a null face id. It is announced through SdkEventUtil
   * instead of sendSmartInfoEvent.
   */
  private void sendStrangeResult(int rectId) {
    FaceConfig faceConfig = FaceSdk.get().getFaceConfig();
    if (faceConfig == null || !faceConfig.isAlarmStrange()) {
      return;
    }
    FaceIdentifyData strangeData = new FaceIdentifyData();
    int timeout = 0;
    while (isCropPic) {
      try {
        Thread.sleep(10);
        timeout++;
        if (timeout > 50) {
          Log.i(TAG, "sendStrangeResult: bitmaps timeout ");
          break;
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

    }
    if (bitmaps != null && bitmaps.length > rectId) {
      strangeData.setCapBitmap(bitmaps[rectId]);
    }
    strangeData.setSim(-1);
    strangeData.setFaceId(null);
    synchronized (faceIdentifyData) {
      faceIdentifyData.add(strangeData);
      if (faceIdentifyData.size() > 100) {
        faceIdentifyData.remove(0);
      }
    }
    SdkEventUtil.sendSmartInfoEvent(0);
  }

  /**
   * Dropping the oldest once the size passes 1 keeps only the newest card record.
   */
  private void sendIDCardInfo(Record recordDetail) {
    synchronized (idCardInfoLock) {
      idCardInfoDatas.add(recordDetail);
      if (idCardInfoDatas.size() > 1) {
        idCardInfoDatas.remove(0);
      }
      sendSmartInfoEvent(4);
    }
  }

  /**
   * Keeps only the newest result and attaches the current mRecord; unlike identification, it does
   * not wait for a crop in progress.
   */
  private void sendCertFaceResult(int rectId, float sim, int errCode) {
    synchronized (certFaceResultLock) {
      CertFaceResultData data = new CertFaceResultData();
      data.setSim(sim);
      data.setErrCode(errCode);
      data.setmRecord(mRecord);
      if (bitmaps != null && bitmaps.length > rectId) {
        DFLog.i(TAG, "sendIdentifyResult: add capture bmp.");
        data.setCapBitmap(bitmaps[rectId]);
      }
      certFaceResultDatas.add(data);
      if (certFaceResultDatas.size() > 1) {
        certFaceResultDatas.remove(0);
      }
      sendSmartInfoEvent(3);
    }
  }

  /**
   * Builds one FaceRectF per face, with id i, its box and five landmark points, mirrored by
   * MirrorUtil; all of them go into one FaceLocationData per detection. The list is capped at 100.
   */
  private void sendFaceLocationResult(FACE_RECT_KEYLANDMARK_DATA faceDetectRes) {
    synchronized (faceLocationLock) {
      FaceLocationData faceLocationData = new FaceLocationData();
      FaceRectF[] rectFS = new FaceRectF[faceDetectRes.nFaceTargetNum];
      for (int i = 0; i < faceDetectRes.nFaceTargetNum; i++) {
        faceLocationData = new FaceLocationData();
        FaceRectF rectF = new FaceRectF(i, faceDetectRes.fXLeftFR[i], faceDetectRes.fYTopFR[i],
            faceDetectRes.fWidthFR[i], faceDetectRes.fHeightFR[i]);
        rectF.setFeaturePoint(faceDetectRes.fLeftEyeX[i], faceDetectRes.fLeftEyeY[i],
            faceDetectRes.fRightEyeX[i], faceDetectRes.fRightEyeY[i], faceDetectRes.fNoseTipX[i],
            faceDetectRes.fNoseTipY[i], faceDetectRes.fLeftMouseX[i], faceDetectRes.fLeftMouseY[i],
            faceDetectRes.fRightMouseX[i], faceDetectRes.fRightMouseY[i]);
        rectF = MirrorUtil.getRectFMirror(rectF);
        rectFS[i] = rectF;

      }
      faceLocationData.setFaceRectFS(rectFS);
      faceLocationDatas.add(faceLocationData);
      if (faceLocationDatas.size() > 100) {
        faceLocationDatas.remove(0);
      }
      sendSmartInfoEvent(1);
    }
  }

  /**
   * Adds one entry per non-null crop among the first faceNum slots. One event is posted even when
   * none was added.
   */
  private void sendFaceCapResult(Bitmap[] capFaceResult, int faceNum) {
    synchronized (faceCaptureLock) {
      for (int i = 0; i < faceNum; i++) {
        if (capFaceResult[i] == null) {
          continue;
        }
        FaceCaptureData faceCaptureData = new FaceCaptureData();
        faceCaptureData.setBmpPic(capFaceResult[i]);
        faceCaptureData.setHeight(capFaceResult[i].getHeight());
        faceCaptureData.setWidth(capFaceResult[i].getWidth());
        faceCaptureDatas.add(faceCaptureData);
        if (faceCaptureDatas.size() > 100) {
          faceCaptureDatas.remove(0);
        }
      }
      sendSmartInfoEvent(2);
    }
  }

  /**
   * Types used here: 0 identification, 1 location, 2 capture, 3 certificate compare, 4 card info.
   */
  private void sendSmartInfoEvent(int smartType) {
    SmartDataEvent smartDataEvent = new SmartDataEvent(smartType);
    EventBus.getDefault().post(smartDataEvent);
    if (smartDataMsg != null) {
      smartDataMsg.onSmartDataMsg(smartType);
    }
    DFLog.i(TAG, "sendSmartInfoEvent:smartType = " + smartType + ", smartDataMsg = " + smartDataMsg);
  }

  /**
   * Each getter returns a snapshot and clears the list, so each result is delivered once; an empty
   * list yields a zero-length array.
   */
  public FaceIdentifyData[] getFaceIdentifyData() {
    synchronized (faceIdentifyData) {
      FaceIdentifyData[] faceResultDatas = new FaceIdentifyData[0];
      faceResultDatas = faceIdentifyData.toArray(faceResultDatas);
      faceIdentifyData.clear();
      return faceResultDatas;
    }
  }

  public Record[] getIDCardInfo() {
    synchronized (idCardInfoLock) {
      Record[] idCardInfos = new Record[0];
      idCardInfos = idCardInfoDatas.toArray(idCardInfos);
      idCardInfoDatas.clear();
      return idCardInfos;
    }
  }

  public CertFaceResultData[] getCertFaceResultDatas() {
    synchronized (certFaceResultDatas) {
      CertFaceResultData[] faceResultDatas = new CertFaceResultData[0];
      faceResultDatas = certFaceResultDatas.toArray(faceResultDatas);
      certFaceResultDatas.clear();
      return faceResultDatas;
    }
  }

  public FaceLocationData[] getFaceLocationData() {
    synchronized (faceLocationDatas) {
      FaceLocationData[] faceLocationData = new FaceLocationData[0];
      faceLocationData = faceLocationDatas.toArray(faceLocationData);
      faceLocationDatas.clear();
      return faceLocationData;
    }
  }

  public FaceCaptureData[] getFaceCaptureData() {
    synchronized (faceCaptureDatas) {
      FaceCaptureData[] faceCaptureData = new FaceCaptureData[0];
      faceCaptureData = faceCaptureDatas.toArray(faceCaptureData);
      faceCaptureDatas.clear();
      return faceCaptureData;
    }
  }

  /**
   * Stores a frame only while the slot is empty; later frames are dropped until command 8 takes
   * it. Size is fixed at 1920x1080, rotation 0, whatever the buffer holds; NV21 at that size is
   * 1920*1080*3/2 = 3110400 bytes. Always returns 0.
   */
  public int setFrameData(byte[] yuvData) {
    if(frameDataReady == null) {
      FrameData frameData = new FrameData();
      frameData.setYuvData(yuvData);
      frameData.setDataWidth(1920);
      frameData.setDataHeight(1080);
      frameData.setRotation(0);
      frameDataReady = frameData;
      Log.i(TAG, "setFrameData: frameDataReady = " + frameDataReady);
    }
    return 0;
  }

  /**
   * Drops the RenderScript references and the singleton; nv21ToBitmap cannot be used again until a
   * new instance is initialised.
   */
  public void destroy() {
    DFLog.i(TAG, "destroy: enter");
    rs = null;
    yuvToRgbIntrinsic = null;
    synchronized (SoloFrMgr.class) {
      mInstance = null;
    }
  }

  /**
   * Synchronized so allocations are not used by two conversions at once. Input is a 1-D byte
   * allocation of nv21.length and output is a Width x Height RGBA allocation; both are made once
   * and reused, so later frames must match the first in size.
   */
  private synchronized Bitmap nv21ToBitmap(byte[] nv21, int Width, int Height) {

    if (yuvType == null || rgbaType == null ||in == null || out == null ) {
      yuvType = new Type.Builder(rs, Element.U8(rs))
          .setX(nv21.length);
      in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);


      rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs))
          .setX(Width)
          .setY(Height);
      out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
    }

    in.copyFrom(nv21);

    yuvToRgbIntrinsic.setInput(in);


    yuvToRgbIntrinsic.forEach(out);

    Bitmap bmpout = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
    out.copyTo(bmpout);

    return bmpout;
  }

  /**
   * Returns 1246 when there are no faces or no frame, otherwise 0, also when it skips because a
   * crop is already running. isCropPic lets identification and stranger handlers wait, and the
   * finally block clears it even if a crop throws.
   */
  private int cropCaptureResult(Bitmap frameData, FACE_RECT_KEYLANDMARK_DATA inData) {
    long startTime = System.currentTimeMillis();
    if (inData.nFaceTargetNum <= 0) {
      Log.i(TAG, "face detect failed,DEV_ERR_1244");
      return 1246;
    }
    if(frameData == null) {
      DFLog.i(TAG, "frameData is null.");
      return 1246;
    }
    if(isCropPic) {
      Log.i(TAG, "cropCaptureResult isCropPic.");
      return 0;
    }
    isCropPic = true;
    int width = frameData.getWidth();
    int height = frameData.getHeight();
    try {
    for (int i = 0; i < inData.nFaceTargetNum; i++) {
      // Box values are fractions of the frame. Example, width 1920, fXLeftFR 0.5, fWidthFR 0.1:
      // Xleft = 960-96 = 864, Width = 384. With fXLeftFR 0.02, Xleft = 38-96 is negative and is
      // clamped to 0.
      int Xleft = (int) (width * inData.fXLeftFR[i] - 0.5 * inData.fWidthFR[i] * width);
      int Ytop = (int) (height * inData.fYTopFR[i] - 0.5 * inData.fHeightFR[i] * height);
      int Width = (int) (width * 2 * inData.fWidthFR[i]);
      int Height = (int) (height * 2 * inData.fHeightFR[i]);


      if (Xleft < 0)
        Xleft = 0;
      if (Ytop < 0)
        Ytop = 0;
      if (Width > width)
        Width = width;
      if (Height > height)
        Height = height;
      // Width and height are trimmed so the crop stays inside the frame, which Bitmap.createBitmap
      // requires.
      if (Xleft + Width > width)
        Width = width - Xleft;
      if (Ytop + Height > height)
        Height = height - Ytop;

      Bitmap bitmap = null;
      bitmap = Bitmap.createBitmap(frameData, Xleft, Ytop, Width, Height);
      // Stores the mirrored crop in slot i, the index handlers use as rectId.
      bitmaps[i] = YuvUtil.mirrorConvert(bitmap);
    }
    } finally {
      isCropPic = false;
    }
    return 0;
  }

}
