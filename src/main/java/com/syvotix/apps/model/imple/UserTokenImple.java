/*
 * Implements UserToken with a toKen method that takes its four arguments and returns without
 * calling the listener.
 */
package com.syvotix.apps.model.imple;

import com.syvotix.apps.model.OnTokenListener;
import com.syvotix.apps.model.UserToken;

public class UserTokenImple implements UserToken {


    @Override
    public void toKen(String userId, String companyId, String uuid, final OnTokenListener listener) {
    }
}
