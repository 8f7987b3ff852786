/*
 * Turns command results into ISAPI-style XML responses, and maps HTTP verbs onto command operation
 * types for the opposite direction. The response-side transCommonData looks the command status up
 * in errCodeMatch and sets the status to "200"/"OK" or "401"/"Fail". For a failure it also fills a
 * ResponseStatus. It then decides per HTTP method which Params the response carries. The
 * request-side transCommonData only sets the operation type, while subclasses supply the transData
 * conversions for the command body.
 */
package com.qualarex.communication.ehome.adapter;

import android.util.SparseArray;

import com.melrovo.log.Logger;
import com.lanrivio.activity.DeviceInfo;
import com.qualarex.communication.ErrCode;
import com.qualarex.communication.adapter.CmdXmlAdapter;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.ehome.bean.Params;
import com.qualarex.communication.ehome.bean.PostXmlRequest;
import com.qualarex.communication.ehome.bean.PostXmlResponse;
import com.qualarex.communication.ehome.bean.ResponseStatus;
import com.hk.dorratro.IsapiConst;

public abstract class EhomeXmlBaseAdapter extends CmdXmlAdapter<PostXmlRequest, PostXmlResponse> {

    private static final Logger LOGGER = Logger.getLogger(EhomeXmlBaseAdapter.class.getSimpleName(), "ADAPTER");

    // command status -> ISAPI error code
    private SparseArray<Integer> errCodeMatch = new SparseArray<Integer>() {
        {
            put(ErrCode.OSI_OK, IsapiConst.ISAPI_Code_OK);
            put(ErrCode.NOT_SUPPORT, IsapiConst.ISAPI_SubStatusCode_notSupport);
            put(ErrCode.JSON_FMT_ERROR, IsapiConst.ISAPI_SubStatusCode_badJsonFormat);
            put(ErrCode.PARAM_ERROR, IsapiConst.ISAPI_SubStatusCode_badParameters);
            put(ErrCode.REBOOT_REQUIRED, IsapiConst.ISAPI_SubStatusCode_rebootRequired);
            put(ErrCode.AUTO_REBOOT, IsapiConst.ISAPI_SubStatusCode_autoReboot);
        }
    };


    @Override
    public void transCommonData(CmdData data, PostXmlRequest request, PostXmlResponse response) {

        // 错误码转换
        int result = errCodeMatch.indexOfKey(data.getCmdStatus());
        // For a successful status this stays an empty ResponseStatus, so PUT and DELETE still
        // attach an empty status object to a successful response.
        ResponseStatus responseStatus = new ResponseStatus();
        Params params = response.getmParams();
        if (result >= 0) {

            if (data.getCmdStatus() != ErrCode.OSI_OK) {
                response.setStatus("401");
                response.setDescription("Fail");

                responseStatus = new ResponseStatus();
                responseStatus.setRequestURL(request.getConfigCmd());
                // The ISAPI code is both the error code and, via getMainCode, the source of the
                // main status code; the sub-status field gets the code's message text, not a
                // number.
                int errorCode = errCodeMatch.valueAt(result);
                int mainStatus = IsapiConst.getMainCode(errorCode);

                responseStatus.setStatusCode(mainStatus);
                responseStatus.setStatusString(IsapiConst.getErrMsg(mainStatus));
                responseStatus.setSubStatusCode(IsapiConst.getErrMsg(errorCode));

                responseStatus.setErrorCode(errorCode);
                responseStatus.setErrorMsg(IsapiConst.getErrMsg(errorCode));
            } else {
                response.setStatus("200");
                response.setDescription("OK");
            }
        } else {
            // Statuses outside the map are reported as an invalid operation without setting
            // errorCode or errorMsg.
            LOGGER.d("un match status");
            response.setStatus("401");
            response.setDescription("Fail");

            responseStatus = new ResponseStatus();
            responseStatus.setRequestURL(request.getConfigCmd());
            responseStatus.setStatusCode(IsapiConst.ISAPI_Code_Invalid_Operation);
            responseStatus.setStatusString(IsapiConst.getErrMsg(IsapiConst.ISAPI_Code_Invalid_Operation));
            responseStatus.setSubStatusCode(IsapiConst.getErrMsg(IsapiConst.ISAPI_Code_Invalid_Operation));

        }


        // Switching on a String throws NullPointerException when the method is null.
        switch (request.getMethod()) {
            case "GET":
                // A successful GET keeps whatever Params the subclass already put on the response;
                // only a failure replaces them with the status object.
                if (!"200".equals(response.getStatus())) {
                    params = new Params(responseStatus);
                    response.setmParams(params);
                }
                // On a successful GET the response must already carry Params, since they are read
                // here for the log.
                LOGGER.d("params obj "+params.getObject());
                break;
            case "POST":
                // A successful POST always ends with Params holding the device serial number as
                // its id, creating Params when the subclass set none.
                if ("200".equals(response.getStatus())) {
                    if (params == null) {
                        params = new Params();
                    }
                    String id = DeviceInfo.getInstance().getSerialNumber();

                    params.setId(id);
                    response.setmParams(params);
                } else {
                    response.setmParams(new Params(responseStatus));
                }
                break;

            // PUT and DELETE always replace the Params with the status object, even on success.
            case "PUT":
                response.setmParams(new Params(responseStatus));
                break;
            case "DELETE":
                response.setmParams(new Params(responseStatus));
                break;

            // An unrecognised method forces "401"/"Fail" even when the command succeeded, and its
            // status carries no request URL.
            default:
                response.setStatus("401");
                response.setDescription("Fail");
                responseStatus = new ResponseStatus();
                responseStatus.setStatusCode(IsapiConst.ISAPI_Code_Invalid_Operation);
                responseStatus.setStatusString(IsapiConst.getErrMsg(IsapiConst.ISAPI_Code_Invalid_Operation));
                response.setmParams(new Params(responseStatus));
        }
    }


    /**
     * Maps the HTTP method to a CmdData operation type; unknown methods fall back to OPT_GET,
     * whereas the response side treats them as failures.
     */
    @Override
    public void transCommonData(PostXmlRequest request, CmdData data) {
        String method = request.getMethod();
        LOGGER.d("transCommonData: " + method);
        switch (method) {
            case "GET":
                data.setOptType(CmdData.OPT_GET);
                break;
            case "PUT":
                data.setOptType(CmdData.OPT_SET);
                break;
            case "POST":
                data.setOptType(CmdData.OPT_POST);
                break;
            case "DELETE":
                data.setOptType(CmdData.OPT_DELETE);
                break;
            default:
                data.setOptType(CmdData.OPT_GET);

        }
    }


}
