/*
 * Tracks play statistics per material and per program in the database and reports them to the
 * server through one shared instance. materialDuration adds each material play to a stored row;
 * programDuration, on a repeat, measures seconds since the stored start time, steps a page
 * counter, rebuilds the material list from all stored rows via matetialCount and sends the report.
 * The report object, material list, page index and last program id persist between calls, and no
 * method synchronizes access to them. destroy and destroyMaterial optionally send the last report
 * and then delete stored rows.
 */
package com.database.entity.playduration;

import android.text.TextUtils;

import com.database.api.MaterialDurationApi;
import com.database.api.ProgramDurationApi;
import com.database.api.WindowPlayDurationApi;
import com.melrovo.log.Logger;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.entity.sdkxml.program.Program;
import com.qualarex.communication.CommunicateService;
import com.qualarex.communication.cmddata.PlayDurationReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑处理类1：窗口信息
 * 逻辑处理类2：播放时长信息
 */
public class PlayDurationManager {
    public static String previousMaId="";
    public static String previousProId="";
    PlayDurationReport.ProgramPlayDuration.MaterialList materialList;

    //下面两个实体类用来存每次播放时的数据，播放结束时候插入数据库
    public static ProgramPlayDuration programPlayDurationmDb;
    public static WindowPlayDuration windowPlayDurationDb;

    private static final Logger LOGGER=Logger.getLogger("PlayDurationManager","WINDOW");


    /**
     * Report entry for the program being counted; null until programDuration runs, and the destroy
     * methods do not reset it, so it carries over into later counts.
     */
    PlayDurationReport.ProgramPlayDuration programPlayDuration;
    PlayDurationReport playDurationReport=new PlayDurationReport();
    List<MaterialPlayDuration> materialPlayDurationList=new ArrayList<MaterialPlayDuration>();
    /**
     * Per-material entries placed in the report; matetialCount empties and refills this one list,
     * and both destroy methods empty it.
     */
    List<PlayDurationReport.ProgramPlayDuration.MaterialList> materialLists =new ArrayList<PlayDurationReport.ProgramPlayDuration.MaterialList>();

    private  int proCurrentTime=-1;
    private int proFirstTime=0;
    private  int proRunTime=0;

    private  int mCurrentTime=-1;
    private  int mRunTime=0;
    /**
     * Page counter for the current program: 1 after a first play, stepped on each repeat until it
     * reaches the page count, then back to 1.
     */
    private int pageIndex=0;
    private volatile static PlayDurationManager instance;

    //单例模式
    private PlayDurationManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock on the first check.
     */
    public static PlayDurationManager getInstance() {
            if (null == instance) {
                synchronized (PlayDurationManager.class) {
                    if (null == instance) {
                        instance = new PlayDurationManager();
                    }
                }
            }
            return instance;
        }

    /**
     * playDuration is added to the stored total as given; no unit conversion happens here.
     */
    public void materialDuration(PlayItemParam pip, int playDuration) {
            LOGGER.i("material playDuration is "+playDuration);
            if (pip != null && pip.getMaterial() != null && !TextUtils.isEmpty(pip.getMaterial().getId())) {
                String id =pip.getMaterial().getId();
                // A stored row is read back, added to and written over. After destroy, the same id
                // starts again at a count of one, as does an id whose row is gone (the database was
                // cleared).
                MaterialPlayDuration materialPlayDuration =
                        MaterialDurationApi.getInstance().queryById(Long.parseLong(id), MaterialPlayDuration.class);
                if (materialPlayDuration != null) {
                    LOGGER.i( "these material is repeat play" + id);
                    materialPlayDuration.setPlayDuration(materialPlayDuration.getPlayDuration() + playDuration);
                    materialPlayDuration.setPlayCount(materialPlayDuration.getPlayCount() + 1);

                    MaterialDurationApi.getInstance().insertOrReplaceObject(materialPlayDuration);

                } else {
                    LOGGER.i("these material is first play" + id);
                    // A new row starts at one play with the given duration; the id is parsed as a
                    // long for the key and as an int for the material id, so an id above
                    // 2147483647 throws NumberFormatException here.
                    MaterialPlayDuration materialPlayDurationFirst = new MaterialPlayDuration(Long.parseLong(id),
                            Integer.parseInt(id), playDuration, 1,0L,0L);
                    MaterialDurationApi.getInstance().insertOrReplaceObject(materialPlayDurationFirst);
                }
            }else {
                LOGGER.i("pip is empty or Material() is null");
            }
        }

