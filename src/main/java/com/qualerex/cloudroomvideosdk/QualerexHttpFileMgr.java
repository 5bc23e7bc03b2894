package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;
import com.qualerex.cloudroomvideosdk.model.HttpTransferState;

import java.util.ArrayList;

/**
 * <ol>
 * <li>文件传输管理类</li>
 * <li>用来管理HTTP文件的上传下载</li>
 * </ol>
 */
public class QualerexHttpFileMgr {
	/**
	 * Also serves as the lock object in getInstance, so the String this field refers to must stay
	 * the same.
	 */
	private static String TAG = "QualerexHttpFileMgr";
	/**
	 * Created lazily on the first getInstance call and never reset, so every caller shares one
	 * manager.
	 */
	private static QualerexHttpFileMgr mInstance = null;
	/**
	 * Holds only the callback installed through setHttpFileMgrCallback, so it can be unregistered
	 * when replaced.
	 */
	private QualerexHttpFileMgrCallback mCallback = null;
	
	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private QualerexHttpFileMgr(){};
	
	/**
	 * 创建CloudroomHttpFileMgr实例
	 * @return QualerexHttpFileMgr实例 
	 */
	public static QualerexHttpFileMgr getInstance(){
		// The null check and the creation run under one lock, so concurrent first calls still
		// create only one instance.
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexHttpFileMgr();
			} 
		}
		// Always non-null here, because the block above creates the instance when it is missing.
		return mInstance;
	}
	
	/**
	 * 设置回调接口，此接口会被覆盖
	 * @param callback QualerexHttpFileMgrCallback 回调接口
	 * @return 无
	 */
	public void setHttpFileMgrCallback(QualerexHttpFileMgrCallback callback){
		// Unregister the previous callback first; otherwise it would keep receiving events after
		// being replaced.
		if (mCallback != null) {
			unregisterCallback(mCallback);
		}
		// Passing null only clears the current callback and registers nothing.
		if (callback != null) {
			registerCallback(callback);
		}
		// Callbacks added directly through registerCallback are not tracked here, so this setter
		// never unregisters them.
		mCallback = callback;
	}

	/**
	 * 注册回调接口
	 * @param callback QualerexHttpFileMgrCallback 回调接口
	 * @return 无
	 */
	public void registerCallback(QualerexHttpFileMgrCallback callback){
		// Adds this callback alongside any already registered; it does not replace them.
		HttpFileMgrCallback.getInstance().registerCallback(callback);
	}

	/**
	 * 注销回调接口
	 * @param callback QualerexHttpFileMgrCallback 回调接口
	 * @return 无
	 */
	public void unregisterCallback(QualerexHttpFileMgrCallback callback){
		// Removes only the given callback; the one tracked in mCallback is left unchanged.
		HttpFileMgrCallback.getInstance().unregisterCallback(callback);
	}
	
	/**
	 * 获取所有的上传下载列表
	 * @return ArrayList<FileTransInfo> 列表
	 */
	public ArrayList<FileTransInfo> getAllTransferInfos() {
		// A new list is built on each call and filled by the native method, so it is empty when
		// there are no transfers.
		ArrayList<FileTransInfo> files = new ArrayList<FileTransInfo>();
		getAllTransferInfos(files);
		return files;
	}
	
	/**
	 * 启动传输
	 * @param httpInfo  传输请求信息
	 * @return  无
	 */
	public native void startTransferFile(HttpReqInfo httpInfo);
	
	/**
	 * 停止传输
	 * @param fileID  传输ID
	 * @return  无
	 */
	public native void cancelFileTransfer(String fileID);

	/**
	 * 获取所有的上传下载列表
	 * @param transflist  ArrayList<FileTransInfo> 上传列表
	 * @return  无
	 */
	private native void getAllTransferInfos(ArrayList<FileTransInfo> transflist);

	/**
	 * 移除上传或下载列表
	 * @param fileID  传输ID
	 * @param type  传输类型
	 * @return  无
	 */
    public native void rmTransferInfo(String fileID, int type);


    /**
     * Package-private, so code outside this package cannot reach it.
     */
    native void setCallback(QualerexHttpFileMgrCallback callback);

	/**
	 * 启动HttpFileMgr
	 * @return  无
	 */
	public native void startMgr();

	/**
	 * 停止HttpFileMgr
	 * @return  无
	 */
	public native void stopMgr();

	/**
	 * 文件传输回调接口
	 */
	public interface QualerexHttpFileMgrCallback{
		/**
		 * 状态回调
		 * @param fileID 传输ID
		 * @param state 状态
		 * @return 无
		 */
		void fileStateChanged(String fileID, HttpTransferState state);
		/**
		 * 进度回调
		 * @param fileID 传输ID
		 * @param curSize 已传输的大小
		 * @param totalsize 文件大小
		 * @return 无
		 */
		void fileProgress(String fileID, int curSize, int totalsize);
		/**
		 * 结束回调
		 * @param fileID 传输ID
		 * @param sdkErr 错误码
		 * @return 无
		 */
		void fileFinished(String fileID, int sdkErr);
	}

}
