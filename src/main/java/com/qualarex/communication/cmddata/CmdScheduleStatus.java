/*
 * Reports the device's schedule state by reading live values each time a getter runs, not from
 * data stored in advance. The default, preview and normal program IDs come from DeviceManager's
 * schedule parameters. The release schedule name and number come from ProgramApi. Each getter also
 * stores what it read in a field, and the two release getters keep the previous value when
 * ProgramApi has nothing.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.device.DeviceManager;
import com.lanrivio.device.entity.ProgramParam;
import com.lanrivio.program.ProgramApi;

/**
 * schedule status
 *
 *
 */
public class CmdScheduleStatus extends CmdData
{
    private String preScheId;

    private String defaultScheId;

    private String NormalScheNo;

    private String releaseScheName;

    private int releaseScheNo;

    public String getDefaultScheId()
    {
        // A null ID becomes "", so callers always get a string. The call chain requires
        // getScheduleParam and getDefaultProgram to return non-null objects.
        defaultScheId = DeviceManager.getScheduleParam().getDefaultProgram().getId();
        return defaultScheId == null ? "" : defaultScheId;
    }

    public String getPreScheId()
    {
        // Same pattern as the default program ID, applied to the preview program; a null ID is
        // returned as "".
        preScheId = DeviceManager.getScheduleParam().getPreviewProgram().getId();
        return preScheId == null ? "" : preScheId;
    }

    public String getNormalScheNo()
    {
        NormalScheNo = DeviceManager.getScheduleParam().getNormalProgram().getId();
        return NormalScheNo == null ? "" : NormalScheNo;
    }

    public String getReleaseScheName()
    {
        ProgramParam param = ProgramApi.getProgramParam();
        if (param != null)
        {
            releaseScheName = param.getName();
        }
        // When ProgramApi returns no parameters, this returns the name from the last successful
        // call, or null if there has been none.
        return releaseScheName;
    }

    public int getReleaseScheNo()
    {
        ProgramParam param = ProgramApi.getProgramParam();
        if (param != null && param.getId() != null)
        {
            try
            {
                // Only numeric IDs parse: "12" gives 12. For any other ID the previous number
                // stays, which is 0 if none was ever stored.
                releaseScheNo = Integer.valueOf(param.getId());
            }
            catch (Exception e)
            {
                // 此处由于有些日程id 是 efklsjf 这样是类型，所以，转化时会有异常
            }
        }
        return releaseScheNo;
    }

}
