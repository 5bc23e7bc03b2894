/*
 * Exposes the meeting SDK to Java as a single shared object whose methods mostly call straight
 * into native code. Many Java wrappers create an empty model object, let a private native method
 * fill it, and return null when the native side reports false. Other wrappers turn a native int
 * into an enum constant, falling back to a fixed constant when the index is out of range.
 * Callbacks are added and removed through the MeetingCallback singleton. Picture resources become
 * raw ARGB_8888 pixel frames for native code; view snapshots are drawn on the caller's thread,
 * then resized and handed over on a private handler thread.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MediaFrame;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareImg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Entry point for meeting calls; one instance per process, holding a background thread that
 * turns view snapshots into picture resources.
 */
public class QualerexVideoMeeting {
	
	/**
	 * Also serves as the lock object for lazy creation in getInstance.
	 */
	private static String TAG = "QualerexVideoMeeting";
	private static QualerexVideoMeeting mInstance = null;
	/**
	 * Started in the constructor; its looper runs every Runnable that the view-snapshot path
	 * posts.
	 */
	private HandlerThread  mHandlerThread = new HandlerThread("VideoMeeting");
	/**
	 * Bound to mHandlerThread's looper, so posted work runs off the UI thread, in posting order.
	 */
	private Handler mMeetingHandler = null;
	/**
	 * The callback last set through setMeetingCallBack, kept so the next call can unregister it.
	 */
	private QualerexVideoCallback mCallback = null;
	private QualerexVideoMeeting()
    {
        // The thread must be started before getLooper is called, or getLooper would return null
        // and the Handler could not be built.
        mHandlerThread.start();
        mMeetingHandler = new Handler(mHandlerThread.getLooper());
    }
    public static QualerexVideoMeeting getInstance()
    {
    	
        // Lazy creation is guarded by a lock on the TAG string, so concurrent first calls see the
        // null check one at a time and only the first creates the instance.
        synchronized (TAG)
        {
            if (mInstance == null) 
            {
               mInstance = new QualerexVideoMeeting();	          
            }
            
            
        }
        return mInstance;
    }
    /**
     * Replaces the tracked callback: the old one is unregistered first, then the new one is
     * registered. Passing null only removes the old one. Passing the same object again unregisters
     * it and registers it again. Callbacks added directly through registerCallback are not tracked
     * here and stay registered.
     */
    public void setMeetingCallBack(QualerexVideoCallback callback)
    {
    	if(mCallback != null)
    	{
    		unregisterCallback(mCallback);
    	}
    	if(callback != null)
    	{
    		registerCallback(callback);
    	}
    	mCallback = callback;

    }
    public void registerCallback(QualerexVideoCallback callBack)
    {
    	MeetingCallback.getInstance().registerCallback(callBack);
    }
    public void unregisterCallback(QualerexVideoCallback callBack)
    {
    	MeetingCallback.getInstance().unregisterCallback(callBack);
    }
    public native void enterMeeting(int meetingID, String nickName,
		    String meetingPassWord, String roomName);
    //callback enterMeetingRslt
    
	public native void exitMeeting();
	//callback meetingStopped
	
    /**
     *  Description  获取当前用户的ID号(ClientID)
     *  Returns      当前用户ID
     */
	public native String getMyUserID();  
	
	/**
     *  Description  获取所有与会成员信息(剔除旁听和录制终端)
     *  members      与会成员信息列表
     */
	public ArrayList<MemberInfo> getAllMembers()
	{
		// A fresh list on each call, filled in place by the native overload, so the caller owns
		// the result.
		ArrayList<MemberInfo> members =new ArrayList<MemberInfo>();
		getAllMembers(members);
	    return members;
		
	}
	private native void getAllMembers(ArrayList<MemberInfo> members);
	
	/**
     *  Description  根据ID获取成员信息
     *  userID       用户ID
     *	return:       成员信息
     */
	public MemberInfo getMemberInfo(String userId)
	{
		// The native call fills tmp and returns whether the user was found. On false the
		// half-filled object is dropped and null is returned.
		MemberInfo tmp = new MemberInfo();
		 boolean rslt = getMemberInfo(userId,tmp);
		 if(false == rslt)
		 {
			 tmp = null;
		 }
		 return tmp;
	}
	private native boolean getMemberInfo(String userId,MemberInfo tmp);
	
