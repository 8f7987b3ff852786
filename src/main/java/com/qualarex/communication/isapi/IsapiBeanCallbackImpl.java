/*
 * Handles one parsed ISAPI request. IsapiAdapter picks a CmdAdapter, which turns the parameter
 * into CmdData. That data is validated, tagged with the source bean and an operation type taken
 * from the HTTP method, and handled by the controller that ManagerControllerFactory finds. The
 * same adapter then writes the result back into the parameter as reply JSON. Error codes are
 * stored in the parameter, so a parameter is always returned.
 */
package com.qualarex.communication.isapi;

import com.melrovo.communicate.bean.IsapiBean;
import com.melrovo.log.Logger;
import com.qualarex.communication.adapter.CmdAdapter;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.datacheck.CmdDataCheck;
import com.qualarex.communication.datacontroller.BaseController;
import com.qualarex.communication.datacontroller.ManagerControllerFactory;
import com.qualarex.communication.isapi.adapter.IsapiAdapter;
import com.qualarex.communication.isapi.data.IsapiParam;

public class IsapiBeanCallbackImpl implements IsapiBeanCallback {
    private static final Logger LOGGER = Logger.getLogger("CommunicateService", "EZVIZ");

    @Override
    public IsapiParam onServerData(IsapiParam isapiParam){
        // The reply is written into the same receive bean, whose isapiStr is overwritten with the
        // reply JSON; CommunicateService returns that bean as the one reply. isapiParam and its
        // receive bean must not be null.
        IsapiParam retBean = transIsapiData(isapiParam);

        IsapiBean bean = isapiParam.getReceiveBean();
        bean.setIsapiStr(retBean.getRetJson());
        LOGGER.i("onServerData: sendIsapi: " + bean.getIsapiStr());
        return retBean;
    }

    /**
     * Returns the input param on every path. With no adapter it comes back untouched. When
     * transCmdData gives null, nothing is handled and no error code is set.
     */
    private IsapiParam transIsapiData(IsapiParam param) {
        CmdAdapter adapter = IsapiAdapter.get(param);

            if (adapter == null) {
                LOGGER.e("beanAdapter is null");
                return param;
            }

            CmdData cmdData = adapter.transCmdData(param);

            IsapiBean bean = new IsapiBean();

            if (cmdData != null) {
                // Data that fails CmdDataCheck gets error code 3001 and is never handled. Here
                // 3001 marks rejected data, while 3000 in processCmd marks an unsupported command.
                if (!CmdDataCheck.check(cmdData, null)) {// 进行Data数据校验，过滤错误数据
                    param.setErrCode(3001);
                    LOGGER.e("data is error,ret:" + param.getRetJson());
                    bean.setIsapiStr(param.getRetJson());
                    return param;
                }
                cmdData.setSourceData(param.getReceiveBean());
                int optType = convertOptType(param.getReceiveBean().getMethod());
                LOGGER.i("optType:" + optType + ",method:" + param.getReceiveBean().getMethod());
                cmdData.setOptType(optType);

                // The controller has to run before transServerData, which is given the handled
                // command data.
                processCmd(cmdData);
                adapter.transServerData(cmdData,param);
                bean.setIsapiStr(param.getRetJson());
            } else {
                LOGGER.d("onServerData: ERROR not Data!!!");
            }
            return param;
    }

    /**
     * Spaces are removed first, so "PUT " maps to OPT_SET. Matching is case-sensitive, so any
     * other value, such as "get" or "PATCH", falls back to OPT_GET. A null method throws
     * NullPointerException.
     */
    private int convertOptType(String method) {
        method = method.replaceAll(" ","");
        switch (method) {
            case "GET":
                return CmdData.OPT_GET;
            case "PUT":
                return CmdData.OPT_SET;
            case "POST":
                return CmdData.OPT_POST;
            case "DELETE":
                return CmdData.OPT_DELETE;
            default:
                return CmdData.OPT_GET;
        }
    }

    /**
     * An unsupported command keeps its data and gets status 3000. Otherwise the controller's
     * result replaces cmdData as the return value.
     */
    private CmdData processCmd(CmdData cmdData) {
        BaseController controller = ManagerControllerFactory.getInstance()
                .getController(cmdData);
        if (controller == null) {
            LOGGER.e("find unsupported Cmd :" + cmdData.getCmdId());
            cmdData.setCmdStatus(3000);
        } else {
            LOGGER.d("handle  :" + cmdData.getOptType());
            cmdData = controller.handleData(cmdData);
        }
        return cmdData;
    }
}
