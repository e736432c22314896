/*
 * Builds MessageInfo objects by reflection. createMessageInfo loads the entity subclass named by a
 * simple class name and instantiates it through its no-argument constructor. createMessage then
 * fills in every field through setters.
 */
package com.oa.eastfirst.message;

import com.oa.eastfirst.message.entity.MessageInfo;

public class MessageFactory {

	/** 创建一个messageInfo的子类实例
	 * @param msgType 附加在com.oa.eastfirst.message.entity之后的一个子类名
	 * @return 新建的子类实例
	 * @throws ClassNotFoundException 因传进的字符串找不到对应的类而报错时抛出
	 * @throws IllegalAccessException 拒绝访问
	 * @throws InstantiationException 因实例化的类是接口或者是抽象类而报错时抛出异常
	 */
	public static MessageInfo createMessageInfo(String msgType)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Class<?> cls = Class.forName("com.oa.eastfirst.message.entity." + msgType);
		// Throws ClassCastException if the named class is not a MessageInfo.
		MessageInfo messageInfo = (MessageInfo)cls.newInstance();
		return  messageInfo;
		
	}

	public static MessageInfo createMessage(String id, int msgType,
			String msgTypeName, String title, String desc, boolean isHasRead,
			String startTime, String endTime, String url)throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		MessageInfo msg = null;	
		// The type name serves as both the reflection key and the stored msgType, so the two
		// always match.
		msg = MessageFactory.createMessageInfo(msgTypeName);
		msg.setId(id);
		msg.setCategory(msgType);
		msg.setMsgType(msgTypeName);
		msg.setTitle(title);
		msg.setSummary(desc);
		msg.setReaded(isHasRead);
		msg.setCreateDate(startTime);
		msg.setReadDate(endTime);
		msg.setUrl(url);
		msg.bindEvent(null);
		return msg;
	}
}