	/**
     *  Description  逻辑上判断某个ID的用户是否在与会者之列
     *  userID       客户端ID（不包含"_mobile"标记）
     *  return: "true"表示存在，"false"表示不存在
     */
    public native boolean isUserInMeeting(String userID);
	
	/**
     *  Description  获取与会者昵称
     *  userID      用户ID号
     *  return: 用户昵称
     */
	public native String getNickName(String userID);
	
	public native int getCurrentSvrTime();
	
	public native void setFileUploadRate(int bytesPerSecond);
	
	public native void setFileDownloadRate(int bytesPerSecond);
	
	public AudioCfg getAudioCfg()
	{
		AudioCfg tmp = new AudioCfg();
		getAudioCfg(tmp);
		return tmp;
	}
	private native void getAudioCfg(AudioCfg audioCfg);
	public native void setAudioCfg(AudioCfg audioCfg);
	public native boolean setSpeakerVolume(int iValue);
	public native boolean setMicVolume(int iValue);
	public native boolean setMicVolumeScaling(int iValue);
	public native int getSpeakerVolume();
	public native int getMicVolume();
	public native void openMic(String userID);
	public native void closeMic(String userID);
	public native void setSpeakerMute(boolean mute);
	public native boolean getSpeakerMute();
	/**
	 * The native int is used as an index into ASTATUS.values(). Values from 1 to length-1 pick
	 * that constant; 0, negatives and values past the end all yield the first constant. For
	 * example, with four constants, 3 gives the fourth and 7 gives the first.
	 */
	public ASTATUS getAudioStatus(String userID)
	{
		int tmp = this.getAudioStatusInt(userID);
		ASTATUS[] s_values = ASTATUS.values();
		if(tmp >0&&tmp<s_values.length)
		{
			
			return s_values[tmp];
		}
		else
		{
			// error
			return s_values[0];
		}
	}
	private native int getAudioStatusInt(String userID);
	/**
	 * 	Description  设置扬声器输出设备（PC专用）
	 *  isOutSpeaker(in)   true表示扬声器，false表示耳机
	 *  Returns      true表示设置在正常的设备上，否则表示无该设备
	 */
	public native boolean setSpeakerOut(boolean isOutSpeaker);
	/**
	 * Description  获取扬声器输出设备状态（PC专用）
	 *  Returns       "true"表示在扬声器输出，"false"表示耳机输出
	 */
	public native boolean getSpeakerOut();
	public native void getAudioDeviceName(ArrayList<String> listNameIn,ArrayList<String> listNameOut);
	public native int getMicEnergy(String userID);
	public native void openVideo(String devID);
	public native void closeVideo(String devID);
	public native String getLocalVideoParams(short pVideoDevID);//return videoName=videoCapName&qualerexVideo=qualerexCameraID
	public native void setLocalVideoParam(short pVideoDevID, String paramName, String paramValue);// videoName,qualerexVideo
	public native short getDefaultVideo(String userID);
	public native void setDefaultVideo(String userID, short wVideoID);
	/**
	 * Returns null when the native side reports no image for the given video id; otherwise returns
	 * the RawFrame it filled.
	 */
	public RawFrame getVideoImg(UsrVideoId usrVideoID)
	{
		RawFrame tmp = new RawFrame();
		boolean rslt = getVideoImg(usrVideoID,tmp);
		if(rslt == false)
		{
			tmp = null;
		}
		return tmp;
	}
	private native boolean getVideoImg(UsrVideoId usrVideoID,RawFrame frame);
	protected native boolean getVideoRGBImg(UsrVideoId usrVideoID,ScreenShareImg frame);
	public native ArrayList<UsrVideoInfo> getAllVideoInfo(String userID);
	public native void setMainVideo(String id);
	public native String getMainVideo();
	public ArrayList<UsrVideoId> getWatchableVideos()
	{
		ArrayList<UsrVideoId> tmp = new ArrayList<UsrVideoId>();
		getWatchableVideos(tmp);
		return tmp;
	}
	private native void getWatchableVideos(ArrayList<UsrVideoId> watchableVideos);
	public native void watchVideos(ArrayList<UsrVideoId> ids);
	/**
	 * Passes the pixel format to native code as its int code from value(); pixFmt must not be
	 * null.
	 */
	public short createCustomVideoDev(String camName, VIDEO_FORMAT pixFmt, int w, int h, String extName)
	{
		return createCustomVideoDev(camName, pixFmt.value(), w, h, extName);
	}
	private native short createCustomVideoDev(String camName, int pixFmt, int width,int height,String extName);
	public native void inputCustomVideoDat(short devID, byte[] videoDat,int dataSize);
	public native void destroyCustomVideoDev(short devID);
	/**
	 * Returns null when no decoded shared-screen image is available.
	 */
	public ScreenShareImg getShareScreenDecodeImg()
	{
		ScreenShareImg tmp = new ScreenShareImg();
		boolean rslt = getShareScreenDecodeImg(tmp);
		if(rslt == false)
		{
			tmp = null;
		}
		return tmp;
	}		
	private native boolean getShareScreenDecodeImg(ScreenShareImg frame);
	public native boolean isScreenShareStarted();
	public native String getScreenSharer();
	/**
	 * Same as the three-argument overload with an empty extData string.
	 */
	public String sendIMmsg(String text,String toUserID)
	{
		return sendIMmsg(text, toUserID,"");
	}
	public native String sendIMmsg(String text,String toUserID, String extData);
	/**
	 * Unlike getAudioCfg, this returns null when the native fill reports failure.
	 */
	public VideoCfg getVideoCfg()
	{
		VideoCfg tmp = new VideoCfg();
		boolean rslt = getVideoCfg(tmp);
		if(rslt == false){
			tmp = null;
		}
		return tmp;
	}
	
