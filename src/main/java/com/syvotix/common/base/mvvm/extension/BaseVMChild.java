/*
 * ViewModel base that adds a repository of type P. The first getRep call creates it through
 * InstanceUtil.instanceBy1stTypeparam and caches it; onCleared drops the reference, so a later
 * getRep builds a new one.
 */
package com.syvotix.common.base.mvvm.extension;

import android.app.Application;

import com.syvotix.common.base.mvvm.BaseVM;
import com.syvotix.common.base.mvvm.Rep;
import com.syvotix.common.util.InstanceUtil;

public class BaseVMChild<P extends Rep> extends BaseVM {
    public BaseVMChild(Application application) {
        super(application);
    }
    private P mRepository;

    @Override
    protected void onCleared() {
        super.onCleared();
        mRepository=null;
    }

    public P getRep() {
        if (mRepository==null){
            mRepository= (P) InstanceUtil.instanceBy1stTypeparam(this);
        }
        return mRepository;
    }

}
