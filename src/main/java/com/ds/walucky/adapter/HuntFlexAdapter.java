/*
 * Shows activity entries from HuoDongListBean: each row loads the bean's picture through NetUtil
 * and shows its info and its start time formatted as month, day and time. addData appends and
 * refreshes. clearData empties the list without refreshing, so the list only redraws once addData
 * or another refresh follows.
 */
package com.ds.walucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.walucky.R;
import com.ds.walucky.net.NetUtil;
import com.ds.walucky.responsebean.HuoDongListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HuntFlexAdapter extends BaseAdapter {
    private List<HuoDongListBean> datas = new ArrayList<>();
    private Context context;
    /**
     * Formats month, day, hour and minute in the device's default time zone; SimpleDateFormat
     * keeps internal state, and this shared instance is used only from getView.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM月dd号 HH:mm");

    public void addData(List<HuoDongListBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public HuntFlexAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        this.datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is cached, so each bind repeats the view lookups.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hunt_flex, null);
        ImageView pic = convertView.findViewById(R.id.imageView1);
        TextView title = convertView.findViewById(R.id.title);
        TextView time = convertView.findViewById(R.id.time);
        TextView des = convertView.findViewById(R.id.des);

        HuoDongListBean bean = datas.get(position);
        NetUtil.instance().bindImage(bean.getPic(), pic, false);
        des.setText(bean.getInfo());
        // Date(long) reads start_time as milliseconds since the epoch; a value given in seconds
        // would show a date in early 1970.
        time.setText(format.format(new Date(bean.getStart_time())));
        return convertView;
    }

    static class ViewHolder {


    }
}
