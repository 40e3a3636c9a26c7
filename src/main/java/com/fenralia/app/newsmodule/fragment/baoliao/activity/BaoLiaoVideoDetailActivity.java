/*
 * onCreate reads the tip-off and catalog id from the intent and shows that tip-off as the only
 * row. loadRelated then requests the first page of related videos and appends them after it. The
 * adapter owns the inline player (videoListPlayerUtil), which onPause pauses and onDestroy
 * releases.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.BaoLiaoListModel;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoVideoListDetailAdapter;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Video screen of a tip-off: the tip-off passed as "meta" heads a list of its catalog's related
 * video tip-offs ("catalog_id", api/content/tip-off/relative-video); each row plays inline.
 */
public class BaoLiaoVideoDetailActivity extends BaseBackActivity {

    /**
     * Page size of the related request; loadRelated only ever asks for page 1.
     */
    static final int PER_PAGE = 20;

    RecyclerView recyclerView;
    BaoLiaoVideoListDetailAdapter adapter;
    BaoLiaoMeta meta;
    int catalogId;
    final BaseController controller = new BaseController();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao_video_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meta = getIntent().getParcelableExtra("meta");
        // A missing extra gives catalog id 0, which is still sent with the request.
        catalogId = getIntent().getIntExtra("catalog_id", 0);
        recyclerView = findViewById(R.id.baoliao_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before the meta check so that onPause and onDestroy can reach its
        // player even when no tip-off was passed.
        adapter = new BaoLiaoVideoListDetailAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Without a tip-off the list stays empty and no request is made.
        if (meta == null) return;
        setTitle(meta.getTitle());
        List<BaoLiaoMeta> first = new ArrayList<>();
        first.add(meta);
        adapter.setList(first);
        loadRelated();
    }

    /** Appends the related video tip-offs (first page). */
    void loadRelated() {
        // The meta id is cast to int for the request, and fastjson parses the JSON reply into
        // BaoLiaoListModel before the schedulers transformer runs.
        DataInvokeUtil.getLanmeLorApi().getTipOffAbout(catalogId, (int) meta.getId(), 1, PER_PAGE)
                .compose(TransUtils.fastJSonTransform(BaoLiaoListModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(controller.new BaseObserver<BaoLiaoListModel>() {
                    @Override
                    public void onNext(BaoLiaoListModel model) {
                        // Skips the update once the screen is finishing, and also on a failed
                        // state or a reply without data or a meta list.
                        if (isFinishing() || !model.isState() || model.getData() == null || model.getData().getMeta() == null) {
                            return;
                        }
                        adapter.addList(model.getData().getMeta());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the screen keeps just the first row.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.videoListPlayerUtil.pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.destory();
        adapter.videoListPlayerUtil.onDestroy();
    }

    @Override
    protected void moreClicked() {
    }
}
