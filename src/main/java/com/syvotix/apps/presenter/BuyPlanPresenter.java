/*
 * Loads two course lists for the purchase screen by posting the same signed request twice, once
 * with type "1" and once with type "2". Each list goes to the attached BuyPlanActivity together
 * with its type, so the view can tell the two apart. Success and failure both check that a view is
 * still attached before touching it. A failure or an empty result shows an error state, and its
 * retry runs both requests again.
 */
package com.syvotix.apps.presenter;

import android.view.View;

import com.syvotix.apps.activity.BuyPlanActivity;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.bean.GetNewClassCourse;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;

import java.util.ArrayList;
import java.util.HashMap;

public class BuyPlanPresenter extends BaseP<BuyPlanActivity> {

    /**
     * Values sent as the request's type parameter and echoed back to the view with each list.
     */
    public static final String CourseListType_WORLD = "1";
    public static final String CourseListType_CUSTOM = "2";

    @Override
    protected void initialize() {
        GetCourseList(CourseListType_WORLD);
        GetCourseList(CourseListType_CUSTOM);
    }

    @Override
    protected void destroy() {

    }

    private void GetCourseList(final String type){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // type is final so the anonymous callback can report the value this particular request was
        // sent with.
        HttpUtil.postURLPrimarySchool("PrimarySchool_GetNewClassCourse", (HashMap<String, String>) URLUtils.addSign(params),
                new CallBackForRetrofitChild<GetNewClassCourse.DataBean>(0) {
                    @Override public void onEnd() { }

                    @Override public void onSuccesss(ArrayList<GetNewClassCourse.DataBean> list) {
                        super.onSuccesss(list);
                        if (getView() == null) return;
                        getView().onSucceed(list,type);
                        getView().loadStatusSucceed();
                    }

                    @Override public void onElseCode(int code, String msg) { super.onElseCode(code, msg); }

                    // An empty result is handled the same way as a failure, showing the error
                    // state with its retry.
                    @Override public void onNullData() { onFailur(); }

                    @Override public void onFailur(String... errorMsgs) {
                        if (getView() == null) return;
                        getView().loadStatusError(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry calls initialize, which requests both lists again, not
                                // only the one that failed.
                                initialize();
                                getView().loadStatusLoading();
                            }
                        });
                    }

                    @Override public void cantRequest(int... errorCodes) { }
                });
    }
}
