/*
 * Requests a token for the current user through UserTokenImple, reading id, name and picture from
 * Constants.Extra. On success the view gets onTokenComplete. A general error and an incorrect
 * token both reach the view as onTokenError, so the view cannot tell the two apart.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.model.OnTokenListener;
import com.syvotix.apps.model.UserToken;
import com.syvotix.apps.model.imple.UserTokenImple;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.views.ITokenView;

public class ITokenPresenterImple {
    UserToken tokenImple = new UserTokenImple();
    ITokenView tokenView;

    public ITokenPresenterImple(ITokenView tokenView) {
        this.tokenView = tokenView;
    }

    public void fetch() {
        if (tokenImple != null) {
            tokenImple.toKen(String.valueOf(Constants.Extra.getUId()), Constants.Extra.getName(), Constants.Extra.getPic(), new OnTokenListener() {
                @Override
                public void onSuccess() {
                    tokenView.onTokenComplete();
                }

                @Override
                public void onError() {
                    tokenView.onTokenError();
                }

                @Override
                public void onTokenIncorrect() {
                    tokenView.onTokenError();
                }
            });
        }
    }
}