	private native boolean getVideoCfg(VideoCfg videoCfg);
	public native void setVideoCfg(VideoCfg videoCfg);
	
	/**
	 * If the file cannot be decoded, decodeFile yields null and the private overload returns
	 * without doing anything.
	 */
	public void setPicResource(String resID,String picFile)
	{
		
		Bitmap bmp = BitmapFactory.decodeFile(picFile);
		setPicResource(resID,bmp);
		
	}
	/**
	 * Bitmaps passed in directly are flagged as carrying alpha, which selects the first format
	 * code below.
	 */
	public void setPicResource(String resID,Bitmap bmp)
	{
		setPicResource(resID, bmp,true);
	}
	/**
	 * Converts a bitmap into a MediaFrame of tightly packed pixels and hands it to native code. A
	 * null bitmap is ignored. Any exception is printed and swallowed, so callers get no signal of
	 * failure.
	 */
	private void setPicResource(String resID, Bitmap bmp,boolean bHasAlpu)
	{
		
		if(bmp == null)
		{
			return;
		}
		try
		{
			// Forces 4 bytes per pixel, so the byte count and buffer layout below match the format
			// code the frame is tagged with.
			if(bmp.getConfig()!= Bitmap.Config.ARGB_8888)
			{
				 bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);  
				
			}
			
			// For ARGB_8888 this is width*height*4; for example, a 100x50 bitmap gives 20000
			// bytes.
			int bytes = bmp.getByteCount(); 

            // A heap buffer, so array() below returns the backing array that copyPixelsToBuffer
            // filled, with no extra copy.
            ByteBuffer buf = ByteBuffer.allocate(bytes); 

            bmp.copyPixelsToBuffer(buf); //将位图数据存到buffer中 

            byte[] byteArray = buf.array(); //生成byte[]数组
            MediaFrame frame = new MediaFrame();
            frame.buf = byteArray;
            // The format code depends only on the flag: bitmap and file entry points pass true,
            // view snapshots pass false.
            frame.fmt = bHasAlpu ? 28:296;
            frame.w = bmp.getWidth();
            frame.h = bmp.getHeight();
            frame.frameTime = System.currentTimeMillis();
            // The pixels now live in byteArray, which is separate from the bitmap, so callers may
            // recycle the bitmap after this returns.
            setPicResource(resID,frame);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Uses the view's own size as the target size, so the three-argument overload never resizes in
	 * this case. Returns false for a null view or one not yet laid out (zero width or height).
	 */
	public boolean setPicResource(String resID,View view)
	{
		boolean bRslt = false;
		if(view != null && view.getWidth()>0 && view.getHeight()>0)
		{
			Size si = new Size(view.getWidth(), view.getHeight());
			bRslt = setPicResource(resID, view, si);
		}
		return bRslt;
		

	}
	/**
	 * Call on the view's UI thread, which draws the snapshot. Returns true as soon as the resize
	 * and native upload are queued, not when they finish; they run later on the handler thread.
	 */
	public boolean setPicResource(final String resID,final View view,final Size atSize)
	{
		boolean bRslt = false;
		// Zero-sized views are rejected because createBitmap would throw on a zero dimension.
		if(view != null && view.getWidth()>0 && view.getHeight()>0)
		{
			final int w = view.getWidth();
			final int h = view.getHeight();
			final Bitmap snapshot = Bitmap.createBitmap(w, h,  Bitmap.Config.ARGB_8888); 
			Canvas canvas = new Canvas(snapshot);  
			// Shifting by the negative scroll offset draws the currently visible part of the view
			// at the bitmap's origin.
			canvas.translate(-view.getScrollX(), -view.getScrollY());  
			// Drawing happens synchronously on the calling thread. Only the resize and native
			// upload are deferred.
			view.draw(canvas);   				
			mMeetingHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try
					{
						Bitmap bmp = snapshot;
						// The resize happens only when the requested size differs from the
						// captured view size.
						if(w!=atSize.width || h!=atSize.height)
						{
							bmp = resizeImage(bmp, atSize.width, atSize.height);
						}
						
						// Snapshots are passed with the no-alpha flag.
						setPicResource(resID,bmp,false);
						// Recycles whichever bitmap was handed to native code. Its pixels were
						// already copied into the frame's byte array.
						bmp.recycle();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			bRslt = true;
		}
		return bRslt;
	}
	/**
	 * Scales the whole bitmap with a matrix and filtering. The width factor is capped at the
	 * height factor, and the height factor is used as is. For example, 100x100 to 200x100 gives
	 * factors 2.0 and 1.0, the width factor is capped to 1.0, and the result is 100x100. Going
	 * from 200x100 to 100x100 gives 0.5 and 1.0, with no cap, so the result is 100x100.
	 */
	private Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight)
			  {
				    int width = bitmap.getWidth();
				    int height = bitmap.getHeight();

				    float scaleWidth = ((float) newWidth) / width;
				    float scaleHeight = ((float) newHeight) / height;
				    if(scaleWidth>scaleHeight)
				    {
				    	scaleWidth = scaleHeight;
				    }
				    Matrix matrix = new Matrix();
				    matrix.postScale(scaleWidth, scaleHeight); 
				    return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				                      matrix, true);
		
	}
	private native void setPicFileResource(String resID, String fileName);
	private native void setPicResource(String resID, MediaFrame frame);
	
