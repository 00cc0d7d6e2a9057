/*
 * Shows one week as a scrollable grid of half-hour rows starting at 06:00, with seven day columns,
 * and places booked lessons or free tutor slots on it as tappable blocks. onCreateView collects
 * the seven day headers. onViewCreated sizes the grid from the screen, builds it and then calls
 * initDate to pick an anchor date. fillWeekDate derives the column dates from that anchor, and
 * fillDate turns them into start and end strings; when isShowCourse is set, it asks loadData for
 * that week's data. Responses fill mLesson or TutorSelfTime, and fillUpdate clears the block layer
 * and redraws headers and blocks through Row.drawCells. Swipes move mShowDate by a week and repeat
 * this path; choosing a package sets CID and reloads.
 */
package com.syvotix.apps.activity.table;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.activity.CommnentTeacherAcitvity;
import com.syvotix.apps.activity.vip.ClassToolsActivity;
import com.syvotix.apps.bean.CustomChooser;
import com.syvotix.apps.bean.ItemClassRecord;
import com.syvotix.apps.bean.LessonDataa;
import com.syvotix.apps.bean.NewTeachClassTimeBean;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.wedget.CustomMoreActionProvider;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程表主视图，生成星期的头部布局，管理星期右边的课程信息
 */
public class CourseTableLy extends Fragment implements HttpReques.XHttpReques ,CustomMoreActionProvider.OnItemPackageListener {
    public Context mContext;
    public String TAG = "CourseTable";
    /**
     * Guards the one-time size calculation in onViewCreated, so a recreated view reuses the first
     * computed sizes.
     */
    public boolean isInit;
    public RelativeLayout layout;
    public int HOUR = 24;
    TextView mMonth;//显示月份
    ScrollViewExtend scrollView;
    LinearLayout timeLayout;
    RelativeLayout courseLayout;
    /**
     * 显示一星期的课程
     */
    RelativeLayout mUserCourseLayout;
    List<LinearLayout> mLayouts;//每个星期的日期区域
    List<TextView> mTextViews;
    public View view;
    private final int WEEK = 7;//一个七列
    private final int TOTAL_COL = WEEK;//7列
    private final int TOTAL_ROW = 1;//1行
    /**
     * Holds a single week row; it stays null until fillWeekDate runs, which is why fillUpdate
     * checks for null.
     */
    public Row rows[] = new Row[TOTAL_ROW];
    /**
     * The anchor date: the columns show the seven days before it, and its own date is the end of
     * the requested range. Swipes change it in place, so an object passed to setShowDate is
     * changed as well.
     */
    public CustomDate mShowDate;//自定义的日期，包括year,month,day,week
    public final String[] HOURS = new String[]{"0600", "0630", "0700", "0730"
            , "0800", "0830", "0900", "0930", "1000", "1030",
            "1100", "1130", "1200", "1230", "1300", "1330", "1400",
            "1430", "1500", "1530", "1600", "1630", "1700", "1730",
            "1800", "1830", "1900", "1930", "2000", "2030",
            "2100", "2130", "2200", "2230", "2300", "2330", "2400"};
    /**
     * firstGridWidth, gridHeight and aveWidth are pixel sizes set once in onViewCreated; every
     * block and grid cell is positioned as a multiple of them.
     */
    public int firstGridWidth;//第0个格子的宽度
    public int gridHeight;//格子的高度
    public int aveWidth;
    RelativeLayout.LayoutParams mHourParams;
    RelativeLayout.LayoutParams mHourTextParams;
    RelativeLayout.LayoutParams mHourLineParams;
    public int month = 0;
    public int year = 0;
    /**
     * Range strings in yyyy/MM/dd form built by fillDate; they are null until fillDate has run
     * once.
     */
    StringBuilder start = null;
    StringBuilder end = null;
    /**
     * The grid cell tapped last; tapping the same cell again clears it.
     */
    public View curClickView;
    //默认显示
    protected boolean isShowCourse = false;
    //放置所有LinearLayout的集合
    List<RelativeLayout> layouts = new ArrayList<>();
    /**
     * 上课时间
     */
    public List<Lesson> mLesson = null;
    /**
     * 辅导员自助时间
     */
    public List<String> TutorSelfTime = new ArrayList<>();
    /**
     * Cached header colors; 0 means the color has not yet been read from resources, and drawCells
     * fills it on first use.
     */
    int colorhilighted;
    int colortransparent;
    public String url;
    public String action = "PrimarySchool_GetLessonTimeList";
    /**
     * Shared request parameters: loadData fills and signs it, and clears it again after the
     * default-action post.
     */
    public HashMap map = new HashMap();
    /**
     * Selected package id; 0 means none is chosen, and loadData then shows a toast instead of
     * requesting.
     */
    protected int CID;
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or the cast throws; both mContext and mActivity
        // point to it from here on.
        this.mContext = mActivity = (Activity) context;
    }

    public void setShowDate(CustomDate mShowDate) {
        this.mShowDate = mShowDate;
    }

    public CourseTableLy() {
    }

    /**
     * Only mContext is set here; mActivity stays null until onAttach runs.
     */
    public CourseTableLy(Activity mActivity) {
        this.mContext = mActivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 判断状态，设置课
     */
    protected void setIsShowCourse(){
    }

    /**
     * 设置课程的ID
     */
    protected void setCID(){
    }

    /**
     * 创建出CourseTable的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Collects the seven header cells in Sunday-first order, so index 0 of mLayouts and
        // mTextViews is Sunday, matching the index of the row cells drawn into them.
        view = inflater.inflate(R.layout.fragment_course_table, container, false);
        timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
        courseLayout = (RelativeLayout) view.findViewById(R.id.rl_courses);
        mUserCourseLayout = (RelativeLayout) view.findViewById(R.id.rl_user_courses);
        scrollView = (ScrollViewExtend) view.findViewById(R.id.scroll_body);
        mMonth = (TextView) view.findViewById(R.id.tv_month);
        int[] llId = new int[]{R.id.ll_layout7, R.id.ll_layout1, R.id.ll_layout2, R.id.ll_layout3,
                R.id.ll_layout4, R.id.ll_layout5, R.id.ll_layout6};
        //周日~周6
        int[] tvId = new int[]{R.id.tv_day7, R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4,
                R.id.tv_day5, R.id.tv_day6};
        mLayouts = new ArrayList<>();
        mTextViews = new ArrayList<>();
        for (int i = 0; i < WEEK; i++) {
            LinearLayout mLayout = (LinearLayout) view.findViewById(llId[i]);
            TextView mTextView = (TextView) view.findViewById(tvId[i]);
            mLayouts.add(mLayout);
            mTextViews.add(mTextView);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            isInit = true;
            // gridHeight is one twelfth of the screen height, so twelve half-hour rows, six hours,
            // fill one screen; e.g. a 1920 px screen gives 160 px rows and 36 rows of 5760 px in
            // total.
            firstGridWidth = DensityUtils.dp2px(mContext, 52f);//固定第一个为52dp
            aveWidth = ScreenUtils.getScreenWidth(mContext) / WEEK;
            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            gridHeight = screenHeight / 12;//这里为了将屏幕分为12份
        }
        // The grid needs the sizes computed above. setIsShowCourse and setCID run before initDate
        // because initDate reaches loadData, which reads isShowCourse and CID.
        initTwentyFourHourViews();
        setIsShowCourse();
        setCID();
        initDate();
        scrollView.setGestureDetector(new MyGestureListener(mContext).getGestureDetector());
    }

    public void initDate() {
        // With no anchor set, or after backToday clears it, DateUtil.getNextSaturday supplies the
        // anchor.
        if (mShowDate == null) {
            mShowDate = DateUtil.getNextSaturday();
        }
        //计算每天日期
        fillDate();
        // Pads the month to two digits before the suffix, e.g. month 3 shows "03月".
        mMonth.setText((mShowDate.getMonth() < 10 ? "0" + mShowDate.getMonth() : "" + mShowDate.getMonth()) + "月");
    }

    /**
     * Same as initDate but keeps the current anchor; the swipe handlers call it after moving
     * mShowDate.
     */
    public void update() {
        fillDate();
        mMonth.setText((mShowDate.getMonth() < 10 ? "0" + mShowDate.getMonth() : "" + mShowDate.getMonth()) + "月");
    }

    public void fillDate() {
        fillWeekDate();
        // Keeps the month and year fields in step with the anchor.
        if (month != mShowDate.month || year != mShowDate.year) {
            month = mShowDate.month;
            year = mShowDate.year;
        }
        start = new StringBuilder();
        end = new StringBuilder();
        // Builds zero-padded dates such as 2024/03/14 for the anchor and 2024/03/07 for column 0,
        // seven days earlier.
        end.append(mShowDate.year + "/").append(mShowDate.month < 10 ? "0" : "").append(mShowDate.month).append("/").append(mShowDate.day < 10 ? "0" + mShowDate.day : mShowDate.day);
        start.append(rows[0].cells[0].date.year + "/").append(rows[0].cells[0].date.month < 10 ? "0" : "").append(rows[0].cells[0].date.month).append("/").append(rows[0].cells[0].date.day < 10 ? "0" + rows[0].cells[0].date.day : rows[0].cells[0].date.day);
        if (isShowCourse) {
            loadData(CID,start.toString(), end.toString());
        }
    }

    /**
     * Redraws from the stored data: removes every block from mUserCourseLayout, then lets each row
     * reset its headers and add blocks again, so no block appears twice.
     */
    public void fillUpdate() {
        layouts.clear();
        mUserCourseLayout.removeAllViews();
        for (int i = 0; i < TOTAL_ROW; i++) {
            if (rows[i] != null) {
                rows[i].drawCells();
            }
        }
    }

    /**
     * 初始化View的布局参数
     */
    public void initViewParams() {
        // Each params object is created only once and then shared by every time-column cell, so it
        // keeps the sizes from its first call; run this after onViewCreated has set gridHeight and
        // firstGridWidth.
        if (mHourParams == null) {
            mHourParams = new RelativeLayout.LayoutParams(firstGridWidth, gridHeight);
        }
        if (mHourTextParams == null) {
            mHourTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mHourTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mHourTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if (mHourLineParams == null) {
            mHourLineParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 1.5f));
            mHourLineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mHourLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * Builds 36 rows of seven cells, one row for each half-hour label from HOURS[0] to HOURS[35].
     * Each cell gets the id (i-1)*7+j, so row 1 uses ids 2 to 8 and row 2 uses 9 to 15; these ids
     * let the layout rules chain the cells together.
     */
    public void initTwentyFourHourViews() {
        initViewParams();
        for (int i = 1; i < HOURS.length; i++) {
            for (int j = 1; j <= TOTAL_COL+1; j++) {
                if (j != 1) {//滤去第一列
                    TextView textView = new TextView(mContext);
                    textView.setId((i - 1) * TOTAL_COL + j);
                    RelativeLayout.LayoutParams mListTextParams = new RelativeLayout.LayoutParams(aveWidth, gridHeight);
                    // The first column sits below the first cell of the row above; the other
                    // columns sit to the right of the previous cell and share its top edge, which
                    // builds the grid without margins.
                    if (j == 2) {
                        if (i > 1) {
                            mListTextParams.addRule(RelativeLayout.BELOW, (i - 2) * TOTAL_COL + j);
                        }
                    } else {
                        textView.setTextAppearance(mContext, R.style.courseTableText);
                        mListTextParams.addRule(RelativeLayout.RIGHT_OF, (i - 1) * TOTAL_COL + j - 1);
                        mListTextParams.addRule(RelativeLayout.ALIGN_TOP, (i - 1) * TOTAL_COL + j - 1);
                    }
                    textView.setTextColor(getResources().getColor(R.color.grey_ccc));
                    textView.setTextSize(14);
                    textView.setLayoutParams(mListTextParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextAppearance(mContext, R.style.weekViewTimeText);
                    // Every cell in a row shows that row's time; e.g. "0630" becomes "06:30".
                    String hourStr = HOURS[i-1];
                    int intHour = Integer.parseInt(String.valueOf(hourStr).substring(0, 2));
                    textView.setText(String.valueOf(hourStr).substring(0, 2) + ":" + String.valueOf(hourStr).substring(2, 4));
                    // Odd rows get the tinted background and even rows white, giving alternating
                    // stripes.
                    if (i % 2 == 1) {
                        textView.setBackgroundResource(R.color.week_view_text_date);
                    } else {
                        textView.setBackgroundResource(R.color.white);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {//记录当前点击的单元格，再次点击取消
                        @Override
                        public void onClick(View view) {
                            // Compares view ids rather than references; the ids set above are
                            // unique within the grid.
                            if(curClickView != null && curClickView.getId() == view.getId()){
                                curClickView = null;
                            }else{
                                curClickView = view;
                            }
                        }
                    });
                    courseLayout.addView(textView);
                }
            }
        }

    }

    /**
     * Draws a filled rectangle at row i and column j, 3 px smaller than a cell on each axis, and
     * skips column 7. The background must be a GradientDrawable for the cast to work.
     */
    public void addDotView(int i, int j) {
        if (j == TOTAL_COL) {
            return;
        }
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(aveWidth - 3, gridHeight - 3);//留给虚线的空间
        lineParams.topMargin = i * gridHeight;
        lineParams.leftMargin = j * aveWidth;
        ImageView lineView = new ImageView(mContext);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundResource(R.drawable.course_bg);
        GradientDrawable drawable = (GradientDrawable) lineView.getBackground();
        int stroke_color = ColorUtils.getStrokeColor(4);
        drawable.setColor(stroke_color);
        courseLayout.addView(lineView);
    }

    /**
     * Builds one cell of the left time column sized by mHourParams, so initViewParams must have
     * run first; even i gets the tinted background and odd i white.
     */
    public void addTimeView(int i) {//i从0开始
        RelativeLayout hourLayout = new RelativeLayout(mContext);
        hourLayout.setLayoutParams(mHourParams);
        if (i == 0) {//添加第一个时间到layout上
            RelativeLayout.LayoutParams mTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView firstTime = new TextView(mContext);
            firstTime.setGravity(Gravity.CENTER);
            firstTime.setText(String.valueOf(HOURS[0]).substring(0, 2) + ":" + String.valueOf(HOURS[0]).substring(2, 4));
            firstTime.setLayoutParams(mTimeParams);
            firstTime.setTextAppearance(mContext, R.style.weekViewTimeText);
            hourLayout.addView(firstTime);
        }

        TextView mTime = new TextView(mContext);
        mTime.setGravity(Gravity.CENTER);
        mTime.setLayoutParams(mHourTextParams);
        mTime.setTextAppearance(mContext, R.style.weekViewTimeText);
        int intHour2 = Integer.parseInt(String.valueOf(i).substring(0, 2));
        String s = String.valueOf(i).substring(0, 2) + ":" + String.valueOf(i).substring(2, 4);
        mTime.setText(intHour2 < 10 ? "0" + s : s);
        hourLayout.addView(mTime);
        /**
         * 这里添加横线
         *
         * */
        TextView lineView = new TextView(mContext);
        // A small mark, 10 dp by 1.5 dp, placed at the bottom-right of the time cell by
        // mHourLineParams.
        lineView.setLayoutParams(mHourLineParams);
        if(i%2 == 0){
            hourLayout.setBackgroundResource(R.color.week_view_text_date);
        }else{
            hourLayout.setBackgroundResource(R.color.white);
        }
        hourLayout.addView(lineView);
        timeLayout.addView(hourLayout);

    }

    /**
     * 添加一节课程的视图
     */
    public void addCourseView(final Lesson mlesson) {
        // Both times must hold a date and a time separated by a space; the time part is parsed
        // into hour and minute, and an unparseable time skips the lesson.
        String[] longTime = mlesson.getsTime().split(" ");
        String[] endTime = mlesson.getEnd().split(" ");
        int[] iArray = DateUtil.getTime(longTime[1]);
        int[] jArray = DateUtil.getTime(endTime[1]);
        if (iArray == null || jArray == null) {
            return;
        }
        int iH = iArray[0];
        int iM = iArray[1];
        int jH = jArray[0];
        int jM = jArray[1];
        // A lesson whose end does not pass its start in both hour and minute is skipped; e.g.
        // 10:00 to 10:00 fails both checks and is not drawn.
        if (jH <= iH && jM <= iM) {
            return;
        }
        int days = 30;//30min
        // The height always equals one row, whatever the end time; e.g. gridHeight 160 gives 160 /
        // 30 * 30 = 160 px.
        float height = gridHeight / 30f * days;
        // The column comes from the lesson's start date, Sunday first, as in the tutor-time
        // overload.
        int dayOfWeek = DateUtil.getWeekOfDate(mlesson.getsTime());
                final RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
                // The lesson id and its comment flag ride on the view as tags, and class_type
                // rides on the inner TextView, so click can act without keeping the Lesson object.
                mRelativeLayout.setTag(R.id.tag_first_id,String.valueOf(mlesson.getClid()));
                mRelativeLayout.setTag(R.id.tag_second_comment,mlesson.getIsComment());
                RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(aveWidth, (int) height);
                mRelativeLayoutParams.topMargin = timeHeight(mlesson.getsTime().split(" ")[1]);
                // timeHeight returns -1 for starts outside the half-hour slots from 06:00 to
                // 24:00, and such lessons are not drawn.
                if(mRelativeLayoutParams.topMargin == -1){
                    return;
                }
                // The column offset is the day index times the column width; e.g. day 3 with 154
                // px columns gives 462 px.
                mRelativeLayoutParams.leftMargin = dayOfWeek * aveWidth;
                mRelativeLayout.setLayoutParams(mRelativeLayoutParams);
                int ttbb = StringUtil.dp2px(mActivity, 4);
                int ltrb = StringUtil.dp2px(mActivity, 12);
                // Padding is 4 dp left and right and 12 dp top and bottom, which leaves a gap
                // around the bordered inner view.
                mRelativeLayout.setPadding(ttbb, ltrb, ttbb, ltrb);

                final TextView courseInfo = new TextView(mContext);//课程信息
                courseInfo.setTag(mlesson.getClass_type());
                RelativeLayout.LayoutParams courseInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                courseInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                courseInfo.setLayoutParams(courseInfoParams);
                int resourceid = 0;
                // Type 0 gets a green border, type 1 gray and type 2 orange. Type 2 is also
                // disabled, so taps on it do not reach the click listener. Any other type keeps
                // resource 0, which clears the background.
                if(mlesson.getClass_type() == 0){
                    resourceid = R.drawable.roundcornergreenstrokeandnull;
                }else if(mlesson.getClass_type() == 1){
                    resourceid = R.drawable.roundcornergraystrokeandnull;

                }else if(mlesson.getClass_type() == 2){
                    mRelativeLayout.setEnabled(false);
                    resourceid = R.drawable.roundcornerorangestrokeandnull;
                }
                courseInfo.setBackgroundResource(resourceid);
                mRelativeLayout.addView(courseInfo);
                mUserCourseLayout.addView(mRelativeLayout);
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        click(courseInfo,mRelativeLayout);
                    }
                });
    }

    /**
     * Routes a tap by the class type stored on courseInfo: type 0 opens class tools for the lesson
     * id, and type 1 opens the rating screen unless the lesson was already rated. Other types do
     * nothing.
     */
    protected void click(TextView courseInfo ,RelativeLayout mRelativeLayout) {
        if((int)courseInfo.getTag() == 0){//正常课程
            Intent classToolsIntent = new Intent(mActivity ,ClassToolsActivity.class);
            classToolsIntent.putExtra("Clid" ,(String)mRelativeLayout.getTag(R.id.tag_first_id));
            startActivity(classToolsIntent);
        }else if((int)courseInfo.getTag() == 1){
            boolean has = (boolean)mRelativeLayout.getTag(R.id.tag_second_comment);
            if(!has){
                Intent intent = new Intent(mActivity ,CommnentTeacherAcitvity.class);
                intent.putExtra("Clid",(String)mRelativeLayout.getTag(R.id.tag_first_id));
                Bundle bundle=new Bundle();
                // The lesson id tag must parse as an int here, or the tap throws.
                bundle.putParcelable("Top", new ItemClassRecord(Integer.parseInt((String) mRelativeLayout.getTag(R.id.tag_first_id))));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }else{
                Toast.makeText(mContext , "该课程已评价" ,Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Returns an icon placed at the bottom-right of its parent; the caller must add it to a
     * layout.
     */
    public ImageView addClassOkIcon() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView img = new ImageView(mContext);
        img.setBackgroundResource(R.drawable.btn_week_class_ok);
        img.setLayoutParams(params);
        return img;
    }


    /**
     * Within this class only CURRENT_MONTH_DAY and CLICK_DAY are assigned, and drawCells
     * highlights CLICK_DAY.
     */
    enum State {
        CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY, TODAY, CLICK_DAY
    }

    /**
     * 自定义一个行类
     *
     */
    class Row {
        public Cell cells[] = new Cell[TOTAL_COL];
        public int rowIndex;

        Row(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        /**
         * For each column, sets the header to an unpadded month-day label such as 3-7, colors it,
         * and adds the blocks whose date prefix equals that cell's date.
         */
        public void drawCells() {//画每个布局，改变颜色
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    TextView mTextView = mTextViews.get(i);
                    CustomDate mDate = cells[i].date;
                    mTextView.setText(mDate.month + "-" + mDate.day);
                    LinearLayout mLayout = mLayouts.get(i);
                    // getResources fails when the fragment is not attached; the exception is
                    // caught, so only the color step is skipped.
                    try {
                        if (cells[i].state == State.CLICK_DAY) {//点击后效果
                            mLayout.setBackgroundColor(colorhilighted == 0 ? colorhilighted = getResources().getColor(R.color.week_view_date_highted) : colorhilighted);
                        } else {//常规状态
                            mLayout.setBackgroundColor(colortransparent == 0 ? colortransparent = mContext.getResources().getColor(R.color.transparent) : colortransparent);
                        }
                    } catch (Exception e) {
                    }
                    // Booked lessons take priority: tutor free times are drawn only when mLesson
                    // is null or empty.
                    if (mLesson == null || mLesson.isEmpty()) {
                        if (!TutorSelfTime.isEmpty()) {//在辅导员时间中都寻找满足条件的
                            for (String time : TutorSelfTime) {
                                // Both list entries must have at least ten characters, and their
                                // first ten must match CustomDate.toString for a block to appear
                                // in the column.
                                if (time.substring(0, 10).equals(cells[i].date.toString())) {
                                    addCourseView(time);
                                }
                            }
                        }
                    } else {
                        for (Lesson course : mLesson) {
                            if (course.getsTime().substring(0, 10).equals(cells[i].date.toString())) {
                                addCourseView(course);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 自定义单元格
     *
     */
    class Cell {
        /**
         * week holds the column index and row holds the row index, as set by fillWeekDate.
         */
        public CustomDate date;
        public State state;
        public int week;
        public int row;

        public Cell(CustomDate date, State state, int week, int row) {
            this.date = date;
            this.state = state;
            this.week = week;
            this.row = row;
        }
    }

    /**
     * 计算一周的日期和位置
     */
    private void fillWeekDate() {
        int mDayOfWeek;
        //上个月有几天
        int lastMonthBeOfTotalDay = DateUtil.getMonthDays(mShowDate.year, mShowDate.month - 1);
        mDayOfWeek = 1;
        rows[0] = new Row(0);
        int mDay = mShowDate.day;

        int year = mShowDate.year;
        int month = mShowDate.month;
        int day = mShowDate.day;
        // Counts back from the anchor, filling columns 6 to 0. The decrement comes first, so
        // column 6 is the day before the anchor and column 0 is seven days before it.
        for (int i = 7 - mDayOfWeek; i >= 0; i--) {
            day--;
            //过去的一个月
            if (day < 1) {
                //上一月
                if (month == 1) {//一月
                    year--;
                    month = 12;
                } else {
                    month--;
                }
                day = lastMonthBeOfTotalDay;
            }
            CustomDate date = CustomDate.modifiDayForObject(year, month, day);
            // Sets the year again and stores the column index as the week, whatever the factory
            // filled in.
            date.year = year;
            date.week = i;
            // Today's cell gets CLICK_DAY so drawCells highlights its header.
            if (DateUtil.isToday(date)) {
                rows[0].cells[i] = new Cell(date, State.CLICK_DAY, i, 0);
            } else {
                rows[0].cells[i] = new Cell(date, State.CURRENT_MONTH_DAY, i, 0);

            }
        }
    }

    /**
     * Draws a tutor free time; the input is a date-and-time string. Every slot is one row high
     * with a green border, and the tag holds the whole string.
     */
    private void addCourseView(String time) {
        int[] iArray = DateUtil.getTime(time.split(" ")[1]);
        if (iArray == null) {
            return;
        }

        int days = 30;
        float height = gridHeight / 30f * days;
        int dayOfWeek = DateUtil.getWeekOfDate(time) ;
        final RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
        mRelativeLayout.setTag(R.id.tag_first_id,String.valueOf(time));
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(aveWidth, (int) height);
        mRelativeLayoutParams.topMargin = timeHeight(time.split(" ")[1]);
        if(mRelativeLayoutParams.topMargin == -1){
            return;
        }
        MyLogUtil.e("time===》" + time.split(" ")[1]);
        mRelativeLayoutParams.leftMargin = dayOfWeek * aveWidth;
        mRelativeLayout.setLayoutParams(mRelativeLayoutParams);
        int ttbb = StringUtil.dp2px(mActivity, 4);
        int ltrb = StringUtil.dp2px(mActivity, 12);
        mRelativeLayout.setPadding(ttbb, ltrb, ttbb, ltrb);


        TextView courseInfo = new TextView(mContext);//课程信息
        courseInfo.setBackgroundResource(R.drawable.roundcornergreenstrokeandnull);
        RelativeLayout.LayoutParams courseInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        courseInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        courseInfo.setLayoutParams(courseInfoParams);
        mRelativeLayout.addView(courseInfo);
        mUserCourseLayout.addView(mRelativeLayout);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click((String) mRelativeLayout.getTag(R.id.tag_first_id));
                // Remembers the tapped slot in the layout field after passing its time string to
                // click.
                layout = mRelativeLayout;
            }
        });
    }

    /**
     * Does nothing here; tutor-slot taps end at this public method.
     */
    public void click(String time) {

    }

    /**
     * Maps swipe callbacks to week navigation: left() advances a week and right() goes back one,
     * each before calling the parent's handling.
     */
    public  class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            rightSilde();
            return super.left();
        }

        @Override
        public boolean right() {
            leftSilde();
            return super.right();
        }
    }

    /**
     * Moves the anchor forward seven days, rolling into the next month or year when needed; e.g.
     * 28 January + 7 in a 31-day month gives 7 - 31 + 28 = 4 February.
     */
    public void rightSilde() {
        int mMonthDays = DateUtil.getMonthDays(mShowDate.year, mShowDate.month);
        startAnimation();
        if ((mShowDate.day + 7 > mMonthDays)) {
            if (mShowDate.month == 12) {
                mShowDate.month = 1;
                mShowDate.year++;
            } else {
                mShowDate.month++;
            }
            mShowDate.day = 7 - mMonthDays + mShowDate.day;
        } else {
            mShowDate.day = mShowDate.day + 7;
        }
        update();
    }


    /**
     * Moves the anchor back seven days; e.g. 3 March gives 28 - 7 + 3 = 24 February when February
     * has 28 days.
     */
    public void leftSilde() {
        startAnimation();
        if (mShowDate.day - 7 < 1) {
            if (mShowDate.month == 1) {
                mShowDate.month = 12;
                mShowDate.year--;
            } else {
                mShowDate.month--;
            }
            int daysMonth = DateUtil.getMonthDays(mShowDate.year, mShowDate.month);
            mShowDate.day = daysMonth - 7 + mShowDate.day;
        } else {
            mShowDate.day = mShowDate.day - 7;
        }
        update();
    }

    /**
     * Briefly fades the whole fragment view to 0.4 opacity over 100 ms; fill-after is off, so the
     * view returns to full opacity afterwards.
     */
    private void startAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0.4f);
        animation.setDuration(100);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(false); // 动画执行完后是否停留在执行完的状态
        view.startAnimation(animation);

        AlphaAnimation animation2 = new AlphaAnimation(0.4f, 1);
        animation2.setDuration(100);
        animation2.setInterpolator(new LinearInterpolator());
        animation2.setFillAfter(false); // 动画执行完后是否停留在执行完的状态
        view.startAnimation(animation);

    }

    /**
     * Clearing the anchor makes initDate pick the default date again and reload that week.
     */
    public void backToday() {
        mShowDate = null;
        initDate();
    }

    /**
     * Removes the grid cells, blocks and time column; the grid is not rebuilt until onViewCreated
     * runs again.
     */
    public void removeAllViews() {
        courseLayout.removeAllViews();
        mUserCourseLayout.removeAllViews();
        timeLayout.removeAllViews();
    }

    public void getclasslist(LessonData courselist) {
        // Stores a reference to the received list; the next fillUpdate draws from it.
        mLesson = courselist.class_list;
    }

    public void gettutortime(LessonDataa tutortime) {
        TutorSelfTime.clear();
        // Replaces the free times with the strings of the first data entry, which must exist.
        TutorSelfTime.addAll(new ArrayList<String>(Arrays.asList(tutortime.data[0])));
    }

    @Override
    public void onSuccess(String url, int whichRecordRequest) {
    }



    @Override
    public void onError(int whichRecordRequest) {
        DialogUtil.dismissProgressDialog();
    }

    /**
     * An overridable hook called after url is formatted and again before the alternate-action
     * request.
     */
    public void setURL() {
    }
    /**
     * The default-action callback: success stores the lessons and redraws, and other result codes
     * redraw from the data already stored.
     */
    private CallBackForRetrofitChild<LessonData> GetLessonTimeListCallback = new CallBackForRetrofitChild<LessonData>(0) {
        @Override
        public void onSucceed(LessonData data) {
            super.onSucceed(data);
            getclasslist(data);
            fillUpdate();
        }

        @Override
        public void onFailur(String... msgs) {
            DialogUtil.dismissProgressDialog();
        }

        @Override
        public void onElseCode(int code, String str) {
            super.onElseCode(code, str);
            fillUpdate();
        }

        @Override
        public void onEnd() {
            DialogUtil.dismissProgressDialog();
        }

        @Override
        public void cantRequest(int... code) {

        }
        @Override
        public void onNullData() {

        }

    };

    /**
     * Synchronized together with the block in onItemPackager, so a package switch and its load do
     * not interleave with another load. A zero cid stops the load before the progress dialog
     * opens.
     */
    public synchronized void loadData(int cid, String start ,String end) {
        if(cid ==0 ){
            ToastUtil.showLongToast(mActivity,R.string.choosepckfirst);
            return;
        }
        DialogUtil.showProgressDialog(mActivity, true);
        // Fills action, cid, start and end into the request address, in that order.
        url = String.format("https://api.example/ECI/waijiao/course_base.ashx?AppKey=APP_KEY_PLACEHOLDER&action=%1$s&COID=%2$s&Start=%3$s&End=%4$s", action, cid, start,end);
        setURL();
        // Checks the CID field as well as the argument, so a field still at 0 cancels the load and
        // closes the dialog.
        if (CID == 0) {
            ToastUtil.showLongToast(mActivity, R.string.choosepckfirst);
            DialogUtil.dismissProgressDialog();
            return;
        }
        if (action.equals("PrimarySchool_GetLessonTimeList")) {
            map.put("COID", "" + cid);
            // The start parameter is read from the start field; every caller in this class passes
            // that same field's text as the argument.
            map.put("start", "" + this.start);
            map.put("end", "" + end);
            HttpUtil.postURLPrimarySchool(action, (HashMap) URLUtils.addSign(map), GetLessonTimeListCallback);
            // Clearing after the post keeps parameters from leaking into the next request.
            map.clear();
        }
        else {
            // The other action posts the shared map as it stands, without adding parameters here,
            // and expects free-time lists in the reply.
            setURL();
            HttpUtil.request(RetrofitManager.getInstance().createReq(PostService.class)
                    .teacherFirstTimeSecond(URLUtils.addSign(map)), new Callback<NewTeachClassTimeBean>() {
                @Override
                public void onResponse(Call<NewTeachClassTimeBean> call, Response<NewTeachClassTimeBean> response) {
                    DialogUtil.dismissProgressDialog();
                    // A null body closes the dialog without redrawing; otherwise every outcome
                    // redraws.
                    if (response.body() != null) {
                        if (response.body().ErrorCode == 0) {
                            if (response.body().Body != null && response.body().Body.size() > 0) {
                                TutorSelfTime.clear();
                                // Only the first list in Body is used as the free times.
                                TutorSelfTime.addAll(response.body().Body.get(0));
                            } else {
                                ToastUtils.showShort(R.string.nodatanow);
                            }
                        } else {
                            ToastUtils.showShort(response.body().Msg + "");
                        }
                        fillUpdate();
                    }
                }
                @Override
                public void onFailure(Call call, Throwable t) {}
            });
        }
    }

    /**
     * Maps an HH:mm or HH:mm:ss time to a top offset of (hour - 6) * 2 + (minute == 30 ? 1 : 0)
     * rows; e.g. "08:30" becomes "08:30:00", giving row 5 and 5 * gridHeight. Matching uses
     * endsWith, so a longer string ending in a slot time also matches, and anything else returns
     * -1.
     */
    public int timeHeight(String time) {
        int Height = -1;
        if (time.length() == 5) time += ":00";
        if (time.endsWith("06:00:00")) {
            int i = 0;
            Height = i * gridHeight;
        } else if (time.endsWith("06:30:00")) {
            int i = 1;
            Height = i * gridHeight;
        } else if (time.endsWith("07:00:00")) {
            int i = 2;
            Height = i * gridHeight;
        } else if (time.endsWith("07:30:00")) {
            int i = 3;
            Height = i * gridHeight;
        } else if (time.endsWith("08:00:00")) {
            int i = 4;
            Height = i * gridHeight;
        } else if (time.endsWith("08:30:00")) {
            int i = 5;
            Height = i * gridHeight;
        } else if (time.endsWith("09:00:00")) {
            int i = 6;
            Height = i * gridHeight;
        } else if (time.endsWith("09:30:00")) {
            int i = 7;
            Height = i * gridHeight;
        } else if (time.endsWith("10:00:00")) {
            int i = 8;
            Height = i * gridHeight;
        } else if (time.endsWith("10:30:00")) {
            int i = 9;
            Height = i * gridHeight;
        } else if (time.endsWith("11:00:00")) {
            int i = 10;
            Height = i * gridHeight;
        } else if (time.endsWith("11:30:00")) {
            int i = 11;
            Height = i * gridHeight;
        } else if (time.endsWith("12:00:00")) {
            int i = 12;
            Height = i * gridHeight;
        } else if (time.endsWith("12:30:00")) {
            int i = 13;
            Height = i * gridHeight;
        } else if (time.endsWith("13:00:00")) {
            int i = 14;
            Height = i * gridHeight;
        } else if (time.endsWith("13:30:00")) {
            int i = 15;
            Height = i * gridHeight;
        } else if (time.endsWith("14:00:00")) {
            int i = 16;
            Height = i * gridHeight;
        } else if (time.endsWith("14:30:00")) {
            int i = 17;
            Height = i * gridHeight;
        } else if (time.endsWith("15:00:00")) {
            int i = 18;
            Height = i * gridHeight;
        } else if (time.endsWith("15:30:00")) {
            int i = 19;
            Height = i * gridHeight;
        } else if (time.endsWith("16:00:00")) {
            int i = 20;
            Height = i * gridHeight;
        } else if (time.endsWith("16:30:00")) {
            int i = 21;
            Height = i * gridHeight;
        } else if (time.endsWith("17:00:00")) {
            int i = 22;
            Height = i * gridHeight;
        } else if (time.endsWith("17:30:00")) {
            int i = 23;
            Height = i * gridHeight;
        } else if (time.endsWith("18:00:00")) {
            int i = 24;
            Height = i * gridHeight;
        } else if (time.endsWith("18:30:00")) {
            int i = 25;
            Height = i * gridHeight;
        } else if (time.endsWith("19:00:00")) {
            int i = 26;
            Height = i * gridHeight;
        } else if (time.endsWith("19:30:00")) {
            int i = 27;
            Height = i * gridHeight;
        } else if (time.endsWith("20:00:00")) {
            int i = 28;
            Height = i * gridHeight;
        } else if (time.endsWith("20:30:00")) {
            int i = 29;
            Height = i * gridHeight;
        } else if (time.endsWith("21:00:00")) {
            int i = 30;
            Height = i * gridHeight;
        } else if (time.endsWith("21:30:00")) {
            int i = 31;
            Height = i * gridHeight;
        } else if (time.endsWith("22:00:00")) {
            int i = 32;
            Height = i * gridHeight;
        } else if (time.endsWith("22:30:00")) {
            int i = 33;
            Height = i * gridHeight;
        } else if (time.endsWith("23:00:00")) {
            int i = 34;
            Height = i * gridHeight;
        } else if (time.endsWith("23:30:00")) {
            int i = 35;
            Height = i * gridHeight;
        } else if (time.endsWith("24:00:00")) {
            int i = 36;
            Height = i * gridHeight;
        }
        return Height;
    }

    @Override
    public void onItemPackager(int position) {
        // start is null until fillDate has run; such failures, like an index outside list, are
        // caught and printed here.
        try {
            synchronized (this) {
                // Switches to the chosen package and reloads the current week before telling the
                // listeners.
                CID = list.get(position).getIc_resource();
                loadData(CID, start.toString(), end.toString());
            }
            if (addListener != null) {
                addListener.onItemCustomId(position);
            }
            if (titleListener != null) {
                titleListener.onItemTitleName(list.get(position).getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemPackagerSuccess(List<CustomChooser> list) {
        try {
            // Receiving the package list turns course loading on and selects the first package; an
            // empty or null list only shows a toast.
            isShowCourse = true;
            this.list = list;
            if (list != null && !list.isEmpty()) {
                CID = list.get(0).getIc_resource();
                loadData(CID, start.toString(), end.toString());
                if (addListener != null) {
                    addListener.onItemCustomSuccess(list);
                }
                if (titleListener != null) {
                    titleListener.onItemTitleName(list.get(0).getTitle());
                }
            } else {
                ToastUtil.showLongToast(mActivity.getApplicationContext(), "没有符合条件套餐");
            }
        } catch (Exception e) {
            // Closes a dialog loadData may already have opened before the failure.
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    List<CustomChooser> list;
    @Override
    public void onItemPackagerFail() {
    }

    boolean isonPause = false;
    @Override
    public void onPause() {
        super.onPause();
        isonPause = true;
    }

    @Override
    public void onResume() {
        // On return from a pause, reloads only when courses are shown and no free times are
        // stored; the check runs before super.onResume.
        if(isShowCourse && isonPause && TutorSelfTime.isEmpty()){
            loadData(CID, start.toString(), end.toString());
        }
        super.onResume();
    }

    /**
     * Lets the host follow package changes: the chosen position and the full list once loaded.
     */
    public interface CustomAddCourse{
        public void onItemCustomId(int position);
        public void onItemCustomSuccess(List<CustomChooser> list);
    }

    CustomAddCourse addListener = null;
    public void setOnItemCustomListener(CustomAddCourse l) {
        this.addListener = l;
    }

    /**
     * Receives the title of the selected package whenever it changes.
     */
    public interface OnItemTitleNameListener{
        public void onItemTitleName(String title);
    }

    private OnItemTitleNameListener titleListener = null ;
    public void setOnItemTitleNameListener(OnItemTitleNameListener t) {
        this.titleListener = t;
    }
}
