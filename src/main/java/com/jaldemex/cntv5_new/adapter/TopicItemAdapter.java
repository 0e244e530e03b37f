/*
 * Binds a list of `TopicNews` items to list rows. Each row shows a title, a formatted publish
 * time, a small type badge and a picture loaded through the shared `ImageLoader` singleton.
 * `getView` inflates a row only when no recycled view is offered, caches its children in
 * `ViewHolder`, then refills them from the item at `position`. `deleteAll` stops the loader's
 * pending work.
 */
package com.jaldemex.cntv5_new.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.TopicNews;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TopicItemAdapter extends BaseAdapter{

	private Context mContext;
    
    private ArrayList<TopicNews> mItems;

    private LayoutInflater mLayoutInflater;
    
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    
    public TopicItemAdapter(Context context,ArrayList<TopicNews> items){
        mContext = context;
        mItems = items;
        mLayoutInflater =  LayoutInflater.from(context);
    }

	@Override
    public int getCount() {
        // A size is never negative, so this is just the list size; a null list throws.
        return mItems.size() > 0 ? mItems.size():0;
    }

    @Override
    public Object getItem(int index) {
        return mItems.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Leaves `mItems` untouched and only stops the shared loader, which also affects other users
     * of the singleton.
     */
    public void deleteAll(){
    	mImageLoader.stop();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Log.v("position", "position-->"+position);
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.topic_listview_item, null);
            holder.imgView = (ImageView)convertView.findViewById(R.id.topic_list_img);
            holder.typeView = (ImageView)convertView.findViewById(R.id.topic_list_type);
            holder.titleText = (TextView)convertView.findViewById(R.id.topic_list_title);
            holder.timeText = (TextView)convertView.findViewById(R.id.topic_list_time);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The badge is set first and fully, because a recycled row may still carry an earlier
        // item's badge or hidden state.
        choseImage(holder.typeView, mItems.get(position).getType());
        
        holder.imgView.setTag(position);

        // Prefixing `""` shows a null title as "null".
        holder.titleText.setText(""+mItems.get(position).getTitle());
        
        // `getNewTime` is a millisecond timestamp, formatted by `formatTime` below.
        formatTime(holder.timeText,mItems.get(position).getNewTime());
                
        if(mItems.get(position).getCurrentLogo() != null){
        	
            // The logo path loads asynchronously into the row's image view, and all listener
            // callbacks are empty.
            mImageLoader.displayImage(mItems.get(position).getCurrentLogo().getPath(), 
                    holder.imgView, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
        	
        } else {
            holder.imgView.setImageDrawable(null); // a reused row shows no other item's picture
        }

        return convertView;
    }
    
    private void formatTime(TextView textView,long time){
    	
		// There are two spaces between date and time. Formatting uses the default time zone, so 0
		// shows as "1970-01-01  00:00:00" only on a UTC device.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		String datetime = sdf.format(time);
		textView.setText(""+datetime);
		
    }
    
    /**
     * Visibility is reset to `VISIBLE` first so a row reused after type 1 shows its badge again.
     * Types 2 and 5 share the video icon, while 1 and any unknown type hide it. The icon is set as
     * the background, not the image source.
     */
    private void choseImage(ImageView image,int i){
    	image.setVisibility(View.VISIBLE);
    	switch(i){
    	case 1:image.setVisibility(View.INVISIBLE);break;
		case 2:image.setBackgroundResource(R.drawable.icon_video);break;
		case 3:image.setBackgroundResource(R.drawable.icon_imggroup);break;
		case 4:image.setBackgroundResource(R.drawable.icon_special);break;
		case 5:image.setBackgroundResource(R.drawable.icon_video);break;
		default:image.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * Holds the four row views found once per inflated layout.
     */
    public static class ViewHolder{
	    ImageView imgView;
	    ImageView typeView;
	    TextView titleText;
	    TextView timeText;
    }
}
