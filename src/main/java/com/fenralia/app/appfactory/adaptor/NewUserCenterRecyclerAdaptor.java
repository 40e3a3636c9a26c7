/*
 * Binds user-center entries into a RecyclerView, with one layout for every row: an icon, a title
 * and a right-side image. Entries of type "myIntegral" get view type 1 and an
 * IntegrationViewHolder, which shows a sign-in state and asks the server for today's status. Other
 * rows use BaseViewHolder. Row clicks go to the registered OnItemClickListener, but taps on the
 * sign-in image reach it only if it is an OnItemClickListenerV2. The last known sign-in state sits
 * in a static field shared by every instance, so a newly bound row shows that state before the
 * server answers.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserCenterRecyclerAdaptor<Data extends H5LinkItem>
        extends RecyclerView.Adapter
{
    /**
     * Static, so it outlives adapter instances. It is read on each bind of a sign-in row before
     * the async status request updates it.
     */
    static boolean signStatus  = false;
    protected List<Data> mContentListData;
    protected Context mContext;
    /**
     * Only one listener is kept. A later call to setOnItemClickListenser replaces it, and null
     * disables row clicks.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListenser(OnItemClickListener listener){
        this.listener = listener;
    }

    public NewUserCenterRecyclerAdaptor(Context context) {
        this.mContext = context;
    }
    public NewUserCenterRecyclerAdaptor(List<Data> contentListData, Context context) {
        this.mContentListData = contentListData;
        this.mContext = context;
    }

    public List<Data> getmContentListData() {
        return mContentListData;
    }

    public void setmContentListData(List<Data> mContentListData) {
        this.mContentListData = mContentListData;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).
                inflate(R.layout.new_usercenter_recycler_item, parent, false);
        BaseViewHolder viewHolder;
        // getItemViewType decides the holder type. Both types inflate the same layout and differ
        // only in how they bind.
        if(viewType == 1)
        viewHolder = new IntegrationViewHolder(itemView);
        else viewHolder = new BaseViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any other type falls back to RecyclerView.Adapter's default of 0, which gives a
        // BaseViewHolder.
        if("myIntegral".equals(mContentListData.get(position).getType())){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created above extends BaseViewHolder, so the cast holds. Binding is handed
        // to the holder with the current list element.
        BaseViewHolder attack = (BaseViewHolder) holder;
        Data data = mContentListData.get(position);
        attack.onBindViewHolder(position, data);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never asks for a view type or a binding
        // that would read it.
        return mContentListData != null ? mContentListData.size() : 0;
    }

    public class IntegrationViewHolder extends NewUserCenterRecyclerAdaptor<Data>.BaseViewHolder {
        public IntegrationViewHolder(View view) {
            super(view);
        }

        @Override
        protected void onBindViewHolder(final int position, final Data data) {
            super.onBindViewHolder(position, data);
            if("myIntegral".equals(data.getType())){
                // The cached static state is shown at once. getSignStatus below then replaces it
                // with the server's answer.
                if(signStatus)statusSign();
                else statusUnsign();
                rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain OnItemClickListener does not receive taps on the sign-in image;
                        // only the V2 variant gets onItemChildClick.
                        if(listener instanceof OnItemClickListenerV2) {
                            OnItemClickListenerV2 listenerV2 = (OnItemClickListenerV2) listener;
                            listenerV2.onItemChildClick(v, position, data);
                        }
                    }
                });
                getSignStatus(position, data);
            }
        }

        /**
         * Sizes the image to dimen66 by dimen24 for the signed image and records the state in the
         * static field. Clickability is left unchanged.
         */
        private void statusSign() {
            ViewGroup.LayoutParams param = rightImage.getLayoutParams();
            param.width = (int) mContext.getResources().getDimension(R.dimen.dimen66);
            param.height = (int) mContext.getResources().getDimension(R.dimen.dimen24);
            rightImage.setLayoutParams(param);
            rightImage.setImageResource(R.drawable.sign);
            signStatus = true;
        }

        /**
         * Uses the newsmodule_52dp width and re-enables clicks before showing the unsigned image.
         */
        private void statusUnsign() {
            ViewGroup.LayoutParams param = rightImage.getLayoutParams();
            param.width = (int) mContext.getResources().getDimension(R.dimen.newsmodule_52dp);
            param.height = (int) mContext.getResources().getDimension(R.dimen.dimen24);
            rightImage.setLayoutParams(param);
            rightImage.setClickable(true);
            rightImage.setImageResource(R.drawable.un_sign);
            signStatus = false;
        }

        private void getSignStatus(final int position, final Data data) {
            // Today's date as year-month-day, formatted with Locale.US so the digits are ASCII
            // whatever the device locale. It is sent along with the user id.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String str = formater.format(new Date());

            UserInfo mUserInfo = UserInfo.getUserInfo(mContext);
            // Logged-out users are shown as unsigned and no request is sent.
            if (mUserInfo.isLogin()) {
                DataInvokeUtil.integralSignStatus(str, mUserInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>(){
                    @Override
                    public void Suceess(BaseMessageReciver obj) {
                        int status = 0;
                        try {
                            // If the response has no data object, optJSONObject returns null. The
                            // resulting exception is caught and status stays 0, which shows the
                            // unsigned image.
                            JSONObject result = obj.orginData.optJSONObject("data");
                            status = result.optInt("status", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (status == 0) {
                            statusUnsign();
                        } else {
                            statusSign();
                        }
                    }

                    @Override
                    public void Failure(Object obj) {

                        // A failed request also shows the unsigned state and clears the cached
                        // flag.
                        statusUnsign();
                    }

                    @Override
                    public void otherData(String data) {

                    }
                }, new BaseMessageReciver());
            } else {
                statusUnsign();
            }
        }
    }

    public class BaseViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {
        NetImageViewX leftIconImage;
        TextView descriptionTv;
        ImageView rightImage;
        private int position;
        private Data data;


        public BaseViewHolder(View view) {
            super(view);
            initView(view);
        }

        /**
         * Position and data are stored both as view tags and in fields. onClick reads the fields,
         * so it reports the values from the latest bind.
         */
        protected void onBindViewHolder(int position, Data data) {
            itemView.setOnClickListener(this);
            itemView.setTag(R.id.recyclerItemTag, position);
            itemView.setTag(R.id.recyclerItemData, data);
            this.data = data;
            this.position = position;

            descriptionTv.setText(data.getTitle());
            leftIconImage.defaultBackGroundColor = 0;
            leftIconImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            leftIconImage.setDefaultRes();
            leftIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            String icon  = data.getIcon();
            if("DmQhShareCount".equals(data.getType())) {
                leftIconImage.setImageResource(R.drawable.app_dmqh_share_icon);
                String userid = UserInfo.getUserInfo(itemView.getContext()).getUserid();
                AppConfig appConfig = new AppConfig(itemView.getContext());
                // Remaining shares are the configured maximum minus the count AppConfig holds for
                // this user, clamped at 0. With a maximum of 3 and 5 recorded, 3 - 5 = -2 becomes
                // 0.
                int leftShareCount = itemView.getContext().getResources().getInteger(R.integer.dmqh_share_maxcount) - appConfig.getEveryDayShareCount(userid);
                if(leftShareCount < 0)
                    leftShareCount = 0;
                // Replaces the title set above with the formatted remaining-count label.
                String descWrod = itemView.getContext().getResources().getString(R.string.dmqh_usershare_label,leftShareCount);
                descriptionTv.setText(descWrod);
            }else {
                // The icon string may be a JSON array, in which case its first element is loaded;
                // an empty array loads an empty string. A string that fails to parse as an array
                // is loaded directly as a URL.
                try {
                    JSONArray array = new JSONArray(icon);
                    String url = array.optString(0, "");
                    leftIconImage.load(url);
                } catch (Exception e) {
                    leftIconImage.load(icon);
                }
            }
        }

        protected void initView(View view) {
            leftIconImage = (NetImageViewX) view.findViewById(R.id.new_user_center_recycler_item_image_icon);
            descriptionTv = (TextView) view.findViewById(R.id.new_user_center_recycler_item_tvx_description);
            rightImage = (ImageView) view.findViewById(R.id.new_user_center_recycler_item_image_right_icon);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v,position,data);
            }
        }
    }


       /**
        * Receives the row view, its bound position and its data typed as H5LinkItem.
        */
       public interface OnItemClickListener {
        void onItemClick(View itemView, int position, H5LinkItem item);
    }

    public interface OnItemClickListenerV2 extends OnItemClickListener {
        void onItemChildClick(View itemView, int position, H5LinkItem item);
    }

}
