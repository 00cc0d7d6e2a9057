/*
 * Shows the user's A-bean balance and three record tabs (received, given, used), each a fragment
 * swapped into one container. initViews fills the header from Extra, opens the give tab and calls
 * getAbeansGiveandGet. That method sends one signed request and appends the three record lists
 * from the response to public lists. currentTabId is set by onClick and read by the request
 * callback, and it decides which tab's empty view and adapter get refreshed. onCreate records an
 * entry time that onDestroy reports to analytics as a stay length in seconds.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.fragment.AbeanGetFragment;
import com.syvotix.apps.fragment.AbeanGiveFragment;
import com.syvotix.apps.fragment.AbeanUseFragment;
import com.syvotix.apps.model.AbeansGiveOr;
import com.syvotix.apps.utils.Constants.Extra;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAbeanActivity extends BaseActivityy {
    
    TextView           chargenow;
    RecyclerView       recordgivelist;
    RecyclerView       recorduselist;
    RecyclerView       recordgetlist;
    TextView           recordget;
    TextView           recordgive;
    TextView           recorduse;
    /**
     * AB 余量
     */
    TextView           Abeanlefted;
    TextView           time;
    TextView           count;
    TextView           type;
    TextView           objectname;
    ViewGroup          itemabeanuseor;
    public BaseAdapter adapterforget;
    public BaseAdapter adapterforgive;
    public BaseAdapter adapterforuse;
    /**
     * Starts at 1 so the first getAbeansGiveandGet call passes its guard: 0 * 10 >= max(1, 0, 0)
     * is false, so the request runs. After a response, the three sizes hold the server's totals.
     */
    int                sizeget        = 1;
    int                sizeuse;
    int                sizegive;
    /**
     * A 豆 余量
     */
    int                sizeabean;
    DisplayImageOptions options;
    RoundImageView      head;
    TextView           name;
    TextView           thxnow;
    int                uid;
    /**
     * Read only by the guard in getAbeansGiveandGet, together with indexPage.
     */
    private final int sizePage = 10;
    int indexPage;
    FragmentManager fm;
    /**
     * The page now visible in R.id.cc; showFragment hides it before showing another and then
     * replaces it.
     */
    Fragment        curFragment;
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        enterTime = System.currentTimeMillis( );
    }
    
    private long enterTime;
    
    @Override
    protected void onDestroy( ) {
        HashMap<String, String> map = new HashMap<>( );
        // Whole seconds since onCreate, truncated by integer division, so a 12.9 s visit reports
        // 12.
        int                 i   = ( int ) ( ( System.currentTimeMillis( ) - enterTime ) / 1000 );
        map.put( "时间", "停留时间/秒" );
        MobclickAgent.onEventValue( this, "time_MyABean", map, i );
        super.onDestroy( );
    }
    
    /**
     * Leaves out the super call, so nothing from the superclass chain, including fragment manager
     * state, is written to outState.
     */
    @Override
    public void onSaveInstanceState( Bundle outState ) {
        // Instance state is not saved
    }
    
    @Override
    protected void initViews( ) {
        // Must be set before showFragment runs a few lines below.
        fm = getSupportFragmentManager( );
        options = ImageUtils.imageOptionsLoaderCharhs( );
        head = findView( R.id.head );
        name = findView( R.id.name );
        sethead( );
        name.setText( Extra.getName( ) );
        itemabeanuseor = findView( R.id.itemabeanuseor );
        time = itemabeanuseor.findViewById( R.id.time );
        count = itemabeanuseor.findViewById( R.id.count );
        type = itemabeanuseor.findViewById( R.id.type );
        objectname = itemabeanuseor.findViewById( R.id.objectname );
        set( );
        //赠送
        showFragment( String.valueOf( currentTabId ), AbeanGiveFragment.class );
        emptyview = findView( R.id.empty_view );
        count.setText( "A豆数量" );
        time.setText( "时间" );
        Abeanlefted = findView( R.id.Abeanlefted );
        chargenow = findView( R.id.chargenow );
        thxnow = findView( R.id.thxnow );
        // The thank-you entry is shown only when the VIP value is positive.
        if( Extra.getIsVip( ) > 0 ) {
            thxnow.setVisibility( View.VISIBLE );
        } else {
            thxnow.setVisibility( View.GONE );
        }
        recordgive = findView( R.id.recordgive );
        recordget = findView( R.id.recordget );
        recorduse = findView( R.id.recorduse );
        initListeners( head, chargenow, recordget, recordgive, recorduse, thxnow );
        uid = SPUtil.getSpUtil( "user_info", 0 ).getSPValue( "uid", 0 );
        // Called last because its success callback writes to emptyview and Abeanlefted, which must
        // already be found.
        getAbeansGiveandGet( );
    }
    
    /**
     * Header row for the use tab: the row is visible, the recipient column is hidden and the type
     * header is relabelled.
     */
    private void set1( ) {
        if( ! itemabeanuseor.isShown( ) )
            itemabeanuseor.setVisibility( View.VISIBLE );
        //显示
        if( objectname.isShown( ) )
            objectname.setVisibility( View.GONE );
        type.setText( "使用记录" );
    }
    
    /**
     * The receive tab shows no header row.
     */
    private void set2( ) {
        if( itemabeanuseor.isShown( ) )
            itemabeanuseor.setVisibility( View.GONE );
    }
    
    /**
     * Header row for the give tab: it re-shows the row and the recipient column that set2 and set1
     * may have hidden. The column label is written only when the column was not showing.
     */
    private void set( ) {
        //显示
        if( ! itemabeanuseor.isShown( ) )
            itemabeanuseor.setVisibility( View.VISIBLE );
        //显示
        if( ! objectname.isShown( ) ) {
            objectname.setVisibility( View.VISIBLE );
            objectname.setText( "赠送对象" );
        }
        type.setText( "赠送的礼物" );
    }
    
    private void sethead( ) {
        try {
            // With no picture, the layout's default image stays in place.
            if( TextUtils.isEmpty( Extra.getPic( ) ) ) return;
            // A value containing "http" is used as a full URL; any other value is treated as a
            // path and prefixed with the host.
            if( Extra.getPic( ).contains( "http" ) )
                ImageLoader.getInstance( ).displayImage( Extra.getPic( ), head, options, null );
            else
                ImageLoader.getInstance( ).displayImage( "https://ies.courseware.example" + Extra.getPic( ), head, options, null );
        } catch( Exception e ) {
            // Any exception from loading falls back to the round placeholder drawable.
            head.setImageResource( R.drawable.head_round_bg );
            e.printStackTrace( );
        }
    }
    
    AbeansGiveOr abeansGiveOr;
    
    /**
     * Accumulating lists: each successful response is appended with addAll and never replaces
     * earlier records, so a second response adds its records after the first.
     */
    public List<AbeansGiveOr.GetRecordDataBean> GetRecordData = new ArrayList<>( );
    public List<AbeansGiveOr.UseRecordDataBean> UseRecordData = new ArrayList<>( );
    public List<AbeansGiveOr.RewardDataBean>    RewardData    = new ArrayList<>( );
    public TextView                             emptyview;
    
    public void getAbeansGiveandGet( ) {
        // Returns without a request once indexPage * sizePage reaches the largest of the three
        // totals; for example, if all three totals are 0, every later call returns here.
        if( indexPage * sizePage >= Math.max( Math.max( sizeget, sizegive ), sizeuse ) ) return;
        DialogUtil.showProgressDialog( this, null );
        HashMap<String, String> map = new HashMap<>( );
        // The request always asks for page 1 with size 100; indexPage and sizePage affect only the
        // guard above.
        map.put( "PageIndex", 1 + "" );
        map.put( "PageSize", 100 + "" );
        HttpUtil.postURLPrimarySchool( "PrimarySchool_GetStudentABeanData", ( HashMap ) URLUtils.addSign( map ),
            new CallBackForRetrofitChild<AbeansGiveOr>( 0 ) {
                @Override
                public void onSucceed( AbeansGiveOr abeansGiveOr ) {
                    super.onSucceed( abeansGiveOr );
                    MyAbeanActivity.this.abeansGiveOr = abeansGiveOr;
                    // The totals stored below feed the guard on the next call.
                    sizeabean = MyAbeanActivity.this.abeansGiveOr.StudentABeanCount;
                    Abeanlefted.setText( sizeabean + "个" );
                    sizeget = MyAbeanActivity.this.abeansGiveOr.GetRecordTotalCount;
                    sizegive = MyAbeanActivity.this.abeansGiveOr.RewardRecordTotalCount;
                    sizeuse = MyAbeanActivity.this.abeansGiveOr.UseRecordTotalCount;
                    // Null or empty lists in the response are skipped, so a missing list leaves
                    // the accumulated one unchanged.
                    if( MyAbeanActivity.this.abeansGiveOr.GetRecordData != null && ! MyAbeanActivity.this.abeansGiveOr.GetRecordData.isEmpty( ) )
                        GetRecordData.addAll( MyAbeanActivity.this.abeansGiveOr.GetRecordData );
                    if( MyAbeanActivity.this.abeansGiveOr.UseRecordData != null && ! MyAbeanActivity.this.abeansGiveOr.UseRecordData.isEmpty( ) )
                        UseRecordData.addAll( MyAbeanActivity.this.abeansGiveOr.UseRecordData );
                    if( MyAbeanActivity.this.abeansGiveOr.RewardData != null && ! MyAbeanActivity.this.abeansGiveOr.RewardData.isEmpty( ) )
                        RewardData.addAll( MyAbeanActivity.this.abeansGiveOr.RewardData );
                    // Emptiness is checked on the accumulated lists, not on this response alone.
                    boolean bget  = GetRecordData.isEmpty( );
                    boolean buse  = UseRecordData.isEmpty( );
                    boolean bgive = RewardData.isEmpty( );
                    // Only the visible tab is refreshed here. Other tabs check their list when
                    // changeListwith switches to them. A null adapter is skipped.
                    if( currentTabId == R.id.recordget ) {
                        if( bget ) {
                            emptyview.setVisibility( View.VISIBLE );
                        } else {
                            if( emptyview.isShown( ) ) emptyview.setVisibility( View.GONE );
                            if( adapterforget != null ) adapterforget.notifyDataSetChanged( );
                        }
                    } else if( currentTabId == R.id.recorduse ) {
                        if( buse ) {
                            emptyview.setVisibility( View.VISIBLE );
                        } else {
                            if( emptyview.isShown( ) ) emptyview.setVisibility( View.GONE );
                            if( adapterforuse != null ) adapterforuse.notifyDataSetChanged( );
                        }
                    } else if( currentTabId == R.id.recordgive ) {
                        if( bgive ) {
                            emptyview.setVisibility( View.VISIBLE );
                        } else {
                            if( emptyview.isShown( ) ) emptyview.setVisibility( View.GONE );
                            if( adapterforgive != null ) adapterforgive.notifyDataSetChanged( );
                        }
                    }
                }
                
                @Override
                public void onElseCode( int state, String data ) {
                    super.onElseCode( state, data );
                }
                
                @Override
                public void onEnd( ) {
                    // Closes the progress dialog opened before the request.
                    DialogUtil.dismissProgressDialog( );
                }
                
                @Override
                public void onFailur( String... strError ) {
                    ToastUtils.showShort( "可能网络错误，请重试~" );
                }
                
                @Override
                public void cantRequest( int... state ) {
                }
            } );
    }
    
    @Override
    protected void settitleBar( ) {
        super.settitleBar( );
        title.setText( "我的A豆" );
    }
    
    @Override
    protected int getLayoutId( ) {
        return R.layout.activity_myabean;
    }
    
    /**
     * Starts on the give tab, matching the first showFragment call and set() in initViews.
     */
    int currentTabId = R.id.recordgive;
    
    @Override
    public void onClick( View view ) {
        super.onClick( view );
        int id = view.getId( );
        switch( id ) {
            case R.id.chargenow:
                MobclickAgent.onEventValue( this, "click__NowPay", new HashMap<>( ), -1 );
                toA( AbeanBuyActivity.class );
                break;
            case R.id.recorduse:
            case R.id.recordgive:
            case R.id.recordget:
                changeListwith( view );
                // Stored so the next response refreshes the empty view and adapter of this tab.
                currentTabId = id;
                break;
            case R.id.thxnow:
                MobclickAgent.onEventValue( this, "click__GiftABean", new HashMap<>( ), -1 );
                toA( ThanksAcitvity.class );
                break;
            default:
                break;
        }
    }
    
    private void changeListwith( View view ) {
        // All three tab backgrounds are reset before the clicked one is highlighted, so only one
        // tab looks selected.
        recordget.setBackgroundResource( R.color.white );
        recordgive.setBackgroundResource( R.color.white );
        recorduse.setBackgroundResource( R.color.white );
        view.setBackgroundResource( R.drawable.rectgreen );
        // Hidden first, then shown again below only if the chosen tab's accumulated list is empty.
        emptyview.setVisibility( View.GONE );
        switch( view.getId( ) ) {
            case R.id.recordget:
                set2( );
                showFragment( String.valueOf( view.getId( ) ), AbeanGetFragment.class );
                if( GetRecordData.isEmpty( ) )
                    emptyview.setVisibility( View.VISIBLE );
                break;
            case R.id.recorduse:
                showFragment( String.valueOf( view.getId( ) ), AbeanUseFragment.class );
                if( UseRecordData.isEmpty( ) )
                    emptyview.setVisibility( View.VISIBLE );
                set1( );
                break;
            case R.id.recordgive:
                showFragment( String.valueOf( view.getId( ) ), AbeanGiveFragment.class );
                if( RewardData.isEmpty( ) )
                    emptyview.setVisibility( View.VISIBLE );
                set( );
                break;
            default:
                break;
        }
    }
    
    private void setlistgone( ) {
        if( recordgivelist.isShown( ) )
            recordgivelist.setVisibility( View.INVISIBLE );
        if( recorduselist.isShown( ) )
            recorduselist.setVisibility( View.INVISIBLE );
        if( recordgetlist.isShown( ) )
            recordgetlist.setVisibility( View.INVISIBLE );
    }
    
    /**
     * The tag is a tab's view id as a string, so each tab keeps one fragment instance that is
     * created on first use and hidden or shown afterwards.
     */
    private void showFragment( String tag, Class clazz ) {
        Fragment curF = fm.findFragmentByTag( tag );
        // No fragment with this tag exists, so a new one is created through the class's
        // no-argument constructor. If that fails, the error is logged and curFragment is left
        // unchanged.
        if( curF == null ) {
            try {
                curF = ( Fragment ) clazz.newInstance( );
            } catch( Exception e ) {
                e.printStackTrace( );
                return;
            }
            // On the first call nothing is visible yet, so the page is only added. On later calls
            // the current page is hidden in the same transaction.
            if( curFragment == null ) {
                fm.beginTransaction( ).add( R.id.cc, curF, tag ).commit( );
            } else {
                fm.beginTransaction( ).hide( curFragment ).add( R.id.cc, curF, tag ).commit( );
            }
        } else if( curFragment == curF ) {
            return;
        } else if( curFragment != null ) {
            fm.beginTransaction( ).hide( curFragment ).show( curF ).commit( );
        } else {
            // A page restored after re-creation may still be shown: every page is hidden first.
            FragmentTransaction ft = fm.beginTransaction( );
            // Hides every fragment held in the R.id.cc container.
            for( Fragment other : fm.getFragments( ) ) if( other.getId( ) == R.id.cc ) ft.hide( other );
            ft.show( curF ).commit( );
        }
        curFragment = curF;
    }
}
