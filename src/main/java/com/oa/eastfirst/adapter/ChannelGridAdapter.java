package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels in the drag grid of the channel screen. The list is the screen's own list,
 * changed in place. The channel of the page being read is drawn selected. In edit mode (mode 1) a
 * tap on a cell goes to the listener, which removes the channel; otherwise the grid's own item
 * click handles it. A long press starts a drag, which also asks for edit mode; each step of the
 * drag reorders the list and draws the cell the dragged channel moved to blank once, so the drop's
 * refresh shows it again.
 */
public class ChannelGridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Held by reference: add, remove and reorder change the caller's list.
	 */
	private ArrayList<TitleInfo> channels;
	/**
	 * 1 is edit mode; any other value leaves taps to the grid's item click.
	 */
	private int mode = 0;
	/** Where the dragged channel now sits; -1 when no cell is held blank. */
	private int holdPosition = -1;
	/**
	 * Set by reorder and cleared by the first getView of holdPosition, so the blank is drawn only
	 * once.
	 */
	private boolean holdPending = false;
	/**
	 * False while a drag runs. setHideDropItem(false) hides the cell, the opposite of its name.
	 */
	private boolean showDropItem = true;
	OnChannelItemListener listener;

	public interface OnChannelItemListener {
		void onChannelClick(int position, View view, ViewGroup parent);

		void onEditModeRequested();
	}

	public ChannelGridAdapter(Context context, ArrayList<TitleInfo> channels) {
		this.context = context;
		this.channels = channels;
	}

	public void setItemListener(OnChannelItemListener listener) {
		this.listener = listener;
	}

	public void setChannels(ArrayList<TitleInfo> channels) {
		this.channels = channels;
	}

	public List<TitleInfo> getChannels() {
		return channels;
	}

	/**
	 * Returns the same list as getChannels.
	 */
	public List<TitleInfo> getData() {
		return channels;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void addChannel(TitleInfo channel) {
		channels.add(channel);
		notifyDataSetChanged();
	}

	public void removeChannel(int position) {
		// Every later channel moves down one position.
		channels.remove(position);
		notifyDataSetChanged();
	}

	/** Moves the channel at from to to; that cell is drawn blank once, for the drag going on. */
	public void reorder(int from, int to) {
		// Remove, then insert: to counts in the list after removal, e.g. [A,B,C] with 0 to 2 gives
		// [B,C,A].
		TitleInfo channel = channels.remove(from);
		channels.add(to, channel);
		holdPosition = to;
		holdPending = true;
		notifyDataSetChanged();
	}

	/**
	 * DragGrid passes false when a drag starts: the cell of the dragged channel is then left blank
	 * (its floating copy stands for it).
	 */
	public void setHideDropItem(boolean showDropItem) {
		this.showDropItem = showDropItem;
	}

	public void onDragStart() {
		if (listener != null) {
			listener.onEditModeRequested();
		}
	}

	/** Forgets the dragged channel's cell. */
	public void clearSelection() {
		// Called after the drop; the refresh draws every cell's text again.
		holdPosition = -1;
		holdPending = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when a channel moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell each time: DragGrid animates and hides cells, so a recycled one could keep
		// that state.
		View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text_item);
		View textLayout = view.findViewById(R.id.rl_text_item);
		text.setText(channels.get(position).getName());
		// Selection follows the page index, not the channel, so after a reorder the highlight
		// stays on the same position.
		boolean selected = position == PageHolder.page;
		text.setSelected(selected);
		textLayout.setSelected(selected);
		boolean night = BaseApplication.nightModeEnabled;
		if (selected) {
			text.setTextColor(context.getResources().getColor(night ? R.color.main_red_night : R.color.main_red_day));
		} else {
			text.setTextColor(context.getResources().getColor(night ? R.color.font_list_item_title_night
					: R.color.channel_text_color_normal));
		}
		textLayout.setBackgroundResource(night ? R.drawable.bg_btn_channel_sharp_night : R.drawable.bg_btn_channel_sharp);
		// Blanked only while the drag hides it, only at the moved-to position, and only once per
		// reorder.
		if (!showDropItem && holdPending && position == holdPosition) {
			holdPending = false;
			text.setText("");
		}
		// Outside edit mode no listener is set, so the grid's own item click handles the tap.
		if (mode == 1) {
			view.setOnClickListener(new ChannelCellClickListener(this, position, view, parent));
		}
		return view;
	}
}
