package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;
import com.qualerex.cloudroomvideosdk.model.VideoSessionInfo;

import java.util.ArrayList;

/**
 * <ol>
 * <li>排队管理类</li>
 * <li>用来管理排队功能</li>
 * </ol>
 */
public class QualerexQueue {
	/**
	 * Also serves as the lock object in getInstance, so the String this field refers to must stay
	 * the same.
	 */
	private static String TAG = "QualerexQueue";
	/**
	 * Created lazily on the first getInstance call and never reset, so every caller shares one
	 * queue manager.
	 */
	private static QualerexQueue mInstance = null;
	/**
	 * Holds only the callback installed through setQueueCallback, so the setter can unregister it
	 * when it is replaced.
	 */
	private QualerexQueueCallback mCallback = null;
	
	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private QualerexQueue(){}
	
	/**
	 * 创建CloudroomQueue实例
	 * @return QualerexQueue实例 
	 */
	public static QualerexQueue getInstance(){
		// The null check and the creation run under one lock, so concurrent first calls still
		// create only one instance.
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexQueue();
			} 
		}
		// Always non-null here, because the block above creates the instance when it is missing.
		return mInstance;
	}
	
	/**
	 * 设置回调接口，此接口会被覆盖
	 * @param callback QualerexQueueCallback 回调接口
	 * @return 无
	 */
	public void setQueueCallback(QualerexQueueCallback callback){
		// Unregister the old callback before registering the new one, so the replaced callback
		// stops receiving queue events.
		if (mCallback != null) {
			unregisterCallback(mCallback);
		}
		// Passing null only clears the current callback and registers nothing.
		if (callback != null) {
			registerCallback(callback);
		}
		// Callbacks added directly through registerCallback are not tracked here, so this setter
		// never removes them.
		mCallback = callback;
	}
	/**
	 * 注册回调接口
	 * @param callback QualerexQueueCallback 回调接口
	 * @return 无
	 */
	public void registerCallback(QualerexQueueCallback callback){
		// Adds this callback alongside any already registered; more than one listener can be
		// active at a time.
		QueueCallback.getInstance().registerCallback(callback);
	}

	/**
	 * 注销回调接口
	 * @param callback QualerexQueueCallback 回调接口
	 * @return 无
	 */
	public void unregisterCallback(QualerexQueueCallback callback){
		// Removes only the given callback; the one tracked in mCallback is left unchanged.
		QueueCallback.getInstance().unregisterCallback(callback);
	}
	
	
	/**
	 * 获取所有队列信息
	 * @return ArrayList<QueueInfo> 队列信息
	 */
	public ArrayList<QueueInfo> getAllQueueInfo() {
		// A new list is built on each call and filled by the native method, so it is empty when no
		// queues are reported.
		ArrayList<QueueInfo> info = new ArrayList<QueueInfo>();
		getAllQueueInfo(info);
		return info;
	}
	
	/**
	 * 获取指定队列的状态信息
	 * @param queID   队列ID
	 * @return QueueStatus 要获取的信息
	 */
	public QueueStatus getQueueStatus(int queID){
		// The native call fills this object in place. If queID is unknown, the caller gets back
		// whatever QueueStatus has by default.
		QueueStatus tmp = new QueueStatus();
		getQueueStatus(queID, tmp);
		return tmp;
	}
	
	/**
	 * 当前客户的排队信息
	 * @return 返回QueuingInfo
	 */
	public QueuingInfo getQueuingInfo(){
		// The native call fills this object in place; a fresh instance is returned on every call.
		QueuingInfo info = new QueuingInfo();
		getQueuingInfo(info);
		return info;
	}
	
	
	/**
	 * 客户可提供服务的队列
	 * @return 返回ArrayList<Integer> 队列列表
	 */
	public ArrayList<Integer> getServiceQueues() {
		// Queue IDs are boxed Integers because the native call fills an ArrayList; the list is
		// empty when none are reported.
		ArrayList<Integer> info = new ArrayList<Integer>();
		getServiceQueues(info);
		return info;
	}
	
	
	/**
	 * 当前客户实例所在的会话信息
	 * @return 返回VideoSessionInfo会话信息
	 */
	public VideoSessionInfo getSessionInfo() {
		// The native call fills this object in place; a fresh instance is returned on every call.
		VideoSessionInfo info = new VideoSessionInfo();
		getSessionInfo(info);
		return info;
	}
	
	/**
	 * 初始化排队
	 * @param initDat  初始化数据
	 * @return 无
	 */
	public native void initQueue(String initDat);

	// 开始排队
	/**
	 * 开始排队接口
	 * @param queID   队列ID
	 * @param usrExtDat          扩展数据
	 * @param cookie             客户私有数据
	 * @return 无
	 */
	public native void startQueuing(int queID, String usrExtDat, String cookie);
	
	/**
	 * 开始排队简单接口
	 * @param queID   队列ID
	 * @return 无
	 */
	public void startQueuing(int queID) {
		// Both the extension data and the cookie default to empty strings, never null.
		startQueuing(queID, "", "");
	}
	
	
	/**
	 * 开始排队简单接口
	 * @param queID   队列ID
	 * @param usrExtDat          扩展数据
	 * @return 无
	 */
	public void startQueuing(int queID, String usrExtDat) {	
		// The cookie defaults to an empty string, so result callbacks for this request carry "" as
		// the cookie.
		startQueuing(queID, usrExtDat, "");
	}

	// 取消排队
	/**
	 * 取消排队
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public native void stopQueuing(String cookie);

	// 开始服务
	/**
	 * 开始服务接口
	 * @param queID   队列ID
	 * @param type    服务类型
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public native void startService(int queID, int type, String cookie);
	
	/**
	 * 开始服务简单接口，服务类型固定为2
	 * @param queID   队列ID
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public void startService(int queID, String cookie) {	
		// Always passes service type 2; use the three-argument overload for any other type.
		startService(queID, 2, cookie);
	}

	// 结束服务
	/**
	 * 结束服务
	 * @param queID   队列ID
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public native void stopService(int queID, String cookie);

	// 手动更新队列信息
	/**
	 * 更新接口
	 * @return 无
	 */
	public native void refreshAllQueueStatus();

	// 座席请求下一个排队用户
	/**
	 * 座席请求下一个排队用户
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public native void reqAssignUser(String cookie);

	// 座席同意排队用户的接入
	/**
	 * 座席同意排队用户接入
	 * @param queID   队列ID
	 * @param orgID   组ID
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public native void acceptAssignUser(int queID, String orgID, String cookie);

	// 座席拒绝排队用户的接入
	/**
	 * 座席拒绝排队用户的接入
	 * @param queID   队列ID
	 * @param orgID   组ID
	 * @param cookie  客户私有数据
	 * @return 无
	 */
	public native void rejectAssignUser(int queID, String orgID, String cookie);
	
	/**
	 * Package-private, so code outside this package cannot reach it.
	 */
	native void setCallback(QualerexQueueCallback callback);

	/**
	 * Fills the caller's list in place; the public getAllQueueInfo wraps this and returns a new
	 * list.
	 */
	private native void getAllQueueInfo(ArrayList<QueueInfo> info);

	/**
	 * Fills info in place; the public getQueueStatus wraps this and returns the filled object.
	 */
	private native void getQueueStatus(int queID, QueueStatus info);

	/**
	 * Fills info in place; the public getQueuingInfo wraps this and returns the filled object.
	 */
	private native void getQueuingInfo(QueuingInfo info);

	/**
	 * Fills info in place; the public getSessionInfo wraps this and returns the filled object.
	 */
	private native void getSessionInfo(VideoSessionInfo info);

	/**
	 * Fills the caller's list in place; the public getServiceQueues wraps this and returns a new
	 * list.
	 */
	private native void getServiceQueues(ArrayList<Integer> info);

	/**
	 * 排队回调接口
	 */
	public interface QualerexQueueCallback{
		/**
		 * 初始化排队回调
		 * @param err		错误码
		 * @param cookie	请求函数时传入的数据
		 */
		void initQueueDatRslt(CRVIDEOSDK_ERR_DEF err, String cookie);

		// 状态变化
		void queueStatusChanged(QueueStatus queueStatus);

		// 排队信息变化
		void queuingInfoChanged(QueuingInfo queuingUser);

		// 开始排队 回调
		void startQueuingRslt(CRVIDEOSDK_ERR_DEF err, String cookie);

		// 停止排队
		void stopQueuingRslt(CRVIDEOSDK_ERR_DEF err,String cookie);

		// 开始服务
		void startServiceRslt(int queueID, CRVIDEOSDK_ERR_DEF err,String cookie);

		// 停止服务
		void stopServiceRslt(int queueID, CRVIDEOSDK_ERR_DEF err,String cookie);

		// 座席请求下一个排队用户的结果
		void reqAssignUserRslt(CRVIDEOSDK_ERR_DEF err, UserInfo userInfo,String cookie);

		// 系统自动分配排队用户
		void autoAssignUser(UserInfo userInfo);

		// 取消分配的排队用户
		void cancelAssignUser(int queueID, String userID);

		// 座席同意/拒绝 排队用户接入的结果
		void responseAssignUserRslt(CRVIDEOSDK_ERR_DEF err,String cookie);
	}
}
