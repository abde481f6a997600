/*
 * Feeds a ListView with step ranking rows built from UserRankInfo: rank number, circular avatar,
 * nickname, steps, and a like count with a heart. selfRank is treated as 1-based, so the row at
 * position selfRank - 1 belongs to the current user; it always shows heart_on and cannot be liked.
 * When clickable is false, each heart gets a ZanClickListener that records a like locally and
 * sends it through RankImpl; when clickable is true, the heart has no listener. Each avatar gets a
 * RankTopClickListener built from the row's info plus rankType, userId and clickable.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.main.custom.listener.RankTopClickListener;
import com.garbebex.sharkey.main.custom.view.image.SmartImageView;
import com.garbebex.sharkey.mvp.biz.impl.RankImpl;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class SportRankAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UserRankInfo> rankInfos;
    /**
     * The current user's 1-based rank in this list, compared against position + 1.
     */
    private int selfRank;
    private Bitmap avatarPlaceholder;

    private int rankType = 0;
    /**
     * The current user's id, sent as the liker's id when a like is saved and also passed to avatar
     * click handling.
     */
    private String userId;
    private boolean clickable;
    /**
     * When true, highlighted rows get the rank_divider background and all others white. When
     * false, the row background stays as the layout or an earlier bind left it.
     */
    private boolean showDivider;

    public SportRankAdapter(final Context context, final List<UserRankInfo> rankInfos,
                            int selfRank, Bitmap avatarPlaceholder, int rankType, String userId, boolean clickable, boolean showDivider) {
        this.context = context;
        this.rankInfos = rankInfos;
        this.selfRank = selfRank;
        this.avatarPlaceholder = avatarPlaceholder;
        this.rankType = rankType;
        this.userId = userId;
        this.clickable = clickable;
        this.showDivider = showDivider;
        inflater = LayoutInflater.from(context);
    }

    public void setRankInfos(final List<UserRankInfo> rankInfos) {
        // Only replaces the reference. The caller must call notifyDataSetChanged for the list view
        // to show the new data.
        this.rankInfos = rankInfos;
    }

    @Override
    public int getCount() {
        return rankInfos.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        RankViewHolder viewHolder;
        View view = convertView;
        // The first time, this inflates the row and caches its seven child views in a
        // RankViewHolder tag; reused rows read the holder back from that tag.
        if (view == null) {
            viewHolder = new RankViewHolder();

            view = inflater.inflate(R.layout.item_sports_rank,null);

            viewHolder.itemLayout = (RelativeLayout)view.findViewById(R.id.rl_item);
            viewHolder.rankView = (TextView)view.findViewById(R.id.tv_rank_num);
            viewHolder.avatarView = (SmartImageView)view.findViewById(R.id.iv_pic);
            viewHolder.nickView = (TextView)view.findViewById(R.id.tv_nick_name);
            viewHolder.stepView = (TextView)view.findViewById(R.id.tv_walk_num);
            viewHolder.zanView = (ImageView)view.findViewById(R.id.iv_zan_heart);
            viewHolder.zanCountView = (TextView)view.findViewById(R.id.tv_zan_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) view.getTag();
        }
        UserRankInfo rankInfo = rankInfos.get(position);
        viewHolder.rankView.setText(String.valueOf(rankInfo.getRankNum()));
        viewHolder.avatarView.setCircle(true);
        viewHolder.nickView.setText(rankInfo.getNickName());
        viewHolder.stepView.setText(rankInfo.getStepNum());
        viewHolder.zanCountView.setText(rankInfo.getZanNum());
        // Both branches set the heart background, clickability and count color, so a reused row
        // does not keep the previous user's liked state.
        if (rankInfo.isZan()) {
            viewHolder.zanView.setBackgroundResource(R.drawable.heart_on);
            viewHolder.zanView.setClickable(false);
            viewHolder.zanView.setEnabled(false);
            viewHolder.zanCountView.setTextColor(context.getResources().getColor(R.color.words_d3));
        } else {
            viewHolder.zanView.setBackgroundResource(R.drawable.heart_off);
            viewHolder.zanView.setClickable(true);
            viewHolder.zanView.setEnabled(true);
            viewHolder.zanCountView.setTextColor(context.getResources().getColor(com.example.lntsdktest.R.color.black));
        }
        // Applied after the liked check, so the current user's row always shows heart_on and the
        // words_d3 count color. Its clickable and enabled flags still come from the branch above.
        if (position == selfRank - 1) {
            viewHolder.zanView.setBackgroundResource(R.drawable.heart_on);
            viewHolder.zanCountView.setTextColor(context.getResources().getColor(R.color.words_d3));
        }
        viewHolder.avatarView.setImageUrl(rankInfo.getHeadUrl(), R.drawable.head_people_big, R.drawable.head_people_big);
        // The first three positions each get their own fixed text color for the rank number, and
        // all others get black. The choice depends on the list position, not on getRankNum.
        if(position == 0){
            viewHolder.rankView.setTextColor((int)0xFF0F92FF);
        }else if(position == 1){
            viewHolder.rankView.setTextColor((int)0xFFF65F69);
        }else if(position == 2){
            viewHolder.rankView.setTextColor((int)0xFFFAA346);
        }else{
            viewHolder.rankView.setTextColor((int)0xFF000000);
        }

        // A new listener is created on each bind so it captures the current position and rankInfo.
        // The null branch clears any listener left on a reused row.
        if (clickable) {
            viewHolder.zanView.setOnClickListener(null);
        } else {
            viewHolder.zanView.setOnClickListener(new ZanClickListener(viewHolder.zanView,viewHolder.zanCountView, position, rankInfo));
        }

        if (showDivider) {
            if (rankInfo.isHighlighted()) {
                viewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.rank_divider));
            } else {
                viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
            }
        }
        viewHolder.avatarView.setOnClickListener(new RankTopClickListener(context, rankInfo, rankType, userId, clickable));
        return view;
    }

    private final class RankViewHolder {
        RelativeLayout itemLayout;
        TextView rankView;
        SmartImageView avatarView;
        TextView nickView;
        TextView stepView;
        ImageView zanView;
        TextView zanCountView;
    }

    /**
     * Handles a tap on one row's heart, updating the model object and the two views it was built
     * with.
     */
    class ZanClickListener implements View.OnClickListener{

        private ImageView heartView;
        private TextView countView;
        private int position;
        private UserRankInfo info;

        public ZanClickListener(final ImageView heartView, final TextView countView, final int position, final UserRankInfo info){
            this.heartView = heartView;
            this.countView = countView;
            this.position = position;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Ignored when the user is already liked or the row is the current user's own, so
            // repeated taps cannot raise the count twice.
            if (!info.isZan() && position != selfRank - 1) {
                if (NetworkUtils.isNetworkAvailable()) {
                    String count = info.getZanNum();
                    // The count is held as a string and raised through AmountConverter.increment.
                    // The model, heart and count view are updated before the save call, so the
                    // screen shows the like whatever RankImpl then does.
                    String newCount = AmountConverter.increment(count);
                    info.setZan(true);
                    info.setZanNum(newCount);
                    heartView.setBackgroundResource(R.drawable.heart_on);
                    countView.setText(newCount);
                    countView.setTextColor(context.getResources().getColor(R.color.words_d3));
                    RankImpl impl = new RankImpl();
                    // Passes the liked user's id first, then the current user's id.
                    impl.saveSetting(info.getUserId(), userId);
                } else {
                    // Without a network, nothing changes and a short toast is shown.
                    Toast.makeText(context, R.string.account_prompt_info4,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
