package cn.sharesdk.customshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/**
 * Renders each Platform as an icon-and-label cell with day or night styling. Each cell's view id
 * is set to the platform id, and every cell gets the same click listener, so that listener can
 * tell platforms apart by view id.
 */
public class ShareAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    List<Platform> mPlatformList;
    View.OnClickListener mOnClickListener;

    public ShareAdapter(Context context, List<Platform> platformList) {
        mContext = context;
        this.mPlatformList = platformList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPlatformList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so platforms cannot be
        // retrieved through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Platform mPlatform = mPlatformList.get(position);
        // A new cell is inflated only when none is recycled; otherwise the holder stored in the
        // view's tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_share, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img_share);
            holder.text = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the color and alpha explicitly because a recycled cell keeps whatever
        // styling it had before.
        if(BaseApplication.nightModeEnabled){
            holder.text.setTextColor(AppUtil.getColor(R.color.news_source_night));
            ViewHelper.setAlpha(holder.img, 0.7f);
        }else{
            holder.text.setTextColor(AppUtil.getColor(R.color.font_login_black));
            ViewHelper.setAlpha(holder.img, 1.0f);
        }

        holder.img.setImageResource(mPlatform.getImage());
        holder.text.setText(mPlatform.getTag());

        // The id is reset on every bind, so a recycled cell takes the id of the platform it now
        // shows.
        convertView.setId(mPlatform.getId());
        // The listener is read at bind time, so setListener must be called before the cells are
        // bound, or clicks on them have no handler.
        convertView.setOnClickListener(mOnClickListener);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView text;
    }

}
