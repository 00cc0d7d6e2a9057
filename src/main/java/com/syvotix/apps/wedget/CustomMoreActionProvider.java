/*
 * Ties an action-bar view to a list loaded over the network: setting the listener starts the
 * fetch, and the callbacks copy the answer into mPackages and report it. The view's click builds a
 * PopupMenu from whatever mPackages holds at that moment, with each entry's item id being its list
 * index, which is what reaches the listener. Nothing is shown until a fetch has succeeded with at
 * least one package.
 */
package com.syvotix.apps.wedget;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.syvotix.apps.bean.CustomChooser;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "More" button of the action bar that switches between the user's course packages. Once a
 * listener is set, the packages are fetched (PrimarySchool_GetCourseOrderList) and reported
 * through onItemPackagerSuccess (an empty list when there are none) or onItemPackagerFail; a tap
 * on the button lists their names, and the chosen index goes to onItemPackager.
 */
public class CustomMoreActionProvider extends ActionProvider {

    private final Context mContext;
    /**
     * Last successfully loaded packages; a failed load leaves the previous list in place.
     */
    private final List<CustomChooser> mPackages = new ArrayList<>();
    private OnItemPackageListener mListener;

    public CustomMoreActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnItemPackageListener(OnItemPackageListener listener) {
        mListener = listener;
        // Every call starts a new fetch, and each answer replaces mPackages in the order it
        // arrives.
        loadPackages();
    }

    @Override
    public View onCreateActionView() {
        ImageView view = new ImageView(mContext);
        view.setImageResource(android.R.drawable.ic_menu_more);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPackages(v);
            }
        });
        return view;
    }

    private void showPackages(View anchor) {
        // A tap before the first answer, after a failed first load, or with no packages opens
        // nothing.
        if (mPackages.isEmpty()) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(mContext, anchor);
        for (int i = 0; i < mPackages.size(); i++) {
            // The index serves as both item id and order, so the menu keeps the list order and the
            // click hands back the index.
            popupMenu.getMenu().add(Menu.NONE, i, i, mPackages.get(i).getTitle());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mListener != null) {
                    mListener.onItemPackager(item.getItemId());
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void loadPackages() {
        // addSign adds the timestamp and sign to the same map and returns it, so the cast back to
        // HashMap holds.
        HashMap<String, String> map = (HashMap<String, String>) URLUtils.addSign(new HashMap<String, String>());
        HttpUtil.postURLPrimarySchool("PrimarySchool_GetCourseOrderList", map, new CallBackForRetrofitChild<CustomChooser>(0) {
            @Override
            public void onSuccesss(ArrayList<CustomChooser> list) {
                setPackages(list);
            }

            @Override
            protected void onNullData() {
                // No data counts as success with an empty list, so the listener hears
                // onItemPackagerSuccess rather than a failure.
                setPackages(new ArrayList<CustomChooser>());
            }

            @Override
            public void onFailur(String... errMsg) {
                super.onFailur(errMsg);
                fail();
            }

            @Override
            public void cantRequest(int... refuseCode) {
                // A refused request is reported as a plain failure; no refusal code is passed on.
                fail();
            }

            @Override
            public void onEnd() {
            }
        });
    }

    private void setPackages(List<CustomChooser> list) {
        mPackages.clear();
        // The elements are copied, so a listener that changes the list it receives leaves
        // mPackages as it was.
        mPackages.addAll(list);
        if (mListener != null) {
            mListener.onItemPackagerSuccess(list);
        }
    }

    private void fail() {
        if (mListener != null) {
            mListener.onItemPackagerFail();
        }
    }

    public interface OnItemPackageListener {
        /** A package was chosen from the list; position indexes the list of onItemPackagerSuccess. */
        void onItemPackager(int position);

        void onItemPackagerSuccess(List<CustomChooser> list);

        void onItemPackagerFail();
    }
}
