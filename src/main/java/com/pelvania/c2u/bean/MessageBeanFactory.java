/*
 * Turns incoming frames back into MessageBean objects by command type. One shared instance holds a
 * map from each MessageCMD to an empty protobuf default instance. create asks that template for a
 * fresh builder, merges the raw body bytes into it and wraps the built message with its label.
 * Several commands share one template, such as AUTH with CREDENTIAL and the three service bind
 * commands with ServiceBind.
 */
package com.pelvania.c2u.bean;

import com.pelvania.c2u.bean.MessageRouting.Acknowledgement;
import com.pelvania.c2u.bean.MessageRouting.Credential;
import com.pelvania.c2u.bean.MessageRouting.DeviceRegister;
import com.pelvania.c2u.bean.MessageRouting.Heartbeat;
import com.pelvania.c2u.bean.MessageRouting.HeartbeatInit;
import com.pelvania.c2u.bean.MessageRouting.HeartbeatResponse;
import com.pelvania.c2u.bean.MessageRouting.Message;
import com.pelvania.c2u.bean.MessageRouting.MessageCMD;
import com.pelvania.c2u.bean.MessageRouting.Response;
import com.pelvania.c2u.bean.MessageRouting.ServiceBind;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息实体工厂
 */
public class MessageBeanFactory {

	private static final String TAG = "MessageBeanFactory";

	private static MessageBeanFactory instance = null;

	/**
	 * Filled once in the constructor; addTemplates can add or replace entries later.
	 */
	private Map<MessageCMD, MessageLite> templates = null;

	private MessageBeanFactory() {
		initTemplates();
	}

	public static MessageBeanFactory getInstance() {
		if (null == instance) {
			instance = new MessageBeanFactory();
		}
		return instance;
	}

	/**
	 * 注册各消息类型对应的模板
	 */
	private void initTemplates() {
		if (null == templates) {
			templates = new HashMap<MessageCMD, MessageLite>();
			// heardbeat
			this.addTemplates(MessageCMD.HEARTBEAT_INIT,
					HeartbeatInit.getDefaultInstance());
			this.addTemplates(MessageCMD.HEARTBEAT,
					Heartbeat.getDefaultInstance());
			this.addTemplates(MessageCMD.HEARTBEAT_RESPONSE,
					HeartbeatResponse.getDefaultInstance());

			// message
			this.addTemplates(MessageCMD.MESSAGE, Message.getDefaultInstance());
			this.addTemplates(MessageCMD.ACKNOWLEDGEMENT,
					Acknowledgement.getDefaultInstance());

			// device register
			this.addTemplates(MessageCMD.DEVICE_REGISTER,
					DeviceRegister.getDefaultInstance());
			this.addTemplates(MessageCMD.CREDENTIAL,
					Credential.getDefaultInstance());
			this.addTemplates(MessageCMD.AUTH, Credential.getDefaultInstance());

			// Service Bind
			this.addTemplates(MessageCMD.SERVICE_BIND,
					ServiceBind.getDefaultInstance());
			this.addTemplates(MessageCMD.SERVICE_UNBIND,
					ServiceBind.getDefaultInstance());
			this.addTemplates(MessageCMD.SERVICE_BIND_UPDATE,
					ServiceBind.getDefaultInstance());
			this.addTemplates(MessageCMD.RESPONSE,
					Response.getDefaultInstance());

		}
	}

    /**
     * 按类型解析消息体，失败时返回null
     */
    public MessageBean create(int label, int type, byte[] messageBody)
            throws InvalidProtocolBufferException 
    {
        MessageCMD messageType = null;

        MessageBean bean = null;
        try 
        {
            // For a number not in the enum, valueOf returns null and the map lookup then yields
            // null. newBuilderForType then throws, which ends in the catch.
            messageType = MessageCMD.valueOf(type);
            
            MessageLite.Builder template = templates.get(
            		messageType).newBuilderForType();
            
            // A body that fails to parse or lacks required fields throws here and also yields
            // null.
            MessageLite message = template.mergeFrom(messageBody).build();
            
            bean = new MessageBean(label, messageType, message);
        } catch (Exception e) { }
        
        // Every exception is swallowed, so callers see null for any failure and never the declared
        // InvalidProtocolBufferException.
        return bean;
    }
	
	/**
	 * Putting an existing type replaces its template.
	 */
	public void addTemplates(MessageRouting.MessageCMD type, MessageLite template) {
	    templates.put(type, template);
	}
	
}
