/*
 * Face message: sender uid, per-user face results, and optional noble and union info, kept in the
 * inherited mNobleInfo and a local field. parseData and packData use the same keys, so a packed
 * message parses back to the same fields.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.union.UnionMemberVo;

import java.util.List;

/**
 * 表情消息：发送者 uid，每个人的表情结果，发送者的贵族信息
 */
public class FaceAttachment extends CustomAttachment {
    private long uid;
    private List<FaceReceiveInfo> faceReceiveInfos;
    private UnionMemberVo unionMemberVo;

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }

    /**
     * Writes the inherited mNobleInfo field, which packData sends under the nobleUsers key.
     */
    public void setNobleUsers(NobleInfo nobleInfo) {
        this.mNobleInfo = nobleInfo;
    }

    /**
     * No setter exists, so this is filled only by parseData.
     */
    public UnionMemberVo getUnionMemberVo() {
        return unionMemberVo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys leave uid at 0 and the objects null.
        uid = data.getLongValue("uid");
        faceReceiveInfos = JSON.parseArray(data.getString("faceReceiveInfos"), FaceReceiveInfo.class);
        mNobleInfo = data.getObject("nobleUsers", NobleInfo.class);
        unionMemberVo = data.getObject("unionMemberVo", UnionMemberVo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("faceReceiveInfos", faceReceiveInfos);
        // Optional parts are left out when null, so the receiver finds those keys absent.
        if (mNobleInfo != null) {
            object.put("nobleUsers", mNobleInfo);
        }
        if (unionMemberVo != null) {
            object.put("unionMemberVo", unionMemberVo);
        }
        return object;
    }
}