    /**
     * Precondition: program is non-null, and a non-empty id must be numeric and fit an int, since
     * it is parsed both as a long and as an int.
     */
    public void programDuration(Program program) {
            if(TextUtils.isEmpty(program.getId())){
                LOGGER.i("programId is empty");
                return ;
            }
            // The stored row picks the path: none means a first play, which only records a start
            // time and sends nothing; a row means a repeat, which closes the interval since that
            // start and reports.
            programPlayDurationmDb =  ProgramDurationApi.getInstance().queryById(Long.parseLong(program.getId()), ProgramPlayDuration.class);

            //判断该节目是否是第一次播放
            if (programPlayDurationmDb == null) {
                previousProId=program.getId();
                proFirstTime = (int) System.currentTimeMillis();
                pageIndex=1;
                programPlayDurationmDb = new ProgramPlayDuration(Long.parseLong(program.getId()), Integer.parseInt(program.getId()), 0, 0,
                        proFirstTime, 0);
                programPlayDuration=new PlayDurationReport.ProgramPlayDuration();
                programPlayDuration.setPlayDuration(0);
                programPlayDuration.setPlayCount(0);
                programPlayDuration.setProgramId(Integer.parseInt(program.getId()));
                materialLists.clear();
                programPlayDuration.setMaterialList(materialLists);
                playDurationReport.setProgramPlayDuration(programPlayDuration);
                ProgramDurationApi.getInstance().insertOrReplaceObject(programPlayDurationmDb);

                LOGGER.i("these program is first play");

            } else {

                LOGGER.i("these program is repeat play");
                // After a restart the row is still stored but the report object is new. The report
                // names the program counted now, which may differ from the one it was made for.
                if (programPlayDuration == null) {
                    programPlayDuration = new PlayDurationReport.ProgramPlayDuration();
                }
                programPlayDuration.setProgramId(Integer.parseInt(program.getId()));
                // Times are ints made by casting currentTimeMillis, which keeps only the low 32
                // bits; int subtraction wraps, so the difference stays right for gaps under about
                // 24.8 days. Example: start 1000, now 6500 gives 5500 ms, which integer division
                // turns into 5 seconds.
                proCurrentTime = (int) System.currentTimeMillis();
                proRunTime = (proCurrentTime-programPlayDurationmDb.getStartTime()) / 1000;
                LOGGER.i("proRunTime=" + proRunTime + ",proCurrentTime=" + proCurrentTime + ",StartTime=" + programPlayDurationmDb.getStartTime());
                programPlayDurationmDb.setStartTime(proCurrentTime);
                // Pages are counted afresh for a program other than the last one counted, as on
                // its first play.
                if (!program.getId().equals(previousProId)) {
                    previousProId = program.getId();
                    pageIndex = 0;
                }

                //循环分页显示才所执行的操作
                if(program.getPages().size()>pageIndex){
                    LOGGER.i("page size is"+program.getPages().size());
                    pageIndex++;
                    programPlayDurationmDb.setPlayCount(programPlayDurationmDb.getPlayCount());
                }else{
                    programPlayDurationmDb.setPlayCount(programPlayDurationmDb.getPlayCount()+1);
                    pageIndex=1;
                }
                programPlayDurationmDb.setId(Long.parseLong(program.getId()));
                programPlayDurationmDb.setProgramId(Integer.parseInt(program.getId()));

                programPlayDurationmDb.setPlayDuration(programPlayDurationmDb.getPlayDuration() + proRunTime);
                // Must run before the report is sent so it carries current totals of every stored
                // material row, which are not filtered by program.
                matetialCount();
                programPlayDuration.setPlayDuration(programPlayDurationmDb.getPlayDuration());
                programPlayDuration.setPlayCount(programPlayDurationmDb.getPlayCount());
                playDurationReport.setProgramPlayDuration(programPlayDuration);
                // The same report object is updated and sent on each repeat, and it is sent before
                // the program row is saved.
                CommunicateService.getInstance().reportServerData(
                        DMBEvent.create(EventType.PLAY_DURATION_COUNT).setObj(playDurationReport));
                ProgramDurationApi.getInstance().insertOrReplaceObject(programPlayDurationmDb);

                LOGGER.i("Id="+programPlayDurationmDb.getId()+",proId="+programPlayDurationmDb.getId()+",proCount = " + programPlayDurationmDb.getPlayCount()+",playtime");

            }
        }

