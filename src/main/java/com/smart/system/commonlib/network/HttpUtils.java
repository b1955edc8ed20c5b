package com.smart.system.commonlib.network;

import net.taltatia.CallExecutor;
import net.taltatia.ResultCallback;
import retrofit2.Call;

/** The older name of {@link CallExecutor#enqueue}. */
public class HttpUtils {
    public static <T> void enqueue(Call<T> call, ResultCallback<T> callback) {
        CallExecutor.enqueue(call, callback);
    }
}