	/**
	 * Uses the same index rule as getAudioStatus: indices from 1 to length-1 pick that constant,
	 * and anything else gives the first MAIN_PAGE constant.
	 */
	public MAIN_PAGE getCurrentMainPage()
	{
		int tmp = getCurrentMainPageInt();
		MAIN_PAGE[] s_values = MAIN_PAGE.values();
		if(tmp >0&&tmp<s_values.length)
		{
			
			return s_values[tmp];
		}
		else
		{
			// error
			return s_values[0];
		}
	}
	/**
	 * Returns null when the native side has no current sub-page to report.
	 */
	public SubPage getCurrentSubPage()
	{
		SubPage tmp = new SubPage();
		boolean bRslt = getCurrentSubPage(tmp);
		if(bRslt == false)
		{
			tmp = null;
		}
		return tmp;
	}
	private native int getCurrentMainPageInt();
	private native boolean getCurrentSubPage(SubPage subPage);
	public native void switchToPage(MAIN_PAGE mainPage, SubPage subPage);
	
	public native SubPage createBoard(String boardName, int width, int height,	int totalPageCnt);
	public native void closeBoard(SubPage subPage);
	public native String createElementID();
	public native void addBoardElement(SubPage subPage, int elementType,String elementData);// JSON Array format
	public native void modifyBoardElement(SubPage subPage, int elementType,String modifyElementData);// JSON Array format
	public native void delBoardElement(SubPage subPage, int elementType,ArrayList<String> delElements);
	public native void setBoardCurPageNo(SubPage subPage, int curPageNo, int pageCnt, int curStep);
	public native void setMouseHotSpot(SubPage subPage, int x, int y,int needHide);
	public native void initBoardPageDat(SubPage subPage, int pageIndex,String param, String pageImgData);
	/**
	 * Any index from 0 to length-1 is accepted here. Out-of-range values fall back to VLO_1v1_M
	 * rather than to the first constant.
	 */
	public VIDEO_WALL_MODE getVideoWallMode()
	{
		int tmp = getVideoWallModeInt();
		VIDEO_WALL_MODE[] s_values = VIDEO_WALL_MODE.values();
		if(tmp < s_values.length && tmp >= 0)
		{
			return s_values[tmp];
		}
		else
		{
			
			return VIDEO_WALL_MODE.VLO_1v1_M;
		}
	}
	private native int getVideoWallModeInt();
	public native void setVideoWallMode(VIDEO_WALL_MODE videoWallMode);
		
