/*
 * Lists three agreement rows; clicking a row opens that agreement in WebActivity with a matching
 * title. MyAgresActivity_ViewBinding wires each row to onViewClicked.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.view.View;

import com.syvotix.apps.base.mvp.BaseVActivity;
import com.syvotix.learnadulteninhand.R;

public class MyAgresActivity extends BaseVActivity {
    
    
    @Override
    protected void settitleBar( ) {
        super.settitleBar( );
        title.setText( "相关协议" );
    }
    
    @Override
    protected int getLayoutId( ) {
        return R.layout.activity_my_agrees;
    }
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        initView( );
    }
    
    /**
     * Maps the clicked row's id to a page title and URL and opens them with WebActivity.startSelf.
     * Any other id opens nothing.
     */
    public void onViewClicked( View view ) {
        String title   = "";
        String content = "";
        switch( view.getId( ) ) {
            case R.id.item_user_agree:
                title = "示例用户协议";
                content = "https://www.courseware.example/lps/protocol/registerProtocol.htm";
                WebActivity.startSelf( content, title );
                break;
            case R.id.item_secret:
                title = "用户隐私协议";
                content = "https://www.courseware.example/lps/protocol/privacyPolicy.htm";
                WebActivity.startSelf( content, title );
                break;
            case R.id.item_back_payagree:
                title = "退费协议";
                content = "https://www-uat.courseware.example/policy/RefundAgreement.htm";
                WebActivity.startSelf( content, title );
                break;
        }
    }
    
    
    private void initView( ) {
    }
}
