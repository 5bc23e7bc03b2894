package com.dratalia.ydkc.op.yw.common;

/**
 * One IM message received in a Qualerex meeting, as YWSDKHelper keeps it.
 */
public class IMmsg {
    /** Member who sent the message. */
    public String fromUserID;
    /**
     * The message body as YWSDKHelper stores it.
     */
    public String text;
    /** When it was sent, in milliseconds. */
    public long sendTime;
}
