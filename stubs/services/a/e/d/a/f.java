// Stand-in for the task class of an outside library (obfuscated name kept): completes once, and
// listeners added before or after completion hear the outcome on the main looper.
package a.e.d.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class f<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<e<T>> successListeners = new ArrayList<>();
    private final List<d> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Adds a success listener. */
    public f<T> a(e<T> listener) {
        synchronized (this) {
            successListeners.add(listener);
        }
        deliverLater();
        return this;
    }

    /** Adds a failure listener. */
    public f<T> a(d listener) {
        synchronized (this) {
            failureListeners.add(listener);
        }
        deliverLater();
        return this;
    }

    /** Completes the task with a result; ignored once the task is complete. */
    public void setResult(T value) {
        synchronized (this) {
            if (complete) {
                return;
            }
            result = value;
            complete = true;
        }
        deliverLater();
    }

    /** Completes the task with a failure; ignored once the task is complete. */
    public void setException(Exception value) {
        synchronized (this) {
            if (complete) {
                return;
            }
            exception = value;
            complete = true;
        }
        deliverLater();
    }

    private synchronized void deliverLater() {
        if (complete) {
            handler.post(this::deliver);
        }
    }

    private void deliver() {
        List<e<T>> successes;
        List<d> failures;
        synchronized (this) {
            successes = new ArrayList<>(successListeners);
            failures = new ArrayList<>(failureListeners);
            successListeners.clear();
            failureListeners.clear();
        }
        if (exception == null) {
            for (e<T> listener : successes) {
                listener.onSuccess(result);
            }
        } else {
            for (d listener : failures) {
                listener.onFailure(exception);
            }
        }
    }
}
