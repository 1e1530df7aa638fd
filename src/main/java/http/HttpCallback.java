package http;

/**
 * The answer of an HttpRequestHelper call, on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailed(String msg);
}
