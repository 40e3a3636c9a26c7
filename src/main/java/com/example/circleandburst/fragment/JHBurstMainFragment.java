/*
 * Builds a scrolling screen of five content sections, each a list, a horizontal row or a grid, and
 * fills them with sample items built in this class. The base class calls init, which runs three
 * steps in order: initView binds the views and adapters, initData reads the tenant id from the
 * fragment arguments, and initEvent attaches the click handling. The views come from a ViewHolder
 * built over the root view, so initView must run before anything that touches mViewHolder. Only
 * the first section reacts to taps, and a tap opens the detail activity unless it follows another
 * click too quickly.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHBurstDetailActivity;
import com.example.circleandburst.adapter.JHBurstMainFourAdapter;
import com.example.circleandburst.adapter.JHBurstMainOneAdapter;
import com.example.circleandburst.adapter.JHBurstMainTwoAdapter;
import com.example.circleandburst.bean.JHBurstMainBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.view.JHNotScrollGridView;
import com.example.circleandburst.view.JHNotScrollListView;

import java.util.ArrayList;

public class JHBurstMainFragment extends JHABaseFragment{

    /**
     * Argument key under which a caller can pass the tenant id when creating this fragment.
     */
    public  static final String  JH_TENANT_ID="jh_main_tenant_id";
    /**
     * Stays null unless the arguments carry a non-empty value under JH_TENANT_ID.
     */
    private  String mTenantId;

    /**
     * Created in initView, so it is null until init has run.
     */
    private ViewHolder mViewHolder;

    private JHBurstMainOneAdapter mOneAdapter;
    private JHBurstMainTwoAdapter mTwoAdapter;
    /**
     * The third and fifth sections reuse the adapter class of the first section, each with its own
     * instance and list.
     */
    private JHBurstMainOneAdapter mThreeAdapter;
    private JHBurstMainFourAdapter mFourAdapter;
    private JHBurstMainOneAdapter mFiveAdapter;



    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_burst_main;
    }

    @Override
    protected void init() {
        // initEvent dereferences mViewHolder, so swapping it ahead of initView would throw a
        // NullPointerException.
        initView();
        initData();
        initEvent();
    }


    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        // After the base refresh this only shows a toast; no section's data is rebuilt.
        showToast("刷新");
    }

    private void initView(){
        setTitleLayVisibile(View.GONE);
        // The holder looks up every section view in mRootView, so the root view must already be
        // inflated from getLayout here.
        mViewHolder = new ViewHolder(mRootView);


        mOneAdapter = new JHBurstMainOneAdapter(getContext());
        mViewHolder.mLvOneList.setAdapter(mOneAdapter);
        mOneAdapter.setDataList(getOneDate());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the second section scroll sideways instead of stacking
        // vertically.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewHolder.mRecyTwoList.setLayoutManager(layoutManager);
        mTwoAdapter = new JHBurstMainTwoAdapter(getContext());
        mViewHolder.mRecyTwoList.setAdapter(mTwoAdapter);
        // Section two takes the same sample as section three, but each getThreeDate call builds a
        // new list and new beans, so the two adapters share no objects.
        mTwoAdapter.setList(getThreeDate());

        mThreeAdapter = new JHBurstMainOneAdapter(getContext());
        mViewHolder.mLvThreeList.setAdapter(mThreeAdapter);
        mThreeAdapter.setDataList(getThreeDate());

        mFourAdapter = new JHBurstMainFourAdapter(getContext());
        mFourAdapter.setListData(getFourDate());
        mViewHolder.mGridFourList.setAdapter(mFourAdapter);

        mFiveAdapter = new JHBurstMainOneAdapter(getContext());
        mFiveAdapter.setDataList(getFiveDate());
        mViewHolder.mLvFiveList.setAdapter(mFiveAdapter);
    }


    private void initData(){
        Bundle bundle = getArguments();
        // TextUtils.isEmpty is true for both null and "", so a missing or empty value leaves
        // mTenantId unchanged.
        if(bundle!=null && !TextUtils.isEmpty(bundle.getString(JH_TENANT_ID))){
            mTenantId = bundle.getString(JH_TENANT_ID);
        }

    }

    /**
     * Only the first list gets an item listener; taps in sections two to five have no handler in
     * this class.
     */
    private  void initEvent(){
        mViewHolder.mLvOneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the activity only when isFastClick returns false. The position and id are
                // ignored, so every row opens the same screen with no extras.
                if(!JHAppUtil.isFastClick()){
                    openActivity(JHBurstDetailActivity.class);
                }
            }
        });

    }


    /**
     * Returns two beans with types 1 then 0. The count is held as a String, for example "44".
     */
    private ArrayList<JHBurstMainBean> getOneDate(){
        ArrayList<JHBurstMainBean> mList = new ArrayList<>();

        JHBurstMainBean bean = new JHBurstMainBean();
        bean.setType(1);
        bean.setMessage("大晚上若夫特瓦是所特有的的故事");
        bean.setTime("6小时以前");
        bean.setNomber("44");
        bean.setImg("http://media.example/upload/sample.png");
        mList.add(bean);

        JHBurstMainBean bean1 = new JHBurstMainBean();
        bean1.setType(0);
        bean1.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean1.setTime("16小时以前");
        bean1.setNomber("4455");
        bean1.setImg("http://media.example/upload/sample.png");
        mList.add(bean1);
        return mList;
    }

    /**
     * Returns four beans with types 0, 1, 1, 1; it feeds both section two and section three.
     */
    private ArrayList<JHBurstMainBean> getThreeDate(){
        ArrayList<JHBurstMainBean> mList = new ArrayList<>();

        JHBurstMainBean bean = new JHBurstMainBean();
        bean.setType(0);
        bean.setMessage("大晚上若夫特瓦是所特有的的故事");
        bean.setTime("6小时以前");
        bean.setNomber("44");
        bean.setImg("http://media.example/upload/sample.png");
        mList.add(bean);

        JHBurstMainBean bean1 = new JHBurstMainBean();
        bean1.setType(1);
        bean1.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean1.setTime("16小时以前");
        bean1.setNomber("4455");
        bean1.setImg("http://media.example/upload/sample.png");
        mList.add(bean1);

        JHBurstMainBean bean2 = new JHBurstMainBean();
        bean2.setType(1);
        bean2.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean2.setTime("16小时以前");
        bean2.setNomber("4455");
        bean2.setImg("http://media.example/upload/sample.png");
        mList.add(bean2);

        JHBurstMainBean bean3 = new JHBurstMainBean();
        bean3.setType(1);
        bean3.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean3.setTime("16小时以前");
        bean3.setNomber("4455");
        bean3.setImg("http://media.example/upload/sample.png");
        mList.add(bean3);

        return mList;
    }

    /**
     * Returns three beans with types 0, 1, 1 for the grid in section four.
     */
    private ArrayList<JHBurstMainBean> getFourDate(){
        ArrayList<JHBurstMainBean> mList = new ArrayList<>();

        JHBurstMainBean bean = new JHBurstMainBean();
        bean.setType(0);
        bean.setMessage("大晚上若夫特瓦是所特有的的故事");
        bean.setTime("6小时以前");
        bean.setNomber("44");
        bean.setImg("http://media.example/upload/sample.png");
        mList.add(bean);

        JHBurstMainBean bean1 = new JHBurstMainBean();
        bean1.setType(1);
        bean1.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean1.setTime("16小时以前");
        bean1.setNomber("4455");
        bean1.setImg("http://media.example/upload/sample.png");
        mList.add(bean1);

        JHBurstMainBean bean2 = new JHBurstMainBean();
        bean2.setType(1);
        bean2.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean2.setTime("16小时以前");
        bean2.setNomber("4455");
        bean2.setImg("http://media.example/upload/sample.png");
        mList.add(bean2);
        return mList;
    }

    /**
     * Returns four beans with types 1, 1, 0, 1 for section five.
     */
    private ArrayList<JHBurstMainBean> getFiveDate(){
        ArrayList<JHBurstMainBean> mList = new ArrayList<>();

        JHBurstMainBean bean = new JHBurstMainBean();
        bean.setType(1);
        bean.setMessage("大晚上若夫特瓦是所特有的的故事");
        bean.setTime("6小时以前");
        bean.setNomber("44");
        bean.setImg("http://media.example/upload/sample.png");
        mList.add(bean);

        JHBurstMainBean bean1 = new JHBurstMainBean();
        bean1.setType(1);
        bean1.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean1.setTime("16小时以前");
        bean1.setNomber("4455");
        bean1.setImg("http://media.example/upload/sample.png");
        mList.add(bean1);

        JHBurstMainBean bean2 = new JHBurstMainBean();
        bean2.setType(0);
        bean2.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean2.setTime("16小时以前");
        bean2.setNomber("4455");
        bean2.setImg("http://media.example/upload/sample.png");
        mList.add(bean2);

        JHBurstMainBean bean3 = new JHBurstMainBean();
        bean3.setType(1);
        bean3.setMessage("大晚上若的撒石头人色温的改善我国夫特瓦是所特有的的故事");
        bean3.setTime("16小时以前");
        bean3.setNomber("4455");
        bean3.setImg("http://media.example/upload/sample.png");
        mList.add(bean3);
        return mList;
    }


    /**
     * Adds nothing to the base handling of returned data; the result string and type go straight
     * to the superclass.
     */
    @Override
    public void dataBack(String resultString, int dataType) {
        super.dataBack(resultString, dataType);
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }


    /**
     * Static, so it holds no reference to the fragment, only to the root view and the section
     * views found in it.
     */
    static class ViewHolder{
        View view;
        JHNotScrollListView mLvOneList;
        TextView mTvTwoName;
        TextView mTvTwoMore;
        LinearLayout mLinTwo;
        RecyclerView mRecyTwoList;
        TextView mTvThreeName;
        TextView mTvThreeMore;
        LinearLayout mLinThree;
        JHNotScrollListView mLvThreeList;
        TextView mTvFourName;
        TextView mTvFourMore;
        LinearLayout mLinFour;
        JHNotScrollGridView mGridFourList;
        JHNotScrollListView mLvFiveList;

        /**
         * Each cast must match the widget type in the layout, or construction throws
         * ClassCastException; an id missing from the layout leaves its field null.
         */
        ViewHolder(View view){
            this.view = view;
            mLvOneList = (JHNotScrollListView) view.findViewById(R.id.lv_one_list);
            mTvTwoName = (TextView) view.findViewById(R.id.tv_two_name);
            mTvTwoMore = (TextView) view.findViewById(R.id.tv_two_more);
            mLinTwo = (LinearLayout) view.findViewById(R.id.lin_two);
            mRecyTwoList = (RecyclerView) view.findViewById(R.id.recy_two_list);
            mTvThreeName = (TextView) view.findViewById(R.id.tv_three_name);
            mTvThreeMore = (TextView) view.findViewById(R.id.tv_three_more);
            mLinThree = (LinearLayout) view.findViewById(R.id.lin_three);
            mLvThreeList = (JHNotScrollListView) view.findViewById(R.id.lv_three_list);
            mTvFourName = (TextView) view.findViewById(R.id.tv_four_name);
            mTvFourMore = (TextView) view.findViewById(R.id.tv_four_more);
            mLinFour = (LinearLayout) view.findViewById(R.id.lin_four);
            mGridFourList = (JHNotScrollGridView) view.findViewById(R.id.grid_four_list);
            mLvFiveList = (JHNotScrollListView) view.findViewById(R.id.lv_five_list);
        }
    }
}
