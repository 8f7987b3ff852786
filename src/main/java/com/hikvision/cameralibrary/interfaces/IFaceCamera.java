package com.hikvision.cameralibrary.interfaces;

import com.hikvision.cameralibrary.base.BaseListener;
import com.hikvision.cameralibrary.entity.face.FaceInfo;

import java.util.List;

/**
 * 描述:人脸布控相机功能调用接口
 */
public interface IFaceCamera extends ICamera {

    /**
     * 插入人脸黑名单
     *
     * @param faceInfo 人脸数据
     * @param listener 插入状态回调
     */
    void insertFace(FaceInfo faceInfo, BaseListener listener);

    /**
     * 更新黑名单人脸信息
     *
     * @param faceInfo 新的人脸信息
     * @param listener 更新状态回调
     */
    void updateFace(FaceInfo faceInfo, BaseListener listener);

    /**
     * 删除人脸黑名单
     *
     * @param id       人员id
     * @param listener 删除状态回调
     */
    void deleteFace(String id, BaseListener listener);

    /**
     * 根据人脸ID查询人脸信息
     *
     * @param id       人脸ID
     * @param listener 获取状态回调
     */
    void findFaceById(String id, BaseListener<FaceInfo> listener);

    /**
     * 获取所有人脸黑名单数据
     *
     * @param listener 获取所有人员异步响应
     */
    void getFaces(BaseListener<List<FaceInfo>> listener);
}
