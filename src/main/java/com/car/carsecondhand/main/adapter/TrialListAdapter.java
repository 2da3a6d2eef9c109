/*
 * Feeds a list view with one row per TrialEntity, using a ViewHolder kept in each row's tag so
 * recycled rows skip the layout lookups. getView fills the row's picture, name, applicant count,
 * ended badge and up to four tag labels, and wires two click targets. Both targets open
 * TrialProductDetailsActivity with the entity's product id and product type as extras. initTag is
 * called last on every bind and sets each tag view from the entity's tag list.
 */
package com.car.carsecondhand.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.carsecondhand.R;
import com.car.carsecondhand.main.activity.TrialProductDetailsActivity;
import com.car.carsecondhand.main.entity.TrialEntity;
import com.car.carsecondhand.utils.DisPlayIamgeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class TrialListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * list view is told to redraw.
     */
    private ArrayList<TrialEntity> mTrialEntities;
    private Context mContext;
    /**
     * Shared process-wide loader instance, which must already be configured elsewhere before rows
     * display images.
     */
    public ImageLoader mImageLoader;
    public DisplayImageOptions mRoundImageOptions;

    public TrialListAdapter(Context mContext, ArrayList<TrialEntity> mTrialEntities) {
        this.mContext = mContext;
        this.mTrialEntities = mTrialEntities;
        mImageLoader = ImageLoader.getInstance();
        // Built once per adapter and reused for every row: memory and disk caching, the same
        // placeholder drawable for loading, empty URI and failure, and RGB_565 decoding, which
        // uses two bytes per pixel instead of four.
        mRoundImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).
                        showImageOnLoading(R.drawable.round_default_pic)
                .showImageForEmptyUri(R.drawable.round_default_pic)
                .showImageOnFail(R.drawable.round_default_pic)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // Row count comes straight from the list, so a null list passed to the constructor fails
        // here.
        return mTrialEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return mTrialEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A null view means no recycled row is available, so the layout is inflated once and its
        // child views are cached in a new holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.trial_product_list_item_layout, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.icon = (ImageView) view.findViewById(R.id.trial_product_img);
            mViewHolder.title = (TextView) view.findViewById(R.id.trial_product_name);
            mViewHolder.peopleNum = (TextView) view.findViewById(R.id.trial_product_people_num);
            mViewHolder.applyButton = (TextView) view.findViewById(R.id.trial_product_apply);
            mViewHolder.firstTag = (TextView) view.findViewById(R.id.trial_first_tag);
            mViewHolder.secondTag = (TextView) view.findViewById(R.id.trial_second_tag);
            mViewHolder.thirdTag = (TextView) view.findViewById(R.id.trial_third_tag);
            mViewHolder.fourthTag = (TextView) view.findViewById(R.id.trial_fourth_tag);
            mViewHolder.trialStatus = (TextView) view.findViewById(R.id.trial_product_status);
            mViewHolder.layout = (RelativeLayout) view.findViewById(R.id.main_trial_layout);
            view.setTag(mViewHolder);
        } else {
            // A recycled row already carries its holder from an earlier inflate, so no child
            // lookup is repeated.
            mViewHolder = (ViewHolder) view.getTag();
        }
        //赋值
        final TrialEntity trialEntity = mTrialEntities.get(i);
        // The constant is compared first, so a null flag simply hides the badge; any value other
        // than "1" counts as not ended.
        if ("1".equals(trialEntity.getProduct_is_over())) {
            mViewHolder.trialStatus.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.trialStatus.setVisibility(View.GONE);
        }
        DisPlayIamgeUtil.displayImageByImageLoader(trialEntity.getProduct_pic(),
                mImageLoader, mViewHolder.icon, mRoundImageOptions);
        mViewHolder.title.setText(trialEntity.getProduct_name());
        mViewHolder.peopleNum.setText(trialEntity.getApply_num());
        // The listener is set on every bind, replacing the one from the row's previous item, so a
        // click always uses the entity captured for this position.
        mViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TrialProductDetailsActivity.class);
                intent.putExtra("productId", trialEntity.getProduct_id());
                intent.putExtra("productType", trialEntity.getProduct_type());
                mContext.startActivity(intent);
            }
        });

        // The button text is fixed for every row, whatever the entity holds.
        mViewHolder.applyButton.setText("车辆详情");
        mViewHolder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TrialProductDetailsActivity.class);
                intent.putExtra("productId", trialEntity.getProduct_id());
                intent.putExtra("productType", trialEntity.getProduct_type());
                mContext.startActivity(intent);
            }
        });
        // Must run on every bind because it resets tag visibility that a recycled row may still
        // carry from its last item.
        initTag(trialEntity, mViewHolder);
        return view;
    }

    //初始化标签
    public void initTag(TrialEntity trialEntity, ViewHolder viewHolder) {
        // The getter never returns null, so the size switch is safe even when the entity has no
        // tags.
        ArrayList<String> mTag = trialEntity.getProduct_tags();
        // Every branch writes the visibility of all four tag views, which keeps recycled rows from
        // showing stale labels; only firstTag is ever made VISIBLE here.
        switch (mTag.size()) {
            case 0:
                viewHolder.fourthTag.setVisibility(View.GONE);
                viewHolder.thirdTag.setVisibility(View.GONE);
                viewHolder.secondTag.setVisibility(View.GONE);
                viewHolder.firstTag.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.fourthTag.setVisibility(View.GONE);
                viewHolder.thirdTag.setVisibility(View.GONE);
                viewHolder.secondTag.setVisibility(View.GONE);
                viewHolder.firstTag.setVisibility(View.VISIBLE);
                viewHolder.firstTag.setText(mTag.get(0));
                break;
            case 2:
                viewHolder.fourthTag.setVisibility(View.GONE);
                viewHolder.thirdTag.setVisibility(View.GONE);
                viewHolder.secondTag.setVisibility(View.GONE);
                viewHolder.secondTag.setText(mTag.get(1));
                viewHolder.firstTag.setVisibility(View.VISIBLE);
                viewHolder.firstTag.setText(mTag.get(0));
                break;
            case 3:
                viewHolder.fourthTag.setVisibility(View.GONE);
                viewHolder.thirdTag.setVisibility(View.GONE);
                viewHolder.thirdTag.setText(mTag.get(2));
                viewHolder.secondTag.setVisibility(View.GONE);
                viewHolder.secondTag.setText(mTag.get(1));
                viewHolder.firstTag.setVisibility(View.VISIBLE);
                viewHolder.firstTag.setText(mTag.get(0));
                break;
            // Default falls through into case 4, so a list of five or more tags uses only indexes
            // 0 to 3 and ignores the rest.
            default:
            case 4:
                viewHolder.fourthTag.setVisibility(View.GONE);
                viewHolder.fourthTag.setText(mTag.get(3));
                viewHolder.thirdTag.setVisibility(View.GONE);
                viewHolder.thirdTag.setText(mTag.get(2));
                viewHolder.secondTag.setVisibility(View.GONE);
                viewHolder.secondTag.setText(mTag.get(1));
                viewHolder.firstTag.setVisibility(View.VISIBLE);
                viewHolder.firstTag.setText(mTag.get(0));
                break;
        }
    }

    /**
     * Inner, not static, class; its fields are filled once in getView when a row is inflated and
     * read on every later bind of that row.
     */
    public class ViewHolder {
        ImageView icon;
        TextView title;
        TextView peopleNum;
        TextView applyButton;
        TextView firstTag;
        TextView secondTag;
        TextView thirdTag;
        TextView fourthTag;
        TextView trialStatus;
        RelativeLayout layout;
    }
}
