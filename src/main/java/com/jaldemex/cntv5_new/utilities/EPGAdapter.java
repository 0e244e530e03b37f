/*
 * Fills a program-guide list for one day: each row shows an item's start time and title and
 * carries a map, in its title view's tag, that tells what the row stands for. When the adapter's
 * date is today, getDateList turns each item's H:mm into a Calendar for today and getNowEpgItem
 * finds the program on air. Earlier rows become look-back entries with start and end times, the
 * current row is live, and later rows are reservations. For any other date every row is a
 * reservation. Row views are reused through the ePGItem holder stored in each view's tag.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtato.activity.R;
import com.jaldemex.cntv5_new.model.EPGItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class EPGAdapter extends BaseAdapter {

    /**
     * EPG列表資料容器
     */
    private ArrayList<EPGItem> _epgItems;

    /**
     * Activity的Context
     */
    private Context _context;
    private Date _groupDate;
    /**
     * The day of the month is fixed at construction; compareDate pairs it with the month and year
     * read at call time.
     */
    private int _currentDay;
    private int _currentTime_position;
    private ArrayList<Calendar> _todayTimeList;

    /**
     * 建構子
     */
    public EPGAdapter(Context context, ArrayList<EPGItem> epgItems, Date date) {
        _context = context;
        _epgItems = epgItems;
        _groupDate = date;
        _currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        return _epgItems.size();
    }

    @Override
    public Object getItem(int position) {
        return _epgItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A reused convertView returns its holder through getTag and still shows an older row, so
        // every field must be set on each call; for that reason the live icon is hidden first.
        ePGItem itemEPG = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.epg_item, null, false);
            itemEPG = new ePGItem();
            itemEPG.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            itemEPG.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            itemEPG.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            itemEPG.ivliveIcon = (ImageView) convertView.findViewById(R.id.iv_liveicon);
            convertView.setTag(itemEPG);
        } else {
            itemEPG = (ePGItem) convertView.getTag();
        }
        itemEPG.ivliveIcon.setVisibility(View.GONE);
        final EPGItem item = _epgItems.get(position);
        Map<String, Object> map = new HashMap<String, Object>();
        // For today the time list and current index are rebuilt for each row drawn, so the live
        // row follows the clock.
        if (compareDate(_groupDate)) {
            _todayTimeList = getDateList();
            _currentTime_position = getNowEpgItem();
            if (position < _currentTime_position) {
                itemEPG.tvTitle.setText(item.getProgramTitle());
                map.clear();
                map.put("type", "TV-LookBack");
                // The end time is the next program's start; position < current ≤ size − 1 keeps
                // position + 1 in range.
                map.put("starttime", _todayTimeList.get(position));
                map.put("endtime", _todayTimeList.get(position + 1));
                itemEPG.tvTitle.setTag(map);
                itemEPG.tvTime.setText(item.getProgramTime());
                itemEPG.ivIcon.setBackgroundResource(0);
            }
            if (position == _currentTime_position) {
                itemEPG.tvTitle.setText(item.getProgramTitle());
                map.clear();
                map.put("type", "TV-Live");
                map.put("PlayURL", "");
                itemEPG.tvTitle.setTag(map);
                itemEPG.tvTime.setText(item.getProgramTime());
                itemEPG.ivIcon.setBackgroundResource(R.drawable.live);
                itemEPG.ivliveIcon.setVisibility(View.VISIBLE);
            }
            if (position > _currentTime_position) {
                itemEPG.tvTitle.setText(item.getProgramTitle());
                map.clear();
                map.put("type", "TV-Reservation");
                map.put("PlayURL", item.getChannelUrl());
                map.put("Calendar", ReservationManager.getReservationDate(_groupDate, item.getProgramTime()));
                itemEPG.tvTitle.setTag(map);
                itemEPG.tvTime.setText(item.getProgramTime());
                itemEPG.ivIcon.setBackgroundResource(0);
            }
        } else {
            itemEPG.tvTitle.setText(item.getProgramTitle());
            map.clear();
            map.put("type", "TV-Reservation");
            map.put("PlayURL", item.getChannelUrl());
            map.put("Calendar", ReservationManager.getReservationDate(_groupDate, item.getProgramTime()));
            itemEPG.tvTitle.setTag(map);
            itemEPG.tvTime.setText(item.getProgramTime());
            itemEPG.ivIcon.setBackgroundResource(0);
        }
        return convertView;
    }

    /**
     * Returns the index of the last program starting at or before now, with items in start order.
     * Example: with 08:00, 09:00 and 10:00 and now 09:30, index 2 is the first later start, giving
     * 1. If now precedes the first start it returns −1, making every row a reservation; if all
     * have started it returns the last index.
     */
    private int getNowEpgItem() {

        Calendar now = Calendar.getInstance();
        int i;
        for (i = 0; i < _todayTimeList.size(); i++) {
            if (_todayTimeList.get(i).after(now)) {
                // 這個才是正確的now
                return i - 1;
            }
        }
        return i - 1;
    }

    public ArrayList<Calendar> getDateList() {

        ArrayList<Calendar> alltime = new ArrayList<Calendar>();

        for (int i = 0; i < _epgItems.size(); i++) {
            // Program times must be H:mm strings, or parsing throws. Only hour and minute are set,
            // so seconds and milliseconds keep their present values: "09:05" becomes today at
            // 09:05 plus the current seconds.
            String[] hm = _epgItems.get(i).getProgramTime().split(":");
            Calendar timer = Calendar.getInstance();
            timer.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hm[0]));
            timer.set(Calendar.MINUTE, Integer.valueOf(hm[1]));

            alltime.add(timer);
        }
        return alltime;
    }

    /**
     * True only when datetime falls on today's year and month and on the day captured at
     * construction.
     */
    private boolean compareDate(Date datetime) {
        Calendar ca = new GregorianCalendar();
        ca.setTime(datetime);

        int mDay = ca.get(Calendar.DAY_OF_MONTH);// 獲取日
        Calendar today = Calendar.getInstance();

        if (_currentDay == mDay && today.get(Calendar.MONTH) == ca.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == ca.get(Calendar.YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * View holder kept in each row's tag so getView skips repeated findViewById calls.
     */
    static class ePGItem {
        TextView tvTime;
        TextView tvTitle;
        ImageView ivIcon;
        ImageView ivliveIcon;
    }

}
