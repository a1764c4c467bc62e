/*
 * Shows notice entries from RewardBean, numbering rows from one and filling each from the bean's
 * system message: user name as the title, info as the body and, when present, a picture. addData
 * appends and refreshes; clearData empties the list without refreshing.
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
import com.ds.walucky.responsebean.RewardBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private List<RewardBean> data = new ArrayList<>();
    private Context context;

    public void addData(List<RewardBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
        }
        // No holder is cached, so the four lookups repeat on every bind.
        TextView num = convertView.findViewById(R.id.num);
        TextView title = convertView.findViewById(R.id.title);
        TextView content = convertView.findViewById(R.id.info);
        // This id comes from the QMUI library's R class rather than the app's, so it resolves only
        // if item_notice declares a view with that shared id.
        ImageView image = convertView.findViewById(com.qmuiteam.qmui.R.id.image);

        RewardBean bean = data.get(position);
        // The number is the 1-based position: the first row shows "1", the tenth "10".
        num.setText((position + 1) + "");
        // Requires getSysMessage to be non-null. The image is bound only when the picture path is
        // non-null and non-empty; otherwise a recycled row's picture is cleared.
        if (bean.getSysMessage().getPic() != null && !bean.getSysMessage().getPic().isEmpty())
            NetUtil.instance().bindImage(bean.getSysMessage().getPic(), image, true);
        else
            image.setImageDrawable(null);
        title.setText(bean.getSysMessage().getUser_name());
        content.setText(bean.getSysMessage().getInfo());


        return convertView;
    }

    static class ViewHolder {


    }
}
