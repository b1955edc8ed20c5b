package common;

/**
 * The answer of one asynchronous call: the request's parameter and its result (null when it
 * failed). Returns whether the result was used.
 */
public interface ResultCallback<T> {
    boolean call(Object param, T result);
}