	public native boolean isMarkedState();
	public native void sendMarkData(ScreenMarkData data);
	public native void getAllMarkData();
	public native boolean isEnableOtherMark();
	public native void clearAllMarks();
	
	/**
	 * Fills a VideoCfg object and always returns it, because the native fill reports no success
	 * flag.
	 */
	public VideoCfg getMediaCfg()
	{
		VideoCfg tmp =  new VideoCfg();
		getMediaCfg(tmp);
		return tmp;
	}
	private native void getMediaCfg(VideoCfg mediaCfg);
	public native boolean setMediaCfg(VideoCfg mediaCfg);
	
	/**
	 * Plays once; use the three-argument overload to loop.
	 */
	public void startPlayMedia(String fileName, boolean bLocPlay)
	{
		
		 startPlayMedia(fileName, bLocPlay, false);
	}
	public native void startPlayMedia(String fileName, boolean bLocPlay,boolean bLoop);
	public native void stopPlayMedia();
	public native void pausePlayMedia(boolean pause);
	
	public native int getMediaVolume();
	public native void setMediaVolume(int volume);
	public native void setMediaPlayPos(int pos);
	/**
	 * New list per call, filled in place by native code.
	 */
	public ArrayList<String> getAllFilesInMediaPath()
	{
		ArrayList<String> tmp = new ArrayList<String>();
		getAllFilesInMediaPath(tmp);
		return tmp;
	}
	private native void getAllFilesInMediaPath(ArrayList<String> fileNames);
    protected native boolean getMediaRGBImg(String mediaID,ScreenShareImg frame);
	  
    /**
     * Returns null when no media information is available.
     */
    public MediaInfo getMediaInfo()
    {
    	MediaInfo tmp = new MediaInfo();
    	boolean bRslt = getMediaInfo(tmp);
    	if(bRslt == false)
    	{
    		tmp = null;
    	}
    	return tmp;
    }
	private native boolean getMediaInfo(MediaInfo mediaInfo) ;
	/**
	 * Returns null when the native side has no media frame for this user.
	 */
	public MediaFrame getMediaImg(String userID)
	{
		MediaFrame tmp = new MediaFrame();
		boolean rslt = getMediaImg( userID, tmp);
		if(rslt == false)
		{
			tmp = null;
		}
		return tmp;
	}
	private native boolean getMediaImg(String userID, MediaFrame videoImg);
	
