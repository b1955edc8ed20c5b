package result;

import androidx.annotation.Nullable;

/** A value, or the error that kept it from being had. */
public class Result<T> {
    private final T value;
    @Nullable
    private final Throwable error;

    public Result(T value, @Nullable Throwable error) {
        this.value = value;
        this.error = error;
    }

    public T getValue() {
        return value;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "Result{value=" + value + ", error=" + error + '}';
    }
}
