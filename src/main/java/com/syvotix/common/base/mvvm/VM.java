/*
 * Root ViewModel that extends AndroidViewModel, so subclasses can reach the Application given to
 * the constructor, and stores a LifecycleOwner passed in through setLifecycleOwner.
 */
package com.syvotix.common.base.mvvm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleOwner;

/************************************************************
 * 一个Repository类用于处理什么方式获取和使用数据的问题，例如，它可以从网络中获取，也可以从本地数据库缓存获取
 *
 * 一个ViewModel 为了某个界面的数据而生存，并且它总是比它对应的Activity或者Fragment对象更长的生命周期存在
 * 当Activity或者Fragment因为配置信息变化而重新创建，ViewModel依然存在，并且立即拥有上一个数据
 *
 * LiveData<T> 它是一个数据持有者，被它持有的数据本身实现了Observer模式，当数据改变或者变得可用时，这类数据能通知它的观察者（Observer）
 * 而最最重要的，它能实现对数据生命周期的感知，LiveData只有在生命周期处于激活状态
 * （如context 是activity or fragment,则其必须处于STARTED或者RESUMED状态，）下才会通知观察者
..........................................................*/
public class VM extends AndroidViewModel {

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    private LifecycleOwner lifecycleOwner;

    /**
     * The default AndroidViewModelFactory looks up this single-Application constructor by
     * reflection, so subclasses such as BaseVM keep the same signature.
     */
    public VM(Application application) {
        super(application);
    }
}
