/*
 * Carries an optional value and an optional ErrorInfo; either can be null. getResult and getStatus
 * return the same fields as getData and getError.
 */
package model;

import androidx.annotation.Nullable;

import report.ErrorInfo;

public class Result<T> {
    @Nullable
    T data;
    @Nullable
    ErrorInfo error;

    public Result(@Nullable T data, @Nullable ErrorInfo error) {
        this.data = data;
        this.error = error;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public ErrorInfo getError() {
        return error;
    }

    @Nullable
    public T getResult() {
        return data;
    }

    @Nullable
    public ErrorInfo getStatus() {
        return error;
    }

    @Override
    public String toString() {
        return "Result{" +
                "data=" + data +
                ", error=" + error +
                '}';
    }
}
