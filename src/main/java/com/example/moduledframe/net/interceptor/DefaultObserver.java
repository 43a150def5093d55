package com.example.moduledframe.net.interceptor;

import com.example.moduledframe.net.ResponseResult;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Splits a request's outcome: a response with SUCCESS_CODE goes to onSuccess; a response with any
 * other code, an HTTP error, no connection or any other failure goes to onException(code, msg).
 */
public abstract class DefaultObserver<T> implements Observer<ResponseResult<T>> {

    /**
     * This is compared with the envelope's code, not the HTTP status.
     */
    public static final int SUCCESS_CODE = 200;
    /** No connection, server unreachable or timed out. */
    public static final int NO_NETWORK_CODE = 99996;
    /** Any other failure, e.g. a body that does not parse. */
    public static final int UNKNOWN_ERROR_CODE = 99999;

    private Disposable disposable;

    public abstract void onSuccess(ResponseResult<T> result);

    public abstract void onException(int code, String eMsg);

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is kept so onError and onComplete can dispose the subscription.
        disposable = d;
    }

    @Override
    public void onNext(ResponseResult<T> result) {
        // An HTTP 200 whose envelope code is not SUCCESS_CODE still goes to onException, with the
        // server's message.
        if (result.getCode() == SUCCESS_CODE) {
            onSuccess(result);
        } else {
            onException(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // The subscription is disposed before the failure is reported.
        disposable.dispose();
        if (e instanceof HttpException) {
            // The HTTP status is passed on as the code, e.g. 404 or 500.
            onException(((HttpException) e).code(), e.getMessage());
        } else if (e instanceof SocketException || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException) {
            // All three exceptions are reported the same way, with NO_NETWORK_CODE.
            onException(NO_NETWORK_CODE, "Network connection failed");
        } else {
            // String.valueOf turns a null message into "null" instead of passing null on.
            onException(UNKNOWN_ERROR_CODE, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
        disposable.dispose();
    }
}
