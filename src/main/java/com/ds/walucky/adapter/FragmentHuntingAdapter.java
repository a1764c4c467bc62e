/*
 * Feeds a list of the user's taken tasks from one TaskListBean, held as shared state: setData
 * swaps it in and refreshes, addData appends the next batch's tasks to it, and cleanData drops it
 * without refreshing, so getCount reports zero once the list next asks. Each row shows a task's
 * name and description. Open tasks also show their reward and a cancel button, which asks the
 * server to cancel and removes the row once that succeeds. Tapping an open row starts
 * TaskBeginActivity, but only while UserUtil reports a task in progress.
 */
package com.ds.walucky.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.walucky.R;
import com.ds.walucky.activitys.TaskBeginActivity;
import com.ds.walucky.other.ApiUtil;
import com.ds.walucky.other.TaskOperateListener;
import com.ds.walucky.responsebean.GetTaskBean;
import com.ds.walucky.responsebean.TaskListBean;
import com.ds.walucky.utils.ToastUtil;
import com.ds.walucky.utils.UserUtil;

public class FragmentHuntingAdapter extends BaseAdapter {

    private Context context;
    private TaskListBean data;

    public FragmentHuntingAdapter(Context context) {
        this.context = context;

    }

    public void cleanData() {
        data = null;
    }

    public void setData(TaskListBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public TaskListBean getData() {
        return data;
    }

    /**
     * Requires setData to have run with a non-null bean, since the new tasks are appended into the
     * list already held; the incoming bean's other fields are ignored.
     */
    public void addData(TaskListBean data) {
        this.data.getMyTaskList().addAll(data.getMyTaskList());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bean, as before setData or after cleanData, yields an empty list rather than a
        // crash.
        if (data == null)
            return 0;
        return data.getMyTaskList().size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes data is non-null and position is within the task list.
        return data.getMyTaskList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up once per inflated row and kept in a ViewHolder on the tag; recycled
        // rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_hunting_item, null);
            viewHolder = new ViewHolder();
            viewHolder.taskDes = convertView.findViewById(R.id.taskdes);
            // myWaCoin and wacount both point at the R.id.wacount view, so the "0" written through
            // myWaCoin below is what a finished row keeps, while an open row overwrites it with
            // the total price.
            viewHolder.myWaCoin = convertView.findViewById(R.id.wacount);
            viewHolder.taskTitle = convertView.findViewById(R.id.tasktitle);
            viewHolder.tasksquiet = convertView.findViewById(R.id.tasksquiet);
            viewHolder.tasksItem = convertView.findViewById(R.id.tasksitem);
            viewHolder.wacount = convertView.findViewById(R.id.wacount);
            viewHolder.watext = convertView.findViewById(R.id.watext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TaskListBean.MyTaskListBean myTaskListBean = data.getMyTaskList().get(position);
        viewHolder.myWaCoin.setText("0");
        viewHolder.taskDes.setText(myTaskListBean.getTask_info());
        viewHolder.taskTitle.setText(myTaskListBean.getTask_name());
        // Any non-zero status counts as finished. The button is greyed and made non-clickable, the
        // reward is hidden, and the label reads 已完成. A recycled open row's listeners are dropped
        // first, since setting a listener makes the view clickable again.
        if (myTaskListBean.getStatus() != 0) {
            viewHolder.tasksquiet.setOnClickListener(null);
            viewHolder.tasksItem.setOnClickListener(null);
            viewHolder.tasksquiet.setClickable(false);
            viewHolder.tasksquiet.setBackgroundColor(Color.parseColor("#00ffffff"));
            viewHolder.tasksquiet.setTextColor(Color.GRAY);
            viewHolder.wacount.setVisibility(View.INVISIBLE);
            viewHolder.watext.setVisibility(View.INVISIBLE);
            viewHolder.tasksquiet.setText("已完成");
        } else {
            // A recycled finished row gets the open button of fragment_hunting_item back.
            viewHolder.tasksquiet.setBackgroundResource(R.drawable.btn_back_green);
            viewHolder.tasksquiet.setTextColor(Color.WHITE);
            viewHolder.tasksquiet.setText("取消");
            viewHolder.wacount.setVisibility(View.VISIBLE);
            viewHolder.watext.setVisibility(View.VISIBLE);
            viewHolder.wacount.setText(myTaskListBean.getTotal_price() + "");
            viewHolder.tasksquiet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the cancel for this row's take id; the row is removed only when the
                    // listener's cancel callback runs.
                    ApiUtil.INSTANCE.taskOperate(myTaskListBean.getTake_id(), new TaskOperateListener() {
                        @Override
                        public void cancel() {
                            ToastUtil.INSTANCE.showToast("取消成功");
                            // Removes the bean this row was bound to by equality, then refreshes
                            // so every later row shifts up one position.
                            data.getMyTaskList().remove(myTaskListBean);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            viewHolder.tasksItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When UserUtil reports no task in progress the tap does nothing.
                    if (UserUtil.INSTANCE.getHaveTaskGoing()) {
                        // The bean passed on combines the logged-in user's address, coordinates,
                        // task type and task info with this row's task id; getLoginBean and
                        // getUserInfo must be non-null.
                        GetTaskBean bean = new GetTaskBean();
                        bean.setAddress(UserUtil.INSTANCE.getLoginBean().getUserInfo().getAddress());
                        bean.setLatitude(UserUtil.INSTANCE.getLoginBean().getUserInfo().getLatitude());
                        bean.setLongitude(UserUtil.INSTANCE.getLoginBean().getUserInfo().getLongitude());
                        bean.setTask_type(UserUtil.INSTANCE.getLoginBean().getUserInfo().getTask_type());
                        bean.setTask_info(UserUtil.INSTANCE.getLoginBean().getTask_Info());
                        bean.setTask_id(myTaskListBean.getTask_id());

                        Intent intent = new Intent(context, TaskBeginActivity.class);
                        // TaskBeginActivity receives the take id under "takeid" and the built bean
                        // under "bean".
                        intent.putExtra("takeid", myTaskListBean.getTake_id());
                        intent.putExtra("bean", bean);
                        context.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a row's views; tasksquiet is the status or cancel button and tasksItem the row's
     * clickable LinearLayout.
     */
    static class ViewHolder {
        LinearLayout tasksItem;
        TextView watext;
        TextView wacount;
        TextView taskDes;
        TextView myWaCoin;
        TextView taskTitle;
        Button tasksquiet;


    }
}
