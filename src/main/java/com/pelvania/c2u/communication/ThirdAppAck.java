/*
 * Sends an app-level acknowledgement for one delivered message back to the server over the shared
 * tunnel.
 */
package com.pelvania.c2u.communication;

import com.pelvania.c2u.bean.MessageBean;
import com.pelvania.c2u.bean.MessageRouting;
import com.pelvania.c2u.net.Tunnel;
import com.pelvania.c2u.push.HandleMessage;
import com.pelvania.c2u.util.LogUtil;

import java.io.IOException;

/**
 * Third app Ack
 * 
 */
public class ThirdAppAck {

    private final static String TAG = "ThirdAppAck";

    public static void appAck(String msgUUID) {
        MessageRouting.Acknowledgement ack = MessageRouting.Acknowledgement
                .newBuilder().setUid(msgUUID).setIsAppAck(true).build();
        // The packet id is taken from the shared counter HandleMessage.globalMsgId, which this
        // call advances by one.
        MessageBean ackBean = new MessageBean(HandleMessage.globalMsgId++,
                MessageRouting.MessageCMD.ACKNOWLEDGEMENT, ack);
        try {
            Tunnel.getInstance().send(ackBean.toByteArray());
            LogUtil.i(TAG, "Second send ACK for msgId :[" + msgUUID + "]");
        } catch (IOException e) {
            LogUtil.e(TAG, "Error second send ACK msgId ->>" + msgUUID
                    + " cause: " + e.toString());
        }
    }
}
