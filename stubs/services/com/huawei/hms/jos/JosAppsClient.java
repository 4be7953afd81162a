// Stand-in for Huawei Mobile Services game services: init succeeds, unless a test asked with
// failNextInit that the next one fail.
package com.huawei.hms.jos;

import a.e.d.a.f;

import com.huawei.hms.common.ApiException;

public class JosAppsClient {
    private static Integer nextInitFailure;

    JosAppsClient() {
    }

    /** For tests only: the next init fails with an ApiException of this status, later ones succeed. */
    public static synchronized void failNextInit(int statusCode) {
        nextInitFailure = statusCode;
    }

    public f<Void> init(AppParams appParams) {
        Integer failure;
        synchronized (JosAppsClient.class) {
            failure = nextInitFailure;
            nextInitFailure = null;
        }
        f<Void> task = new f<>();
        if (failure == null) {
            task.setResult(null);
        } else {
            task.setException(new ApiException(failure));
        }
        return task;
    }
}
