package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

import java.util.ArrayList;

/**
 * 会议事件监听适配器类，继承该类，只需要重写其中需要处理的函数
 */
@SuppressLint("HandlerLeak")
public class CRMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback{
	/**进入会议回调
	 *@param err 错误码
	 */
	@Override
	public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
	}

	/**关闭会议回调
	 * @param err 错误码
	 */
	@Override
	public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
		
	}
	
	/**会议中断
	 * @return N/A
	 */
	@Override
	public void meetingDropped() {
		
	}
	
	/**会议关闭
	 * @return N/A
	 */
	@Override
	public void meetingStopped() {
		
	}
	
	/**远程用户进入会议
	 * @param usrID 用户ID
	 * @return N/A
	 */
	@Override
	public void userEnterMeeting(String usrID) {
		
	}
		
	/**远程用户离开会议
	 * @param usrID 用户ID
	 * @return N/A
	 */
	@Override
	public void userLeftMeeting(String usrID){
		
	}
	
	/**视频设备发生变更通知
	 * @param usrID 用户ID
	 * @return N/A
	 */
	@Override
	public void videoDevChanged(String usrID)
	{
		
	}
	
	/**指定ID的视频流状态发生改变
	 * @param usrID 用户ID
	 * @param oldStatus 改变前状态
	 * @param newStatus 改变后状态
	 * @return N/A
	 */	
	@Override
	public void videoStatusChanged(String usrID, VSTATUS oldStatus, VSTATUS newStatus) {
		
	}
	
	/**视频数据通知
	 * @param usrVidID 用户视频ID
	 * @param timeStamp 帧时间
	 * @return N/A
	 */	
	@Override
	public void notifyVideoData(UsrVideoId usrVidID, long timeStamp)
	{}
		
	/**打开视频回调
	 * @param devID 设备ID
	 * @param bSuccess 是否成功
	 * @return N/A
	 */	
	@Override
	public void openVideoRslt(String devID, boolean bSuccess)
	{
	}
	
	/**默认视频通道变化通知
	 * @param usrID 用户ID
	 * @param defVid 默认视频ID
	 * @return N/A
	 */	
	@Override
	public void defVideoChanged(String usrID, short defVid) {
		
	}
	
	/**音频设备变更通知
	 * @return N/A
	 */	
	@Override
	public void audioDevChanged()
	{}
	
	/**指定用户麦克风状态改变通知
	 * @param usrID 用户ID
	 * @param oldsta 改变前状态
	 * @param newsta 改变后状态
	 * @return N/A
	 */	
	@Override
	public void audioStatusChanged(String usrID, ASTATUS oldsta, ASTATUS newsta) {
		
	}
	
	/**通知音频帧数据
	 * @param aSide 音频来源
	 * @param audioDat 音频数据
	 * @return N/A
	 */	
	@Override
	public void notifyAudioPCMData(int aSide, byte[] audioDat)
	{}
	
	/**麦克风发声量变化通知
	 * @param usrID 用户ID
	 * @param oldVolume 改变前当前音量
	 * @param newVolume 改变后当前音量
	 * @return N/A
	 */	
	@Override
	public void micEnergyUpdate(String usrID, int oldVolume, int newVolume) {
		
	}
	
	/**会场锁定状态变化
	 * @param isLock 是否锁定会场
	 * @return N/A
	 */
	@Override
	public void notifyRoomStateChanged(boolean isLock) {
		
	}
	/**锁定会场失败
	 * @param isLock 是否锁定会场
	 * @return N/A
	 */
	@Override
	public void notifyLockRoomFail(boolean isLock) {
		
	}
	
	/**网络情况变化通知
	 * @param netQuility 当前网络质量
	 * @return N/A
	 */	
	@Override
	public void netStateChanged(int netQuility)
	{}

	/**开启共享屏幕
	 * @return N/A
	 */	
	@Override
	public void notifyScreenShareStarted() {
		
	}

	/**停止共享屏幕
	 * @return N/A
	 */
	@Override
	public void notifyScreenShareStopped() {
		
	}


	/**共享屏幕数据通知
	 * @param usrID 共享方
	 * @param rectChange 区域
	 * @param imageSize 图像大小
	 * @return N/A
	 */	
	@Override
	public void notifyScreenShareData(String usrID, Rect rectChange,
			Size imageSize) {
		
	}
	
	
	/**通知会议开始批注
	 * @return N/A
	 */	
	@Override
	public void notifyScreenMarkStarted() {
		
	}

	/**通知会议停止批注
	 * @return N/A
	 */	
	@Override
	public void notifyScreenMarkStopped() {
		
	}

	/** 通告全员标注使能状态
	 * @param isEnabled 是否允许
	 * @return N/A
	 */	
	@Override
	public void enableOtherMark(boolean isEnabled) {

	}
	
	
	/**发送其他人新创建的标注数据
	 * @param mkDat 标注对象
	 * @return N/A
	 */	
	@Override
	public void sendMarkData(ScreenMarkData mkDat) {
		
	}

	/**发送全部的标注数据
	 * @param mkDatList 所有标注数据
	 * @return N/A
	 */	
	@Override
	public void sendAllMarkData(ArrayList<ScreenMarkData> mkDatList) {
		
	}
	
	/**清除全部标注
	 * @return N/A
	 */	
    @Override
    public void clearAllMarks()
    {
    	
    }
    
	//以下为多媒体放映功能的回调
	/**多媒体文件打开通知
	 * @param totalTime 总时长
	 * @param sz 图像大小
	 * @return N/A
	 */
	@Override
	public void notifyMediaOpened(int totalTime, Size sz) {

	}

	/**多媒体放映暂停
	 * @param userid 用户ID
	 * @param bPause 是否暂停
	 * @return N/A
	 */
	@Override
	public void notifyMediaPause(String userid, boolean bPause) {

	}

	/**多媒体放映开始
	 * @param userid 用户ID
	 * @return N/A
	 */
	@Override
	public void notifyMediaStart(String userid) {

	}

	/**多媒体放映停止
	 * @param userid 用户ID
	 * @param reason 停止原因
	 * @return N/A
	 */
	@Override
	public void notifyMediaStop(String userid, MEDIA_STOP_REASON reason) {

	}

	/**调整多媒体视频位置通知
	 * @param PTS 时间
	 * @return N/A
	 */
	@Override
	public void notifyPlayPosSetted(int PTS) {

	}

	/**多媒体播放通知
	 * @param userid 用户ID
	 * @param curPos 当前播放位置
	 * @return N/A
	 */
	@Override
	public void notifyMediaData(String userid, int curPos) {

	}	
	
	/**音视频会议IM聊天信息到达通知
	 * @param fromUsrID 源ID
	 * @param msgText 消息
	 * @param sendTime 发送时间
	 * @return N/A
	 */	
	@Override
	public void notifyIMmsg(String fromUsrID, String msgText, int sendTime) {
		
	}
	
	/**音视频会议IM聊天信息发送结果
	 * @param taskID 任务ID
	 * @param err 错误码
	 * @param cookie 客户私有数据
	 * @return N/A
	 */	
	@Override
	public void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF err, String cookie) {
		
	}


	/**通知当前显示模式
	 * @param mainPage 主页面
 	 * @param subPage 子页面
	 * @return N/A
	 */	
	@Override
	public void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage) {
		
	}

		
	/**视频播放模式变化通知
 	 * @param vmode 当前模式
	 * @return N/A
	 */	
	@Override
	public void notifyVideoWallMode(VIDEO_WALL_MODE vmode) {
		
	}
	
	/**主屏视频变化通知
	 * @param usrID 用户ID
	 * @return N/A
	 */	
	@Override
	public void notifyMainVideo(String usrID) {
		
	}

	/**全员关麦通知
	 * @param excepID 不受影响的用户ID
	 * @return N/A
	 */
	@Override
	public void notifyAllAudioClose(String excepID) {

	}

	/**初始化电子白板数据通知
	 * @param boardInfoList 数据
	 * @return N/A
	 */	
	@Override
	public void notifyInitBoards(ArrayList<SubPageInfo> boardInfoList) {
		
	}

	/**初始化电子白板页数据通知
	 * @param subPage 控件ID
	 * @param pageNo 页ID
	 * @param bkImgID 背景图像ID
	 * @param allShapesDataXml 所有图元数据XML
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyInitBoardPageDat(SubPage subPage, int pageNo,
			String bkImgID, String allShapesDataXml,
			String operatorID) {
		
	}

	/**通知电子白板创建
	 * @param boardInfo 控件信息
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyCreateBoard(SubPageInfo boardInfo, String operatorID) {
		
	}

	/**通知关闭电子白板
	 * @param subPage 控件ID
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyCloseBoard(SubPage subPage, String operatorID) {
		
	}

	/**通知添加图元
	 * @param subPage 控件ID
	 * @param pageNo 页ID
	 * @param shapeXMLAppend 图元数据XML
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyAddBoardElement(SubPage subPage, int pageNo,
			String shapeXMLAppend, String operatorID) {
		
	}

	/**通知白板图元修改
	 * @param subPage 控件ID
	 * @param pageNo 页ID
	 * @param shapeModifyXML 图元数据XML
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyModifyBoardElement(SubPage subPage, int pageNo,
			String shapeModifyXML, String operatorID) {
		
	}

	/**通知白板删除图元
	 * @param subPage 控件ID
	 * @param pageNo 页ID
	 * @param shapeIDs 图元ID列表
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyDelBoardElement(SubPage subPage, int pageNo,
			ArrayList<String> shapeIDs, String operatorID) {
		
	}

	/**通知白板鼠标热点位置
	 * @param subPage 控件ID
	 * @param pageNo 页ID
	 * @param x x坐标
	 * @param y y坐标
	 * @param operatorID 操作方ID
	 * @return N/A
	 */	
	@Override
	public void notifyMouseHotSpot(SubPage subPage, int pageNo, int x, int y,
			String operatorID) {
		
	}

	/**通知白板切换页面
	 * @param subPage 控件ID
	 * @param pageNo 当前页码
	 * @param pos1 位置参数1
	 * @param pos2 位置参数2
	 * @param operatorID 操作方ID
	 * @return N/A
	 */
	@Override
	public void notifyBoardCurPageNo(SubPage subPage, int pageNo,
			int pos1, int pos2, String operatorID) {

	}

    //网盘
    @Override
    public void getNetDiskSummaryRslt(DiskSummary statRs) {

    }

    /**
     * Default no-op, like every handler in this class. A subclass overrides only the events it
     * needs; the rest are silently dropped.
     */
    @Override
    public void notifyNetDiskFileDeleteRslt(String fileID, boolean isSucceed) {

    }

    /**
     * No-op by default. Override to receive the net disk file list result.
     */
    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> list) {

    }

    /**
     * No-op by default. Override to track transfer progress; isUpload tells an upload from a
     * download for the same fileID.
     */
    @Override
    public void notifyNetDiskTransforProgress(String fileID, int percent,
                                              boolean isUpload) {

    }

    //本地录制
    @Override
    public void recordErr(int err) {

    }

    /**
     * No-op by default. curState arrives as a raw int, not as the RECORD_STATE enum used for cloud
     * recording below.
     */
    @Override
    public void recordStateChanged(int curState) {

    }

    /**
     * No-op by default. Local recording errors arrive as raw ints here, unlike the
     * CRVIDEOSDK_ERR_DEF values in the meeting callbacks.
     */
    @Override
    public void cancelUploadRecordFileErr(int err) {

    }

    /**
     * No-op by default. Override to follow each recorded file's state, keyed by fileName.
     */
    @Override
    public void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE fileState){

    }

    /**
     * No-op by default. Override to receive the URL of a recorded file once its upload has
     * succeeded.
     */
    @Override
    public void uploadRecordFileSuccess(String fileName, String fileUrl) {

    }

    /**
     * No-op by default. Upload progress for a recorded file, keyed by fileName.
     */
    @Override
    public void notifyRecordFileUploadProgress(String fileName, int percent) {

    }

    /**
     * No-op by default. Upload failure for a recorded file; err is a raw int.
     */
    @Override
    public void uploadRecordFileErr(String fileName, int err) {

    }

    //云端录制
    @Override
    public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF err) {

    }

    /**
     * No-op by default. Override to receive the current list of cloud recording content items.
     */
    @Override
    public void svrRecVideosChanged(ArrayList<RecContentItem> list) {

    }
}
