/*
 * App-wide single bean that reports an API failure: it shows the exception's error-model message
 * as a toast through DialogWrapper, then prints the stack trace.
 */
package com.talraria.android.helper;

import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ExceptionHandler {
    public void handleApiException(ApiException ex) {
        DialogWrapper.toast(ex.getErrorModelMessage());
        ex.printStackTrace();
    }

}
