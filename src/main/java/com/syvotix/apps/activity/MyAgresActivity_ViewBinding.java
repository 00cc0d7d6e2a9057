/*
 * Uses ButterKnife to connect the three agreement rows of MyAgresActivity to its onViewClicked.
 * The constructor finds each row and attaches a debounced click listener. unbind detaches the
 * listeners, clears the held views and refuses to run twice.
 */
package com.syvotix.apps.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvotix.learnadulteninhand.R;

public class MyAgresActivity_ViewBinding implements Unbinder {
    private MyAgresActivity target;
    
    public MyAgresActivity_ViewBinding( MyAgresActivity target ) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this( target, target.getWindow( ).getDecorView( ) );
    }
    
    private View view7f08009e;
    private View view7f080082;
    private View view7f0800a2;
    
    public MyAgresActivity_ViewBinding( final MyAgresActivity target, View source ) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // goes into that error message.
        view = Utils.findRequiredView( source, R.id.item_user_agree, "method 'onViewClicked'" );
        // view7f0800a2 holds the item_user_agree row and is released in unbind.
        view7f0800a2 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens the
        // page only once.
        view.setOnClickListener( new DebouncingOnClickListener( ) {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.item_secret, "method 'onViewClicked'" );
        view7f080082 = view;
        view.setOnClickListener( new DebouncingOnClickListener( ) {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
        view = Utils.findRequiredView( source, R.id.item_back_payagree, "method 'onViewClicked'" );
        view7f08009e = view;
        view.setOnClickListener( new DebouncingOnClickListener( ) {
            @Override
            public void doClick( View p0 ) {
                target.onViewClicked( p0 );
            }
        } );
    }
    
    @Override
    public void unbind( ) {
        // A second unbind fails here, because target is cleared on the first one.
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." );
        target = null;
        // Removing the listeners stops the rows from calling the activity after unbinding.
        view7f0800a2.setOnClickListener( null );
        view7f0800a2 = null;
        view7f080082.setOnClickListener( null );
        view7f080082 = null;
        view7f08009e.setOnClickListener( null );
        view7f08009e = null;
    }
}
