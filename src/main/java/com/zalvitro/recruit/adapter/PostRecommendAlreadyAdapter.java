/*
 * Binds the current user's published jobs to list rows and wires three actions on each row. Each
 * row shows the job summary fields: type, pay, headcount, project, payment cycle, avatar, name and
 * place. Edit opens PublishRecruitStartActivity directly with the job id. Refresh and start/stop
 * recruiting are passed by row position to the one OnClickListenerOperation set on the adapter.
 * Row views are recycled with a ViewHolder in the tag, and the listeners are set again on every
 * bind so they capture the current position. loadAlter posts to a job query endpoint through
 * XUtils and only logs the success flag.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.activity.PublishRecruitStartActivity;
import com.zalvitro.recruit.bean.PublishRecruitAlreadyBean;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;

import java.util.HashMap;
import java.util.List;

public class PostRecommendAlreadyAdapter extends BaseAdapter {
    private Context context;
    private List<PublishRecruitAlreadyBean> list;
    int pos = -1;

    public PostRecommendAlreadyAdapter(Context context, List<PublishRecruitAlreadyBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---PostRecommendAlreadyAdapter---list:" + list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.post_recommend_already_item, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.dayNum = convertView.findViewById(R.id.tv_day_num);
            holder.peopleNum = convertView.findViewById(R.id.tv_people_num);
            holder.postType = convertView.findViewById(R.id.tv_post_type);
            holder.payType = convertView.findViewById(R.id.tv_pay_type);
            holder.head = convertView.findViewById(R.id.iv_head);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.address = convertView.findViewById(R.id.tv_address);
            holder.alter = convertView.findViewById(R.id.tv_alter);
            holder.refresh = convertView.findViewById(R.id.tv_refresh);
            holder.stop = convertView.findViewById(R.id.tv_stop);
            convertView.setTag(holder);
        }

        holder.title.setText(list.get(position).getJobTypeName());
        // Salary code "0" shows the person price per day, so 80 becomes "80/天". Any other value
        // shows the negotiable label.
        if ("0".equals(list.get(position).getSalary())) {
            holder.dayNum.setText(list.get(position).getPersonPrice() + "/天");
        } else {
            holder.dayNum.setText("面议");
        }

        // The headcount gets a people suffix, so 5 becomes "5人".
        holder.peopleNum.setText(list.get(position).getPersonNum() + "人");
        holder.postType.setText(list.get(position).getProName());
        // Payment codes "0", "1" and "2" map to the three labels. Any other code clears the label.
        String payment = list.get(position).getPayment();
        if ("0".equals(payment)) {
            holder.payType.setText("日结");
        } else if ("1".equals(payment)) {
            holder.payType.setText("周结");
        } else if ("2".equals(payment)) {
            holder.payType.setText("月结");
        } else {
            holder.payType.setText("");
        }

        String url = list.get(position).getHeadImg();
        // When the item has no head image URL, nothing is loaded or cleared, so a recycled row
        // keeps the image it showed before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(SPFileUtils.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.head);
        }

        holder.name.setText(list.get(position).getJobName());
        holder.address.setText(list.get(position).getWorkPlace());
        // Status "0" labels the button to start recruiting and "1" to stop. Any other status
        // leaves whatever text the layout or the previous item on this recycled view left there.
        if ("0".equals(list.get(position).getStatus())) {
            holder.stop.setText("开始招工");
        } else if ("1".equals(list.get(position).getStatus())) {
            holder.stop.setText("停止招工");
        }

        // 修改
        holder.alter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two extras tell PublishRecruitStartActivity to open in edit mode for this
                // row's job id.
                Intent intent = new Intent(context, PublishRecruitStartActivity.class);
                intent.putExtra("startActivity", "startAlter");
                intent.putExtra("startJobId", list.get(position).getJobId());
                context.startActivity(intent);
            }
        });

        // 刷新
        holder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until setOnClickListenerOperation has been called.
                if (null != OnClickListenerRefresh) {
                    OnClickListenerRefresh.OnClickListenerRefresh(position);
                }
            }
        });
        // 开始招工/停止招工
        holder.stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is passed on. The handler decides whether to start or stop,
                // for example by reading the item's status through getItem.
                if (null != OnClickListenerSwitchState) {
                    OnClickListenerSwitchState.OnClickListenerSwitchState(position);
                }
            }
        });
        return convertView;
    }

    public void setP(int pos) {
        this.pos = pos;
    }

    class ViewHolder {
        private TextView title;
        private TextView dayNum;
        private TextView peopleNum;
        private TextView postType;
        private TextView payType;
        private ImageView head;
        private TextView name;
        private TextView address;
        private TextView refresh;
        private TextView stop;
        private TextView alter;
    }

    /**
     * After setOnClickListenerOperation both fields hold the same object, and each button calls a
     * different method on it.
     */
    private OnClickListenerOperation OnClickListenerRefresh;
    private OnClickListenerOperation OnClickListenerSwitchState;

    /**
     * One listener receives both refresh and state-switch clicks; passing null turns both buttons
     * into no-ops.
     */
    public void setOnClickListenerOperation(OnClickListenerOperation OnClickListenerOperation) {
        this.OnClickListenerRefresh = OnClickListenerOperation;
        this.OnClickListenerSwitchState = OnClickListenerOperation;
    }

    /**
     * Both callbacks receive the row position, an index into the adapter's current list, so a
     * handler can look up the job with getItem.
     */
    public interface OnClickListenerOperation {
        public void OnClickListenerSwitchState(int positionItem);

        public void OnClickListenerRefresh(int positionItem);
    }

    /**
     * Posts an empty parameter map; the response body is ignored and only the success flag reaches
     * the log.
     */
    public void loadAlter() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlJob/zlJob/selectByUserIdJob", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String json, boolean isSuccess) {
                LogUtils.d("------", "-------loadAlter--------isSuccess:" + isSuccess);
            }
        });
    }
}
