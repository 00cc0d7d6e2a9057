/*
 * Holds up to three LiveData streams of caller-chosen types A, B and C for a ViewModel to expose.
 * Each getter creates its MutableLiveData on the first call and returns that same instance
 * afterward.
 */
package com.syvotix.common.base.mvvm;

import android.arch.lifecycle.MutableLiveData;

public class Repository<A, B, C> implements Rep {

    private MutableLiveData<A> dataA;

    public MutableLiveData<A> getDataA() {
        if (dataA == null) {
            dataA = new MutableLiveData<A>();
        }
        return dataA;
    }

    private MutableLiveData<B> dataB;

    public MutableLiveData<B> getDataB() {
        if (dataB == null) {
            dataB = new MutableLiveData<B>();
        }
        return dataB;
    }

    private MutableLiveData<C> dataC;

    public MutableLiveData<C> getDataC() {
        if (dataC == null) {
            dataC = new MutableLiveData<C>();
        }
        return dataC;
    }


}