	// file transaction
	public native String makeNetDiskFileID(int reqID, String fileName);
	public native void deleteNetDiskFile(String fileID);
	public native void uploadNetDiskFile(String fileID, String boardID);
	public native void cancleNetDiskFile(String fileID);
	public native void downloadNetDiskFile(String fileID, String filePathName);
	public native void setNetDiskTransportPause(String fileID,boolean bPaused);
	public native void getNetDiskSummary();
	public native void getNetDiskFileList();
	
	/**
	 * Always returns a RecordCfg object, whether or not the native side filled every field.
	 */
	public RecordCfg getRecCfg()
	{
		RecordCfg tmp = new RecordCfg();
		getRecCfg(tmp);
		return tmp;
	}
	private native void getRecCfg(RecordCfg tmp);
	/**
	 * New list per call, filled in place by native code.
	 */
	public ArrayList<RecordFileShow> getAllRecordFiles()
	{
		ArrayList<RecordFileShow> videoFiles = new ArrayList<RecordFileShow>();
		getAllRecordFiles(videoFiles);
		return videoFiles;
	}
	private native void getAllRecordFiles(ArrayList<RecordFileShow> videoFiles);
	public native boolean startRecording(RecordCfg cfg);
	public native void stopRecording();
	
	public native void setRecordFileEncrypt(boolean needEncrypt);
	public native void uploadRecordFile(String fileName,String extData);
	/**
	 * Uploads with an empty extData string.
	 */
	public void uploadRecordFile(String fileName)
	{
		uploadRecordFile(fileName, "");
	}
	public native void cancelUploadRecordFile(String filePathName);
	public native int addFileToRecordMgr(String filePathName, String extData);
	// need not upload
	public native void removeFromFileMgr(String fileName);
	
	// play file
	// playbackRecordFile
	public native void playbackRecordFile(String fileName);
	public native int recordDuration();
	public native int recordFileSize();
	
	public native void setAllAudioClose();
	public native void setRecordVideos(ArrayList<RecContentItem> mediaIDs);
	public native void updateSvrRecordContents(ArrayList<RecContentItem> newRecInfos);
	public native void startSvrRecording(RecordCfg cfg, ArrayList<RecContentItem> params);
	public native void stopSvrRecording();
	/**
	 * A native state outside 0 to length-1 is clamped to index 0, so the first RECORD_STATE
	 * constant is returned.
	 */
	public RECORD_STATE getSvrRecordState()
	{
		int tmp = getSvrRecordStateJni();
		RECORD_STATE[] s_values = RECORD_STATE.values();
		if(tmp >= s_values.length || tmp < 0)
		{
			tmp = 0;
		}
		return RECORD_STATE.values()[tmp];
	}
	private native int getSvrRecordStateJni();
	public native RecordCfg getSvrRecordCfg();
	public native ArrayList<RecContentItem> getSvrRecordContents();

	native void setCallback(QualerexVideoCallback callback);
	/**
	 * Receives results and notifications from the meeting. Implementations are passed to
	 * setMeetingCallBack or registerCallback, and each method must be implemented because this is
	 * a plain interface with no defaults.
	 */
	public interface QualerexVideoCallback
	{
		/**
		 * The outcome of enterMeeting, given as an error-code enum.
		 */
		void enterMeetingRslt(CRVIDEOSDK_ERR_DEF error);
	    void meetingStopped();
	    void meetingDropped();
	    void stopMeetingRslt(CRVIDEOSDK_ERR_DEF error);
	    
	     //成员相关
        void userEnterMeeting(String userID);
        void userLeftMeeting(String userID);
        void audioStatusChanged(String userID, ASTATUS oldValue, ASTATUS newValue);
        void micEnergyUpdate(String userID, int energy, int tvad) ;
        void videoStatusChanged(String userID, VSTATUS oldValue, VSTATUS newValue);
        void audioDevChanged();
        void videoDevChanged(String userID);
        void openVideoRslt(String userID, boolean isOK);
        void defVideoChanged(String userID, short newVideoID) ;
        void notifyMainVideo(String mainVideoID);
        void notifyAllAudioClose(String excepID);
        
        
        /* 视频墙 */
        void notifyVideoWallMode(VIDEO_WALL_MODE videoWallMode) ;/* 视频摆放方式 */
       
