/*
 * Lists coin-reward records from MyWaCoinBean, each row showing the record's message and its award
 * as a plus-signed amount. setDatas appends to the held rows and refreshes.
 */
package com.ds.walucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.walucky.R;
import com.ds.walucky.responsebean.MyWaCoinBean;

import java.util.ArrayList;
import java.util.List;

public class MyWaCoinAdapter extends BaseAdapter {

    private Context context;
    private List<MyWaCoinBean> datas = new ArrayList<>();

    public MyWaCoinAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces; datas must be non-null.
     */
    public void setDatas(List<MyWaCoinBean> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Clears this adapter's rows and also empties the list passed in, then appends that now-empty
     * list, so the adapter ends with no rows and the caller's list is emptied too.
     */
    public void cleanData(List<MyWaCoinBean> datas) {
        this.datas.clear();
        datas.clear();
        setDatas(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed; every position yields null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_mywacoin_item_item, null);
            viewHolder = new ViewHolder();
            viewHolder.taskDes = convertView.findViewById(R.id.taskdes);
            viewHolder.myWaCoin = convertView.findViewById(R.id.wacount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyWaCoinBean bean = datas.get(position);
        // An award of 5 shows as "+5蛙币".
        viewHolder.myWaCoin.setText("+" + bean.getAwards() + "蛙币");
        viewHolder.taskDes.setText(bean.getMessage());
        return convertView;
    }

    static class ViewHolder {
        TextView taskDes;
        TextView myWaCoin;

    }
}
