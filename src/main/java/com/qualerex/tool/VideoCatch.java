/*
 * Drives one Android camera for capture: it lists cameras and their capabilities, opens a chosen
 * device, and starts a preview that delivers frames into a pool of reusable buffers. Frames arrive
 * through onPreviewFrame and wait in two pending slots until getRawData hands the older one out.
 * The caller keeps that frame until the next getRawData call, which returns it to the camera. The
 * caller must call initByDevId before startCap, and calls stopCap or destroy to end capture.
 * Display rotation and the sensor's mounting angle decide the preview orientation.
 */
package com.qualerex.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.qualerex.tool.MeetingTool.LOG_LEVEL;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class VideoCatch implements Camera.PreviewCallback, Camera.AutoFocusCallback {

	private static final String TAG = "VideoCatch";

	// Camera fps ranges are expressed in frames per second times 1000, so dividing by this gives
	// whole frames per second.
	private static final int RATE_SCALE = 1000;
	private static final int PRE_DATA_COUNT = 4;
	private static final int MAGIC_TEXTURE_ID = 10;

	private static SurfaceTexture mPreviewTexture = null;
	private static boolean mBSupportPortrait = true;
	private static ReentrantReadWriteLock mCameraLock = new ReentrantReadWriteLock();

	public static final String PARAM_ZOOM = "zoom";

	// Preview target that needs no visible view; the constructor replaces it with the shared
	// static texture when one was set beforehand.
	public SurfaceTexture mSurfaceTexture = new SurfaceTexture(
	        MAGIC_TEXTURE_ID);

	private boolean mBUseBuffers = true;

	private Camera mCamera = null;

	private ReentrantReadWriteLock mBuffersLock = new ReentrantReadWriteLock();
	// Pool of frame buffers queued to the camera in buffer mode; two can wait in the pending slots
	// and one can be held by the reader, which leaves at least one free for the camera.
	private byte[][] mBufferDatas = new byte[PRE_DATA_COUNT][];
	// Older pending frame; getRawData takes this one before mCurData2, and onPreviewFrame gives it
	// back to the camera when a newer frame arrives.
	private byte[] mCurData1 = null;
	private byte[] mCurData2 = null;
	private byte[] mJniUseData = null;

	private boolean mBPreview = false;
	// Gates addCallbackBuffer, so buffers are queued only while a callback is registered.
	private boolean mBPreviewCallback = false;

	private BaseHelper mBaseHelper = null;
	private Camera.CameraInfo mCameraInfo = null;

	public static SurfaceTexture getPreviewTexture() {
		return mPreviewTexture;
	}

	public static void setPreviewTexture(SurfaceTexture newTexture) {
		mPreviewTexture = newTexture;
	}

	// Builds "id:facing;" pairs such as "0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT;", or returns
	// an empty string when there is no camera.
	public static String EnumerateDeviceNames() {
		int mNumberOfCameras = Camera.getNumberOfCameras();
		StringBuffer sb = new StringBuffer("");
		if (mNumberOfCameras > 0) {
			for (int i = 0; i < mNumberOfCameras; i++) {
				CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(i, info);
				String devID = i + "";
				String devName = getDevName(info.facing);
				sb.append(devID).append(":").append(devName).append(";");
			}
		}
		return sb.toString();
	}

	// Opens the device with a single attempt, reads its capabilities and releases it; returns ""
	// if the open or the query fails.
	public static String GetDeviceCapabilities(int devId) {
		String strCap = "";
		try {
			Camera camera = openCamera(devId, 1);
			if (camera != null) {
				strCap = CameraDeviceCapabilities(camera);
				closeCamera(camera);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strCap;
	}

	// Emits one "width:height:format:fps;" entry for every size, format and rate combination, so 2
	// sizes, 2 formats and rates {15,30} give 8 entries; the order of rates follows HashSet
	// iteration and is not fixed.
	private static String CameraDeviceCapabilities(Camera camera) {

		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "CameraDeviceCapabilities camera:"
		        + camera);
		if (null == camera) {
			return "";
		}
		StringBuffer sb = new StringBuffer("");
		try {
			Camera.Parameters parameters = camera.getParameters();
			int i = 0;
			List<int[]> prfs = parameters.getSupportedPreviewFpsRange();
			List<Size> prvs = parameters.getSupportedPreviewSizes();
			List<Integer> format = parameters.getSupportedPreviewFormats();
			HashSet<Integer> frameRates = new HashSet<Integer>();
			for (i = 0; i < prfs.size(); i++) {
				// Only the upper bound of each range is used, and the set drops duplicates, so
				// ranges 7000-30000 and 30000-30000 both give a single 30.
				Integer rate = prfs.get(i)[1] / RATE_SCALE;
				frameRates.add(rate);

			}
			MeetingTool.javaLog(LOG_LEVEL.DEBUG,
			        "CameraDeviceCapabilities macRates:" + frameRates.size()
			                + " previewSizes:" + prvs.size()
			                + " previewFormats:" + format.size());
			for (i = 0; i < prvs.size(); i++) {
				Size previewSize = prvs.get(i);
				for (int j = 0; j < format.size(); j++) {
					Integer fm = format.get(j);
					for (Integer fr : frameRates) {
						sb.append(previewSize.width).append(":")
						        .append(previewSize.height).append(":")
						        .append(fm).append(":").append(fr.intValue())
						        .append(";");
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private void lock() {
		mCameraLock.writeLock().lock();
	}

	private void unlock() {
		mCameraLock.writeLock().unlock();
	}

	public String GetDeviceCapabilities() {
		return CameraDeviceCapabilities(mCamera);
	}

	static boolean VideoRoot(int devId) {
		String file = "/dev/video" + devId;
		File videoDev = new File(file);
		if (!videoDev.canWrite() || !videoDev.canRead()) {
			// Hands the device node to this app through su when it cannot be both read and
			// written, without opening it to other apps.
			return AndroidTool.suCommand("chown " + android.os.Process.myUid() + " " + file + " && chmod u+rw " + file);
		}
		return true;
	}

	// The sensor angle divided by 90 lines up with the Surface.ROTATION_ constants (0..3); for
	// example, orientation 270 gives 3, which is not upside down, while display rotation 270
	// counts as upside down, so the result is true.
	public boolean bNeedUpsideDown() {
		WindowManager wm = (WindowManager) mBaseHelper.GetAppContext()
		        .getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();
		int sensorRot = 0;
		if (null != mCameraInfo) {
			sensorRot = (mCameraInfo.orientation % 360) / 90;
		}
		boolean sensorUpsideDown, displayUpsideDown;
		sensorUpsideDown = (sensorRot == Surface.ROTATION_180);
		displayUpsideDown = (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270);
		return (sensorUpsideDown != displayUpsideDown);
	}

	public boolean isFacingFront() {
		// Requires a successful initByDevId, because mCameraInfo is null until then.
		return (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@SuppressWarnings("static-access")
	public int rotateDegree() {
		int result = 0;
		if (!mBSupportPortrait) {
			return result;
		}
		CameraInfo info = mCameraInfo;
		WindowManager windowManager = (WindowManager) mBaseHelper
		        .GetAppContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Front camera orientation 270 with display rotation 90 gives (270+90)%360 = 0; back
		// camera 90 with rotation 90 gives (90-90+360)%360 = 0.
		if (info.facing == info.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	// Returns false when there is no camera or the size/format is rejected; a rejected frame rate
	// is only logged, and a failure while choosing the fps range still ends in true.
	public boolean updateFrameInfo(int frameRate, int format, int prvwWidth,
	        int prvwHeight) {
		if (mCamera != null) {
			Camera.Parameters parameters;
			try {
				parameters = mCamera.getParameters();
				parameters.setPreviewSize(prvwWidth, prvwHeight);// 分辨率
				parameters.setPreviewFormat(format);// 设置帧上内容排列方式

				mCamera.setParameters(parameters);
			} catch (Exception e) {

				return false;
			}

			try {
				parameters = mCamera.getParameters();
				parameters.setPreviewFrameRate(frameRate);
				mCamera.setParameters(parameters);
				MeetingTool.javaLog(LOG_LEVEL.DEBUG,
				        "setPreviewFrameRate:" + frameRate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				parameters = mCamera.getParameters();

				List<int[]> prfs = parameters.getSupportedPreviewFpsRange();
				// Starts from the first range, which is kept only when no range reaches the request.
				int[] bestRang = prfs.get(0);
				int fr = frameRate * RATE_SCALE;
				// smallest max fps that still reaches the requested rate
				for (int i = 0; i < prfs.size(); i++) {
					int[] prf = prfs.get(i);
					// Takes the range with the smallest maximum that still reaches the request;
					// with ranges [15000,15000],[7000,30000],[30000,30000] and request 20, fr =
					// 20000, so the first is replaced by [7000,30000] and the equal 30000 maximum
					// does not replace it.
					if (prf[1] >= fr && (bestRang[1] < fr || prf[1] < bestRang[1])) {
						bestRang = prf;
					}
				}
				parameters.setPreviewFpsRange(bestRang[0], bestRang[1]);
				mCamera.setParameters(parameters);

				MeetingTool.javaLog(LOG_LEVEL.DEBUG,
				        "setPreviewFpsRange:" + bestRang[0] + "-"
				                + bestRang[1]);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return false;
		}

		return true;

	}

	public boolean startCap(int frameRate, int format, int prvwWidth,
	        int prvwHeight) {
		try {
			// Any running preview and callback are torn down first, so startCap can be called
			// again to change the format without leaking queued buffers.
			stopCap();
			if (mCamera != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("startCap  rate:").append(frameRate)
				        .append("  format:").append(format).append("  width:")
				        .append(prvwWidth).append("  height:")
				        .append(prvwHeight);

				MeetingTool.javaLog(LOG_LEVEL.DEBUG, sb.toString());

				if (!updateFrameInfo(frameRate, format, prvwWidth, prvwHeight)) {
					return false;
				}

				if (mBUseBuffers) {
					Camera.Parameters parameters = mCamera.getParameters();
					// The multiplication happens before the division by 8, so formats with 12 bits
					// per pixel stay exact: 640x480 at 12 bits gives 460800 bytes.
					int bufferSize = (prvwWidth * prvwHeight)
					        * ImageFormat.getBitsPerPixel(parameters
					                .getPreviewFormat()) / 8;
					initBuffers(bufferSize);
				}

				setFocusMode(mCamera);
				// The buffers must already exist here, because registering the callback queues the
				// whole pool to the camera.
				setPreviewCallback(this);
				updateRotation();
				mCamera.setPreviewTexture(mSurfaceTexture);
				mCamera.startPreview();
				mBPreview = true;
				clearCountFps();
				// onAutoFocus runs when this finishes, and it reapplies the focus mode and
				// restarts the preview.
				mCamera.autoFocus(this);

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void initBuffers(int bufferSize) {
		mBuffersLock.writeLock().lock();
		for (int i = 0; i < PRE_DATA_COUNT; i++) {
			mBufferDatas[i] = new byte[bufferSize];
		}
		mBuffersLock.writeLock().unlock();

		initBufferState();
	}

	private void initBufferState() {
		mBuffersLock.writeLock().lock();
		mCurData1 = null;
		mCurData2 = null;
		mJniUseData = null;
		mBuffersLock.writeLock().unlock();
	}

	private void updateRotation() {

		try {
			if (mCamera != null && mCameraInfo != null) {
				WindowManager wm = (WindowManager) mBaseHelper.GetAppContext()
				        .getSystemService(Context.WINDOW_SERVICE);
				int rotation = wm.getDefaultDisplay().getRotation();
				int degrees = 0;
				switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				}

				int result;
				if (mCameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
					result = (mCameraInfo.orientation + degrees) % 360;
					// Front previews are mirrored, so the angle is reversed: orientation 270 at
					// rotation 0 gives 270, then (360-270)%360 = 90.
					result = (360 - result) % 360; // compensate the mirror
				} else { // back-facing
					result = (mCameraInfo.orientation - degrees + 360) % 360;
				}
				mCamera.setDisplayOrientation(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopCap() {
		try {
			if (mCamera != null) {
				// The callback is cleared before the preview stops, so no frame lands in buffers
				// after capture ends; errors are ignored, and the flags are reset either way.
				setPreviewCallback(null);

				mCamera.stopPreview();
			}
		} catch (Exception e) {
		}

		mBPreview = false;
		mBPreviewCallback = false;
	}

	public void destroy() {
		stopCap();
		closeCamera(mCamera);

		mCamera = null;
		mCameraInfo = null;
	}

	public boolean checkSession() {
		return true;
	}

	public boolean isRunning() {
		return mBPreview;
	}

	public VideoCatch(BaseHelper baseHelper) {
		mBaseHelper = baseHelper;
		mBPreview = false;
		mCamera = null;

		// setPreviewTexture must run before construction for the shared texture to be used; the
		// texture created by the field initializer is released in that case.
		if (mPreviewTexture != null) {
			mSurfaceTexture.release();
			mSurfaceTexture = mPreviewTexture;
		}

		// This OEM key switches the camera to plain per-frame callbacks, and then every
		// buffer-queue step in this class does nothing.
		if ("BEXA".equals(mBaseHelper.GetOemKey())) {
			mBUseBuffers = false;
		}
	}

	private static String getDevName(int facing) {
		if (facing == CameraInfo.CAMERA_FACING_BACK) {
			return "CAMERA_FACING_BACK";
		} else if (facing == CameraInfo.CAMERA_FACING_FRONT) {
			return "CAMERA_FACING_FRONT";
		}
		return "CAMERA_FACING_UNKNOW";
	}

	// Tries up to tryCount times with a 200 ms pause between attempts, so 15 tries can wait about
	// 2.8 s; an interrupt stops the retries, and the logged count is the number of failures.
	private static Camera openCamera(int devId, int tryCount) {
		Camera camera = null;
		int total = 0;
		do {
			try {
				camera = Camera.open(devId);
				break;
			} catch (Exception e) {
				Log.i(TAG, "openCamera fail");
				total++;
				if (total < tryCount) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						break;
					}
				}
			}
		} while (total < tryCount);

		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "openCamera tryCount:" + total
		        + " rslt:" + (camera != null));
		return camera;
	}

	private static void closeCamera(Camera camera) {
		if (camera != null) {
			try {
				camera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean initByDevId(int devId) {
		// Any previously opened camera is released first, because the device is opened again
		// below.
		destroy();

		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(devId, info);
		mCamera = openCamera(devId, 15);
		boolean rslt = initDevParameters();

		// mCameraInfo stays null when the open failed, and the methods that read it depend on
		// that.
		if (rslt) {
			mCameraInfo = info;
		}

		MeetingTool.javaLog(LOG_LEVEL.DEBUG, "initByDevId:" + devId + " rslt:"
		        + rslt + " mCamera:" + mCamera);

		return rslt;
	}

	private boolean initDevParameters() {

		if (mCamera == null) {
			return false;
		}
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			// Failures are ignored, so the result depends only on whether the camera opened.
			parameters.set("orientation", "landscape");
			mCamera.setParameters(parameters);
		} catch (Exception e) {

		}

		return true;
	}

	private void setPreviewCallback(Camera.PreviewCallback previewCallback) {
		if (mCamera != null) {
			mBuffersLock.writeLock().lock();

			// The flag is set before queuing, because addCallbackBuffer refuses buffers while it
			// is false.
			mBPreviewCallback = (previewCallback != null);
			if (mBUseBuffers) {
				mCamera.setPreviewCallbackWithBuffer(previewCallback);

				if (mBPreviewCallback) {
					for (byte[] bufferData : mBufferDatas) {
						addCallbackBuffer(bufferData);
					}
				}

			} else {
				mCamera.setPreviewCallback(previewCallback);
			}

			mBuffersLock.writeLock().unlock();

			// Pending and held slots are cleared after every register or unregister, so getRawData
			// returns null until a new frame arrives.
			initBufferState();
		}
	}

	// Returns the previously handed-out buffer to the camera, then takes the older pending frame;
	// it returns null when nothing is pending, and the caller may use the array only until its
	// next call.
	public byte[] getRawData() {
		mBuffersLock.writeLock().lock();

		if (mJniUseData != null) {
			addCallbackBuffer(mJniUseData);
			mJniUseData = null;
		}

		if (mCurData1 != null) {
			mJniUseData = mCurData1;
			mCurData1 = null;
		} else if (mCurData2 != null) {
			mJniUseData = mCurData2;
			mCurData2 = null;
		}

		byte[] data = mJniUseData;
		mBuffersLock.writeLock().unlock();

		return data;
	}

	public void deviceOrientationChanged() {

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		// Runs on the camera callback thread, while getRawData runs on the reader's thread; the
		// lock keeps the slot shift atomic between them.
		mBuffersLock.writeLock().lock();

		// keep the two newest frames, hand the oldest back to the camera
		addCallbackBuffer(mCurData1);

		mCurData1 = mCurData2;
		mCurData2 = data;

		mBuffersLock.writeLock().unlock();

		countFps();
	}

	private void addCallbackBuffer(byte[] buff) {
		if (mBUseBuffers && buff != null && mBPreviewCallback) {
			mCamera.addCallbackBuffer(buff);
		}
	}

	private int mFpsCount = 0;
	private long mTime = 0;

	private void clearCountFps() {
		mFpsCount = 0;
	}

	// The first frame only starts the window; at 3000 ms the count divided by 3 is logged and
	// reset, without counting that frame, so the next frame opens a new window.
	private void countFps() {
		if (mFpsCount == 0) {
			mTime = System.currentTimeMillis();
			mFpsCount++;
		} else if (System.currentTimeMillis() - mTime >= 3000) {
			MeetingTool
			        .javaLog(LOG_LEVEL.DEBUG, "countFps:" + mFpsCount / 3);
			mFpsCount = 0;
			System.gc();
		} else {
			mFpsCount++;
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		try {
			setFocusMode(camera);
			camera.startPreview();
			camera.cancelAutoFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Failures are swallowed, so a camera that rejects continuous-video focus or flash settings
	// keeps its previous parameters.
	private void setFocusMode(Camera camera) {
		try {
			Camera.Parameters parameters = camera.getParameters();

			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

			camera.setParameters(parameters);
		} catch (Exception e) {
		}
	}

	// Returns "" without a camera, "{}" when zoom is unsupported, or {"zoom":[...]} holding the
	// camera's zoom ratios.
	public String getLocalVideoParams() {
		String params = "";
		if (mCamera != null) {
			try {
				JSONObject local_params = new JSONObject();
				Camera.Parameters parameters = mCamera.getParameters();
				if (parameters.isZoomSupported()) {
					List<Integer> zoomRats = parameters.getZoomRatios();
					JSONArray zoom_json = new JSONArray(zoomRats);
					local_params.put(PARAM_ZOOM, zoom_json);

				}
				params = local_params.toString();
			} catch (JSONException e) {

				e.printStackTrace();
			}
			Log.d(TAG, "getLocalVideoParams:" + params);
		}

		return params;
	}

	// Only the "zoom" key is handled, and the value must equal one listed ratio: with ratios
	// [100,150,200], "150" selects zoom index 1; a non-numeric value is caught and gives false.
	public boolean setLocalVideoParam(String key, String value) {

		boolean rslt = false;
		if (mCamera != null) {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

				if (key.equals(PARAM_ZOOM)) {
					try {
						Camera.Parameters parameters = mCamera.getParameters();
						List<Integer> zoomRats = parameters.getZoomRatios();
						Log.d(TAG, "setLocalVideoParameter:" + zoomRats);
						int rat = Integer.parseInt(value);
						if (zoomRats.contains(rat)) {
							if (parameters.isSmoothZoomSupported()) {
								mCamera.startSmoothZoom(zoomRats.indexOf(rat));
							} else {
								int index = zoomRats.indexOf(rat);
								parameters.setZoom(index);
								mCamera.setParameters(parameters);
							}
							Log.d(TAG, "setLocalVideoParam:" + rat);
							mCamera.startPreview();
							rslt = true;
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		}
		return rslt;

	}

}
