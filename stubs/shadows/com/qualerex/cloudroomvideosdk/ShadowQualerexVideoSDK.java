/*
 * Stand-in for the Qualerex video SDK's native engine: the natives of QualerexVideoSDK
 * (start, server address). The state and the far side's calls are in QualerexEngine.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(QualerexVideoSDK.class)
public class ShadowQualerexVideoSDK {

    /** Returns the ordinal of the CRVIDEOSDK_ERR_DEF result. */
    @Implementation
    protected int init(SdkInitDat dat) {
        return QualerexEngine.init();
    }

    @Implementation
    protected boolean isInitSuccess() {
        return QualerexEngine.state().initialized;
    }

    @Implementation
    protected void setServerAddr(String adress) {
        QualerexEngine.state().serverAddr = adress == null ? "" : adress;
    }
}