        /* 发言管理 */
        void notifyLockRoomFail(boolean isOpen);
        void notifyRoomStateChanged(boolean isOpen);
        
        /* 文档演示相关 */
        void notifyCreateBoard(SubPageInfo pageInfo, String creator);
        void notifyCloseBoard(SubPage subPage, String closer);
        void notifyAddBoardElement(SubPage subPage, int elementType, String elementData, String adder);/* JSON Array Format */
        void notifyModifyBoardElement(SubPage subPage, int elementType, String elementData, String modifyer);/* JSON Array Format */
        void notifyDelBoardElement(SubPage subPage, int elementType, ArrayList<String> elementIDs, String deleter);
        
        /**
         * excepID names the user to leave out of this notification, as in notifyMouseHotSpot and
         * notifyAllAudioClose.
         */
        void notifyBoardCurPageNo(SubPage subPage, int curPageNo, int totalPageCnt, int curStep, String excepID);
        void notifyMouseHotSpot(SubPage subPage, int x, int y, int needHide, String excepID);
       
        void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage);
        
        void notifyInitBoards(ArrayList<SubPageInfo> arrBoardPageInfo);                                              /* 进入房间,初始化白板数据时被回调 */
        void notifyInitBoardPageDat(SubPage subPage, int totalPageCnt, String fileSpPWD, String fileSpID, String pageImgURL);/* 白板页背景图下载 */

        void notifyVideoData(UsrVideoId usrVideoID, long tmpJpgSaveTime);/* 视频数据 */
        
        void notifyScreenShareStarted();
        
        /**
         * rect is the updated region, and imgActualSize is the full size of the shared image.
         */
        void notifyScreenShareData(String usrID, Rect rect, Size imgActualSize);
        
        void notifyScreenShareStopped();
        
        /**
         * Reports the opened media's total length in milliseconds and its video frame size.
         */
        void notifyMediaOpened(int totalMS, Size videoSize);
        void notifyMediaStart(String userID);
        void notifyMediaData(String mediaID, int posMS);
        void notifyMediaPause(String mediaID, boolean pause);
        void notifyMediaStop(String mediaID, MEDIA_STOP_REASON stopReason);
        void notifyPlayPosSetted(int posMS);
        /**
         * Raw PCM audio bytes; len gives how many bytes of pcmData are valid.
         */
        void notifyAudioPCMData(int len, byte[] pcmData);
        void notifyScreenMarkStarted();/* 屏幕标注开始 */
        void notifyScreenMarkStopped();/* 屏幕标注停止 */
        
        void enableOtherMark(boolean enable);
        void clearAllMarks();
        void sendMarkData(ScreenMarkData data);
        void sendAllMarkData(ArrayList<ScreenMarkData> data);
		void netStateChanged(int netState);
		void recordErr(int error);
		void uploadRecordFileSuccess(String fileName, String svrFileID); 
		void uploadRecordFileErr(String fileName, int error);
		void cancelUploadRecordFileErr(int error);
		void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE state);
		void notifyRecordFileUploadProgress(String fileName, int progress);
		/**
		 * taskID matches the string returned by sendIMmsg, so a result can be tied to the send
		 * that caused it.
		 */
		void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF result,String extData);
		void notifyIMmsg(String fromUID, String IMdata, int sendTime);
		void recordStateChanged(int state);
		void svrRecordStateChanged(RECORD_STATE iState, CRVIDEOSDK_ERR_DEF errCode);
		void svrRecVideosChanged(ArrayList<RecContentItem> libRecContents);
		void getNetDiskSummaryRslt(DiskSummary summary);
		void getNetDiskFileListRslt(ArrayList<FileInfo> fileInfoList);
		void notifyNetDiskFileDeleteRslt(String fileID, boolean success);

		/**
		 * Progress is reported as a percentage, and isFinished marks the last report for that
		 * fileID.
		 */
		void notifyNetDiskTransforProgress(String fileID,
				int iPercentComplete, boolean isFinished);

	}

	
	
   
}
