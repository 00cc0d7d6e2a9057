/*
 * Lets the user reward a teacher with A豆 by picking a teacher, a gift and a quantity, then
 * confirming a paid request. initViews either fixes the teacher from the launching bundle (when
 * its uid is non-zero) or fills a scrolling teacher carousel from the server. In both cases it
 * builds two gift lists: six fixed gifts to tap, and a one-row list of the chosen gift with plus
 * and minus buttons. The fields tuid, nameofteacherthanked and abeanCount hold the shared
 * selection that these listeners overwrite. onClick on the description view checks them through
 * cangiftAbean, asks for confirmation and then calls thanks(), which posts the reward and maps
 * error codes to toasts or to the purchase prompt.
 */
package com.syvotix.apps.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.bean.Three;
import com.syvotix.apps.model.ItemGiftTobechosen;
import com.syvotix.apps.model.ItemTeachertobeThank;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThanksAcitvity extends BaseActivityy {

    int uid;
    TextView description;
    RecyclerView rgifts;
    RecyclerView rgiftsChosen;
    BaseAdapter mBaseAdapterforgifts;
    List<ItemGiftTobechosen> mItemGiftTobechosens = new ArrayList<ItemGiftTobechosen>();
    List<ItemGiftTobechosen> mItemGiftchooseds = new ArrayList<ItemGiftTobechosen>();
    BaseAdapter mBaseAdapterforchoosed;
    DiscreteScrollView cityPicker;
    BaseAdapter mTeacherAdapter;
    /**
     * Drawables indexed by a teacher's sex value, so only 0 and 1 are valid; any other value
     * throws ArrayIndexOutOfBoundsException where it is used.
     */
    int[] head = {R.drawable.tutor_woman,R.drawable.tutor_man};
    int[] giftCounts = new int[6];
    /**
     * Highlight flags for the six gift cells, keyed by adapter position as a string; true makes
     * the label black on the next bind, and false keeps it green.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    List<ItemTeachertobeThank> mItemTeachertobeThanks = new ArrayList<ItemTeachertobeThank>();
    DisplayImageOptions options;
    TextView thanks;
    RecyclerView.LayoutManager mLayoutManagerforgifts;
    RecyclerView.LayoutManager mLayoutManagerforchoosed;
    int lastPosition;
    /**
     * Amount to send. It is set to one gift's unit value when a gift is picked, and to count times
     * unit value when plus or minus is used, so it reflects the last action rather than a sum over
     * gifts.
     */
    int abeanCount;
    TextView totalAbeans;
    RoundImageView mRoundImageView;
    TextView teacherName;
    TextView classtime;
    Three mThree;
    ViewGroup thxoneperson;
    /**
     * Teacher id to reward; 0 means no teacher is chosen yet, which cangiftAbean rejects.
     */
    int tuid;
    String nameofteacherthanked;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_thanks;
    }

    @Override
    protected void initViews() {
        uid = Constants.Extra.getUId();
        description = (TextView) findViewById(R.id.description);
        totalAbeans = (TextView) findView(R.id.totalAbeans);
        // A non-zero "uid" extra means the screen was opened for one known teacher, so the
        // carousel is skipped and that teacher's card is shown instead.
        tuid = mBundle.getInt("uid");
        if (tuid!=0) {
            thxoneperson = (ViewGroup) findView(R.id.thxoneperson);
            thxoneperson.setVisibility(View.VISIBLE);
            mRoundImageView = (RoundImageView) findViewById(R.id.headforteacher);
            teacherName = (TextView) findViewById(R.id.teachername);
            classtime = (TextView) findViewById(R.id.classtime);
            // The "LID" parcelable only fills the card; when it is absent the card stays blank,
            // while tuid from the bundle still identifies the teacher.
            mThree=mBundle.getParcelable("LID");
            if (mThree!=null){
                nameofteacherthanked=mThree.tutor;
                teacherName.setText("导       师:"+mThree.tutor);
                classtime.setText("上课时间:"+mThree.classtime);
                mRoundImageView.setImageResource(head[mThree.sex]);
            }
        } else {
            options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
            cityPicker = (DiscreteScrollView) findView(R.id.picker);
            cityPicker.setVisibility(View.VISIBLE);

            // Each card shows the teacher's name and a sex-based head image. Tapping a card
            // selects that teacher at once and scrolls it to the centre, so the selection does not
            // wait for onScrollEnd.
            cityPicker.setAdapter(mTeacherAdapter = new BaseAdapter<ItemTeachertobeThank>(R.layout.item_teacher_card, mItemTeachertobeThanks, this) {
                @Override
                protected void convert(ViewHolder holder, final ItemTeachertobeThank item, final int position) {
                holder.setOnClickListener(holder.itemView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // TUID and Sex arrive as strings and are parsed here, so they must
                            // hold decimal integers or parseInt throws.
                            tuid = Integer.parseInt(item.TUID);
                            nameofteacherthanked = item.FullName;
                            cityPicker.smoothScrollToPosition( position);
                        }
                    });
                    holder.setText(R.id.city_name, item.FullName);
                    ((ImageView)holder.getView(R.id.city_image)).setImageResource(head[Integer.parseInt(item.Sex)]) ;
                }
            });
            // The list starts empty; getClassteachers fills it asynchronously and refreshes
            // mTeacherAdapter.
            getClassteachers();

            // 针对图片的滑动变化,当前页面则为大图,其他为小图.
            cityPicker.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<ViewHolder>() {
                @Override
                public void onScrollStart(ViewHolder currentItemHolder, int adapterPosition) {
                }

                @Override
                public void onScrollEnd(ViewHolder currentItemHolder, int adapterPosition) {
                    // When a scroll settles, the centred teacher becomes the one to reward, and
                    // the list entry is swapped for a fresh copy with the same four fields.
                    ItemTeachertobeThank item = mItemTeachertobeThanks.get(adapterPosition);
                    mItemTeachertobeThanks.set(adapterPosition, new ItemTeachertobeThank(item.TUID, item.Sex, item.FullName, item.TutorPic));
                    tuid=Integer.parseInt(item.TUID);
                    nameofteacherthanked=item.FullName;
                }

                @Override
                public void onScroll(float scrollPosition, ViewHolder currentHolder, ViewHolder newCurrent) {
                    ItemTeachertobeThank item = mItemTeachertobeThanks.get(cityPicker.getCurrentItem());
                    // Picks the neighbour the scroll heads toward: a positive scrollPosition means
                    // one index lower, otherwise one higher, and the bounds check keeps the index
                    // inside the list.
                    int newPosition = cityPicker.getCurrentItem() + (scrollPosition > 0 ? -1 : 1);
                    if ((newPosition >= 0) && (newPosition < cityPicker.getAdapter().getItemCount())) {
                        ItemTeachertobeThank nextItem = mItemTeachertobeThanks.get(newPosition);
                    }
                }
            });


            // Cards away from the centre shrink to 80 percent of their size.
            cityPicker.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
        }
        rgifts = (RecyclerView) findView(R.id.gifts);
        rgiftsChosen = (RecyclerView) findView(R.id.giftsChosen);

        // Available gifts scroll horizontally; the chosen-gift list uses the default vertical
        // layout.
        rgifts.setLayoutManager(mLayoutManagerforgifts = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rgiftsChosen.setLayoutManager(mLayoutManagerforchoosed = new LinearLayoutManager(this));
        // Each label is "<amount> A豆". Both adapters parse the text before the first space as the
        // unit value, e.g. "500 A豆" gives 500, so the number must stay first in the label.
        mItemGiftTobechosens.add(new ItemGiftTobechosen("100 A豆", R.drawable.rice_balls));
        mItemGiftTobechosens.add(new ItemGiftTobechosen("200 A豆", R.drawable.jiaozi));
        mItemGiftTobechosens.add(new ItemGiftTobechosen("500 A豆", R.drawable.bread));
        mItemGiftTobechosens.add(new ItemGiftTobechosen("1000 A豆", R.drawable.xiaolongb));
        mItemGiftTobechosens.add(new ItemGiftTobechosen("5000 A豆", R.drawable.pizza));
        mItemGiftTobechosens.add(new ItemGiftTobechosen("10000 A豆", R.drawable.cake));
        rgifts.setAdapter(mBaseAdapterforgifts = new BaseAdapter<ItemGiftTobechosen>(R.layout.item_gifttobechoose, mItemGiftTobechosens, this) {
            @Override
            protected void convert(ViewHolder holder, final ItemGiftTobechosen item, final int position) {
                CheckBox pic = (CheckBox) holder.getView(R.id.giftpic);
                TextView giftWorthView = (TextView) holder.getView(R.id.giftworthper);
                giftWorthView.setText(item.name);
                pic.setBackgroundResource(item.pic);
                final Boolean[] state = {false};
                final String key = String.valueOf(position);
                Boolean aBoolean = states.get(key);
                // Cells without a flag are registered as false here, so states ends up with one
                // key per bound position.
                if (aBoolean != null && aBoolean) {
                    giftWorthView.setTextColor(Color.BLACK);
                } else {
                    states.put(key, false);
                    giftWorthView.setTextColor(getResources().getColor(R.color.green_color));
                }
                pic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (!mItemGiftchooseds.contains(item)) {
                            // Picking a gift resets the total to a single unit: choosing "1000 A豆"
                            // sets abeanCount to 1000 and the label to "共计  1000 A豆".
                            abeanCount = Integer.valueOf(item.name.split(" ")[0]);
                            totalAbeans.setText("共计  " + abeanCount + " A豆");
                            // Clears every flag and then marks only this position, so at most one
                            // gift is flagged; the colours change only when the gift cells are
                            // bound again.
                            for (String key : states.keySet()) {
                                states.put(key, false);
                            }
                            states.put(String.valueOf(key), true);
                            // The chosen list never holds more than one gift: the first pick adds
                            // it, and later picks replace index 0.
                            if (mItemGiftchooseds.isEmpty()) {
                               mItemGiftchooseds.add(item);
                            } else {
                                mItemGiftchooseds.set(0, item);
                            }
                            // Rebinding the chosen row resets its count to one, matching the
                            // single-unit total set above.
                            mBaseAdapterforchoosed.notifyDataSetChanged();
                        }
                    }
                });
            }
        });


        rgiftsChosen.setAdapter(mBaseAdapterforchoosed = new BaseAdapter<ItemGiftTobechosen>(R.layout.item_giftchoosed, mItemGiftchooseds, this) {
            @Override
            protected void convert(ViewHolder holder, final ItemGiftTobechosen tobechosen, final int position) {
                TextView view = (TextView) holder.getView(R.id.giftname);
                final TextView count = (TextView) holder.getView(R.id.count);
                final TextView giftworth = (TextView) holder.getView(R.id.giftworth);
                final int unitValue = Integer.valueOf(tobechosen.name.split(" ")[0]);
                String giftName = null;
                // Gift names come from the drawable id, not the label; an unknown drawable leaves
                // giftName null.
                switch (tobechosen.pic) {
                    case R.drawable.rice_balls:
                        giftName = "米团";
                        break;
                    case R.drawable.jiaozi:
                        giftName = "饺子";
                        break;
                    case R.drawable.bread:
                        giftName = "面包";
                        break;
                    case R.drawable.xiaolongb:
                        giftName = "小笼包";
                        break;
                    case R.drawable.pizza:
                        giftName = "披萨";
                        break;
                    case R.drawable.cake:
                        giftName = "饼干";
                        break;
                }
                view.setText(giftName);
                // Counts start over at one each time the chosen gift is bound
                final int[] giftCounts = new int[6];
                // The chosen list holds one row, so position is 0 here and only giftCounts[0] is
                // used; it becomes 1 and the worth shows one unit value.
                count.setText("" + ++giftCounts[position]);
                giftworth.setText("" + giftCounts[position] * unitValue);
                holder.getView(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The zero guard treats an unset count as one before stepping.
                        if (giftCounts[position] == 0) {
                            giftCounts[position] = 1;
                        }
                        giftCounts[position]++;
                        // Counts are capped at 10. With a unit of 500, presses take the count from
                        // 2 to 10 and the worth from 1000 to 5000; an eleventh press is undone and
                        // shows a toast instead. abeanCount and the total label follow the worth.
                        if (giftCounts[position] <= 10) {
                            count.setText(String.valueOf(giftCounts[position]));
                            giftworth.setText(String.valueOf(giftCounts[position] * unitValue));
                            abeanCount = giftCounts[position] * unitValue;
                            totalAbeans.setText("共计  " + abeanCount + " A豆");
                        } else {
                            giftCounts[position]--;
                            showToast("每类最多10个呢");
                        }
                    }
                });
                holder.getView(R.id.minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (giftCounts[position] == 0) {
                            giftCounts[position] = 1;
                        }
                        giftCounts[position]--;
                        // Counts have a floor of one: from a count of 1, a press drops to 0, is
                        // rolled back and shows a toast.
                        if (giftCounts[position] >= 1) {
                            count.setText(String.valueOf(Integer.valueOf(giftCounts[position])));
                            giftworth.setText(String.valueOf(giftCounts[position] * unitValue));
                            abeanCount = giftCounts[position] * unitValue;
                            totalAbeans.setText("共计  " + abeanCount + " A豆");
                        } else {
                            giftCounts[position]++;
                            showToast("不能再减啦");
                        }
                    }
                });

            }
        });
        // The description view is handed to initListeners; onClick treats its id as the start of
        // the reward flow.
        initListeners(description);
    }

    /**
     * Fetches the list of the user's past tutors; the request carries only what URLUtils.addSign
     * adds to the empty map.
     */
    private void getClassteachers() {
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.postKYX("GetTeachedTutorList", (HashMap<String, String>) URLUtils.addSign(map), new CallBackForRetrofitChild<ItemTeachertobeThank>(0) {
            @Override
            public void onSuccesss(ArrayList<ItemTeachertobeThank> ts) {
                super.onSuccesss(ts);
                // Results are appended to whatever is already in the list.
                mItemTeachertobeThanks.addAll(ts);
                mTeacherAdapter.notifyDataSetChanged();
                // A default teacher is preselected only when more than two come back. With one or
                // two, tuid stays 0 until the user taps or scrolls to a card, so cangiftAbean
                // refuses to proceed until then.
                if (mItemTeachertobeThanks.size()>2) {
                    ItemTeachertobeThank item=mItemTeachertobeThanks.get(0);
                    tuid = Integer.parseInt(item.TUID);
                    nameofteacherthanked = item.FullName;
                }
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void cantRequest(int... ints) {

            }

            @Override
            public void onFailur(String... strings) {
                showToast(R.string.neterrplz);
            }

            @Override
            protected void onNullData() {
                showToast(R.string.nodatanow);
            }
        });
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText("赠送礼物");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.description:
                // The confirmation appears only when an amount above zero and a teacher are set.
                // The dialog repeats the current teacher name and abeanCount, and its positive
                // button sends the request.
                if (cangiftAbean()) {
                    DialogUtil.showPayDialog(this, "确认给"+nameofteacherthanked+"赠送", abeanCount + "A豆~", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            thanks();
                        }
                    }).show();
                } else {
                    showToast("请先选择要赠送的A豆或老师" );
                }
                break;
        }
    }

    /**
     * Shown when the server answers -11; the button opens AbeanBuyActivity through toA.
     */
    private void toBuy() {
        DialogUtil.showPayDialog(this, "抱歉，您的A豆不足了呢", "前去购买~", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                toA(AbeanBuyActivity.class);
            }
        }).show();
    }

    private boolean enoughAbean() {
        if (abeanCount > 500000000) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the reward with type 0, the chosen teacher id and the amount, plus the stored password
     * when one is saved. A progress dialog covers the call, and onEnd closes it.
     */
    private void thanks() {
        DialogUtil.showProgressDialog(this, true);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("TUID", tuid+"");
        map.put("RewardCount", abeanCount+"");
        // Reads "u_pw" from the "user_info" preferences; an empty value leaves PassWord out of the
        // request rather than sending an empty field.
        SPUtil userInfo = SPUtil.getSpUtil("user_info", 0);
        String pw = userInfo.getSPValue("u_pw", "");
        if (!TextUtils.isEmpty(pw)){
            map.put("PassWord", pw + "");
        }
        HttpUtil.postKYX("RewardToTeacherByABeanByKYX", (HashMap<String, String>) URLUtils.addSign(map), new CallBackForRetrofitChild() {
            // onSucceed and onSucceedString show the same success dialog, so either success path
            // ends the same way.
            @Override
            public void onSucceed(Object bean) {
                super.onSucceed(bean);
                DialogUtil.showPayDialog(ThanksAcitvity.this, "打赏 " + nameofteacherthanked + " 老师成功！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }

            @Override
            protected void onSucceedString(String msg) {
                super.onSucceedString(msg);
                DialogUtil.showPayDialog(ThanksAcitvity.this, "打赏 " + nameofteacherthanked + " 老师成功！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFailur(String... strings) {
                super.onFailur(strings);
                showToast(R.string.neterrplz);
            }

            @Override
            public void onElseCode(int code, String msg) {
                // Known codes get fixed messages and -11 leads to the purchase prompt. Any other
                // code shows the server message, where msg + "" prints "null" for a null message.
                switch (code) {
                    case -13://打赏失败，请重试！
                        showToast("打赏失败，请重试！");
                        break;
                    case -11://A豆账户不足
                        toBuy();
                        break;
                    case -12://每天对同一老师只能赠送5次哦，不能再赠送啦！
                        showToast("每天对同一老师只能赠送5次哦，不能再赠送啦！");
                        break;
                    default:
                        showToast(msg + "");
                        break;
                }
            }

            @Override
            public void onEnd() {
                // Closes the progress dialog opened at the start of thanks().
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void cantRequest(int... ints) {
            }
        });
    }


    /**
     * Checks only that an amount and a teacher are set: abeanCount 200 with tuid 0 returns false.
     * A balance shortfall comes back as the -11 reply instead.
     */
    private boolean cangiftAbean() {
        if (abeanCount <= 0||tuid==0) {
            return false;
        } else {
            return true;
        }
    }
}
