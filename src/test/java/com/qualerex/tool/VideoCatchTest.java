/*
 * Exercises VideoCatch on Robolectric's camera shadow, with two cameras registered before each
 * test: 0 facing back at 90 degrees, 1 facing front at 270. A capture runs initByDevId, then
 * startCap, which queues callback buffers and starts preview; preview callbacks pass filled
 * buffers to VideoCatch, getRawData hands them out oldest first and returns the last handed-out
 * one to the camera on the next call, and destroy or stopCap ends it. The private mCamera is read
 * by reflection to drive the shadow.
 */
package com.qualerex.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCatchTest {

    @Before
    public void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void captureOnCameraZeroHandsPreviewFrameToEngine() {
        // One "index:facing;" entry per camera, in index order.
        assertEquals("0:CAMERA_FACING_BACK;1:CAMERA_FACING_FRONT;", VideoCatch.EnumerateDeviceNames());

        // The engine opens camera 0 and starts a 320x240 NV21 capture, as it does for a meeting.
        VideoCatch catcher = new VideoCatch(MeetingHelper.getInstance());
        assertTrue(catcher.initByDevId(0));
        assertFalse(catcher.isFacingFront());
        assertTrue(catcher.startCap(15, ImageFormat.NV21, 320, 240));
        assertTrue(catcher.isRunning());
        Camera camera = ReflectionHelpers.getField(catcher, "mCamera");
        ShadowCamera shadowCamera = shadowOf(camera);
        // startCap left the camera previewing.
        assertTrue(shadowCamera.isPreviewing());

        // The camera fills one of the queued buffers (NV21: 320*240*12/8 bytes).
        List<byte[]> buffers = shadowCamera.getAddedCallbackBuffers();
        // startCap queued four buffers for the camera to fill.
        assertEquals(4, buffers.size());
        byte[] frame = buffers.get(0);
        // NV21 uses 12 bits per pixel: 320*240*3/2 = 115200 bytes per buffer.
        assertEquals(320 * 240 * 3 / 2, frame.length);
        frame[0] = 42;
        // Nothing is handed out before a frame arrives.
        assertNull(catcher.getRawData());
        shadowCamera.invokePreviewCallback(frame);

        byte[] got = catcher.getRawData();
        // The same array comes back, not a copy.
        assertSame(frame, got);
        // A frame is handed out once; the next call gives the buffer back to the camera.
        assertNull(catcher.getRawData());
        // The added-buffer list grows from 4 to 5 as the handed-out buffer is queued again.
        assertEquals(5, shadowCamera.getAddedCallbackBuffers().size());

        catcher.destroy();
        assertFalse(catcher.isRunning());
        assertTrue(shadowCamera.isReleased());
        // With no camera open, new frame settings are refused.
        assertFalse(catcher.updateFrameInfo(15, ImageFormat.NV21, 320, 240));
    }

    @Test
    public void framesComeOutOldestFirstAndOldestIsRecycledWhenThreeArrive() {
        VideoCatch catcher = new VideoCatch(MeetingHelper.getInstance());
        // Camera 1 was registered as front-facing.
        assertTrue(catcher.initByDevId(1));
        assertTrue(catcher.isFacingFront());
        assertTrue(catcher.startCap(15, ImageFormat.NV21, 160, 120));
        ShadowCamera shadowCamera = shadowOf((Camera) ReflectionHelpers.getField(catcher, "mCamera"));
        List<byte[]> buffers = shadowCamera.getAddedCallbackBuffers();
        byte[] f1 = buffers.get(0), f2 = buffers.get(1), f3 = buffers.get(2);
        shadowCamera.invokePreviewCallback(f1);
        shadowCamera.invokePreviewCallback(f2);
        // Three frames arrive before any is taken, and only two are held.
        shadowCamera.invokePreviewCallback(f3);
        // Only the two newest are kept: f1 went back to the camera's queue.
        assertSame(f1, shadowCamera.getAddedCallbackBuffers().get(4));
        assertSame(f2, catcher.getRawData());
        assertSame(f3, catcher.getRawData());
        assertNull(catcher.getRawData());

        // Stopping drops the callback: later frames are not handed out.
        catcher.stopCap();
        // The fourth buffer, delivered after stopCap, is ignored.
        shadowCamera.invokePreviewCallback(buffers.get(3));
        assertNull(catcher.getRawData());
    }

    @Test
    public void previewGetsTheSmallestFpsRangeThatReachesTheAskedRate() {
        VideoCatch catcher = new VideoCatch(MeetingHelper.getInstance());
        assertTrue(catcher.initByDevId(0));
        Camera camera = ReflectionHelpers.getField(catcher, "mCamera");
        // The camera lists a first range that does not reach 20 fps.
        Camera.Parameters params = camera.getParameters();
        // Ranges are in thousandths of a frame per second, so 20 fps is 20000; (7000,12000) tops
        // out at 12000 and misses it, while (12000,24000) and (24000,30000) both reach it.
        params.set("preview-fps-range-values", "(7000,12000),(12000,24000),(24000,30000)");
        camera.setParameters(params);

        assertTrue(catcher.startCap(20, ImageFormat.NV21, 320, 240));
        int[] range = new int[2];
        camera.getParameters().getPreviewFpsRange(range);
        // Of the two that reach 20000, the one with the lower bounds is chosen.
        assertArrayEquals(new int[]{12000, 24000}, range);
        catcher.destroy();
    }
}