    /**
     * Needs programPlayDuration already set by programDuration whenever material rows exist; with
     * no rows, the list and the report keep their previous contents.
     */
    public void matetialCount() {

        materialPlayDurationList = MaterialDurationApi.getInstance().queryAll(MaterialPlayDuration.class);
        if (materialPlayDurationList != null && materialPlayDurationList.size() != 0) {
            materialLists.clear();
            LOGGER.d("materialPlayDurationList.size() is "+ materialPlayDurationList.size());
            for (int i = 0; i < materialPlayDurationList.size(); i++) {
                materialList = new PlayDurationReport.ProgramPlayDuration.MaterialList();
                materialList.setMaterialId(materialPlayDurationList.get(i).getMaterialId());
                materialList.setPlayCount(materialPlayDurationList.get(i).getPlayCount());
                materialList.setPlayDuration(materialPlayDurationList.get(i).getPlayDuration());
                materialLists.add(materialList);
            }
            programPlayDuration.setMaterialList(materialLists);
        } else {

            LOGGER.d("materialPlayDurationList is null");
        }

    }

    /**
     * Sends the last built report when report is true, forgets the last program and material ids,
     * and deletes every material, program and window row, so the next play of any program or
     * material counts as its first.
     */
    public void destroy(boolean report) {
        LOGGER.i("programId has Destroy" + report);

        if (playDurationReport!=null&&report==true) {
            CommunicateService.getInstance().reportServerData(
                    DMBEvent.create(EventType.PLAY_DURATION_COUNT).setObj(playDurationReport));
        }

        previousProId="";
        previousMaId="";

        materialLists.clear();
        if (materialPlayDurationList != null) {
            materialPlayDurationList.clear();
        }
        MaterialDurationApi.getInstance().deleteAll(MaterialPlayDuration.class);
        ProgramDurationApi.getInstance().deleteAll(ProgramPlayDuration.class);
        WindowPlayDurationApi.getInstance().deleteAll(WindowPlayDuration.class);

    }

    /**
     * Like destroy, but program rows and the last program id are kept, so program counting goes on
     * while material totals start again from zero.
     */
    public void destroyMaterial(boolean report) {
        LOGGER.i("MaterialDb has Destroy" + report);

        if (playDurationReport!=null&&report==true) {
            CommunicateService.getInstance().reportServerData(
                    DMBEvent.create(EventType.PLAY_DURATION_COUNT).setObj(playDurationReport));
        }
        previousMaId="";

        materialLists.clear();
        if (materialPlayDurationList != null) {
            materialPlayDurationList.clear();
        }
        MaterialDurationApi.getInstance().deleteAll(MaterialPlayDuration.class);
        WindowPlayDurationApi.getInstance().deleteAll(WindowPlayDuration.class);

    }

}
