/*
 * Lists completed-task entries from FragmentsDetilBean objects, each row showing the bean's
 * message beside a fixed 完成任务 label. setDatas appends and cleanData clears first, so cleanData is
 * the call that replaces the rows.
 */
package com.ds.walucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.walucky.R;
import com.ds.walucky.responsebean.FragmentsDetilBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentsDetilAdapter extends BaseAdapter {

    private Context context;
    private List<FragmentsDetilBean> datas = new ArrayList<>();

    public FragmentsDetilAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the rows already held, so passing the same list twice shows every entry twice;
     * datas must be non-null.
     */
    public void setDatas(List<FragmentsDetilBean> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces this adapter's rows with the list passed in.
     */
    public void cleanData(List<FragmentsDetilBean> datas) {
        this.datas.clear();
        setDatas(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // No bean is exposed here; getItemAtPosition on the list returns null for every row.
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
        FragmentsDetilBean bean = datas.get(position);
        // The message text goes into the wacount view of list_mywacoin_item_item, the same layout
        // the coin list uses.
        viewHolder.myWaCoin.setText(bean.getMessage());
        viewHolder.taskDes.setText("完成任务");
        return convertView;
    }

    static class ViewHolder {
        TextView taskDes;
        TextView myWaCoin;

    }
}
