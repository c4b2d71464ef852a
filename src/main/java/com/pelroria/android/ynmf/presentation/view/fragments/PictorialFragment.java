/*
 * Shows a swipeable gallery of pictorial entries, fetched five per page from the forum endpoint
 * and appended to a ViewPager adapter. onCreate sends the first request for page 1, and after
 * AndroidAnnotations binds the views, init builds the adapter over mPictorialList. Selecting the
 * last loaded item requests the next page until totalPage is passed. Showing the fragment again
 * clears the adapter and reloads from page 1. page, totalPage and pagerAdapter are the state
 * shared by the listener, the hide handler and the response callback.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialDataDto;
import com.pelroria.android.ynmf.presentation.model.dto.PictorialListDto;
import com.pelroria.android.ynmf.presentation.view.YNApplication;
import com.pelroria.android.ynmf.presentation.view.activities.user.SearchActivity;
import com.pelroria.android.ynmf.presentation.view.adapters.PicturePagerAdapter;
import com.pelroria.android.ynmf.presentation.view.widgets.ZoomInPageTransformer;
import com.pelroria.android.ynmf.util.Log;
import com.pelroria.android.ynmf.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pictorial)
public class PictorialFragment extends Fragment {

    protected static final String TAG = Log.makeTag(PictorialFragment.class, true);

    /**
     * Handed to the adapter when it is built; later pages go in through pagerAdapter.addAll rather
     * than this field.
     */
    private ArrayList<PictorialListDto> mPictorialList = new ArrayList<PictorialListDto>();

    @ViewById(R.id.view_pager)
    ViewPager viewpager;

    PicturePagerAdapter pagerAdapter;
    @ViewById
    ImageView iv_go_back;
    @ViewById(R.id.pager_layout)
    RelativeLayout viewPagerContainer;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.iv_back)
    ImageView iv_search;
    /**
     * Page count reported in the server's divPage. It stays 0 until a response with a non-empty
     * list arrives.
     */
    int totalPage;

    /**
     * Kept as a String because it is sent unchanged as a form parameter.
     */
    String pagesize  = "5";

    /**
     * 1-based number of the page most recently requested. It is raised before the end check, so it
     * can run past totalPage.
     */
    int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requsetPictorialList(pagesize,page);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }


    @AfterViews
    public void init() {
        initView();

    }

    private void initView() {

        iv_search.setImageResource(R.mipmap.ic_top_search);
        tv_title.setText(R.string.pictorial);

        // Keeps two pages on each side of the current one alive, so neighbouring pictures are
        // ready while swiping.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setPageTransformer(true, new ZoomInPageTransformer());
        // Touches on the surrounding container go to the pager, so a swipe that starts outside the
        // pager's bounds still turns pages.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.dispatchTouchEvent(event);
            }
        });

        pagerAdapter = new PicturePagerAdapter(getActivity(), mPictorialList);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the jump-back button appears from the sixth item
                // onward, once the user is past the first page of five.
                if(position > 4){
                    iv_go_back.setVisibility(View.VISIBLE);
                }else{
                    iv_go_back.setVisibility(View.GONE);
                }

                // For example, with 5 items loaded, selecting position 4 raises page to 2 and
                // fetches it. If page 3 is the last one, reaching its end sets page to 4, and the
                // toast shows instead of a request.
                if(pagerAdapter.getCount() - 1== position){
                    page = page + 1;
                    if(page > totalPage){
                        ToastUtils.show(getActivity(),"~ End ~");
                        return;
                    }
                    requsetPictorialList(pagesize,page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Runs on each change in visibility, and only the shown state acts. The pager is emptied
        // and paging restarts, so returning to this screen always starts from fresh data.
        if(!isHidden()){
            pagerAdapter.removeAll();
            page = 1;
            requsetPictorialList(pagesize,page);
        }

    }

    @Click(R.id.iv_go_back)
    public void goBackClick(){
        // Jumps straight to the first item; onPageSelected then hides this button again.
        viewpager.setCurrentItem(0);
    }

    public void requsetPictorialList(String pagesize, int page) {

        // Posts pagesize and the page number as form fields. The callback appends to the adapter,
        // so page requests must arrive in order for the items to stay in sequence.
        OkHttpUtils.post()
                .url("https://appapi.example/?r=forum/pictorial/get_pictorial_list")
                .addParams("pagesize",pagesize)
                .addParams("page",Integer.toString(page))
                .build()
                .execute(new StringCallback()
                {
                    // Network failures are dropped silently, and page stays at its raised value.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {

                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Log.e(TAG,response);
                        PictorialDataDto pictorialDataDto;
                        try {
                            pictorialDataDto = new Gson().fromJson(response, PictorialDataDto.class);
                        } catch (JsonSyntaxException e) {
                            // A body that is no JSON, such as an error page, is a failed load.
                            ToastUtils.show(YNApplication.getApplication(), "获取失败");
                            return;
                        }

                        // errcode 0 means success. Any other code shows the server's errmsg as a
                        // toast.
                        if(pictorialDataDto.getErrcode() == 0){
                            // totalPage is updated only when the list has entries. An empty page
                            // leaves it unchanged and calls showEmpty, which does nothing.
                            if(pictorialDataDto.getData().getList().size() > 0){
                               totalPage = pictorialDataDto.getData().getDivPage().getPageTotal();
                                pagerAdapter.addAll(pictorialDataDto.getData().getList());
                            }else{
                                showEmpty();
                            }

                        }else{
                            ToastUtils.show(YNApplication.getApplication(), pictorialDataDto.getErrmsg());
                        }
                    }
                });

    }

    private void showEmpty(){

    }


    @Override
    public void onResume(){
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the period the
        // fragment is resumed.
        MobclickAgent.onPageStart("PictorialFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PictorialFragment");
    }

    @Click(R.id.iv_back)
    public void onSearchClick(){
        Intent intent =new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }
}
