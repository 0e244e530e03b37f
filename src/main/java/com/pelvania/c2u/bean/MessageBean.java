/*
 * Holds one push protocol frame, made of a label, a command type and a protobuf body, and flattens
 * it into bytes for sending.
 */
package com.pelvania.c2u.bean;

import com.pelvania.c2u.bean.MessageRouting.MessageCMD;
import com.pelvania.c2u.util.CommonUtils;
import com.google.protobuf.MessageLite;

public class MessageBean {
    
    public static final String TAG = "MessageBean";
    
    public int label;
    public MessageCMD type;
    public int msgLength;
    public MessageLite messageBody;
    
    public MessageBean( 
            int label, int type , int msgLength, MessageLite messageBody) {
        super();
        this.label = label;
        // Converts the wire number to the enum; the given msgLength is kept as is rather than
        // measured from the body.
        this.type = MessageCMD.valueOf(type);
        this.msgLength = msgLength;
        this.messageBody = messageBody;
    }

    public MessageBean(int label,MessageCMD type, MessageLite messageBody){
        this.messageBody = messageBody;
        this.label = label;
        this.type = type;
        // The length comes from the body itself, so toByteArray copies exactly its serialized
        // bytes.
        this.msgLength = messageBody.getSerializedSize();
    }
    
    /**
     * 转为字节数组：12字节头（label、type、长度）+ 消息体
     * @return
     */
    public byte[] toByteArray() {
        // Three 4-byte header fields precede the body; a 5-byte body gives a 17-byte array with
        // the label at 0, the type at 4, the length at 8 and the body at 12.
        int length = 12;
        length += msgLength;
        byte[] result = new byte[length];

        System.arraycopy(CommonUtils.int2ByteArray(label), 0, result, 0, 4);
        System.arraycopy(CommonUtils.int2ByteArray(type.getNumber()), 0, result, 4, 4);
        System.arraycopy(CommonUtils.int2ByteArray(msgLength), 0, result, 8, 4);
        System.arraycopy(messageBody.toByteArray(), 0, result, 12, msgLength);
        
        return result;
    }

    @Override
    public String toString() {
        return "MessageBean [label=" + label + ", type=" + type +"["+type.getNumber()+ "]," +
                " msgLength=" + msgLength + ", messageBody=" + messageBody + "]";
    }
}
