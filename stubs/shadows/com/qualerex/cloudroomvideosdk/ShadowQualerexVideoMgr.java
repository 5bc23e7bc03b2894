/*
 * Stand-in for the Qualerex video SDK's native engine: the natives of QualerexVideoMgr
 * (login, meetings list). Answers go to the callback setCallback handed over. The state and the
 * far side's calls are in QualerexEngine.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.LoginDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(QualerexVideoMgr.class)
public class ShadowQualerexVideoMgr {

    @Implementation
    protected void setCallback(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
        QualerexEngine.state().mgrCallback = callback;
    }

    @Implementation
    protected void login(LoginDat loginDat, String extDat) {
        QualerexEngine.login(loginDat, extDat);
    }

    @Implementation
    protected void logout() {
        QualerexEngine.logout();
    }

    @Implementation
    protected void getMeetings(String extDat) {
        QualerexEngine.getMeetings(extDat);
    }
}
