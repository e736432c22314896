/*
 * Holds the visible messages loaded from TopNewsTableSql, an id index over them and an unread
 * count, and wraps the table operations that MessageManager uses. reload queries the table again
 * and rebuilds both the index and the count, so subclasses call it after each write to keep all
 * three in step. The constructor loads the messages when the store is created.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.database.TopNewsTableSql;
import com.oa.eastfirst.message.entity.MessageComparator;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MessageStoreBase {

	protected int unreadCount = 0;
	protected Map<String, MessageInfo> messagesById;
	protected List<MessageInfo> messages;
	protected Context context;

	MessageStoreBase(Context context) {
		this.context = context;
		reload();
	}

	protected void reload() {
		unreadCount = 0;
		loadMessages();
		messagesById = new HashMap<String, MessageInfo>();
		// A null or empty result leaves the index empty and the count at 0.
		if (messages != null && messages.size() > 0) {
			MessageInfo info = null;
			for (Iterator<MessageInfo> iter = messages.iterator(); iter
					.hasNext();) {
				info = iter.next();
				String msgId = info.getId();
				// With duplicate ids the index keeps the last row, while the list keeps both.
				messagesById.put(msgId, info);
				
				boolean readed = info.isReaded();
				boolean selected=info.isSelected();
				
				// A message counts as unread only when it is neither read nor selected; e.g. rows
				// that are unread, unread and selected, and read give a count of 1.
				if (!readed&!selected) {
					unreadCount++;
				}
			}
		}
	}

	/**
	 * Expects infoNew's id to be in the index; an unknown id gives a null infoOld and a
	 * NullPointerException.
	 */
	protected void updateMessage(MessageInfo infoNew) {
		MessageInfo infoOld = null;
		infoOld = messagesById.get(infoNew.getId());

		if (!infoOld.isReaded()) {
			unreadCount--;
		}
		messagesById.remove(infoNew);
		int pos = messages.indexOf(infoNew);
		messagesById.put(infoNew.getId(), infoNew);
		// If infoNew is not in the list, pos is -1 and set throws.
		messages.set(pos, infoNew);

		if (!infoNew.isReaded()) {
			unreadCount++;
		}
	}

	protected void sortMessages() {
		if (messages != null && messages.size() > 0) {
			MessageComparator cmp = new MessageComparator();
			Collections.sort(messages, cmp);
		}
	}

	/**
	 * Only forwards the id to NotifyCenter.sendEvent.
	 */
	protected void cancelNotification(int notificationId) {
		NotifyCenter.getInstance().sendEvent(notificationId);
	}

	protected void loadMessages() {
		messages = null;
		messages = TopNewsTableSql.getInstance(context).queryVisible();
	}

	/**
	 * Each helper here maps to a single TopNewsTableSql call as written: deleteMessage updates a
	 * row, saveMessages updates all, saveMessage inserts one and deleteMessages inserts all.
	 */
	protected void deleteMessage(MessageInfo info) {
        TopNewsTableSql.getInstance(context).update(info);
	}

	protected void saveMessages(List<MessageInfo> messages) {
		TopNewsTableSql.getInstance(context).updateAll(messages);
	}

	protected void saveMessage(MessageInfo info) {
		TopNewsTableSql.getInstance(context).insert(info);
	}

	protected void deleteMessages(List<MessageInfo> messages) {
		TopNewsTableSql.getInstance(context).insertAll(messages);
	}

}
